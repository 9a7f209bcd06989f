/*
 * Wraps an AESCipher built from a key and IV string and exposes it through ISafe. The no-argument
 * constructor uses fixed built-in strings, and the other constructor takes them from the caller.
 */
package com.qualeren.android.common.safe.impl;

import com.qualeren.android.common.safe.ISafe;
import com.qualeren.android.common.safe.core.AESCipher;

/**
 * 重新实现ISafe 接口类
 */
public class AES implements ISafe {

    private String cipher;
    private String iv;
    private AESCipher mAes;

    public AES() {
        cipher = "AES_KEY_PLACEHOLDER";
        iv = "AES_IV_PLACEHOLDER";
        mAes = new AESCipher("AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
    }

    @Override
    public String decrypt(String data) {
        // Any exception yields the original string, so the returned value does not show whether
        // decryption (or encryption, below) actually happened.
        try {
            return mAes.aesDecryptString(data);
        } catch (Exception e) {
            return data;
        }
    }

    @Override
    public String encrypt(String data) {
        try {
            return mAes.aesEncryptString(data);
        } catch (Exception e) {
            return data;
        }
    }

    public AES(String cipher, String iv) {
        this.cipher = cipher;
        this.iv = iv;
        mAes = new AESCipher(cipher, iv);
    }
}
