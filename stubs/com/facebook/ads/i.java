// Stand-in for the Facebook Audience Network interstitial: no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;

public class i {
    public i(Context context, String placementId) {
    }

    /** Loads: does nothing. */
    public void a() {
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows: does nothing. */
    public void c() {
    }
}
