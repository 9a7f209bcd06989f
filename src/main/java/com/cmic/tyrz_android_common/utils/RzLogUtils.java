/*
 * Gates debug logging behind one static flag that starts false and is changed only by
 * setDebugMode. Each method prefixes the tag with "AUTH-SDK:" and builds the message only while
 * the flag is on; with the flag off, calls return at once.
 */
package com.cmic.tyrz_android_common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class RzLogUtils {

    /**
     * getInstance returns this eagerly made object, though every logging method is static.
     */
    private static final RzLogUtils instance = new RzLogUtils();

    private static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if (isDebug) {
            String logTag = "AUTH-SDK:" + tag;
            String logMsg = "" + msg;
        }
    }

    public static void d(String tag, Throwable throwable) {
        if (isDebug) {
            // The Throwable overloads render the full stack trace into a string through
            // StringWriter; with debug on, a null throwable throws NullPointerException here.
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            String logTag = "AUTH-SDK:" + tag;
            String logMsg = "Exception" + writer.getBuffer().toString();
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            String logTag = "AUTH-SDK:" + tag;
            String logMsg = "" + msg;
        }
    }

    public static void e(String tag, Throwable throwable) {
        if (isDebug) {
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            String logTag = "AUTH-SDK:" + tag;
            String logMsg = "Exception" + writer.getBuffer().toString();
        }
    }

    public static RzLogUtils getInstance() {
        return instance;
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            String logTag = "AUTH-SDK:" + tag;
            String logMsg = "" + msg;
        }
    }

    public static void setDebugMode(boolean debugMode) {
        isDebug = debugMode;
    }

}
