/*
 * Turns a string into a Base64 token and back. encrypt puts a fresh random 16-byte IV in front of
 * the AES ciphertext, and decrypt splits it off again. Both derive the same fixed 128-bit key, so
 * tokens decrypt across runs. Every failure is turned into an empty string.
 */
package com.garsadex.vpn.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the SDK's stored values: AES/CBC/PKCS5Padding under a key derived from the SDK's name,
 * Base64 of a random IV followed by the ciphertext.
 */
public class CryptoHelper {
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    /**
     * One shared generator serves all calls; SecureRandom is safe to use from several threads.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private static SecretKeySpec key() throws Exception {
        // The key is recomputed on every call from the same input, so encrypt and decrypt always
        // agree.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("com.garsadex.vpn.crypto".getBytes(StandardCharsets.UTF_8));
        // The first 16 of the 32 digest bytes form an AES-128 key.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /**
     * "" for an empty value or when encryption fails.
     */
    public static String encrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // A new IV for every call makes the same value encrypt to a different token each time.
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The token layout is bytes 0 to 15 for the IV, followed by the ciphertext. For
            // example, a 5-byte value pads to 16 bytes, giving 32 bytes in all and 44 Base64
            // characters.
            byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            // NO_WRAP keeps the token on one line with no line breaks.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Nothing is logged, so callers cannot tell a failure from empty input.
            return "";
        }
    }

    /**
     * "" for an empty value or one that does not decrypt.
     */
    public static String decrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(CIPHER);
            // Input shorter than 16 bytes makes IvParameterSpec throw. That case, invalid Base64,
            // and a bad-padding error from a wrong key or damaged text all end in "".
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
