/*
 * Turns a device UUID into a fixed-length, one-way id by hashing it.
 */
package com.garsadex.sdk.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryDeviceManager {

    /**
     * The mobile id's source: lowercase hex SHA-256 of the device UUID, so the UUID itself is not
     * exposed.
     */
    public static String nEncryptoMobileId(String uuid) {
        try {
            // The UTF-8 bytes give the same 32-byte digest for the same UUID everywhere. A null
            // uuid throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(uuid.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF keeps negative bytes from printing as "ffffff..". Each byte
                // becomes two hex digits, so the result is always 64 characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
