/*
 * Adapts a Fragment to the BaseWrapper permission methods. Requests go through the fragment's own
 * requestPermissions, and checks use the fragment's context for the current process and uid.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class FragmentPermissionRequester extends BaseWrapper<Fragment> {

    public FragmentPermissionRequester(@NonNull Fragment o) {
        super(o);
    }

    /**
     * The wrapper takes the request code first, but the Fragment call takes permissions first.
     */
    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        getHost().requestPermissions(permissions, requestCode);
    }

    /**
     * requireContext throws IllegalStateException if the fragment is not attached.
     */
    @Override
    public boolean hasPermission(@NonNull String permission) {
        // Checks whether the permission is granted to this process.
        return getHost().requireContext().checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
