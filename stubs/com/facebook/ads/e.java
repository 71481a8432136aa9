// Stand-in for the Facebook Audience Network ad-choices view: an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class e extends View {
    public e(Context context, o ad, NativeAdLayout layout) {
        super(context);
    }
}
