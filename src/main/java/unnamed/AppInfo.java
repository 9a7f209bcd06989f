/*
 * Static getters that gather report fields from AppUtils, AppContext and android.os.Build.
 */
package unnamed;

import android.os.Build;

/** What a crash report says about the user, the device and the host app. */
public final class AppInfo {

    public static String getUserId() {
        return AppUtils.getUserToken();
    }

    public static String getDeviceName() {
        // A device whose maker is X and whose model is Y yields "X Y".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static int getVersionCode() {
        return AppUtils.getVersionCode(AppContext.get());
    }
}
