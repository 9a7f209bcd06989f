/*
 * Strips a PEM string down to its Base64 body and parses it as an RSA public key. encrypt then
 * encrypts a string's UTF-8 bytes with that key.
 */
package com.qualeren.android.common.safe.impl;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5 padding) with a public key given as PEM text.
 */
public class EncryptionUtil {

    public static byte[] encrypt(String data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // One RSA block only: with PKCS#1 v1.5 the input may be at most the key size in bytes
        // minus 11, which is 245 bytes for a 2048-bit key. Longer data throws.
        return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads a "-----BEGIN PUBLIC KEY-----" (X.509 SubjectPublicKeyInfo) block.
     */
    public static PublicKey loadPublicKeyFromPEMString(String pem) throws Exception {
        // The BEGIN and END lines are removed first, then every whitespace character, including
        // line breaks.
        String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der = Base64.decode(base64, Base64.DEFAULT);
        // Throws InvalidKeySpecException when the decoded bytes are not an X.509-encoded RSA key.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }
}
