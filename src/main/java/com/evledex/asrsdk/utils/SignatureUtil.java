/*
 * getPackageName and getPackageSign report who the host app is, and gernerateSignature signs a
 * parameter map with a secret key. hex turns both digests into text.
 */
package com.evledex.asrsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The host app's identity (package name, signing certificate digest) and the signature of the
 * authorisation request: HMAC-SHA256 with the app key over the parameters sorted by name, as
 * "name=value" pairs joined by '&', in lower-case hex.
 */
public final class SignatureUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** MD5 of the first signing certificate in upper-case hex; "" when the package has none. */
    public static String getPackageSign(Context context) {
        try {
            // GET_SIGNATURES asks the package manager to fill info.signatures.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // MD5 yields 16 bytes, so the result is 32 upper-case hex characters.
            return hex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())).toUpperCase();
        } catch (Exception e) {
            // Any failure, such as the package not being found, also gives "", so callers cannot
            // tell it apart from having no signature.
            return "";
        }
    }

    public static String gernerateSignature(Context context, Map<String, Object> params, String secretKey) throws Exception {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys in natural String order, which is case-sensitive. For example, {b=2,
        // a=1} gives "a=1&b=2", and "Z" sorts before "a". An empty map signs the empty string.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // Values are appended through their toString, so a null value becomes "null".
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA256"));
        return hex(mac.doFinal(text.toString().getBytes("UTF-8")));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x formats a byte as unsigned with two digits: -1 gives "ff" and 10 gives "0a".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
