/*
 * MD5 hashing to lowercase hex, used by the other MD5 helpers and for the popup image file names.
 */
package com.cmic.tyrz_android_common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncUtil {

    /**
     * Lowercase hex MD5 of the bytes; "" for null (no signature).
     */
    public static String getMD5String(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF drops sign extension: byte -1 (0xFF) gives 15 and 15, so "ff", and
            // byte 10 gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
