// Stand-in for a second permission helper library's callback.
package permissions.helper.base.activity;

public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionBlocked();
}
