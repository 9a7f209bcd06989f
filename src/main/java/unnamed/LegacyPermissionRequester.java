/*
 * Every permission check answers true, so callers go straight to the guarded work. A
 * requestPermissions call throws IllegalStateException.
 */
package unnamed;

import androidx.annotation.NonNull;

/** Requester for devices below API 23, where permissions are granted at install and never asked for at runtime. */
public class LegacyPermissionRequester<T> extends PermissionRequest2<T> {
    public LegacyPermissionRequester(@NonNull T host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        throw new IllegalStateException("Permissions are not requested below API 23");
    }

    @Override
    public boolean hasPermission(@NonNull String permission) {
        return true;
    }
}
