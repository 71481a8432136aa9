/*
 * Robolectric tests for Last_activity, where stickers and text are placed on a PhotoSortrView
 * surface over the preview: open() sets a 300×400 blue AppUtils.preview before launch, and
 * addSticker() taps a sticker in the grid and returns the surface's last item. The tests drag,
 * pinch and turn an item with raw touch events, recolour text, save the framed picture as a PNG,
 * and check share, rate, more apps, a failed save and scaleBitmap.
 */
package apps.goshi.independenceday.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import apps.goshi.independenceday.frames.photoSortion.PhotoSortrView;
import apps.goshi.independenceday.frames.utilities.AppUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LastActivityTest extends AppTest {
    Last_activity activity;
    PhotoSortrView surface;

    void open() {
        AppUtils.preview = photo(300, 400, Color.BLUE);
        activity = Robolectric.buildActivity(Last_activity.class).setup().get();
        idle(100);
        surface = activity.findViewById(R.id.surface);
    }

    /**
     * New items are appended, so the last item is the sticker just tapped.
     */
    PhotoSortrView.PhotoItem addSticker(int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        activity.findViewById(R.id.add_emojies).performClick();
        idle(100);
        tap(grid, views(grid, R.id.country_photo).get(position));
        idle(100);
        return surface.getAll().get(surface.getSize() - 1);
    }

    /**
     * The centre pixel of a bitmap, used to match a sticker to its resource without comparing
     * whole bitmaps.
     */
    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void theStickerGridTogglesAndATappedStickerLandsOnTheSurface() {
        open();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        activity.findViewById(R.id.add_emojies).performClick();
        // Two clicks show the grid and then hide it again.
        activity.findViewById(R.id.add_emojies).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        int before = surface.getSize();
        PhotoSortrView.PhotoItem sticker = addSticker(4);
        assertEquals(before + 1, surface.getSize());
        // Position 4 is the fifth sticker, pakstick5, and the grid hides after the tap.
        assertEquals(centre(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pakstick5)), centre(sticker.bitmap));
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void addedTextLandsOnTheSurfaceAndThePickerRecoloursIt() {
        open();
        activity.findViewById(R.id.add_text).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText("Hello");
        // The positive button adds the typed text as an item of kind 3, drawn in yellow.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        int index = surface.getSize() - 1;
        PhotoSortrView.PhotoItem text = surface.getAll().get(index);
        assertEquals(3, text.kind);
        assertTrue(has(text.bitmap, Color.YELLOW));

        activity.findViewById(R.id.color_image).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        idle(100);
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // The hue bar runs from 360 at the top to 0 at the bottom, so a point two thirds down
        // gives 360 − 240 = 120, pure green.
        touch(hue, MotionEvent.ACTION_DOWN, 1, hue.getHeight() * 2 / 3f); // hue 120
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // Recolouring replaces the text item in place: the count stays the same, and the item at
        // the same index turns green with no yellow left.
        assertEquals(index + 1, surface.getSize());
        Bitmap recoloured = surface.getAll().get(index).bitmap;
        assertTrue(has(recoloured, Color.GREEN));
        assertTrue(!has(recoloured, Color.YELLOW));
    }

    /**
     * Exact ARGB match, stopping at the first hit.
     */
    static boolean has(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theSurfaceDragsPinchesAndTurnsAnItem() {
        open();
        PhotoSortrView.PhotoItem sticker = addSticker(0);
        float x = sticker.centerX, y = sticker.centerY;
        touch(surface, MotionEvent.ACTION_DOWN, x, y);
        // One finger moved by (40, 30) moves the centre by the same amount.
        touch(surface, MotionEvent.ACTION_MOVE, x + 40, y + 30);
        touch(surface, MotionEvent.ACTION_UP, x + 40, y + 30);
        assertEquals(x + 40, sticker.centerX, 0.5);
        assertEquals(y + 30, sticker.centerY, 0.5);

        x = sticker.centerX;
        y = sticker.centerY;
        touch(surface, MotionEvent.ACTION_DOWN, x - 20, y);
        // The second finger lands with index 1 in the action's pointer bits, so the two fingers
        // sit 40 px apart on a horizontal line centred on the item.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
        pinch(MotionEvent.ACTION_MOVE, x, y - 40, x, y + 40);
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 40, x, y + 40);
        touch(surface, MotionEvent.ACTION_UP, x, y - 40);
        assertEquals(2, sticker.scaleX, 0.01);
        assertEquals(Math.PI / 2, sticker.rotation, 0.01);
        assertEquals(x, sticker.centerX, 0.5);
    }

    void pinch(int action, float x0, float y0, float x1, float y1) {
        // Pointer ids 0 and 1, zero down and event times, precision 1 on both axes, and zero for
        // meta, button, device, edge, source and flags.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void saveWritesThePictureAndTheOtherControlsStartTheirIntents() {
        open();
        PhotoSortrView.PhotoItem sticker = addSticker(0);
        activity.findViewById(R.id.save_image).performClick();
        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        // Save writes one PNG into the app folder, as wide as the frame view.
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        View frame = activity.findViewById(R.id.framely);
        assertEquals(frame.getWidth(), picture.getWidth());
        // The sticker's centre colour appears at its centre coordinates, so the picture is drawn
        // in the surface's own coordinates.
        assertEquals(centre(sticker.bitmap), picture.getPixel((int) sticker.centerX, (int) sticker.centerY));

        activity.findViewById(R.id.share_image).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", share.<android.net.Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
        activity.findViewById(R.id.rate_us).performClick();
        // Rate opens the store page for this package, and more apps opens an https link.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.more_apps).performClick();
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void aSaveThatCannotWriteSaysSo() throws Exception {
        open();
        folder().getParentFile().mkdirs();
        // A plain file where the folder should be stops the folder from being created, so saving
        // fails with a toast.
        assertTrue(folder().createNewFile()); // a plain file where the folder goes
        activity.findViewById(R.id.save_image).performClick();
        assertEquals("Fail to save image, Please try again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scaleBitmapBoundsTheLongerSide() {
        open();
        // The longer side is bounded to 2048 with the aspect kept: 3000×1500 scales by 2048/3000
        // to 2048×1024, and 1000×2000 scales to 1024×2048.
        Bitmap wide = activity.scaleBitmap(photo(3000, 1500, Color.RED), 2048);
        Bitmap tall = activity.scaleBitmap(photo(1000, 2000, Color.RED), 2048);
        assertEquals(2048, wide.getWidth());
        assertEquals(1024, wide.getHeight());
        assertEquals(1024, tall.getWidth());
        assertEquals(2048, tall.getHeight());
        // A non-zero corner pixel shows the content was drawn, not just the size set.
        assertNotEquals(0, wide.getPixel(0, 0));
    }
}
