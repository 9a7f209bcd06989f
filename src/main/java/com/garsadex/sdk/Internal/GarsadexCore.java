/*
 * init stores the application context derived from the one passed and hands it to the device id
 * cache; getContext returns it to other SDK code.
 */
package com.garsadex.sdk.Internal;

import android.content.Context;

import com.garsadex.sdk.device.DeviceIdCacheManager;

/**
 * Holds the application context for the SDK parts; init also reads and caches the device ids.
 */
public class GarsadexCore {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        DeviceIdCacheManager.getInstance().init(sContext);
    }

    /**
     * Null until init.
     */
    public static Context getContext() {
        return sContext;
    }
}
