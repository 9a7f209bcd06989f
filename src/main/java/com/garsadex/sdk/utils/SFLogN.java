/*
 * Wraps android.util.Log for the four levels. String.format runs only when arguments are given,
 * and Throwable overloads keep stack traces.
 */
package com.garsadex.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: messages are format strings when arguments follow; the *2 variants add a reason.
 */
public class SFLogN {

    private static String format(String msg, Object... args) {
        // With no arguments the message is logged unchanged, so a literal '%' cannot make
        // String.format throw. A mismatch between the format and its arguments still throws
        // IllegalFormatException.
        return args.length == 0 ? msg : String.format(msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    /**
     * Java prefers this non-varargs overload when the third argument is a Throwable, so the
     * exception is logged with its stack trace and is not treated as a format argument.
     */
    public static void info(String tag, String msg, Throwable cause) {
        Log.i(tag, msg, cause);
    }

    public static void warn(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void warn2(String tag, String msg, String reason) {
        // The message and reason are joined as plain text and never formatted, so a '%' in either
        // stays literal.
        Log.w(tag, msg + " reason: " + reason);
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void error(String tag, String msg, Throwable cause) {
        Log.e(tag, msg, cause);
    }

    public static void error2(String tag, String msg, String reason) {
        Log.e(tag, msg + " reason: " + reason);
    }
}
