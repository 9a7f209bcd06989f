/*
 * Runtime permission helper bound to a FragmentActivity host.
 */
package unnamed;

import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

public class PermissionRequester2 extends BaseWrapper<FragmentActivity> {
    public PermissionRequester2(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        // The result arrives in the host activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(getHost(), permissions, requestCode);
    }

    @Override
    public boolean hasPermission(@NonNull String permission) {
        // Returns true only for PERMISSION_GRANTED; a denied permission gives false.
        return ActivityCompat.checkSelfPermission(getHost(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
