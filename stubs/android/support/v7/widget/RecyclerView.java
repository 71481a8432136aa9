// Stand-in for the support library's RecyclerView: shows every item of its adapter in a scrolling
// list or grid, as its layout manager says, and offers touches to its item-touch listeners.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    private a_2 adapter;
    private LayoutManager layoutManager;
    private final List<x> holders = new ArrayList<>();
    private final List<OnItemTouchListener> itemTouchListeners = new ArrayList<>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(a_2 adapter) {
        this.adapter = adapter;
        adapter.a(this);
        rebuild();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.add(listener);
    }

    public void a(OnItemTouchListener listener) {
        addOnItemTouchListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        for (OnItemTouchListener listener : itemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, e)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    public View findChildViewUnder(float x, float y) {
        Rect bounds = new Rect();
        for (x holder : holders) {
            holder.itemView.getDrawingRect(bounds);
            offsetDescendantRectToMyCoords(holder.itemView, bounds);
            if (holder.itemView.isShown() && bounds.contains((int) x, (int) y)) {
                return holder.itemView;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        for (x holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter == null || layoutManager == null) {
            return;
        }
        boolean horizontal = layoutManager.orientation == LinearLayoutManager.HORIZONTAL;
        LinearLayout lines = new LinearLayout(getContext());
        lines.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        LinearLayout line = null;
        for (int position = 0; position < adapter.a(); position++) {
            x holder = adapter.a(this, 0);
            holder.position = position;
            adapter.a(holder, position);
            holders.add(holder);
            if (position % layoutManager.spanCount == 0) {
                line = new LinearLayout(getContext());
                line.setOrientation(horizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                line.setWeightSum(layoutManager.spanCount);
                lines.addView(line, new LinearLayout.LayoutParams(
                        horizontal ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT,
                        horizontal ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
            }
            line.addView(holder.itemView, new LinearLayout.LayoutParams(
                    horizontal ? LayoutParams.WRAP_CONTENT : 0, horizontal ? 0 : LayoutParams.WRAP_CONTENT, 1));
        }
        FrameLayout scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(lines);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The adapter (shrunk name a_2): a(ViewGroup, int) makes a holder, a(VH, int) binds it, a()
     * counts the items.
     */
    public abstract static class a_2<VH extends x> {
        private RecyclerView recyclerView;

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        public abstract int a();

        public void a(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * The data changed: the RecyclerView builds its items again.
         */
        public final void c() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    /**
     * The view holder (shrunk name x).
     */
    public abstract static class x {
        public final View itemView;
        int position = -1;

        public x(View itemView) {
            this.itemView = itemView;
        }

        public final int e() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayoutManager.VERTICAL;
        int spanCount = 1;
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e);
    }
}
