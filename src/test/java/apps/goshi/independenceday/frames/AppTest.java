/*
 * Base for the app's Robolectric tests: before each test external storage reads as mounted and
 * MediaProviderStandIn answers the media authority, and static helpers drive the main looper,
 * answer permission requests, find views, dispatch touches and write photos into the app folder.
 */
package apps.goshi.independenceday.frames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hoststubs.MediaProviderStandIn;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host as the start sets it up (storage mounted, the media provider stand-in for "media"),
 * and the user's hands: taps, permission answers, photos.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void host() {
        // Robolectric resets its shadows between tests, so both settings are applied again before
        // each one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward and runs every task due by then, delayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Answers the activity's last permission request, granting each permission or not. */
    static void answer(Activity activity, boolean granted) {
        // Null, and so a NullPointerException below, if the activity has requested nothing yet.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Calls the activity's callback directly with the request's own code and permission list.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The views with this id under root, in layout order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // Depth-first with each parent before its children, so the root itself can match.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** A finger's tap on the view at its centre, dispatched to the given ancestor. */
    static void tap(ViewGroup ancestor, View view) {
        Rect r = new Rect();
        view.getDrawingRect(r);
        // The drawing rect is in the view's own coordinates; offsetting maps it into the
        // ancestor's, where the events are dispatched.
        ancestor.offsetDescendantRectToMyCoords(view, r);
        touch(ancestor, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(ancestor, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static Bitmap photo(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static File save(Bitmap bitmap, File file) throws Exception {
        // Creates the target folder if needed, then writes a quality-95 JPEG.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static File folder() {
        // The app folder, named Independence Day, at the root of external storage.
        return new File(Environment.getExternalStorageDirectory(), "Independence Day");
    }
}
