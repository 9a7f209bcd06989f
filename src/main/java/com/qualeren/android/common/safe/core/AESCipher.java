/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of
 * the two constructor strings as the key and the IV. aesEncryptString turns UTF-8 text into
 * ciphertext and returns it as Base64 without line breaks, and aesDecryptString reverses those
 * steps. Both go through cipherOperation, which builds a fresh Cipher on every call, so an
 * instance keeps no cipher state between calls.
 */
package com.qualeren.android.common.safe.core;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {
    private String mCipher = "";
    private String mIv = "";
    private final String charset = "UTF-8";

    /**
     * AES needs a key of 16, 24 or 32 bytes and CBC needs a 16-byte IV; other UTF-8 lengths make
     * cipher.init throw, and the public methods then return their input.
     */
    public AESCipher(String cipher, String iv) {
        mCipher = cipher;
        mIv = iv;
    }

    private byte[] aesDecryptBytes(byte[] contentBytes) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(contentBytes, mCipher.getBytes(charset), Cipher.DECRYPT_MODE);
    }

    private byte[] aesEncryptBytes(byte[] contentBytes) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(contentBytes, mCipher.getBytes(charset), Cipher.ENCRYPT_MODE);
    }

    private byte[] cipherOperation(byte[] contentBytes, byte[] keyBytes, int mode)
            throws UnsupportedEncodingException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // A 16-character ASCII key gives 16 bytes and so AES-128; a 32-character key gives
        // AES-256.
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        byte[] initParam = mIv.getBytes(charset);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initParam);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, ivParameterSpec);
        // PKCS5 padding always adds 1 to 16 bytes, so 5 bytes of plaintext become 16 bytes of
        // ciphertext and 16 bytes become 32.
        return cipher.doFinal(contentBytes);
    }

    public String aesDecryptString(String content) {
        String strMsg;
        try {
            byte[] contentBytes = content.getBytes(Charset.forName(charset));
            byte[] encrytBytes = Base64.decode(contentBytes, Base64.NO_WRAP);
            byte[] decryptBytes = aesDecryptBytes(encrytBytes);
            strMsg = new String(decryptBytes, charset);
            return strMsg;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as invalid Base64, a wrong key or bad padding, returns the input
            // unchanged, so a failed decryption hands back the ciphertext itself.
            return content;
        }
    }

    public String aesEncryptString(String content) {
        String strMsg;
        try {
            byte[] contentBytes = content.getBytes(charset);
            byte[] encryptBytes = aesEncryptBytes(contentBytes);
            // In the 5-byte example, the 16 bytes of ciphertext encode to 24 Base64 characters.
            strMsg = Base64.encodeToString(encryptBytes, Base64.NO_WRAP);
            return strMsg;
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }
    }
}
