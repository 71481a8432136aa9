/*
 * Activity where the user decorates a preview image with stickers and text, then saves or shares
 * the composed result. Stickers picked from a three-column grid and text drawn from a TextView
 * both become bitmaps, are shrunk if they exceed the size reported by EGL, and go to
 * PhotoSortrView through drawTextOnSurface with a kind (2 for stickers, 3 for text) and an id.
 * Text state lives in a TextStyle plus the static SharedState fields and textCounter, which
 * AddText, the color picker and the preview dialog all read and update. Saving and sharing capture
 * the framely layout's drawing cache as one bitmap. An interstitial ad may be shown before adding
 * text or saving, in which case the action runs when the ad closes.
 */
package apps.goshi.independenceday.frames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.goshi.independenceday.frames.listeners.RecyclerItemClickListener;
import apps.goshi.independenceday.frames.photoSortion.PhotoSortrView;
import apps.goshi.independenceday.frames.utilities.SharedState;
import apps.goshi.independenceday.frames.utilities.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements PhotoSortrView.DialogListener so that setupPhotoView can register this activity with
 * the surface through setonShowDialog.
 */
public class Last_activity extends Activity implements PhotoSortrView.DialogListener {
    ImageView imageView;
    RecyclerView recyclerView;
    protected PhotoSortrView photoView;
    ArrayList<String> pathList;
    TextView textView;
    TextStyle textStyle;
    /**
     * Set in onCreate to the most recently created instance; the AddText dialog callback and the
     * save paths reach the activity through getInstance.
     */
    static Last_activity instance;
    /**
     * Count of text items added so far; setupPhotoView resets it to 0 and AddText pre-increments
     * it to get each new text id.
     */
    public static int textCounter;
    static ArrayList<HashMap<String, String>> itemList;
    /**
     * Color of the preview TextView and the starting color offered by the picker; colors picked
     * later go to textStyle.color instead.
     */
    int textColor = Color.YELLOW;
    AmbilWarnaDialog colorPicker;

    /**
     * The 22 sticker drawables, listed in the order PakFlagsAdapter shows them in the grid.
     */
    int stickerIds[] = new int[]{
            R.drawable.pakstick1, R.drawable.pakstick2, R.drawable.pakstick3, R.drawable.pakstick4,
            R.drawable.pakstick5, R.drawable.pakstick6, R.drawable.pakstick7, R.drawable.pakstick8,
            R.drawable.pakstick9, R.drawable.pakstick10, R.drawable.pakstick11, R.drawable.pakstick12,
            R.drawable.pakstick13, R.drawable.pakstick14, R.drawable.pakstick15, R.drawable.pakstick16,
            R.drawable.pakstick17, R.drawable.pakstick18, R.drawable.pakstick19, R.drawable.pakstick20,
            R.drawable.pakstick21, R.drawable.pakstick22
    };

    /**
     * Kind code passed to drawTextOnSurface for stickers; text items use 3 instead.
     */
    int stickerKind = 2;
    /**
     * Selects the case in createTypeface, which resets it to 0 after every load.
     */
    int fontIndex = 0;
    String[] fontFiles = {
            "f.ttf", "d.TTF", "i.TTF", "a.ttf", "b.ttf", "e.TTF",
            "g.TTF", "h.TTF", "c.ttf", "j.TTF", "k.TTF", "n.OTF",
            "o.TTF", "l.TTF", "m.TTF"
    };


    /**
     * Created in onCreate; the add-text and save buttons replace its listener so that their
     * pending action runs once the ad closes.
     */
    InterstitialAd interstitialAd;


    public static Last_activity getInstance() {
        return instance;
    }


