/*
 * Reads device facts from Build and StatFs and formats byte counts for display; getPhoneOSversion
 * joins the three Build strings.
 */
package com.qualeren.android.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

public class DeviceUtils {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getMaufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Maker, model and Android version, e.g. "Google Pixel 7 Android 14".
     */
    public static String getPhoneOSversion() {
        return getMaufacturer() + " " + getSystemModel() + " Android " + getSystemVersion();
    }

    /**
     * Size of the internal storage (data partition) in bytes.
     */
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block count times block size, both as long, so large partitions do not overflow an int.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * Size in B, KB, MB or GB (units of 1024), e.g. 1536 gives "1.50KB"; shortFormat drops the
     * decimals.
     */
    public static String formatFileSize(long size, boolean shortFormat) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB. For example,
        // 1,073,741,824 becomes 1.0 after three steps, giving "1.00GB". Sizes past 1024 TB stay in
        // TB, and negative sizes stay in B.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // With shortFormat the value is rounded half up, so 1536 gives "2KB"; Locale.US fixes the
        // dot as decimal separator.
        return String.format(Locale.US, shortFormat ? "%.0f%s" : "%.2f%s", value, units[unit]);
    }
}
