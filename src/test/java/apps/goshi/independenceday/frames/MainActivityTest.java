/*
 * Runs MainActivity under Robolectric through its two entry buttons, gallery pick and camera
 * capture. Each path passes a runtime permission prompt, then a 3:4 crop in CropImage, and must
 * end by starting EffectActivity with AppUtils.thumbnail at the cropped size. The helpers are
 * called in order: open builds a fresh activity, click taps and answers the prompt, crop feeds
 * results back and runs the cropper, and assertEffectShows checks the outcome. Other tests cover
 * refusals, cancellations, copyStream and the back key.
 */
package apps.goshi.independenceday.frames;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import apps.goshi.independenceday.frames.utilities.AppUtils;
import apps.goshi.independenceday.frames.utilities.FallbackUris;
import eu.janmuller.android.simplecropimage.CropImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class MainActivityTest extends AppTest {

    MainActivity main;

    void open() {
        // thumbnail is static and outlives each activity, so it is cleared first; the sizes
        // assertEffectShows reads can then only come from this run.
        AppUtils.thumbnail = null;
        // setup() takes the activity through create, start and resume, so its buttons exist for
        // findViewById.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the button, waits out its delays and answers the permission request. */
    Intent click(int id, boolean allow, String... asked) {
        main.findViewById(id).performClick();
        idle(700);
        // assertArrayEquals also checks order, so the camera button must ask for CAMERA before
        // WRITE_EXTERNAL_STORAGE.
        assertArrayEquals(asked, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        answer(main, allow);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Hands back the answer to asked, runs the crop it starts and hands back the crop's result. */
    Intent crop(Intent asked, Intent data) {
        shadowOf(main).receiveResult(asked, RESULT_OK, data);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(3, crop.getIntExtra("aspectX", 0));
        assertEquals(4, crop.getIntExtra("aspectY", 0));
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // The cropper's own result code and intent are handed back, so MainActivity sees RESULT_OK
        // and an image-path only when the crop was written.
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return shadowOf(main).getNextStartedActivity();
    }

    void assertEffectShows(Intent next, int width, int height) {
        assertEquals(EffectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(width, AppUtils.thumbnail.getWidth());
        assertEquals(height, AppUtils.thumbnail.getHeight());
    }

    @Test
    public void galleryPickIsCopiedCroppedAndShown() throws Exception {
        open();
        Intent pick = click(R.id.morp_gall, true, WRITE_EXTERNAL_STORAGE);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Landscape input makes the crop trim the width: 4000*4 = 16000 > 2000*3 = 6000, so the
        // width becomes 2000*3/4 = 1500.
        File shot = save(photo(4000, 2000, Color.GREEN), new File(main.getCacheDir(), "shot.jpg"));
        assertEffectShows(crop(pick, new Intent().setData(Uri.fromFile(shot))), 1500, 2000);
    }

    @Test
    public void cameraShotIsCroppedAndShown() throws Exception {
        // With storage left as the test starts, the capture must target temp_photo.jpg at the root
        // of external storage.
        camera(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg")));
    }

    @Test
    public void cameraWritesThroughTheFallbackUriWhenStorageIsRemoved() throws Exception {
        // With external storage removed, the output uri handed to the camera must be
        // FallbackUris.internalStorageUri instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        camera(FallbackUris.internalStorageUri);
    }

    void camera(Uri output) throws Exception {
        open();
        Intent capture = click(R.id.morp_cam, true, CAMERA, WRITE_EXTERNAL_STORAGE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(output, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writing a 600x600 JPEG to the output uri plays the camera app's part before it returns.
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            photo(600, 600, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The capture result carries no data intent, so the image has to be found through the
        // output uri the app chose.
        assertEffectShows(crop(capture, null), 450, 600);
    }

    @Test
    public void cancelledPickOrCropGoesNoFurtherAndCopyStreamCopiesEveryBuffer() throws Exception {
        open();
        Intent pick = click(R.id.morp_gall, true, WRITE_EXTERNAL_STORAGE);
        Intent shot = new Intent().setData(Uri.fromFile(save(photo(40, 20, Color.GREEN), new File(main.getCacheDir(), "shot.jpg"))));
        // A cancelled result that still carries a valid image must start nothing, so the decision
        // rests on the result code and not on the data.
        shadowOf(main).receiveResult(pick, RESULT_CANCELED, shot);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main).receiveResult(pick, RESULT_OK, shot);
        Intent crop = shadowOf(main).getNextStartedActivity();
        // The crop is answered by hand with a cancel that carries the same image-path, and that
        // must also start nothing.
        shadowOf(main).receiveResult(crop, RESULT_CANCELED, new Intent().putExtra("image-path", crop.getStringExtra("image-path")));
        assertNull(shadowOf(main).getNextStartedActivity());

        byte[] data = new byte[2500];
        // A fixed seed gives the same 2500 bytes each run; the output must match byte for byte, so
        // a lost, repeated or reordered chunk fails.
        new java.util.Random(7).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MainActivity.copyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void refusalStartsNothingAndRefusalForGoodOpensTheSettings() {
        // Four runs: rationale shown or not, for the camera (two permissions) and the gallery
        // (storage only), each refused.
        for (boolean again : new boolean[]{true, false}) {
            for (String[] asked : new String[][]{{CAMERA, WRITE_EXTERNAL_STORAGE}, {WRITE_EXTERNAL_STORAGE}}) {
                open();
                // After a refusal, false from shouldShowRequestPermissionRationale is how Android
                // marks "don't ask again"; only then must the settings screen open.
                shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, again);
                shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, again);
                Intent next = click(asked.length == 2 ? R.id.morp_cam : R.id.morp_gall, false, asked);
                // With again true the app must start nothing (null); with again false it must
                // start ACTION_APPLICATION_DETAILS_SETTINGS.
                assertEquals(again ? null : Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next == null ? null : next.getAction());
            }
        }
        // The same refusal-for-good path is checked on EffectActivity's save button, with a 30x40
        // thumbnail in place of one from a crop.
        AppUtils.thumbnail = photo(30, 40, Color.GREEN);
        EffectActivity effect = Robolectric.buildActivity(EffectActivity.class).setup().get();
        shadowOf(effect.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        effect.findViewById(R.id.save_tv).performClick();
        answer(effect, false);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(effect).getNextStartedActivity().getAction());
    }

    @Test
    public void backFinishes() {
        open();
        main.onBackPressed();
        // On this screen back finishes at once, unlike Splash, which asks first.
        assertTrue(main.isFinishing());
    }
}
