/*
 * Holds static settings: ad ids, the app name, intent keys that ShareDeleteFragment reads for an
 * image's path and position, and shared thumbnail and preview bitmaps. It also has helpers to load
 * a bundled font and to remove an image's media entry.
 */
package apps.goshi.independenceday.frames.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.provider.MediaStore;

import java.io.File;

/**
 * Use this class to keep application settings params.
 */

public class AppUtils {

    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static String appName = "Independence Day";
    public static String extraImagePath = "image_path";
    public static String extraImagePosition = "image_position";
    public static Bitmap thumbnail,preview;
    public static String facebookAdId = "YOUR_FACEBOOK_PLACEMENT_ID";
    public static String adsKey="ads_fb";

    public static Typeface loadTypeface(Context ctx) {
        return Typeface.createFromAsset(ctx.getAssets(), "abeezreg.otf");
    }

    public static void deleteImage(Context context, File file) {

        // Deletes the MediaStore rows whose DATA column equals the file's absolute path.
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{
                        file.getAbsolutePath()});

    }
}
