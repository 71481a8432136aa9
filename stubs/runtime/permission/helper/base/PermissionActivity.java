// Stand-in for the permission helper library's base activity: asks for runtime permissions and
// calls back. The other permission helper in stubs/ maps onto this one.
package runtime.permission.helper.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

public class PermissionActivity extends FragmentActivity {
    private static final int REQUEST_CODE = 1001;
    private PermissionCallback callback;

    public void askPermissions(String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_CODE);
                return;
            }
        }
        callback.onGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (grantResults.length == 0) {
            // The request was cut short, as when another one came in while it was open.
            callback.onDenied();
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    callback.onDenied();
                } else {
                    callback.onDeniedPermanently();
                }
                return;
            }
        }
        callback.onGranted();
    }

    public void openAppSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
