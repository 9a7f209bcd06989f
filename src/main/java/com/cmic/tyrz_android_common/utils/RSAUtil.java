/*
 * Holds one lazily created instance that parses an RSA public key in X.509 encoding once, then
 * encrypts byte arrays with it and returns Base64 text. getInstance builds the instance on its
 * first call. The constructor parses the key and swallows any failure, which leaves the key null.
 * byPublicKeyEncrypt then returns an empty string instead of throwing, both when the key is
 * missing and when encryption fails, so callers must treat "" as failure.
 */
package com.cmic.tyrz_android_common.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    private static final String TAG = "RSAUtil";

    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    private static final String KEY_ALGORITHM = "RSA";

    private static RSAUtil mRSAUtil = null;

    private PublicKey mServerPublicKey = null;

    private RSAUtil() {
        boolean generatePublicKeyFlag = false;

        try {
            if (!generatePublicKeyFlag) {
                generateServerPublicKey();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void generateServerPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        try {
            // Flag 0 is Base64.DEFAULT, which accepts the embedded line breaks. The decoded bytes
            // are an X.509 public key encoding. The setting "promopush.rsaPublicKey" gives the key of
            // the server a run talks to instead of the embedded one.
            byte[] buffer = Base64.decode(System.getProperty("promopush.rsaPublicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/YHP9utFGOhGk7Xf5L7jOgQz5\n" +
                    "v2JKxdrIE3yzYsHoZJwzKC7Ttx380UZmBFzr5I1k6FFMn/YGXd4ts6UHT/nzsCIc\n" +
                    "gZlTTem7Pjdm1V9bJgQ6iQvFHsvT+vNgJ3wAIRd+iCMXm8y96yZhD2+SH5odBYS2\n" +
                    "ZzwTYXBQDvB/rTfdjwIDAQAB"), 0);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            // Any parsing error other than NullPointerException propagates to the constructor,
            // which catches it, so a bad key only shows up later as empty results.
            mServerPublicKey = keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static RSAUtil getInstance() {
        if (mRSAUtil == null) {
            mRSAUtil = new RSAUtil();
        }
        return mRSAUtil;
    }

    public String byPublicKeyEncrypt(byte[] bytesEncode) {
        if (mServerPublicKey == null) {
            RzLogUtils.e(TAG, "mServerPublicKey == null");
            return "";
        }
        try {
            byte[] bytesDecode;
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, mServerPublicKey);
            // With PKCS#1 v1.5 padding the input must be at least 11 bytes shorter than the key's
            // modulus; longer input throws here and the method returns "".
            bytesDecode = cipher.doFinal(bytesEncode);
            // NO_WRAP yields a single line of Base64 text with no line breaks.
            return Base64.encodeToString(bytesDecode, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
