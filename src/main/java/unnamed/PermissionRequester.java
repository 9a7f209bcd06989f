/*
 * request chooses a path by host type. A Fragment asks through its own requestPermissions, so the
 * result returns to the fragment; an Activity asks through ActivityCompat. requestPermissions and
 * requestPermission only delegate. The asked marks are Booleans stored under a prefix plus an int
 * key, and onDialogShown sets the mark for a dialog type.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permission requests from an activity or a fragment, and the per-key "already asked"
 * marks kept in the SDK's preferences.
 */
public final class PermissionRequester {
    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void request(Object host, int requestCode, String... permissions) {
        // Fragment is checked first. Any other host, including null, requests nothing and gives no
        // error.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissions, requestCode);
        } else if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
        }
    }

    public static void requestPermissions(Object host, int requestCode, String... permissions) {
        request(host, requestCode, permissions);
    }

    public static void requestPermission(Object host, int requestCode, String permission) {
        request(host, requestCode, permission);
    }

    public static boolean hasAsked(int key) {
        // The key is the prefix plus the decimal int, so key 3 is stored as permission_asked_3.
        // Marks are only ever set to true here, never cleared.
        return (Boolean) PrefsUtils.get("permission_asked_" + key, Boolean.FALSE);
    }

    public static void markAsked(int key) {
        PrefsUtils.put("permission_asked_" + key, Boolean.TRUE);
    }

    /** A permission dialog of this type has been shown once. */
    public static void onDialogShown(int type) {
        markAsked(type);
    }
}
