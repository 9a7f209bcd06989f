/*
 * Reads from an app's store info whether the app must be updated.
 */
package com.garsadex.sdk.appstore;

import org.json.JSONObject;

public class AppStoreUtils {

    /**
     * Whether the store requires the app's update (no way to put it off).
     */
    public static boolean isAppForeUpdate(JSONObject appInfo) {
        // A missing or non-boolean "forceUpdate" key gives false, so only an explicit true value
        // forces the update.
        return appInfo.optBoolean("forceUpdate");
    }
}
