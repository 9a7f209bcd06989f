/*
 * Stand-in for the Pgyer SDK (not served by any registry): the crash service's report of a caught exception;
 * with no service here, the exception is written to the log.
 */
package com.pgyersdk.crash;

import android.util.Log;

public class PgyCrashManager {
    private static final String TAG = "PgyCrashManager";

    public static void reportCaughtException(Exception exception) {
        Log.e(TAG, "caught exception reported", exception);
    }
}
