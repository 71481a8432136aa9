/*
 * Blends a user photo held in AppUtils.thumbnail with a chosen flag drawable, lets the user tune
 * the flag's opacity, and then saves, shares or passes the result to the next screen. onCreate
 * wires everything: it shows a first preview with flag1, attaches the opacity seek bar and a
 * horizontal flag picker, and starts loading an interstitial ad. The picker and the seek bar both
 * call blendBitmaps and store the output in effectBitmap, which the save, share and next-screen
 * actions read. secondBitmap stays null until a flag is tapped, so until then the seek bar only
 * shows its error toast and the next screen will not open.
 */
package apps.goshi.independenceday.frames;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import apps.goshi.independenceday.frames.listeners.RecyclerItemClickListener;
import apps.goshi.independenceday.frames.utilities.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import runtime.permission.helper.base.PermissionActivity;
import runtime.permission.helper.base.PermissionCallback;

public class EffectActivity extends PermissionActivity {

    ImageView imageView;
    RecyclerView recyclerView;
    /**
     * secondBitmap is the flag last decoded from a picker tap and is null before the first tap;
     * effectBitmap is the latest blend and starts as the plain thumbnail.
     */
    Bitmap secondBitmap, effectBitmap;
    RelativeLayout imageContainer, seekbarLayout;
    SeekBar opacitySeekBar;
    File tempFile;
    InterstitialAd interstitialAd;