    /**
     * Checks every EGL config of the default display for its largest pbuffer width and returns
     * that or 2048, whichever is larger, so the result is never below 2048. The display is
     * initialized and terminated within each call.
     */
    private static int getMaxTextureSize() {
        // Safe minimum default size
        final int IMAGE_MAX_BITMAP_DIMENSION = 2048;
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int version[] = new int[2];
        egl.eglInitialize(display, version);
        int totalConfigurations[] = new int[1];
        // The first call passes a null array only to learn the number of configs, which sizes the
        // array that the second call fills.
        egl.eglGetConfigs(display, null, 0, totalConfigurations);
        EGLConfig configurationsList[] = new EGLConfig[totalConfigurations[0]];
        egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);
        int textureSize[] = new int[1];
        int maximumTextureSize = 0;
        for (int i = 0; i < totalConfigurations[0]; i++) {
            egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
            if (maximumTextureSize < textureSize[0]) maximumTextureSize = textureSize[0];
        }
        egl.eglTerminate(display);
        return Math.max(maximumTextureSize, IMAGE_MAX_BITMAP_DIMENSION);
    }


    public static void setBottomText(TextView tv, Context context, String s) {
        // The gravity set here is replaced right after in renderTextToBitmap, which applies the
        // style's vertical and horizontal gravity.
        tv.setGravity(Gravity.BOTTOM);
        tv.setText(s);
    }

    /**
     * index must be inside stickers. Grid positions map straight onto it because the adapter is
     * built from the same stickerIds array.
     */
    private Bitmap loadSticker(int index, int[] stickers) {
        // Decodes a new bitmap on each tap; results that are too large are shrunk later in
        // drawTextOnSurface.
        return BitmapFactory.decodeResource(getResources(), stickers[index]);
    }





    private void requestAd() {

        // A plain request with no options; it is sent again after each ad closes so that a fresh
        // ad is loading for the next button press.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.last_activity);


        interstitialAd = new InterstitialAd(Last_activity.this);
        interstitialAd.setAdUnitId(AppUtils.interstitialAdUnitId);
        // This default listener only reloads; the add-text and save buttons replace it with
        // listeners that also run their action.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestAd();
            }
        });

        requestAd();

        imageView = (ImageView) findViewById(R.id.imageView12);
        itemList = new ArrayList<HashMap<String, String>>();

        pathList = new ArrayList<>();
        // Must be set before the grid, the dialogs or the save paths are used, since their
        // callbacks reach the activity through getInstance.
        instance = this;


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);

        // Three columns, scrolling vertically, not reversed.
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3, GridLayoutManager.VERTICAL, false);


        PakFlagsAdapter pakFlagsAdapter = new PakFlagsAdapter(this, stickerIds);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(pakFlagsAdapter);


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stickers are added with id -1, apart from text items, whose ids come from
                // textCounter and start at 0.
                drawTextOnSurface(loadSticker(position, stickerIds), stickerKind, "vvv", -1, null);
                // Hides the grid after one pick; the add_emojies button shows it again.
                recyclerView.setVisibility(View.GONE);
            }

        }));

        // AppUtils.preview is the background image; without it the surface is still set up, and
        // only a toast reports the missing image.
        if (AppUtils.preview != null) {
            imageView.setImageBitmap(AppUtils.preview);

        } else {
            Toast.makeText(getApplicationContext(), "Image Not Loaded", Toast.LENGTH_SHORT).show();
        }
        // Runs last, after setContentView, because it looks up the surface view by id and builds
        // the first TextStyle and preview.
        setupPhotoView();
    }


    /**
     * Click handler for the toolbar buttons, dispatched by view id.
     */
    public void finalclick(final View view) {
        switch (view.getId()) {
            case R.id.add_emojies:
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                break;
            case R.id.add_text:
                // If an ad is ready it is shown and the text dialog waits for onAdClosed;
                // otherwise the dialog opens at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    AddText(view);

                }
                // Set in both branches, replacing the listener from onCreate; closing this ad
                // opens the text dialog and starts loading the next ad.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        AddText(view);
                        requestAd();
                    }
                });

                break;

            case R.id.color_image:

                colorPicker = new AmbilWarnaDialog(this, textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Color changes are ignored while SharedState.selectedIndex is -1.
                        if (SharedState.selectedIndex == -1) return;
                        //store the color in our style object
                        textStyle.color = color;
                        //if there is no preview yet, create it
                        if (textView == null) {
                            // With no preview yet, this builds one; its cancel listener then
                            // renders the text and adds it to the surface.
                            showTextPreview();
                            Log.d("*****", "tv class is calledd");
                            return;
                        }
                        textView.setTextColor(textStyle.color);


                        // Re-renders the preview in the new color and adds it as a new kind-3
                        // item, using SharedState.lastName as text and the current textCounter as
                        // id.
                        drawTextOnSurface(renderTextToBitmap(textView), 3, SharedState.lastName , textCounter, textStyle);
                    }

                });
                colorPicker.show();


                break;


            case R.id.save_image:


                // Same pattern as add_text: an ad that is ready is shown and the save waits for it
                // to close; otherwise the image is saved at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    saveImage(getInstance());

                }
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        saveImage(getInstance());
                        requestAd();
                    }
                });


                break;

            case R.id.rate_us:

                // Opens this app's store page through a market: URI built from the package name.
                String url = "market://details?id=" + getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));


                break;

            case R.id.share_image:

                try {
                    // The framely layout holds the composed image; its drawing cache is copied and
                    // stored in the media store so that the share intent can pass a content URI.
                    FrameLayout framely = (FrameLayout) findViewById(R.id.framely);
                    framely.setDrawingCacheEnabled(true);
                    Bitmap b = Bitmap.createBitmap(framely.getDrawingCache());
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), b, "MyImage", null));
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/jpeg");
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(i, "Share image using"));
                } catch (NullPointerException ne) {
                    Toast.makeText(this, "failed to share image", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(this, "failed to share image", Toast.LENGTH_LONG).show();

                }
                break;


            case R.id.more_apps:

                // Opens a store search page in whatever app handles the view intent.
                Uri uri = Uri.parse("https://play.google.com/store/search?q=exampledeveloper&c=apps");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;

        }
    }


    /**
     * Captures framely as shown on screen, turns the drawing cache off again after the copy, and
     * writes the file only when external storage is mounted. When it is not mounted, the method
     * returns without any message.
     */
    public void saveImage(Context context) {
        FrameLayout framely = (FrameLayout) findViewById(R.id.framely);
        framely.setDrawingCacheEnabled(true);
        Bitmap result = Bitmap.createBitmap(framely.getDrawingCache());
        framely.setDrawingCacheEnabled(false);

        // Save this bitmap to a file.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // writeBitmapToFile returns null when the file could not be written.
            if (writeBitmapToFile(result) == null) {
                Toast.makeText(getApplicationContext(), "Fail to save image, Please try again!", Toast.LENGTH_LONG).show();
                return;
            }

            Toast.makeText(getApplicationContext(), "Image Saved into " + AppUtils.appName+" Folder", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Writes the bitmap as a PNG into a folder named AppUtils.appName at the root of external
     * storage, creating the folder if needed. It then asks the media scanner to index the file and
     * returns it, or returns null when opening, flushing or closing the stream fails.
     */
    public File writeBitmapToFile(Bitmap bitmap) {
        // The time in milliseconds goes into the name, e.g. appName + "1734400000457.png", so
        // names are unique unless two saves land in the same millisecond.
        long ms = Calendar.getInstance().getTimeInMillis();
        File directory = new File(Environment.getExternalStorageDirectory(), AppUtils.appName);

        if (!directory.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // stream below fails and null is returned.
            directory.mkdirs();
        }
        File file = new File(directory.getAbsolutePath() + File.separator + AppUtils.appName+ms + ".png");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality argument of 10 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the stream could not be opened, nothing was written and null is returned.
        if (fOut == null) {
            return null;
        }

        try {
            fOut.flush();
            fOut.close();
            // Scanning runs asynchronously after the file is closed; the callback only logs the
            // path and the resulting content URI.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }


    /**
     * Shows an input dialog that cannot be dismissed by tapping outside. On OK it builds a fresh
     * TextStyle, renders the typed text through the textView preview and adds it to the surface as
     * a new text item.
     */
    public void AddText(View view) {

        LayoutInflater mInflater = LayoutInflater.from(this);
        final View dialogView = mInflater.inflate(R.layout.custom_view, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.newTheme);
        dialogBuilder.setView(dialogView);
        final EditText editText = (EditText) dialogView.findViewById(R.id.userInputDialog);


        dialogBuilder
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        Last_activity.getInstance().textStyle = new TextStyle();
                        // Pre-increment: with textCounter at 0, the new item gets id 1, and that
                        // id also becomes the selected index.
                        SharedState.selectedIndex = ++textCounter;
                        // A leading space is added to the typed text, both in the shared name and
                        // in the style text.
                        SharedState.lastName = " " + editText.getText().toString();
                        Last_activity.getInstance().textStyle.text = " " + editText.getText().toString();

                        // renderTextToBitmap reads the textStyle assigned just above and the
                        // textView built by showTextPreview, so the new style must be in place
                        // before this call.
                        Last_activity.getInstance().drawTextOnSurface(Last_activity.getInstance().renderTextToBitmap(Last_activity.getInstance().textView), 3
                                , Last_activity.getInstance().textStyle.text, SharedState.selectedIndex, Last_activity.getInstance().textStyle);
                        Toast.makeText(Last_activity.this, editText.getText().toString(), Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog dialog = dialogBuilder.create();
        // Forces the soft keyboard open once the input field gains focus.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });


        dialog.show();


    }


    /**
     * Loads the font asset for fontIndex 0 to 24 and resets fontIndex to 0, so later calls use
     * case 0 unless the index is set again; any other index returns null. It runs from the
     * TextStyle field initializer, so each new TextStyle loads a font.
     */
    private Typeface createTypeface() {


        Typeface typeface = null;
        switch (fontIndex) {

            case 0:
                typeface = Typeface.createFromAsset(getAssets(), "urdu.ttf");
                fontIndex = 0;
                break;

            case 1:
                typeface = Typeface.createFromAsset(getAssets(), "Akram.ttf");
                fontIndex = 0;
                break;

            case 2:
                typeface = Typeface.createFromAsset(getAssets(), "Aseer.ttf");
                fontIndex = 0;
                // Cases 2, 10 and 17 also apply the face directly to the preview textView.
                textView.setTypeface(typeface);

                break;

            case 3:
                typeface = Typeface.createFromAsset(getAssets(), "Electron.ttf");
                fontIndex = 0;
                break;

            case 4:
                typeface = Typeface.createFromAsset(getAssets(), "Iqram.ttf");
                fontIndex = 0;
                break;

            case 5:
                typeface = Typeface.createFromAsset(getAssets(), "Khat-e-Sulas Shipped.ttf");
                fontIndex = 0;
                break;
            case 6:
                typeface = Typeface.createFromAsset(getAssets(), "Masjid.ttf");
                fontIndex = 0;
                break;
            case 7:
                typeface = Typeface.createFromAsset(getAssets(), "Sulus.ttf");
                fontIndex = 0;
                break;
            case 8:
                typeface = Typeface.createFromAsset(getAssets(), "diwani.ttf");
                fontIndex = 0;
                break;
            case 9:
                typeface = Typeface.createFromAsset(getAssets(), "xebec.ttf");
                fontIndex = 0;
                break;
            case 10:
                typeface = Typeface.createFromAsset(getAssets(), "makkah.ttf");
                fontIndex = 0;
                textView.setTypeface(typeface);
                break;
            case 11:
                typeface = Typeface.createFromAsset(getAssets(), "rouqa.ttf");
                fontIndex = 0;
                break;

            case 12:
                typeface = Typeface.createFromAsset(getAssets(), "sadaf.ttf");
                fontIndex = 0;
                break;
            case 13:
                typeface = Typeface.createFromAsset(getAssets(), "talat.ttf");
                fontIndex = 0;
                break;
            case 14:
                typeface = Typeface.createFromAsset(getAssets(), "tradarabicbold.ttf");
                fontIndex = 0;
                break;

            case 15:
                typeface = Typeface.createFromAsset(getAssets(), "carton.ttf");
                fontIndex = 0;
                break;

            case 16:
                typeface = Typeface.createFromAsset(getAssets(), "dsleter.ttf");
                fontIndex = 0;
                break;

            case 17:
                typeface = Typeface.createFromAsset(getAssets(), "edbsi.ttf");
                fontIndex = 0;
                textView.setTypeface(typeface);

                break;

            case 18:
                typeface = Typeface.createFromAsset(getAssets(), "egyptienne.ttf");
                fontIndex = 0;
                break;

            case 19:
                typeface = Typeface.createFromAsset(getAssets(), "ferrorosso.ttf");
                fontIndex = 0;
                break;

            case 20:
                typeface = Typeface.createFromAsset(getAssets(), "flash.ttf");
                fontIndex = 0;
                break;
            case 21:
                typeface = Typeface.createFromAsset(getAssets(), "fruitopia.ttf");
                fontIndex = 0;
                break;
            case 22:
                typeface = Typeface.createFromAsset(getAssets(), "quadaptor.ttf");
                fontIndex = 0;
                break;
            case 23:
                typeface = Typeface.createFromAsset(getAssets(), "sfsportsnight.ttf");
                fontIndex = 0;
                break;
            case 24:
                typeface = Typeface.createFromAsset(getAssets(), "themachine.ttf");
                fontIndex = 0;
                break;
        }


        return typeface;
    }


    @Override
    public void onDialogRequested(PhotoSortrView.PhotoItem item) {

    }

    /**
     * Adds a bitmap to PhotoSortrView when the view exists. If either side is at or above the EGL
     * limit, the bitmap is first scaled so that its longer side equals the limit; for example, a
     * 4000 x 3000 sticker with a limit of 2048 becomes 2048 x 1536.
     */
    protected void drawTextOnSurface(Bitmap bitmap, int kind, String text, int id, TextStyle textStyle) {


        if (photoView != null) {

            if (bitmap.getWidth() >= getMaxTextureSize() || bitmap.getHeight() >= getMaxTextureSize())
                bitmap = scaleBitmap(bitmap, getMaxTextureSize());

            photoView.addPhoto(this, bitmap, kind, text, id, textStyle);

        }


    }



    @SuppressLint("NewApi")

    protected Bitmap renderTextToBitmap(View v) {
        TextView textView = ((TextView) v);

        setBottomText(textView, this, textStyle.text);


        textView.setMinLines(1);
        Log.w("text", textView.getText().toString());
        // Each flag is set or cleared explicitly, so that a later render of the same TextView
        // drops a flag that an earlier style turned on.
        if (textStyle.strikeThrough)
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        else textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

        if (textStyle.underline)
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        else textView.setPaintFlags(textView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

        if (textStyle.bold)
            textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        else textView.setPaintFlags(textView.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

        textView.setGravity(textStyle.gravityVertical | textStyle.gravityHorizontal);

        // Fallback sizes: the width stays 100 when the measured width is 0, the height becomes 70
        // when it is 0, and any exception sets the height back to 7; a view measured at 0 x 0
        // gives a 100 x 70 bitmap.
        int h = 7;
        int w = 100;

        // On SDK 25 and below, and whenever the view has not been laid out, the view is measured
        // unconstrained and laid out at that size. Otherwise the size comes from the current layout.
        try {
            int measuredWidth;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 || v.getWidth() == 0) {
                v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                measuredWidth = v.getMeasuredWidth();
                h = v.getMeasuredHeight();
                v.layout(0, 0, measuredWidth, h);
            } else {
                measuredWidth = v.getWidth();
                h = v.getHeight();

            }

            if (measuredWidth != 0)
                w = measuredWidth;
            if (h == 0) {
                h = 70;
            }

        } catch (Exception e) {
            h = 7;
        }

        Log.v("v size", "v sizes is : w = " + w + " H = " + h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        // Draws the view into the bitmap at its current layout size.
        v.draw(c);
        int alpha = 1 & (255 - textStyle.alpha) * 2;
        c.drawColor(alpha << 24, PorterDuff.Mode.DST_OUT );
        c.save();
        c.rotate(90, 0, 0);
        // Hides the preview view once its pixels are captured.
        v.setVisibility(View.GONE);
        c.restore();
        return b;
    }

    /**
     * Scales so that the longer side equals wantedWidth and keeps the aspect ratio; for example,
     * 1000 x 4000 with 2048 gives a ratio of 0.25, a height of 2048 and a width of 512. A square
     * image takes the else branch and becomes wantedWidth on both sides.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {
        float aspectRatio = bitmap.getWidth() / (float) bitmap.getHeight();
        int height;
        int width;
        if (aspectRatio > 1) {
            height = (int) (wantedWidth / aspectRatio);
            width = wantedWidth;
        } else {
            height = wantedWidth;
            width = (int) (wantedWidth * aspectRatio);

        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Resets text state for a new screen: a new TextStyle built from SharedState.lastName,
     * selection and textCounter back at 0, and this activity registered with the surface.
     * textStyle must exist before showTextPreview, which reads its size, typeface and shadow
     * color.
     */
    private void setupPhotoView() {

        this.textStyle = new TextStyle();
        textStyle.text = SharedState.lastName;

        SharedState.selectedIndex = 0;
        textCounter = 0;

        photoView = (PhotoSortrView) findViewById(R.id.surface);
        photoView.setonShowDialog(this);


        showTextPreview();


    }

    /**
     * Builds a full-size TextView from textStyle, textColor and SharedState.lastName and keeps it
     * in textView for later renders by the color picker and AddText.
     */
    private void showTextPreview() {
        //this is the preview of the text that we add or modify
        this.textView = new TextView(getApplicationContext());
        this.textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        this.textView.setTextSize(textStyle.textSize);
        this.textView.setTextColor(textColor);
        this.textView.setText(SharedState.lastName);


        try {
            Typeface tf = this.textStyle.typeface;
            if (tf != null)
                this.textView.setTypeface(tf);
        } catch (Exception e) {
            Log.v("createTextV Exception", e.getMessage());
            e.printStackTrace();
        }
        //set the shadow
        this.textView.setShadowLayer(3, 0, 0, textStyle.shadowColor);

        //put the textview into a full-size dialog
        Dialog dialog = new Dialog(this);
        dialog.setContentView(this.textView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();


        // This listener must be registered before the cancel call below, or the preview text would
        // never reach the surface.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Only non-empty text is rendered and added, as a kind-3 item with the current
                // textCounter as id.
                if (!textView.getText().equals("")) {


                    drawTextOnSurface(renderTextToBitmap(textView), 3, "", textCounter, textStyle);
                }


            }
        });
        dialog.cancel();
    }

    /**
     * Mutable style for one text item, passed with each text bitmap to the surface. As an inner
     * class, its typeface initializer calls the activity's createTypeface, so each new instance
     * loads a font asset and resets fontIndex.
     */
    public class TextStyle {
        int color = Color.WHITE;
        boolean strikeThrough = false;
        boolean underline = false;
        boolean bold = false;
        int alpha = 0;
        int spacing = 1;
        String text = "";
        int gravityVertical = Gravity.BOTTOM;
        int gravityHorizontal = Gravity.CENTER_HORIZONTAL;
        int offsetX = 0;
        int offsetY = 0;
        int shadowColor = 0;
        /**
         * Passed to TextView.setTextSize, which treats the value as scaled pixels.
         */
        int textSize = 75;
        int defaultGravity = Gravity.BOTTOM;
        Typeface typeface = createTypeface();
    }
}
