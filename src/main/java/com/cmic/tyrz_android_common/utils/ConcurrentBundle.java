/*
 * Keeps string keys mapped to boxed values in a ConcurrentHashMap and offers typed puts and gets,
 * so several threads can fill and read one bundle. Puts skip null keys, and the String and byte[]
 * puts also skip null values, since the map rejects nulls. Gets fall back to a default (null for
 * getByteArray) when the key is null or absent. They cast whatever is stored, so reading a key
 * with a different type than it was put with throws ClassCastException.
 */
package com.cmic.tyrz_android_common.utils;

import java.util.concurrent.ConcurrentHashMap;

import java.io.Serializable;
import java.util.Set;

public class ConcurrentBundle implements Serializable {

    private static final int EMPTY_INT = 0;

    private static final String EMPTY_STRING = "";

    private ConcurrentHashMap<String, Object> mConcurrentHashMap;

    public ConcurrentBundle() {
        mConcurrentHashMap = new ConcurrentHashMap<>(64);
    }

    public ConcurrentBundle(int initialCapacity) {
        mConcurrentHashMap = new ConcurrentHashMap<>(initialCapacity);
    }

    public ConcurrentBundle(ConcurrentHashMap<String, Object> concurrentHashMap) {
        // Keeps the given map itself, not a copy, so changes made through either reference show in
        // both.
        mConcurrentHashMap = concurrentHashMap;
    }

    @Override
    public ConcurrentBundle clone() {
        ConcurrentBundle concurrentBundle = new ConcurrentBundle(getCloneValue());
        return concurrentBundle;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean result = defaultValue;
        if (key != null && mConcurrentHashMap.containsKey(key)) {
            result = (boolean) mConcurrentHashMap.get(key);
        }
        return result;
    }

    public byte[] getByteArray(String key) {
        byte[] result = null;
        if (key != null) {
            // A missing key makes get return null, so no containsKey check is needed here.
            result = (byte[]) mConcurrentHashMap.get(key);
        }
        return result;
    }

    public ConcurrentHashMap<String, Object> getCloneValue() {
        ConcurrentHashMap<String, Object> cloneValue = new ConcurrentHashMap<>();
        // The copy is shallow: the values are the same objects, so a stored byte[] is shared by
        // both maps.
        for (String key : (Set<String>) mConcurrentHashMap.keySet()) {
            cloneValue.put(key, mConcurrentHashMap.get(key));
        }
        return cloneValue;
    }

    public int getInt(String key) {
        return getInt(key, EMPTY_INT);
    }

    public int getInt(String key, int defaultValue) {
        int result = defaultValue;
        if (key != null && mConcurrentHashMap.containsKey(key)) {
            // Example: after putLong("k", 5L), getInt("k") finds the key, and the cast of the
            // stored Long throws ClassCastException instead of returning the default.
            result = (int) mConcurrentHashMap.get(key);
        }
        return result;
    }

    public long getLong(String key, long defaultValue) {
        long result = defaultValue;
        if (key != null && mConcurrentHashMap.containsKey(key)) {
            result = (long) mConcurrentHashMap.get(key);
        }
        return result;
    }

    public String getString(String key) {
        return getString(key, EMPTY_STRING);
    }

    public String getString(String key, String defaultValue) {
        String result = defaultValue;
        if (key != null && mConcurrentHashMap.containsKey(key)) {
            result = (String) mConcurrentHashMap.get(key);
        }
        return result;
    }

    public ConcurrentHashMap<String, Object> getValue() {
        // Returns the live map, so changes the caller makes to it alter this bundle too.
        return mConcurrentHashMap;
    }

    public void putBoolean(String key, boolean value) {
        if (key != null) {
            mConcurrentHashMap.put(key, value);
        }
    }

    public void putByteArray(String key, byte[] value) {
        if (key != null && value != null) {
            mConcurrentHashMap.put(key, value);
        }
    }

    public void putInt(String key, int value) {
        if (key != null) {
            mConcurrentHashMap.put(key, value);
        }
    }

    public void putLong(String key, long value) {
        if (key != null) {
            mConcurrentHashMap.put(key, value);
        }
    }

    public void putString(String key, String value) {
        if (key != null && value != null) {
            mConcurrentHashMap.put(key, value);
        }
    }

}
