/*
 * Shows the device images returned by MediaLoader.queryImages in a two-column grid, but only after
 * the storage permission is granted. onCreate makes the request, and onGranted builds the list,
 * the adapter and the grid, showing the empty-state text when nothing is found. Denial leaves the
 * grid unfilled, and permanent denial opens the app settings. Fragments passed to showFragment are
 * added over R.id.frame and pushed on the back stack, so the back key pops them before any
 * superclass back handling runs. removeItem edits the shared list and refreshes the adapter.
 */
package apps.goshi.independenceday.frames.Activities;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import apps.goshi.independenceday.frames.R;
import apps.goshi.independenceday.frames.media.MediaAdapter;
import apps.goshi.independenceday.frames.media.MediaItem;
import apps.goshi.independenceday.frames.media.MediaLoader;

import java.util.ArrayList;
import java.util.List;

import runtime.permission.helper.base.PermissionActivity;
import runtime.permission.helper.base.PermissionCallback;

/**
 * items and adapter are assigned only in the permission callback's onGranted() body. Until that
 * runs they are null, and removeItem would fail.
 */
public class FlagsPhotosCreations extends PermissionActivity {
    RecyclerView albumList;
    private MediaLoader mediaLoader;
    private List<MediaItem> items;
    private MediaAdapter adapter;

    /**
     * Column count passed to the GridLayoutManager, so two images share each row.
     */
    int spanCount = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flag_creations);
        albumList = findViewById(R.id.album_list);
        // Nothing is loaded outside onGranted, so a denied request leaves the grid and the
        // empty-state view as the layout defines them.
        askPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE

                },
                new PermissionCallback() {
                    @Override
                    public void onGranted() {

                        // The empty list is replaced on the next line but one, so items ends up
                        // holding whatever queryImages returns.
                        items = new ArrayList<>();
                        mediaLoader = new MediaLoader(FlagsPhotosCreations.this);
                        items = mediaLoader.queryImages();
                        Log.d("VideoList", "Count:" + items.size());
                        // The grid's own size does not depend on its contents, which lets
                        // RecyclerView skip a relayout when items change.
                        albumList.setHasFixedSize(true);
                        albumList.setLayoutManager(new GridLayoutManager(albumList.getContext(), spanCount, GridLayoutManager.VERTICAL, false));
                        adapter = new MediaAdapter(items, FlagsPhotosCreations.this, true, false);
                        albumList.setAdapter(adapter);
                        TextView emptyView = findViewById(R.id.directory_empty);
                        // The empty-state text is only switched on for zero items; otherwise both
                        // views keep their layout visibility.
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            albumList.setVisibility(View.GONE);
                        }
                    }


                    @Override
                    public void onDenied() {

                    }

                    @Override
                    public void onDeniedPermanently() {
                        openAppSettings(FlagsPhotosCreations.this);


                    }
                });
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        // With entries on the stack, super.onBackPressed is not reached even if the pop helper
        // returns false.
        if (fm.getBackStackEntryCount() > 0) {
            if (popFragmentBackStack(fm))
                return;
        } else
            super.onBackPressed();
    }

    /**
     * A null manager returns false. When its back stack is empty, each visible fragment's child
     * manager is tried in turn, and the first true result ends the search.
     */
    private boolean popFragmentBackStack(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                // FragmentManager.popBackStack is queued rather than run at once, so the activity
                // count read here is still the count before the pop. With two entries, the
                // fragment at index 1 of this manager's list is resumed by hand.
                Fragment fragment = fragmentManager.getFragments().get(getSupportFragmentManager().getBackStackEntryCount() - 1);
                fragment.onResume();
                return true;
            } else {
                List<Fragment> fragmentList = fragmentManager.getFragments();
                if (fragmentList != null && fragmentList.size() > 0) {
                    // Searches depth-first: each visible fragment's child manager is tried, and
                    // through it that child's own children, before the next sibling.
                    for (Fragment fragment : fragmentList) {
                        if (fragment != null && fragment.isVisible()) {
                            boolean found = popFragmentBackStack(fragment
                                    .getChildFragmentManager());
                            if (found) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    public void showFragment(Fragment fragment) {
        Log.i("Fragment", "fragments");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The transaction is recorded on the back stack so onBackPressed can pop it instead of
        // leaving the activity.
        transaction.add(R.id.frame, fragment,"fragment_screen");
        transaction.addToBackStack(null);

        transaction.commit();
    }
    /**
     * The View argument is unused; a click runs the same back handling as the system back key.
     */
    public void backPress(View v) {
        onBackPressed();
    }
    /**
     * position must lie in 0 to size minus 1, or List.remove throws IndexOutOfBoundsException.
     * notifyDataSetChanged rebinds every row rather than animating one removal.
     */
    public void removeItem(int position) {
        items.remove(position);
        adapter.notifyDataSetChanged();
    }
}
