/*
 * Reads and writes the SDK's own preferences file. It picks the typed SharedPreferences call from
 * the runtime type of the value or the default. get and put must agree: a key written as an
 * Integer has to be read with an Integer default, because SharedPreferences throws
 * ClassCastException when the stored type differs. Any other type is stored and read as its
 * toString text.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences. get and put keep the type of the value: String, Boolean, Integer, Long or
 * Float.
 */
public final class PrefsUtils {
    private static final String NAME = "asr_sdk";

    /**
     * The file is looked up on every call, so AppContext must already hold the application.
     */
    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        // Example: get("count", 0) autoboxes to Integer and reads with getInt. A null default
        // falls through to getString with a null default, and a Double default of 1.5 becomes the
        // string default "1.5".
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static Object getSPToString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Double and any other type are written as text, so put("k", 1.5) stores the string
            // "1.5" and must be read back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after this sees the new value.
        editor.apply();
    }

    public static void putLong(String key, long value) {
        put(key, value);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    /** Keeps the translated text of a recording until its transcript is opened. */
    public static void savePendingTranslate(String appFileId, String text) {
        // There is one entry per recording, and a later call for the same id overwrites the text.
        put("pending_translate_" + appFileId, text);
    }
}
