// Stand-in for the Facebook Audience Network native ad: it never loads, so its listener is never called.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class o implements a_2 {
    public o(Context context, String placementId) {
    }

    /** Sets the listener: never called. */
    public void a(q listener) {
    }

    /** Loads: never fills. */
    public void h() {
    }

    /** Whether loaded: never. */
    public boolean j() {
        return false;
    }

    /** Whether invalidated. */
    public boolean i() {
        return false;
    }

    /** Unregisters views: nothing registered. */
    public void t() {
    }

    public String m() {
        return null;
    }

    public String n() {
        return null;
    }

    public String o() {
        return null;
    }

    public String p() {
        return null;
    }

    public String q() {
        return null;
    }

    /** Whether there is a call to action: never. */
    public boolean k() {
        return false;
    }

    /** Registers views for clicks: nothing. */
    public void a(View view, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
