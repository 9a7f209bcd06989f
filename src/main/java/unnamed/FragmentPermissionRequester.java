package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class FragmentPermissionRequester extends BaseWrapper<Fragment> {

    public FragmentPermissionRequester(@NonNull Fragment o) {
        super(o);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        // Fragment.requestPermissions takes the permissions first and the request code second, the
        // reverse of this method's parameters.
        getHost().requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean hasPermission(@NonNull String permission) {
        // Delegates to the fragment's own rationale check.
        return getHost().shouldShowRequestPermissionRationale(permission);
    }
}
