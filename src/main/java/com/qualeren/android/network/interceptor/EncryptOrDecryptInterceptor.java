/*
 * For each call, makes a fresh 16-character AES key and sends it, encrypted with the RSA ISafe, in
 * an "encrypted" request header; for POST form bodies it also AES-encrypts the "data" field with
 * that key. When a successful response carries the header encrypted=1, its JSON "response" field
 * is decrypted with the same key and put back as parsed JSON. The key exists only inside one
 * intercept call, so encrypting the request and decrypting its response must both happen there.
 * Requests other than GET or POST skip encryption, but their responses are still decrypted.
 */
package com.qualeren.android.network.interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeren.android.common.MPException;
import com.qualeren.android.common.safe.ISafe;
import com.qualeren.android.common.safe.core.AESCipher;
import com.qualeren.android.common.safe.impl.AES;
import com.qualeren.android.utils.StringUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;

import okio.Buffer;
import okio.BufferedSource;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 加密或者解密 拦截器（所有请求GET or POST）
 */
public class EncryptOrDecryptInterceptor implements Interceptor {
    private static final String TAG = "EncryptInterceptor";
    /**
     * The alphabet has 62 letters and digits, so every key character is one of 62 choices.
     */
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom KEY_RANDOM = new SecureRandom();
    private Gson gson = new Gson();

    private ISafe mRSASafe;

    public EncryptOrDecryptInterceptor(ISafe mRSASafe) {
        this.mRSASafe = mRSASafe;
    }

    /**
     * Each character is drawn on its own from KEY_CHARS using SecureRandom, giving a key of
     * exactly length characters.
     */
    private static String randomKey(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(KEY_CHARS.charAt(KEY_RANDOM.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String aes = randomKey(16);
        // A new cipher is built around the fresh key on each call, so every request and response
        // pair uses its own key.
        AESCipher mAESCipher = new AESCipher(aes, "AES_PLACEHOLDER_");
        Request request = chain.request();
        String encrypted = "";
        // A GET request has no body, so only the header carries the key; if RSA encryption throws,
        // the header is sent with an empty value.
        if (request.method().equals("GET")) {
            try {
                encrypted = mRSASafe.encrypt(aes);
            } catch (MPException e) {
                e.printStackTrace();
            }
            Request.Builder newBuilder1 = request.newBuilder();
            newBuilder1.addHeader("encrypted", encrypted);
            request = newBuilder1.build();
        } else if (request.method().equals("POST")) {
            RequestBody body = request.body();
            // Requests without a body, or with a body that is not a form, return here directly, so
            // their responses are never decrypted either.
            if (body == null) {
                return chain.proceed(request);
            }
            if (!(body instanceof FormBody)) {
                return chain.proceed(request);
            }
            FormBody.Builder newFormBody = new FormBody.Builder();
            FormBody oldFormBody = (FormBody) body;
            // Fields are copied into a new form in their original order, and the request is
            // rebuilt after each field, so the final request carries the complete form. Each
            // "data" field adds another "encrypted" header.
            for (int i = 0; i < oldFormBody.size(); i++) {
                String key = oldFormBody.name(i);
                String value = oldFormBody.value(i);
                if (key.equals("data")) {
                    encrypted = "";

                    // If RSA encryption throws, encrypted stays empty, but the header is still
                    // added below.
                    try {
                        encrypted = mRSASafe.encrypt(aes);
                    } catch (MPException e) {
                    }

                    try {
                        value = mAESCipher.aesEncryptString(value);
                        newFormBody.add(key, value);
                        Request.Builder newBuilder = request.newBuilder();
                        newBuilder.post(newFormBody.build());
                        newBuilder.addHeader("encrypted", encrypted);
                        request = newBuilder.build();
                    } catch (Exception e) {
                        newFormBody.add(key, value);
                        Request.Builder newBuilder = request.newBuilder();
                        newBuilder.post(newFormBody.build());
                        newBuilder.addHeader("encrypted", encrypted);
                        request = newBuilder.build();
                    }

                } else {
                    // Fields other than "data" are copied unchanged.
                    newFormBody.add(key, value);
                    Request.Builder newBuilder = request.newBuilder();
                    newBuilder.post(newFormBody.build());
                    request = newBuilder.build();
                }
            }
        }

        Response response = chain.proceed(request);
        if (response.isSuccessful()) {
            if (response.header("encrypted") != null) {
                if (response.header("encrypted").equals("1")) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        BufferedSource source = body.source();
                        // Buffers the whole body. Reading from a clone of the buffer leaves the
                        // original bytes unconsumed.
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.getBuffer();

                        Charset UTF8 = Charset.forName("UTF-8");
                        MediaType contentType = body.contentType();
                        Charset charset = UTF8;
                        if (contentType != null) {
                            // Uses the charset from Content-Type when one is given, otherwise
                            // UTF-8.
                            charset = contentType.charset(UTF8);
                        }

                        String temp = buffer.clone().readString(charset);
                        JsonObject jsonObject = gson.fromJson(temp, JsonObject.class);

                        // Requires the body to be a JSON object whose "response" member is a
                        // string; any other shape throws here.
                        String responseData = jsonObject.get("response").getAsString();
                        String data = "";
                        try {
                            // If decryption with the per-call key throws, a default AES instance
                            // is tried next, and its result is used without further checks.
                            data = mAESCipher.aesDecryptString(responseData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            data = new AES().decrypt(responseData);
                        }

                        try {
                            // The decrypted text is first parsed as any JSON element, then as a
                            // JsonArray, and if both fail it is stored as a plain string property.
                            jsonObject.add("response", gson.fromJson(data, JsonElement.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                jsonObject.add("response", gson.fromJson(data, JsonArray.class));
                            } catch (Exception e1) {
                                e1.addSuppressed(e);
                                e1.printStackTrace();
                                jsonObject.addProperty("response", data);
                            }
                        }

                        // The rebuilt JSON replaces the encrypted body and keeps the original
                        // content type.
                        ResponseBody downloadBody = ResponseBody.create(contentType, jsonObject.toString().trim());
                        Response.Builder builder = response.newBuilder();
                        builder.body(downloadBody);
                        response = builder.build();
                    }
                }
            }
        }
        return response;
    }

}
