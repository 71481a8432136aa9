/*
 * Robolectric tests for the album screen, FlagsPhotosCreations: each writes small JPEGs into the
 * app folder on the mounted external storage, launches the activity, runs the main looper and
 * reads the names the list shows. album() grants the storage permission before launch so listing
 * starts at once, while the permission test builds the activity without it and answers the request
 * itself. Further tests cover the viewer's share, back and delete controls and MediaLoader's
 * cursor handling.
 */
package apps.goshi.independenceday.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.goshi.independenceday.frames.Activities.FlagsPhotosCreations;
import apps.goshi.independenceday.frames.Activities.Splash;
import apps.goshi.independenceday.frames.media.MediaLoader;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AlbumTest extends AppTest {
    static final String W = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Granting before setup means no request has to be answered; the 100 ms idle lets work posted
     * during startup finish before the list is read.
     */
    static FlagsPhotosCreations album() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(W);
        FlagsPhotosCreations album = Robolectric.buildActivity(FlagsPhotosCreations.class).setup().get();
        idle(100);
        return album;
    }

    static List<String> names(FlagsPhotosCreations album) {
        List<String> names = new ArrayList<>();
        for (View v : views(album.findViewById(R.id.album_list), R.id.media_name)) {
            names.add(((TextView) v).getText().toString());
        }
        return names;
    }

    /**
     * A 40×30 solid red photo; save creates any missing folders.
     */
    static File jpeg(File dir, String name) throws Exception {
        return save(photo(40, 30, Color.RED), new File(dir, name));
    }

    @Test
    public void albumButtonOpensTheEmptyAlbum() throws Exception {
        Splash splash = SplashTest.launch();
        splash.findViewById(R.id.morp_album).performClick();
        // Advances the clock 1.1 s so whatever Splash posts on the main looper before starting the
        // album has run.
        idle(1100);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(FlagsPhotosCreations.class.getName(), started.getComponent().getClassName());
        FlagsPhotosCreations album = Robolectric.buildActivity(FlagsPhotosCreations.class, started).setup().get();
        // No files exist, so after the grant the empty-folder view shows and the list is hidden.
        answer(album, true);
        assertEquals(View.VISIBLE, album.findViewById(R.id.directory_empty).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.album_list).getVisibility());
    }

    @Test
    public void savedCreationsAreListedInTwoColumns() throws Exception {
        jpeg(folder(), "a.jpg");
        jpeg(folder(), "b.jpg");
        jpeg(folder(), "c.jpg");
        FlagsPhotosCreations album = album();
        assertEquals(List.of("a.jpg", "b.jpg", "c.jpg"), names(album));
        List<View> names = views(album.findViewById(R.id.album_list), R.id.media_name);
        int[] a = new int[2], b = new int[2], c = new int[2];
        names.get(0).getLocationInWindow(a);
        names.get(1).getLocationInWindow(b);
        names.get(2).getLocationInWindow(c);
        // Two columns: a and b share a row with a left of b, and c starts the next row directly
        // under a.
        assertTrue(a[1] == b[1] && a[0] < b[0] && a[0] == c[0] && a[1] < c[1]);
        assertEquals(View.GONE, album.findViewById(R.id.directory_empty).getVisibility());
    }

    @Test
    public void onlyTheAppFolderIsListedAndLongNamesAreCut() throws Exception {
        // A sibling folder whose name begins with the app folder's name, and an unrelated folder,
        // must both stay out of the list.
        jpeg(new File(folder().getParentFile(), "Independence Day 2"), "other.jpg");
        jpeg(new File(folder().getParentFile(), "Pictures"), "elsewhere.jpg");
        jpeg(folder(), "abcdefghijklmnopqrstu.jpg");
        jpeg(folder(), "abcdefghijklmnopqrstuv.jpg");
        // A 25-character name is shown whole; the 26-character one is cut to its first 25
        // characters plus two dots.
        assertEquals(List.of("abcdefghijklmnopqrstu.jpg", "abcdefghijklmnopqrstuv.jp.."), names(album()));
    }

    @Test
    public void refusedStorageListsNothingAndRefusedForGoodOpensSettings() {
        FlagsPhotosCreations album = Robolectric.buildActivity(FlagsPhotosCreations.class).setup().get();
        // Drains anything started during setup so later checks see only what the answers start.
        shadowOf(album).getNextStartedActivity();
        shadowOf(album.getPackageManager()).setShouldShowRequestPermissionRationale(W, true);
        // Refusing while a rationale may still be shown lists nothing and opens nothing.
        answer(album, false);
        assertEquals(0, ((ViewGroup) album.findViewById(R.id.album_list)).getChildCount());
        assertNull(shadowOf(album).getNextStartedActivity());
        shadowOf(album.getPackageManager()).setShouldShowRequestPermissionRationale(W, false);
        // Refusing when no rationale would be shown is taken as permanent, and the app details
        // settings open.
        answer(album, false);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(album).getNextStartedActivity().getAction());
    }

    @Test
    public void anItemCanBeSharedDeletedAndClosed() throws Exception {
        File a = jpeg(folder(), "a.jpg");
        jpeg(folder(), "b.jpg");
        FlagsPhotosCreations album = album();
        ViewGroup frame = album.findViewById(R.id.frame);
        ((View) views(album.findViewById(R.id.album_list), R.id.media_name).get(0).getParent()).performClick();
        idle(100);
        // Clicking a row opens exactly one viewer in the frame.
        assertEquals(1, views(frame, R.id.image_events).size());
        frame.findViewById(R.id.share_press).performClick();
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The shared photo goes out as a content URI, not a file path.
        assertEquals("content", stream.getScheme());
        frame.findViewById(R.id.back_press).performClick();
        idle(100);
        assertEquals(0, frame.getChildCount());
        ((View) views(album.findViewById(R.id.album_list), R.id.media_name).get(0).getParent()).performClick();
        idle(100);
        frame.findViewById(R.id.delete_press).performClick();
        idle(100);
        // Deleting removes the file from disk, drops it from the list and closes the viewer.
        assertFalse(a.exists());
        assertEquals(List.of("b.jpg"), names(album));
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void theQueryClosesItsCursor() throws Exception {
        jpeg(folder(), "a.jpg");
        MediaLoader loader = new MediaLoader(RuntimeEnvironment.getApplication());
        assertEquals(1, loader.queryImages().size());
        // The cursor field is private, so reflection reads it to check that queryImages closed it
        // after use.
        Field cursor = MediaLoader.class.getDeclaredField("cursor");
        cursor.setAccessible(true);
        assertTrue(((Cursor) cursor.get(loader)).isClosed());
    }
}
