// Stand-in for the permission helper library's callback.
package runtime.permission.helper.base;

public interface PermissionCallback {
    void onGranted();

    void onDenied();

    void onDeniedPermanently();
}
