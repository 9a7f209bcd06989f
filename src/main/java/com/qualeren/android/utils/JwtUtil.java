/*
 * Builds a compact JWT by hand: a JSON header and JSON claims, each base64url-encoded and joined
 * by a dot, followed by their HMAC. Every call makes a new token with fresh times.
 */
package com.qualeren.android.utils;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The client-made token sent as the "moaJWT" cookie: the signed-in user and this device, signed
 * with HMAC-SHA256, valid for 30 minutes.
 */
public class JwtUtil {
    private static final String SECRET = "JWT_SECRET_PLACEHOLDER";
    /**
     * Lifetime in seconds, added to the issue time to give exp.
     */
    private static final long TTL_SECONDS = 30 * 60;

    public static String createJWT() {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        // Seconds since the epoch, as JWT times are; for example, now = 1,000,000 gives exp =
        // 1,001,800.
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", MPShard.getUserId());
        claims.addProperty("deviceId", DeviceInfoUtils.getDevId());
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + TTL_SECONDS);
        String content = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encode(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The MAC covers the ASCII text "header.claims", and its 32-byte result becomes the
            // third part.
            return content + "." + encode(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure to get or initialise the MAC is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        // The URL-safe alphabet with no line breaks and no '=' padding is the base64url form that
        // JWT parts use.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
