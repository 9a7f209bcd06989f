/*
 * Stand-in for the Pgyer crash SDK (com.pgyersdk, not served by any registry): reporting a caught
 * exception writes it to the log instead of sending it to Pgyer's server.
 */
package com.pgyersdk.crash;

import android.util.Log;

public class PgyCrashManager {

    public static void reportCaughtException(Exception e) {
        Log.w("PgyCrashManager", "caught exception", e);
    }
}
