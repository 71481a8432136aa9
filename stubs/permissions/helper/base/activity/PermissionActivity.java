// Stand-in for a second permission helper library's base activity; maps its names onto
// runtime.permission.helper.base.PermissionActivity.
package permissions.helper.base.activity;

import android.app.Activity;

public class PermissionActivity extends runtime.permission.helper.base.PermissionActivity {

    public void askPermissions(String[] permissions, final PermissionCallback callback) {
        askPermissions(permissions, new runtime.permission.helper.base.PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onPermissionGranted();
            }

            @Override
            public void onDenied() {
                callback.onPermissionDenied();
            }

            @Override
            public void onDeniedPermanently() {
                callback.onPermissionBlocked();
            }
        });
    }

    /**
     * Called by the app once access is granted; the helper has nothing to do at that point.
     */
    public void initAfterPermission(Activity activity) {
    }
}
