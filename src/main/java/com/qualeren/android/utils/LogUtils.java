/*
 * Sends logcat output only while a static flag is on. The flag starts false, so calls made before
 * init(true) are dropped.
 */
package com.qualeren.android.utils;

import android.util.Log;

/**
 * App log: writes to logcat under one tag while init(true) has switched it on.
 */
public class LogUtils {
    /**
     * Every message goes out under this one tag.
     */
    private static final String TAG = "MOA";
    private static boolean enabled;

    public static void init(boolean enable) {
        enabled = enable;
    }

    public static void d(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message) {
        if (enabled) {
            Log.e(TAG, message);
        }
    }
}
