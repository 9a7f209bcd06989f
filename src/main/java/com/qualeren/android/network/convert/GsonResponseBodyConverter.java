/*
 * Retrofit converter that reads the whole response body as text and first checks it for a server
 * error envelope. An envelope with an errorKey and a code other than 1 becomes a
 * MOANetworkException that carries the parsed object. Otherwise the same text is deserialized by
 * the given TypeAdapter and must be fully consumed. The body is closed on both paths.
 */
package com.qualeren.android.network.convert;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.qualeren.android.network.error.MOANetworkException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import retrofit2.Converter;

import okhttp3.ResponseBody;

/**
 * Convert Function for retrofit
 */
public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * 先解析为{@link JsonObject}，含有errorKey且code不为1时抛出{@link MOANetworkException}
     * <p>
     * 否则通过adapter转化为对象后返回
     */
    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() drains the body so it cannot be read again, which is why the text is kept and
        // parsed twice.
        String json = value.string();
        JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
        if (jsonObject.has("errorKey")) {
            // For example, {"errorKey":"x","code":0,"message":"m"} throws with message "m", while
            // the same object with code 1 falls through to normal parsing.
            if (jsonObject.get("code").getAsInt() != 1) {
                String message = jsonObject.get("message").getAsString();
                value.close();
                throw new MOANetworkException(jsonObject, message);
            }
        }

        // The kept text is wrapped in a stream again so the adapter can read it through a
        // JsonReader built by the same Gson.
        InputStream inputStream = new ByteArrayInputStream(json.getBytes());
        InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
        JsonReader reader1 = gson.newJsonReader(reader);
        try {
            T result = adapter.read(reader1);
            // Content after the first JSON value is rejected instead of being silently ignored.
            if (reader1.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }
}
