/*
 * Encrypts strings with an RSA public key through a process-wide, replaceable instance:
 * setRsaPublicKey loads a PEM key into that instance, after which encrypt returns Base64
 * ciphertext without line wraps. Until a key loads, encrypt passes data through unchanged, and
 * decrypt always returns its input.
 */
package com.qualeren.android.common.safe.impl;

import android.text.TextUtils;
import android.util.Base64;

import com.qualeren.android.common.MPException;
import com.qualeren.android.common.safe.ISafe;

import java.security.PublicKey;

/**
 * RSA 加密服务实现 <br>
 *
 * @see ISafe#encrypt(String)
 * @see ISafe#decrypt(String)
 */
public class RSA implements ISafe {

    public static RSA _RSA = new RSA();

    public PublicKey publicKey = null;

    public static RSA getRsa() {
        return _RSA;
    }

    public static void setRsa(RSA rsa) {
        RSA._RSA = rsa;
    }

    public static void setRsaPublicKey(String publicKey) {
        _RSA.init(publicKey);
    }

    @Override
    public String encrypt(String data) throws MPException {
        // 未初始化 不加密
        if (publicKey == null) return data;
        try {
            return Base64.encodeToString(
                    EncryptionUtil.encrypt(data, publicKey),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MPException("RSA encrypt failed", e);
        }
    }

    @Override
    public String decrypt(String data) {
        return data;
    }


    /**
     * 初始化RSA
     *
     * @param rsa 公钥信息
     */
    public void init(String rsa) {
        if (TextUtils.isEmpty(rsa)) return;
        // 设置公钥
        try {
            // The app.rsaPublicKey system property, when set, takes precedence over the argument;
            // a parse failure is only printed, leaving any previously loaded key in place.
            publicKey = EncryptionUtil.loadPublicKeyFromPEMString(System.getProperty("app.rsaPublicKey", rsa));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
