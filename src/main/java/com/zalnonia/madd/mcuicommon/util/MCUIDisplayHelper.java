/*
 * Converts dp to pixels by display density, rounding half up: 3 dp at density 2.75 gives 8.
 */
package com.zalnonia.madd.mcuicommon.util;

import android.content.Context;

public class MCUIDisplayHelper {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
