/*
 * Reads the context's resource DisplayMetrics afresh on each call, so the pixel sizes follow the
 * configuration at the time of the call.
 */
package com.cmic.tyrz_android_common.utils;

import android.content.Context;

public class RzDensityUtil {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
