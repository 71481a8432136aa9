// Stand-in for the support library's FragmentActivity: an Activity with a fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private l fragmentManager;

    public l d() {
        if (fragmentManager == null) {
            fragmentManager = new l(this);
        }
        return fragmentManager;
    }
}
