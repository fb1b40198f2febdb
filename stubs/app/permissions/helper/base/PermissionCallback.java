// Stand-in for the permission helper library's callback, which no registry serves.
package app.permissions.helper.base;

public interface PermissionCallback {
    void onGranted();

    void onDenied();

    void onAlreadyGranted();
}
