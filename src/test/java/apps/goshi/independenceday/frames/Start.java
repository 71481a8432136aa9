/*
 * Starts the launcher activity with external storage mounted and MediaProviderStandIn answering
 * the "media" authority. It grants the storage request by calling the result callback directly,
 * advances the main looper one second, then draws the decor view into a bitmap. The order matters:
 * host setup comes before the build, and the grant and idle come before the drawing.
 */
package apps.goshi.independenceday.frames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import hoststubs.MediaProviderStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: does the host's part that a device does (storage mounted, the media provider there,
 * the launcher intent from the manifest), then writes target/splash.png and prints the buttons.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Set before setup() so that any storage check made while the activity is created already
        // sees mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Unlike SplashTest, any Activity subclass is accepted here.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The user taps Allow on the storage request.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The request code comes from the recorded request. One grant result matches the single
        // storage permission Splash asks for.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Advances the main looper's clock one second so that posted and delayed work has run
        // before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = splash.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height, so drawing must wait
        // until layout has given it a size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, which under Maven is the project
        // directory.
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each id is cast to TextView, so all three must be TextView or a subclass such as Button.
        for (int id : new int[]{R.id.morp_cam, R.id.morp_album, R.id.morp_privacy}) {
            System.out.println(((TextView) splash.findViewById(id)).getText());
        }
    }
}
