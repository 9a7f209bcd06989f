/*
 * Stand-in for FloatWindow (com.github.yhaolpz, not served by any registry): told whether the app may draw over
 * other apps when the floating window is first shown.
 */
package unnamed;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
