/*
 * Delegates ISafe encryption and decryption to an AESCipher whose key and IV are read from the
 * system properties app.nxAesKey and app.nxAesIv, falling back to built-in strings when they are
 * unset; errors propagate as MPException.
 */
package com.qualeren.android.common.safe.impl;

import com.qualeren.android.common.MPException;
import com.qualeren.android.common.safe.ISafe;
import com.qualeren.android.common.safe.core.AESCipher;

public class NXSafeImpl implements ISafe {

    public final String AES_CIPHER = System.getProperty("app.nxAesKey", "AES_KEY_PLACEHOLDER");

    private AESCipher mAes;

    private final String IV_STRING = System.getProperty("app.nxAesIv", "AES_IV_PLACEHOLDER");

    public NXSafeImpl() {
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
