/*
 * Shows a StartApp splash, asks for storage write permission, loads a Facebook native ad, and
 * wires three morphing buttons on the splash layout. Each button morphs into a blue progress look,
 * waits, morphs back, and then opens MainActivity, the album screen, or a privacy dialog fragment.
 * onResume resets the buttons to their rest look and re-enables the camera and album buttons that
 * their flows disabled. The native ad is filled in four seconds after it loads, and pressing back
 * asks before finishing.
 */
package apps.goshi.independenceday.frames.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.goshi.independenceday.frames.MainActivity;
import apps.goshi.independenceday.frames.R;
import apps.goshi.independenceday.frames.SplashDialogFragment;

import com.dd.morphingbutton.MorphingButton;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import de.mrapp.android.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import permissions.helper.base.activity.PermissionActivity;
import permissions.helper.base.activity.PermissionCallback;

/**
 * askPermissions and PermissionCallback come from PermissionActivity. The three static lists
 * belong to the class, so they are one shared set for the whole process rather than one per
 * screen.
 */
public class Splash extends PermissionActivity {
    public static ArrayList<String> selectedNames = new ArrayList<>();
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public static ArrayList<String> selectedLabels = new ArrayList<>();
    MorphingButton camButton, albumButton, privacyButton;
    Activity activity;
    MaterialDialog exitDialog;
    private NativeAd nativeAd;
    private NativeAdLayout adContainer;
    private LinearLayout nativeAdView;
    /**
     * Created in onCreate before initAds and used only by the ad listener to delay filling in the
     * ad view.
     */
    private Handler handler;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = Splash.this;
        // The SDK is initialised before showSplash. showSplash also receives savedInstanceState.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig().setTheme(SplashConfig.Theme.BLAZE)
                        .setAppName("Independence Day Frames")
                        .setLogo(R.mipmap.ic_launcher)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT));

        // The layout must be set before any findViewById below and before the ad is filled in,
        // because both look up views in it.
        setContentView(R.layout.splash);
        // Only a grant does anything; after a denial or a block the screen stays as it is, with no
        // retry or message.
        askPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Splash.this.initAfterPermission(Splash.this);
            }

            @Override
            public void onPermissionDenied() {

            }

            @Override
            public void onPermissionBlocked() {
            }
        });

        // This must be assigned before initAds runs, because onAdLoaded posts to this field and
        // would get null otherwise.
        handler = new Handler();

        //init Ads

        initAds();


        // The button fields are set here in onCreate, and onResume always follows onCreate, so
        // onResume can use them without a null check.
        camButton = (MorphingButton) findViewById(R.id.morp_cam);
        camButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCameraFlow(camButton);
            }
        });

        albumButton = (MorphingButton) findViewById(R.id.morp_album);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAlbumFlow(albumButton);
            }
        });

        privacyButton = (MorphingButton) findViewById(R.id.morp_privacy);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPrivacyFlow(privacyButton);
            }
        });


    }

    //Camera Flow
    private void startCameraFlow(final MorphingButton btnMorph) {
        // Neither call blocks, so the progress morph and the delay timer both start at once. The
        // button takes no more taps until onResume, so a second tap can't open a second screen.
        btnMorph.setEnabled(false);
        morphToCameraProgress(btnMorph, 300);
        finishCameraFlow(btnMorph);
    }

    public void finishCameraFlow(final MorphingButton btnMorph) {
        // A no-argument Handler binds to the current thread's looper. The click arrives on the
        // main thread, so both runnables run on the UI thread.
        Handler handler = new Handler();
        // Timeline: 750 ms in the progress look, then a 300 ms morph back, so MainActivity opens
        // about 1050 ms after the tap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                morphToCamera(btnMorph, 300);
                // The 300 ms delay matches the morph duration, so the next screen opens just as
                // the button finishes morphing back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //open Main Activity

                        openMainActivity();

                    }
                }, 300);
            }
        }, 750);
    }

    private void openMainActivity() {

        // Splash is not finished here. Coming back from MainActivity resumes this screen, and
        // onResume then resets the buttons.
        Intent mainIntent = new Intent(Splash.this, MainActivity.class);
        startActivity(mainIntent);

    }

    private void morphToCamera(final MorphingButton btnMorph, int duration) {
        // The corner radius uses the same dimension as the height, which is at least half the
        // height, so the button gets fully rounded ends. The progress look below uses a small
        // radius instead, so the morph also squares the corners.
        MorphingButton.Params circle = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius((int) getResources().getDimension(R.dimen.mb_height_56))
                .width((int) getResources().getDimension(R.dimen.mb_width_200))
                .height((int) getResources().getDimension(R.dimen.mb_height_56))
                .color(getResources().getColor(R.color.Red))
                .colorPressed(getResources().getColor(R.color.DarkRed))
                .icon(R.drawable.btn_cameraicon)
                .text(getResources().getString(R.string.m_mediatxt));
        btnMorph.morph(circle);

    }

    private void morphToCameraProgress(final MorphingButton btnMorph, int duration) {

        // This has the same size as the rest look, so the morph changes only the corners, colour
        // and text. The camera icon stays the same.
        MorphingButton.Params morphing = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius((int) getResources().getDimension(R.dimen.mb_corner_radius_2))
                .width((int) getResources().getDimension(R.dimen.mb_width_200))
                .height((int) getResources().getDimension(R.dimen.mb_height_56))
                .color(getResources().getColor(R.color.mb_blue))
                .colorPressed(getResources().getColor(R.color.mb_blue_dark))
                .icon(R.drawable.btn_cameraicon)
                .text(getResources().getString(R.string.in_progress));
        btnMorph.morph(morphing);
    }

    //Album flow

    private void startAlbumFlow(final MorphingButton btnMorph) {
        // The album flow mirrors the camera flow: the button is disabled until onResume, and the
        // progress morph and the timer start together.
        btnMorph.setEnabled(false);
        morphToAlbumProgress(btnMorph, 300);
        finishAlbumFlow(btnMorph);
    }

    public void finishAlbumFlow(final MorphingButton btnMorph) {
        Handler handler = new Handler();
        // This follows the same timeline as the camera flow: 750 ms in progress, then 300 ms to
        // morph back, so the album screen opens about 1050 ms after the tap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                morphToAlbum(btnMorph, 300);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        openAlbumScreen();
                    }
                }, 300);
            }
        }, 750);
    }

    private void openAlbumScreen() {

        // Like the camera flow, this opens the screen on top and leaves Splash in the back stack.
        Intent openPhotoAlbum = new Intent(Splash.this, FlagsPhotosCreations.class);
        startActivity(openPhotoAlbum);
    }

    private void morphToAlbum(final MorphingButton btnMorph, int duration) {
        MorphingButton.Params mb = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius((int) getResources().getDimension(R.dimen.mb_height_56))
                .width((int) getResources().getDimension(R.dimen.mb_width_200))
                .height((int) getResources().getDimension(R.dimen.mb_height_56))
                .color(getResources().getColor(R.color.Red))
                .colorPressed(getResources().getColor(R.color.DarkRed))
                .icon(R.drawable.btn_chooseicon)
                .text(getResources().getString(R.string.m_albumtxt));
        btnMorph.morph(mb);

    }

    private void morphToAlbumProgress(final MorphingButton btnMorph, int duration) {

        MorphingButton.Params mb = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius((int) getResources().getDimension(R.dimen.mb_corner_radius_2))
                .width((int) getResources().getDimension(R.dimen.mb_width_200))
                .height((int) getResources().getDimension(R.dimen.mb_height_56))
                .color(getResources().getColor(R.color.mb_blue))
                .colorPressed(getResources().getColor(R.color.mb_blue_dark))
                .icon(R.drawable.btn_chooseicon)
                .text(getResources().getString(R.string.in_progress));
        btnMorph.morph(mb);

    }

    /**
     * onResume also runs right after onCreate, so these morphs set the first look of all three
     * buttons as well as restoring it after a flow. Only the camera and album buttons are disabled
     * by their flows, so only those two are re-enabled here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        camButton.setEnabled(true);
        albumButton.setEnabled(true);

        morphToCamera(camButton, 300);
        morphToAlbum(albumButton, 300);
        morphToPrivacy(privacyButton, 200);

    }


    //show privacy Dialog

    private void startPrivacyFlow(final MorphingButton btnMorph) {
        // The privacy flow does not disable its button, and its timings are shorter: a 200 ms
        // morph, 500 ms in progress, then a 200 ms morph back, so the dialog is added about 700 ms
        // after the tap.
        morphToPrivacyProgress(btnMorph, 200);
        finishPrivacyFlow(btnMorph);
    }


    private void morphToPrivacy(final MorphingButton btnMorph, int duration) {
        MorphingButton.Params circle = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius((int) getResources().getDimension(R.dimen.mb_height_56))
                .width((int) getResources().getDimension(R.dimen.mb_width_200))
                .height((int) getResources().getDimension(R.dimen.mb_height_56))
                .color(getResources().getColor(R.color.Red))
                .colorPressed(getResources().getColor(R.color.DarkRed))
                .icon(R.drawable.ic_privacy)
                .text("Privacy Policy");
        btnMorph.morph(circle);

    }

    private void morphToPrivacyProgress(final MorphingButton btnMorph, int duration) {

        MorphingButton.Params morphing = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius((int) getResources().getDimension(R.dimen.mb_corner_radius_2))
                .width((int) getResources().getDimension(R.dimen.mb_width_200))
                .height((int) getResources().getDimension(R.dimen.mb_height_56))
                .color(getResources().getColor(R.color.mb_blue))
                .colorPressed(getResources().getColor(R.color.mb_blue_dark))
                .icon(R.drawable.ic_privacy)
                .text("In Progress");
        btnMorph.morph(morphing);
    }

    public void finishPrivacyFlow(final MorphingButton btnMorph) {

        Handler handler = new Handler();
        // Both delays come from this Handler and the nested one, which run on the main looper, the
        // same as in the other two flows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                morphToPrivacy(btnMorph, 200);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFragmentDialog();
                    }
                }, 200);
            }
        }, 500);
    }

    private void showFragmentDialog() {
        // Posting moves the fragment transaction to a later pass of the message loop instead of
        // running it inside the timer callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                SplashDialogFragment prvPolicyDialog = new SplashDialogFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The fragment is added with no container view, only under the tag
                // "fragment_dialog". Each completed flow adds a new instance.
                transaction.add(prvPolicyDialog, "fragment_dialog");
                transaction.commit();
            }
        });
    }


    //Exit Dialog.

    @Override
    public void onBackPressed() {

        // The default back handling is replaced entirely, so back never finishes this screen
        // without the dialog.
        showExitDialog();

    }

    public void showExitDialog() {
        // A new builder and dialog are made on every back press. The field always holds the most
        // recently shown dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("You want to exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                // Both listeners read the exitDialog field. It is assigned by create() before
                // show(), so it is set by the time a button can be clicked.
                exitDialog.dismiss();
                finish();
            }
        });


        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                exitDialog.dismiss();

            }
        });


        exitDialog = builder.create();
        exitDialog.show();
    }

    /**
     * Only the onAdLoaded callback of the listener does anything; it schedules the ad view build. Loading
     * starts at the end of this method.
     */
    private void initAds() {

        // Loading is asynchronous. Nothing is shown until onAdLoaded fires and the 4000 ms delay
        // has passed.
        nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // show the ad after a short delay

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // These checks run when the delay ends, not when the ad loads. If the ad
                        // was cleared or is no longer loaded by then, nothing is shown.
                        if (nativeAd == null || !nativeAd.isAdLoaded()) {
                            return;
                        }
                        // An ad can become invalid during the four-second wait; an invalidated ad
                        // is skipped rather than bound to views.
                        if (nativeAd.isAdInvalidated()) {
                            return;
                        }

                        populateNativeAd(nativeAd);
                    }
                }, 4000);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        nativeAd.loadAd();

    }

    private void populateNativeAd(NativeAd nativeAd) {

        // Unregistering first clears any earlier view registration before the new views are
        // registered at the end.
        nativeAd.unregisterView();

        adContainer = findViewById(R.id.native_ad_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The view is inflated with attachToRoot false and then added explicitly, so each call
        // appends one more ad view to the container.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.custome_native_layout_ad, adContainer, false);
        adContainer.addView(nativeAdView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The AdChoices view goes into its own container, which is emptied first and then given
        // this view at index 0, so only one is present.
        AdChoicesView adChoicesViewScr = new AdChoicesView(this, nativeAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesViewScr, 0);

        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are passed as clickable; the media and icon
        // views are passed separately to the SDK below.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
