// Stand-in for the Google Mobile Ads listener: callers override onAdClosed().
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
