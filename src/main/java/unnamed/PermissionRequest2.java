/*
 * Wraps a permission host, an activity or fragment, and picks a requester implementation by API
 * level and host type through the two of factories. Subclasses supply the request and the
 * single-permission check; lacksPermission and lacksAnyPermission are built on hasPermission.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public abstract class PermissionRequest2<T> {

    @NonNull
    public T mHost;

    public PermissionRequest2(@NonNull T host) {
        mHost = host;
    }

    /**
     * below API 23 returns the legacy requester; a FragmentActivity gets its own requester
     */
    @NonNull
    public static PermissionRequest2<? extends Activity> of(Activity activity) {
        // Runtime permission requests start at API 23 (M), so older devices get the legacy
        // requester.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionRequester<>(activity);
        }
        //noinspection ConstantConditions
        return activity instanceof FragmentActivity ?
            new PermissionRequester2((FragmentActivity) activity) : new ActivityPermissionRequester(activity);
    }

    /**
     * below API 23 returns the legacy requester, otherwise a FragmentPermissionRequester
     */
    @NonNull
    public static PermissionRequest2<Fragment> of(Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionRequester<>(fragment);
        }
        return new FragmentPermissionRequester(fragment);
    }

    @NonNull
    public T getHost() {
        return mHost;
    }

    public abstract void requestPermissions(int requestCode, @NonNull String... permissions);

    public abstract boolean hasPermission(@NonNull String permission);

    public boolean lacksPermission(@NonNull String permission) {
        return !hasPermission(permission);
    }

    /**
     * Returns true at the first permission the host lacks; an empty list returns false.
     */
    public boolean lacksAnyPermission(@NonNull List<String> permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

}
