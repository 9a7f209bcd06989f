/*
 * Reads the navigation bar height from the platform's own dimension resource and converts dp to
 * whole pixels.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * System bar sizes and dp conversion.
 */
public final class StatusBarUtils {
    /** Height of the navigation bar in px, 0 when the system has none. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
