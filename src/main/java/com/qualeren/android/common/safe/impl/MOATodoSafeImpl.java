/*
 * Performs AES encryption and decryption with a caller-supplied key and a fixed IV string,
 * delegating both directions to one AESCipher created in the constructor; failures surface as
 * MPException instead of being swallowed.
 */
package com.qualeren.android.common.safe.impl;

import com.qualeren.android.common.MPException;
import com.qualeren.android.common.safe.ISafe;
import com.qualeren.android.common.safe.core.AESCipher;

/**
 * 使用外部传入秘钥的 AES 加解密实现
 */
public class MOATodoSafeImpl implements ISafe {

    private String key;

    private AESCipher mAes;

    private final String IV_STRING = "TODO_AES_IV_PLACEHOLDER";

    public MOATodoSafeImpl(String key) {
        this.key = key;
        mAes = new AESCipher(key, IV_STRING);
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
