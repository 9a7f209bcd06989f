/*
 * Uppercases EncUtil's hex digest of the UTF-8 text. Unlike the byte helpers, a null input gives
 * null rather than an empty string.
 */
package com.cmic.tyrz_android_common.utils;

import java.nio.charset.StandardCharsets;

public class MD5STo16Byte {

    /**
     * Uppercase hex MD5 of the UTF-8 text (32 characters), or null when the text is null.
     */
    public static String getMD5Str32(String str) {
        if (str == null) {
            return null;
        }
        return EncUtil.getMD5String(str.getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }
}
