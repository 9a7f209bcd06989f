/*
 * Produces random identifiers: a hyphen-free UUID, and a nonce drawn from one SecureRandom shared
 * by all calls.
 */
package com.cmic.tyrz_android_common.utils;

import java.security.SecureRandom;
import java.util.UUID;

public class UmcUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random UUID without its hyphens: 32 hex characters.
     */
    public static String getSimpleUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 32 random hex characters.
     */
    public static String generateNonce32() {
        // Sixteen bytes at two hex digits per byte give the 32 characters.
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return EncUtil.toHex(bytes);
    }
}
