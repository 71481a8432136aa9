// Stand-in for the Facebook Audience Network interstitial: no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    /** Loads: does nothing. */
    public void loadAd() {
    }

    /** Whether an ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows: does nothing. */
    public void show() {
    }
}
