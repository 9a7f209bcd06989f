/*
 * Public and non-final, so any code can read or replace it.
 */
package com.cmic.tyrz_android_common.config;

public class AppConfig {

    /**
     * The SDK's key for signing log uploads; the log server holds the same key.
     */
    public static String appKey = "YOUR_RZ_LOG_APP_KEY";
}
