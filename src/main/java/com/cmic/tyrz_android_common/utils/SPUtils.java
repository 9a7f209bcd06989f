/*
 * Wraps one private-mode SharedPreferences file of the host app, looked up by name, with int and
 * String getters and setters. Every construction fetches the Application by reflection, so
 * getInstance needs no prior setup but throws IllegalStateException wherever that lookup fails.
 */
package com.cmic.tyrz_android_common.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named SharedPreferences of the host app. The SDK has no init call, so the application is taken
 * from the running process.
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = currentApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @SuppressLint("PrivateApi")
    private static Application currentApplication() {
        try {
            // Any reflective failure is wrapped below. A null return is not caught here, so
            // getSharedPreferences in the constructor would then throw NullPointerException.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static SPUtils getInstance(String name) {
        // Each call builds a new wrapper, but the framework returns the same preferences object
        // for the same name, so all wrappers for a name see the same data.
        return new SPUtils(name);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void put(String key, int value) {
        // apply() updates memory at once and queues the disk write, so this never blocks the
        // caller.
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        // Defaults to the non-blocking apply path.
        put(key, value, false);
    }

    /**
     * With isCommit the value is written to disk before returning.
     */
    public void put(String key, String value, boolean isCommit) {
        SharedPreferences.Editor editor = sp.edit().putString(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
