/*
 * Home screen where two morphing buttons start either a camera capture or a gallery pick, and the
 * chosen picture goes through a crop screen to EffectActivity. A click morphs its button to a blue
 * "In Progress" look. After 500 ms the button morphs back, and 200 ms later the permissions are
 * requested; only a grant launches the camera (request 2) or the picker (request 1). Both paths
 * meet in tempPhotoFile, which is then cropped with request 3, decoded into AppUtils.thumbnail and
 * handed on by starting EffectActivity. onCreate also loads a banner and a Facebook interstitial,
 * which back press shows if it has loaded.
 */
package apps.goshi.independenceday.frames;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import apps.goshi.independenceday.frames.utilities.AppUtils;
import apps.goshi.independenceday.frames.utilities.FallbackUris;

import com.dd.morphingbutton.MorphingButton;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import runtime.permission.helper.base.PermissionActivity;
import runtime.permission.helper.base.PermissionCallback;

public class MainActivity extends PermissionActivity {
    /**
     * Shared working file, chosen in onCreate. The camera writes it, gallery picks are copied into
     * it, the crop screen edits it and the final bitmap is decoded from it.
     */
    File tempPhotoFile;
    /**
     * Last decoded crop result, also published through AppUtils.thumbnail.
     */
    Bitmap lastBitmap;
    MorphingButton cameraButton, galleryButton;
    public InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * The output target is tempPhotoFile when external storage is mounted, else
     * FallbackUris.internalStorageUri. Every failure shows the same toast, but only
     * ActivityNotFoundException is also logged.
     */
    private void openCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(tempPhotoFile);
            } else {
                mImageCaptureUri = FallbackUris.internalStorageUri;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            // The result Intent's data is never read for request 2; the crop step works from
            // tempPhotoFile instead.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "fail to load camera please try again!", Toast.LENGTH_LONG).show();
            Log.d("pic taken error", "cannot take picture", e);

        } catch (SecurityException | NullPointerException e) {
            Toast.makeText(this, "fail to load camera please try again!", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Toast.makeText(this, "fail to load camera please try again!", Toast.LENGTH_LONG).show();
        }

    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1 is matched in onActivityResult, which copies the picked image before
        // cropping.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setupAds();
        initInterstitial();

        cameraButton = findViewById(R.id.morp_cam);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraClicked(cameraButton);
            }
        });

        galleryButton = findViewById(R.id.morp_gall);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGalleryClicked(galleryButton);
            }
        });
        // Both branches use the same file name, so each new photo overwrites the previous one,
        // either at the external storage root or in the app's private files directory.
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");

        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets both buttons to their idle look each time the screen returns, e.g. after the
        // camera or crop screen closes.
        morphToCamera(cameraButton, 200);

        morphToGallery(galleryButton, 200);
    }


    private void onCameraClicked(MorphingButton cameraButton) {
        morphToCameraProgress(cameraButton, 200);
        finishCameraClick(cameraButton);
    }

    private void requestGalleryPermission() {
        askPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openGallery();
                    }

                    @Override
                    public void onDenied() {

                    }

                    @Override
                    public void onDeniedPermanently() {
                        openAppSettings(MainActivity.this);
                    }
                });
    }

    private void onGalleryClicked(MorphingButton galleryButton) {
        morphToGalleryProgress(galleryButton, 200);
        finishGalleryClick(galleryButton);

    }


    public void finishGalleryClick(final MorphingButton btnMorph) {

        // Two nested delays on the main thread's Handler put the permission request about 700 ms
        // after the click, once the button has morphed back to idle.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                morphToGallery(btnMorph, 200);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestGalleryPermission();

                    }
                }, 200);
            }
        }, 500);
    }


    /**
     * Idle look: the corner radius equals the 56 height dimension, giving rounded ends, in red
     * with the gallery icon and text.
     */
    private void morphToGallery(final MorphingButton btnMorph, int duration) {
        MorphingButton.Params square = MorphingButton.Params.create().duration(duration).cornerRadius((int) getResources().getDimension(R.dimen.mb_height_56)).width((int) getResources().getDimension(R.dimen.mb_width_200)).height((int) getResources().getDimension(R.dimen.mb_height_56)).color(getResources().getColor(R.color.Red));

        square.colorPressed(getResources().getColor(R.color.DarkRed)).icon(R.drawable.btn_chooseicon).text(getResources().getString(R.string.gallery_txt));
        btnMorph.morph(square);

    }

    /**
     * Progress look keeps the idle width and height, so only the corner radius, the colour and the
     * text change during the morph.
     */
    private void morphToGalleryProgress(final MorphingButton btnMorph, int duration) {
        MorphingButton.Params square = MorphingButton.Params.create().duration(duration).cornerRadius((int) getResources().getDimension(R.dimen.mb_corner_radius_2)).width((int) getResources().getDimension(R.dimen.mb_width_200)).height((int) getResources().getDimension(R.dimen.mb_height_56)).color(getResources().getColor(R.color.mb_blue));

        square.colorPressed(getResources().getColor(R.color.mb_blue_dark)).icon(R.drawable.btn_chooseicon).text("In Progress");
        btnMorph.morph(square);

    }


    public void finishCameraClick(final MorphingButton btnMorph) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                morphToCamera(btnMorph, 200);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestCameraPermission();

                    }
                }, 200);
            }
        }, 500);
    }

    private void requestCameraPermission() {
        // Both camera and storage access are requested together, because the capture is written to
        // a file.
        askPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openCamera();
                    }

                    @Override
                    public void onDenied() {

                    }

                    @Override
                    public void onDeniedPermanently() {
                        openAppSettings(MainActivity.this);
                    }
                });
    }


    private void morphToCamera(final MorphingButton btnMorph, int duration) {
        MorphingButton.Params square = MorphingButton.Params.create().duration(duration).cornerRadius((int) getResources().getDimension(R.dimen.mb_height_56)).width((int) getResources().getDimension(R.dimen.mb_width_200)).height((int) getResources().getDimension(R.dimen.mb_height_56)).color(getResources().getColor(R.color.Red));

        square.colorPressed(getResources().getColor(R.color.DarkRed)).icon(R.drawable.btn_cameraicon).text(getResources().getString(R.string.camera_txt));
        btnMorph.morph(square);

    }

    private void morphToCameraProgress(final MorphingButton btnMorph, int duration) {
        MorphingButton.Params square = MorphingButton.Params.create().duration(duration).cornerRadius((int) getResources().getDimension(R.dimen.mb_corner_radius_2)).width((int) getResources().getDimension(R.dimen.mb_width_200)).height((int) getResources().getDimension(R.dimen.mb_height_56)).color(getResources().getColor(R.color.mb_blue));

        square.colorPressed(getResources().getColor(R.color.mb_blue_dark)).icon(R.drawable.btn_cameraicon).text("In Progress");
        btnMorph.morph(square);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Cancelled or failed results return here, so super.onActivityResult at the end runs only
        // for RESULT_OK results not stopped by the null-path return.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 1: picked from gallery, 2: taken with camera, 3: returned from cropping
        switch (requestCode) {
            case 1:
                try {
                    // A null intent or URI throws inside the try; it is logged, a message is
                    // shown and the crop is not started.
                    Uri mImageCaptureUri = imageReturnedIntent.getData();
                    // Gallery images are copied into tempPhotoFile so the crop screen always gets
                    // a plain file path, as in the camera case. Both streams close even on failure.
                    try (InputStream in = getContentResolver().openInputStream(mImageCaptureUri);
                         FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                        copyStream(in, fileOutputStream);
                    }
                    startCrop();
                } catch (Exception er) {

                    Log.e("File Creation", "Error while creating temp file", er);
                    Toast.makeText(this, "fail to load image please try again!", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // The camera has already written to the output URI given in openCamera, so
                // cropping starts straight away.
                startCrop();
                break;
            case 3:
                // The returned path is only checked for null; the image is then read from
                // tempPhotoFile, not from that path.
                final String path = imageReturnedIntent.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                // BitmapFactory.decodeFile returns null for a missing or unreadable file, so
                // AppUtils.thumbnail may be set to null.
                lastBitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                AppUtils.thumbnail = lastBitmap;
                startActivity(new Intent(this, EffectActivity.class));
                break;

        }

        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * The smart banner is added in code to the topAddslay container, which must exist in
     * activity_main.
     */
    private void setupAds() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppUtils.bannerAdUnitId);
        RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.topAddslay);
        adsLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read. For
     * example, 2500 bytes go out as 1024, 1024 and 452. Neither stream is closed here; the caller
     * owns both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onBackPressed() {
        // interstitialAd is created in onCreate, so this needs onCreate to have run first.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        // Runs whatever interstitialAd.isAdLoaded() returns.
        super.onBackPressed();
    }

    /**
     * Asks CropImage for a 3:4 crop of tempPhotoFile, with scaling on. The result comes back as
     * request 3, carrying the "image-path" extra that case 3 checks.
     */
    private void startCrop() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", tempPhotoFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 4);
        startActivityForResult(intent, 3);
    }

    /**
     * Must run before onBackPressed, which reads interstitialAd. loadInterstitial can be called
     * again later to reload the same ad object.
     */
    public void initInterstitial() {
        interstitialAd = new InterstitialAd(this, AppUtils.facebookAdId);
        loadInterstitial();
    }

    public void loadInterstitial() {
        interstitialAd.loadAd();
    }
}
