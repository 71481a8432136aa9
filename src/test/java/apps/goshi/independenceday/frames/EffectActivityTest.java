/*
 * Robolectric tests for EffectActivity, the screen that lays a chosen flag over the photo: open()
 * puts a 300×400 solid photo in AppUtils.thumbnail before launch, pick() chooses a flag from the
 * row, and the shown image is compared with blendBitmaps computed directly. Other tests cover the
 * Done, Save and Share controls and blendBitmaps' own arithmetic.
 */
package apps.goshi.independenceday.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import apps.goshi.independenceday.frames.utilities.AppUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EffectActivityTest extends AppTest {

    EffectActivity a;
    Bitmap thumb = photo(300, 400, Color.rgb(40, 120, 200));

    void open() {
        // Set before setup so the activity starts with this photo.
        AppUtils.thumbnail = thumb;
        a = Robolectric.buildActivity(EffectActivity.class).setup().get();
    }

    Bitmap flag(int res) {
        return BitmapFactory.decodeResource(a.getResources(), res);
    }

    void assertShows(Bitmap expected) {
        // sameAs checks size, config and every pixel.
        assertTrue(expected.sameAs(((BitmapDrawable) ((ImageView) a.findViewById(R.id.mergeImage)).getDrawable()).getBitmap()));
    }

    /** Shows the flag row and taps the flag at position n. */
    void pick(int n) {
        RecyclerView row = a.findViewById(R.id.recycler_view);
        a.findViewById(R.id.gallery_tv).performClick();
        idle(100);
        assertEquals(View.VISIBLE, row.getVisibility());
        // The row holds 26 flags, and tapping one hides it again.
        assertEquals(26, row.getAdapter().getItemCount());
        tap(row, views(row, R.id.country_photo).get(n));
        assertEquals(View.GONE, row.getVisibility());
    }

    /** The Share (2) and Done (3) controls, which have no ids. */
    View control(int i) {
        // Share and Done are the third and fourth children of the bar that holds Save.
        return ((ViewGroup) a.findViewById(R.id.save_tv).getParent()).getChildAt(i);
    }

    @Test
    public void flagsBlendOverThePhoto() {
        open();
        // Before any pick flag1 is shown at alphas 250 and 100; picking a flag raises the first
        // alpha to 255, and the seek bar then sets the second alpha to its progress while the
        // first goes back to 250.
        assertShows(EffectActivity.blendBitmaps(thumb, flag(R.drawable.flag1), 250, 100));
        pick(3);
        assertShows(EffectActivity.blendBitmaps(thumb, flag(R.drawable.flag4), 255, 100));
        ((SeekBar) a.findViewById(R.id.add_opseek)).setProgress(30);
        assertShows(EffectActivity.blendBitmaps(thumb, flag(R.drawable.flag4), 250, 30));
    }

    @Test
    public void doneOpensTheNextScreenOnlyWithAFlag() {
        open();
        control(3).performClick();
        // Done without a picked flag only toasts; after picking flag3 it opens Last_activity and
        // leaves the blend in AppUtils.preview.
        assertEquals("Choose Second Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        pick(2);
        control(3).performClick();
        assertEquals(Last_activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(EffectActivity.blendBitmaps(thumb, flag(R.drawable.flag3), 255, 100).sameAs(AppUtils.preview));
    }

    @Test
    public void saveWritesAJpegAndShareOffersOne() throws Exception {
        open();
        a.findViewById(R.id.save_tv).performClick();
        // Save asks for storage first; granting writes exactly one JPEG of the photo's size.
        answer(a, true);
        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        assertJpeg(new FileInputStream(saved[0]));
        control(2).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // The shared URI is a content URI that the resolver can open and read back as the same
        // JPEG.
        assertJpeg(a.getContentResolver().openInputStream(shared));
    }

    void assertJpeg(InputStream in) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        try (in) {
            BitmapFactory.decodeStream(in, null, o);
        }
        assertEquals("image/jpeg 300x400", o.outMimeType + " " + o.outWidth + "x" + o.outHeight);
    }

    @Test
    public void blendDrawsTheScaledSecondOverTheFirstWithTheirAlphas() {
        Bitmap white = photo(4, 3, Color.WHITE);
        Bitmap red = photo(1, 1, Color.RED);
        Bitmap b = EffectActivity.blendBitmaps(white, red, 255, 102);
        assertEquals(4, b.getWidth());
        assertEquals(3, b.getHeight());
        // The 1×1 red is stretched over the 4×3 white; at alpha 102, which is 40%, green and blue
        // come to 255·0.6 = 153 in exact math, and the test pins the 152 the blend produces.
        assertEquals(Color.rgb(255, 152, 152), b.getPixel(3, 2)); // white under red at 102/255
        // With the second alpha at 0 only the first shows, at its own alpha of 100.
        assertEquals(Color.argb(100, 255, 255, 255), EffectActivity.blendBitmaps(white, red, 100, 0).getPixel(0, 0));
        // With the first alpha at 0 the result is the second alone.
        assertEquals(Color.RED, EffectActivity.blendBitmaps(white, red, 0, 255).getPixel(2, 1));
    }
}
