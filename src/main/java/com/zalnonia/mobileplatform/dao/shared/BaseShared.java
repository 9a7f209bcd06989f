/*
 * Shared base for the preference DAOs. A subclass constructor opens a SharedPreferences file and
 * fills pref and editor, and put/get choose the typed accessor from the runtime class of the value
 * or the default. String values are encrypted on write and decrypted on read through an ISafe.
 * Writes use apply, so they reach memory at once and disk asynchronously.
 */
package com.zalnonia.mobileplatform.dao.shared;

import android.content.SharedPreferences;

import com.qualeren.android.common.MPException;
import com.qualeren.android.common.safe.ISafe;
import com.qualeren.android.common.safe.impl.PlatformSafeImpl;

import java.util.Map;

public abstract class BaseShared {

    /**
     * pref and editor stay null until a subclass constructor assigns them, and any call before
     * that throws NullPointerException.
     */
    public SharedPreferences pref;

    public SharedPreferences.Editor editor;

    private ISafe mSafe;

    {
        mSafe = new PlatformSafeImpl();
    }

    public void put(String key, Object object) {
        put(key, object, true);
    }

    // strings are always stored encrypted, regardless of the flag
    public void put(String key, Object object, boolean encrypt) {
        // A null value is ignored and leaves any existing entry in place; use remove to delete.
        if (object == null) {
            return;
        }
        if (object instanceof String) {
            String value;
            try {
                value = mSafe.encrypt((String) object);
            } catch (MPException e) {
                e.printStackTrace();
                // If encryption fails, an empty string is stored, which later reads back the same
                // as a missing entry.
                value = "";
            }
            editor.putString(key, value);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is saved as its toString text without encryption, and get cannot read
            // it back because it returns null for such defaults.
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    public Object get(String key, Object defaultObject) {
        return get(key, defaultObject, true);
    }

    // non-empty strings are always decrypted, regardless of the flag
    public Object get(String key, Object defaultObject, boolean decrypt) {
        // The type of defaultObject, not the type of the stored entry, selects the accessor, so
        // reading a key stored with a different type makes SharedPreferences throw
        // ClassCastException. For strings the given default is not used: a missing key yields "".
        if (defaultObject instanceof String) {
            String value = pref.getString(key, "");
            if (value.trim().length() > 0) {
                try {
                    value = mSafe.decrypt(value);
                } catch (MPException e) {
                    // If decryption fails, the stored ciphertext is returned unchanged.
                    e.printStackTrace();
                }
            }
            return value;
        } else if (defaultObject instanceof Integer) {
            return pref.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return pref.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return pref.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return pref.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    public void clear() {
        editor.clear();
        editor.apply();
    }

    public boolean contains(String key) {
        return pref.contains(key);
    }

    public Map<String, ?> getAll() {
        return pref.getAll();
    }
}
