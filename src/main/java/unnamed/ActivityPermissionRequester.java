/*
 * Permission helper for hosts that are plain activities: the activity held by BaseWrapper goes to
 * ActivityCompat for both the request and the check.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/** Wraps a plain Activity and delegates permission calls to ActivityCompat. */
public class ActivityPermissionRequester extends BaseWrapper<Activity> {
    public ActivityPermissionRequester(Activity activity) {
        super(activity);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        // ActivityCompat takes the permissions before the request code, and the answer comes back
        // to the activity's permission-result callback under this requestCode.
        ActivityCompat.requestPermissions(getHost(), permissions, requestCode);
    }

    @Override
    public boolean hasPermission(@NonNull String permission) {
        // Any result other than PERMISSION_GRANTED, including a denial, yields false.
        return ActivityCompat.checkSelfPermission(getHost(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
