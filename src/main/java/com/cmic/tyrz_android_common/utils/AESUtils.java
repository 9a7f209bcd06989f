/*
 * Makes random 16-byte AES keys and decrypts text in the IV-prefixed Base64 form. Failures are
 * logged and reported as an empty string rather than thrown.
 */
package com.cmic.tyrz_android_common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding; the text form is Base64 (NO_WRAP) of the 16-byte IV followed by the
 * ciphertext.
 */
public class AESUtils {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A new random 128-bit key.
     */
    public static byte[] generateRandomAesKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return key;
    }

    /**
     * Returns "" when the text can't be decrypted with the key, which the caller's JSON parse then
     * rejects.
     */
    public static String decrypt(byte[] key, String data) {
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(CIPHER);
            // The first 16 decoded bytes are the IV and the rest is ciphertext. An input shorter
            // than 16 bytes, or a key that isn't 16, 24 or 32 bytes, throws and ends in the catch.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            RzLogUtils.e("AESUtils", e);
            return "";
        }
    }
}
