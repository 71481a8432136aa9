// Stand-in for the Facebook Audience Network native ad: it never loads, so its listener is never called.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    /** Sets the listener: never called. */
    public void setAdListener(NativeAdListener listener) {
    }

    /** Loads: never fills. */
    public void loadAd() {
    }

    /** Whether loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Whether invalidated. */
    public boolean isAdInvalidated() {
        return false;
    }

    /** Unregisters views: nothing registered. */
    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    /** Whether there is a call to action: never. */
    public boolean hasCallToAction() {
        return false;
    }

    /** Registers views for clicks: nothing. */
    public void registerViewForInteraction(View view, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
