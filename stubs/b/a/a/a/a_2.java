// Stand-in for a shrunk permission helper's base activity; maps its names onto
// runtime.permission.helper.base.PermissionActivity.
package b.a.a.a;

import android.app.Activity;

public class a_2 extends runtime.permission.helper.base.PermissionActivity {

    public void a(String[] permissions, final b_2 callback) {
        askPermissions(permissions, new runtime.permission.helper.base.PermissionCallback() {
            @Override
            public void onGranted() {
                callback.a();
            }

            @Override
            public void onDenied() {
                callback.b();
            }

            @Override
            public void onDeniedPermanently() {
                callback.c();
            }
        });
    }

    public void a(Activity activity) {
        openAppSettings(activity);
    }
}
