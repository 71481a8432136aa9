/*
 * Checks two rules of PhotoSortrView on a view built straight on the application context. A drag
 * is refused once it would leave under 100 px of an item on screen. A kind-3 add replaces the item
 * at SharedState.selectedIndex when that index holds an item, keeping its position and frame id,
 * and appends otherwise.
 */
package apps.goshi.independenceday.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import apps.goshi.independenceday.frames.photoSortion.PhotoSortrView;
import apps.goshi.independenceday.frames.utilities.SharedState;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PhotoSortrViewTest extends AppTest {
    PhotoSortrView surface = new PhotoSortrView(RuntimeEnvironment.getApplication());

    @Test
    public void aMoveThatLeavesLessThan100PxOnScreenIsRefused() {
        surface.addPhoto(surface.getContext(), photo(100, 100, Color.RED), 2, "", -1, null);
        PhotoSortrView.PhotoItem item = surface.getAll().get(0);
        float x = item.centerX, y = item.centerY;
        touch(surface, MotionEvent.ACTION_DOWN, x, y);
        touch(surface, MotionEvent.ACTION_MOVE, x - 100, y);
        // The first move of 100 px left is accepted. This one puts the centre at -x, past the left
        // edge, so it is refused and the centre stays at x - 100.
        touch(surface, MotionEvent.ACTION_MOVE, -x, y);
        touch(surface, MotionEvent.ACTION_UP, -x, y);
        assertEquals(x - 100, item.centerX, 0.5);
        assertEquals(y, item.centerY, 0.5);
    }

    @Test
    public void kind3ReplacesTheSelectedTextInPlaceAndAppendsOtherwise() {
        Bitmap first = photo(200, 80, Color.YELLOW), second = photo(200, 80, Color.GREEN);
        surface.addPhoto(surface.getContext(), photo(100, 100, Color.RED), 2, "", -1, null);
        surface.addPhoto(surface.getContext(), first, 3, " a", 1, null);
        PhotoSortrView.PhotoItem text = surface.getAll().get(1);
        touch(surface, MotionEvent.ACTION_DOWN, text.centerX, text.centerY);
        // The text is dragged 30 px right so that its centre differs from where a fresh add would
        // put it; x records that centre to show the replacement keeps it.
        touch(surface, MotionEvent.ACTION_MOVE, text.centerX + 30, text.centerY);
        touch(surface, MotionEvent.ACTION_UP, text.centerX + 30, text.centerY);
        float x = text.centerX;

        // Index 1 is the text item, so the next add must replace it; the size stays 2.
        SharedState.selectedIndex = 1;
        surface.addPhoto(surface.getContext(), second, 3, " a", 1, null);
        assertEquals(2, surface.getSize());
        PhotoSortrView.PhotoItem replaced = surface.getAll().get(1);
        assertSame(second, replaced.bitmap);
        assertEquals(x, replaced.centerX, 0.5);
        assertEquals(1, replaced.frameId);

        // Index 2 is past the last item (size 2), so this add appends and the size becomes 3.
        SharedState.selectedIndex = 2;
        surface.addPhoto(surface.getContext(), first, 3, " b", 2, null);
        assertEquals(3, surface.getSize());
    }
}
