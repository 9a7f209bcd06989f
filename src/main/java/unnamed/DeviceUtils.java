/*
 * Decides from the screen-size bits of the current configuration whether the device counts as a
 * tablet.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {

    /** A large or extra-large screen counts as a tablet. */
    public static boolean isTablet(Context context) {
        // The masked size is an ordered value (small 1, normal 2, large 3, xlarge 4), so values of
        // large or above pass and an undefined size, 0, does not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
