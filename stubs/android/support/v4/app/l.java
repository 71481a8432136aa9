// Stand-in for the support library's FragmentManager (shrunk name l): the added fragments and a
// back stack of transactions.
package android.support.v4.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class l {
    final Activity activity;
    final List<g> added = new ArrayList<>();
    final List<List<g>> backStack = new ArrayList<>();

    l(Activity activity) {
        this.activity = activity;
    }

    public q a() {
        return new q(this);
    }

    /**
     * Pops the back stack. As in the real library the pop runs as a posted message, so the
     * fragments are still there until the current message ends.
     */
    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (backStack.isEmpty()) {
                    return;
                }
                for (g fragment : backStack.remove(backStack.size() - 1)) {
                    fragment.onPause();
                    if (fragment.view != null && fragment.view.getParent() != null) {
                        ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
                    }
                    added.remove(fragment);
                }
            }
        });
    }

    public int d() {
        return backStack.size();
    }

    public List<g> e() {
        return added;
    }
}
