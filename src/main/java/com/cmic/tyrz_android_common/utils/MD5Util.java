/*
 * Delegates to EncUtil.getMD5String, so null bytes give an empty string.
 */
package com.cmic.tyrz_android_common.utils;

public class MD5Util {

    /**
     * Lowercase hex MD5 of the bytes (32 characters).
     */
    public static String getMD5Str32(byte[] bytes) {
        return EncUtil.getMD5String(bytes);
    }
}
