/*
 * Launches whatever activity the manifest names as launcher and checks the Splash screen: its
 * button labels, the storage request made at start, Media starting MainActivity after a delay, the
 * privacy dialog, and the exit prompt on back. launch builds the activity and lets 500 ms pass;
 * click presses a button on the latest dialog and lets 100 ms pass before the caller checks it.
 */
package apps.goshi.independenceday.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import apps.goshi.independenceday.frames.Activities.Splash;
import apps.goshi.independenceday.frames.utilities.DefenceDayFramesApplication;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends AppTest {

    static Splash launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The class comes from the launch intent, so asSubclass throws if the manifest's launcher
        // is not Splash or a subclass of it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Splash splash = (Splash) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Splash.class), launch).setup().get();
        idle(500);
        return splash;
    }

    static AlertDialog click(int button) {
        // getLatestAlertDialog gives the most recently shown dialog, so click must follow the
        // action that opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle(100);
        return dialog;
    }

    @Test
    public void launchShowsTheButtonsAndAsksForStorage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DefenceDayFramesApplication);
        Splash splash = launch();
        assertEquals("Media", ((TextView) splash.findViewById(R.id.morp_cam)).getText().toString());
        assertEquals("Album", ((TextView) splash.findViewById(R.id.morp_album)).getText().toString());
        assertEquals("Privacy Policy", ((TextView) splash.findViewById(R.id.morp_privacy)).getText().toString());
        // Comparing as lists needs exactly one permission, storage, and prints readable lists on
        // failure.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void mediaOpensMainActivity() throws Exception {
        Splash splash = launch();
        splash.findViewById(R.id.morp_cam).performClick();
        // The MainActivity start is awaited for 1100 ms of looper time before the check.
        idle(1100);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyShowsTheDialogAndItsButtonClosesIt() throws Exception {
        Splash splash = launch();
        splash.findViewById(R.id.morp_privacy).performClick();
        idle(800);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's text must be exactly the privacy_policy string resource.
        assertEquals(splash.getString(R.string.privacy_policy), shadowOf(dialog).getMessage().toString());
        assertFalse(click(AlertDialog.BUTTON_POSITIVE).isShowing());
    }

    @Test
    public void backAsksToExit() throws Exception {
        Splash splash = launch();
        splash.onBackPressed();
        // No keeps the activity running; the second back opens a new prompt, and Yes finishes it.
        assertFalse(click(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }
}
