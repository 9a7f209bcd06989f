/*
 * Reads this app's label and versionName through the PackageManager for the context's own package,
 * returning null instead of throwing when the lookup fails.
 */
package com.cmic.tyrz_android_common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class RzPackageUtils {

    /**
     * The app's label, or null when it can't be read.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // String.valueOf converts the CharSequence label to a String.
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app's versionName, or null when it can't be read.
     */
    public static String getVersionInformation(Context context) {
        try {
            // versionName itself may be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
