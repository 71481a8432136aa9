package apps.goshi.independenceday.frames.utilities;

import android.graphics.Bitmap;

import apps.goshi.independenceday.frames.photoSortion.PhotoSortrView;

/**
 * Static state shared between screens.
 */
public class SharedState {

	/**
	 * Static fields live as long as the process and change only by assignment.
	 */
	public static Bitmap background;

	public static Bitmap overlay;

	public static boolean dragging;

	public static float scale;

	public static float offsetX;

	public static float offsetY;

	public static float touchX;

	public static float touchY;

	public static PhotoSortrView.PhotoItem selectedItem;

	/**
	 * -1 means no index has been set.
	 */
	public static int lastIndex = -1;

	/**
	 * Frame id matched by items that replace an existing one
	 */
	public static int selectedIndex = -1;

	public static String lastName = "";

}
