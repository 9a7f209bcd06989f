/*
 * Delegates ISafe encryption and decryption to one AESCipher whose key and IV come from the system
 * properties app.platformAesKey and app.platformAesIv, or built-in strings when unset, letting
 * MPException propagate.
 */
package com.qualeren.android.common.safe.impl;

import com.qualeren.android.common.MPException;
import com.qualeren.android.common.safe.ISafe;
import com.qualeren.android.common.safe.core.AESCipher;

/**
 * PlatformAES 加解密
 */
public class PlatformSafeImpl implements ISafe {

    /**
     * AES 秘钥
     */
    private final String AES_CIPHER = System.getProperty("app.platformAesKey", "PLATFORM_AES_KEY_PLACEHOLDER");

    private AESCipher mAes;

    /**
     * 偏移量
     */
    private final String IV_STRING = System.getProperty("app.platformAesIv", "PLATFORM_AES_IV_PLACEHOLDER");

    /**
     * Field initializers run before the constructor body, so both property values are already read
     * when the AESCipher is built.
     */
    public PlatformSafeImpl() {
        mAes = new AESCipher(AES_CIPHER, IV_STRING);
    }

    @Override
    public String decrypt(String data) throws MPException {
        return mAes.aesDecryptString(data);
    }

    @Override
    public String encrypt(String data) throws MPException {
        return mAes.aesEncryptString(data);
    }
}