    /**
     * Flags in picker order; a tapped adapter position indexes straight into this array, so the
     * adapter must not report more items than these 26.
     */
    int flagResIds[] = {R.drawable.flag1, R.drawable.flag2, R.drawable.flag3, R.drawable.flag4,
            R.drawable.flag5, R.drawable.flag6, R.drawable.flag7, R.drawable.flag8,
            R.drawable.flag9, R.drawable.flag10, R.drawable.flag11, R.drawable.flag12,
            R.drawable.flag13, R.drawable.flag14, R.drawable.flag15, R.drawable.flag16,
            R.drawable.flag17, R.drawable.flag18, R.drawable.flag19, R.drawable.flag20,
            R.drawable.flag21, R.drawable.flag22, R.drawable.flag23, R.drawable.flag24,
            R.drawable.flag25, R.drawable.flag26};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppUtils.interstitialAdUnitId);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

        seekbarLayout = (RelativeLayout) findViewById(R.id.seekbarLay);
        imageContainer = (RelativeLayout) findViewById(R.id.image_container);

        imageView = (ImageView) findViewById(R.id.mergeImage);
        opacitySeekBar = (SeekBar) findViewById(R.id.add_opseek);

        // The first preview draws the photo at alpha 250 and flag1 at alpha 100 out of 255; if the
        // thumbnail is null or memory runs out, flag1 alone is shown instead.
        try {
            imageView.setImageBitmap(blendBitmaps(
                    AppUtils.thumbnail, BitmapFactory.decodeResource(getResources(), flagResIds[0]), 250, 100));
        } catch (OutOfMemoryError | NullPointerException oom) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), flagResIds[0]));
        } catch (Exception e) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), flagResIds[0]));
        }

        applyTypefaces();

        // This preview blend is not stored, so saving or sharing before any flag tap writes the
        // photo without a flag.
        effectBitmap = AppUtils.thumbnail;

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("NewApi")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                try {
                    // The seek bar progress is used directly as the flag's Paint alpha on the
                    // 0–255 scale; for example progress 100 draws the flag at about 39% opacity
                    // over the photo at 250. Each move allocates a new full-size result bitmap.
                    Bitmap resultBitmap = blendBitmaps(
                            AppUtils.thumbnail, secondBitmap, 250, progress);
                    effectBitmap = resultBitmap;
                    imageView.setImageBitmap(resultBitmap);
                } catch (OutOfMemoryError | NullPointerException oom) {
                    Toast.makeText(EffectActivity.this,
                            "Can't Change the opacity, Please try again!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(EffectActivity.this,
                            "Can't Change the opacity, Please try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager
                (EffectActivity.this, LinearLayoutManager.HORIZONTAL, false );
        PakFlagsAdapter pakFlagsAdapter = new PakFlagsAdapter(EffectActivity.this, flagResIds);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(pakFlagsAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(EffectActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {

                // Decoding here lets later seek bar moves reuse this bitmap instead of decoding
                // the drawable again.
                secondBitmap = BitmapFactory.decodeResource(getResources(), flagResIds[position]);

                try {
                    // A tap resets the blend to photo alpha 255 and flag alpha 100 whatever the
                    // seek bar shows, and any failure closes the whole screen.
                    Bitmap resultBitmap = blendBitmaps(
                            AppUtils.thumbnail, secondBitmap, 255, 100);
                    effectBitmap = resultBitmap;
                    imageView.setImageBitmap(resultBitmap);
                } catch (OutOfMemoryError | NullPointerException oom) {
                    Toast.makeText(EffectActivity.this,
                            "Fail to load image, Please try again!", Toast.LENGTH_LONG).show();
                    finish();
                } catch (Exception e) {
                    Toast.makeText(EffectActivity.this,
                            "Fail to load image, Please try again!", Toast.LENGTH_LONG).show();
                    finish();
                }

                // The picker hides after a choice; galleryCalled is the way to show it again.
                recyclerView.setVisibility(View.GONE);
            }
        }));

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    "temp_photo.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temp_photo.jpg");
        }
    }

    // Draws the second bitmap, scaled to the first one's size, over the first with the given alphas.
    public static Bitmap blendBitmaps(Bitmap first, Bitmap second, int firstAlpha, int secondAlpha) {

        // The output takes the first bitmap's size, so the photo sets the canvas dimensions.
        int w = first.getWidth();
        int h = first.getHeight();

        // An ARGB_8888 bitmap starts fully transparent, so with firstAlpha below 255 the photo
        // pixels stay partly see-through in the result.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The flag is stretched to exactly w by h without filtering, ignoring its aspect ratio.
        second = Bitmap.createScaledBitmap(second, w, h, false);

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setAlpha(firstAlpha);
        // Draw order matters: the photo goes down first and the scaled flag is painted on top with
        // its own alpha.
        canvas.drawBitmap(first, 0, 0, paint);

        Paint paint1 = new Paint();
        paint1.setAlpha(secondAlpha);
        canvas.drawBitmap(second, 0, 0, paint1);

        return result;
    }

    /**
     * Each call builds a fresh request; it runs at start and after every ad close, so an ad can be
     * ready for the next gallery tap.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * With an ad loaded, the picker appears only once the ad is closed; otherwise it appears at
     * once. The listener set below replaces the one from onCreate, keeping the reload and adding
     * the picker reveal.
     */
    public void galleryCalled(View view) {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                recyclerView.setVisibility(View.VISIBLE);
                loadInterstitialAd();
            }
        });
    }

    /**
     * The done button goes straight to openNextScreen.
     */
    public void doneCalled(View view) {
        openNextScreen();
    }

    public void openNextScreen() {
        // A flag must have been tapped; the result travels through the static AppUtils.preview,
        // not as an intent extra.
        if (secondBitmap != null) {
            Intent n = new Intent(getApplicationContext(), Last_activity.class);
            AppUtils.preview = effectBitmap;
            startActivity(n);
        } else {
            Toast.makeText(getApplicationContext(), "Choose Second Image",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void saveCalled(View view) {

        // Saving runs only from onGranted; a plain denial does nothing, while a permanent denial
        // sends the user to the app's settings screen.
        askPermissions (
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        try {
                            saveBitmap(effectBitmap);
                        } catch (OutOfMemoryError | NullPointerException oom) {
                            Toast.makeText(EffectActivity.this,
                                    "Fail to save image, Please try again!", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(EffectActivity.this,
                                    "Fail to save image, Please try again!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onDenied() {

                    }

                    @Override
                    public void onDeniedPermanently() {
                        openAppSettings(EffectActivity.this);
                    }
                }
        );
    }

    public void shareCalled(View view) {
        try {
            // Each share inserts a new MediaStore image row titled "title", writes the JPEG into
            // it at quality 100, and only then attaches its URI to the chooser.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // A failed insert or any other failure outside the inner write falls to the outer
            // catches, which show the same toast.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // If writing the JPEG fails, or the insert returned no URI, the share is not sent.
            try (OutputStream outstream = getContentResolver().openOutputStream(uri)) {
                effectBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            } catch (Exception e) {
                System.err.println(e.toString());
                Toast.makeText(EffectActivity.this,
                        "failed to share image", Toast.LENGTH_LONG).show();
                return;
            }
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Image"));
        } catch (NullPointerException nullptr) {
            Toast.makeText(EffectActivity.this,
                    "failed to share image", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(EffectActivity.this,
                    "failed to share image", Toast.LENGTH_LONG).show();
        }
    }

    public void saveBitmap(Bitmap bitmap) {
        File file;
        // Files go to a folder named by AppUtils.appName at the root of external storage; the
        // return value of mkdirs is not checked, so a missing folder surfaces as a failed open
        // below.
        File fold = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + AppUtils.appName + "/");
        fold.mkdirs();
        // The millisecond timestamp gives each save a distinct name unless two saves land in the
        // same millisecond.
        file = new File(fold, "Photo " + System.currentTimeMillis() + ".jpg");
        String photoPath = file.getPath();

        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Toast.makeText(this, "Save Successfully", Toast.LENGTH_SHORT).show();
            // The scan broadcast asks the media scanner to index the new file so it shows up in
            // gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file1 = new File(photoPath);
            Uri uri = Uri.fromFile(file1);
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (NullPointerException oom) {
            Toast.makeText(EffectActivity.this,
                    "Fail to save image, Please try again!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(EffectActivity.this,
                    "Fail to save image, Please try again!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gives the same loaded typeface to the title and the gallery and save labels; it looks views
     * up by id, so it must run after setContentView, as onCreate does.
     */
    public void applyTypefaces() {
        ((TextView) findViewById(R.id.appname)).setTypeface(AppUtils.loadTypeface(this));
        ((TextView) findViewById(R.id.gallery_tv)).setTypeface(AppUtils.loadTypeface(this));
        ((TextView) findViewById(R.id.save_tv)).setTypeface(AppUtils.loadTypeface(this));
    }
}
