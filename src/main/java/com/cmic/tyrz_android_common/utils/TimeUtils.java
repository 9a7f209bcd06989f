/*
 * Formats the current local time as a 17-digit stamp.
 */
package com.cmic.tyrz_android_common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Local time as yyyyMMddHHmmssSSS.
     */
    public static String getCurrentTime() {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }
}
