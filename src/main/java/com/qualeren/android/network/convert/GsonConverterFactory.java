/*
 * Supplies Gson-based Retrofit converters. Retrofit asks the factory for each declared type.
 * Responses get a GsonResponseBodyConverter built from the shared Gson and that type's adapter.
 * Request bodies get a lambda that serializes the value to JSON text.
 */
package com.qualeren.android.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters with Gson: replies through {@link GsonResponseBodyConverter} (which turns an
 * error reply into an exception), request bodies as JSON.
 */
public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Every request body is sent with this content type, so the string is encoded as UTF-8.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
    private final Gson gson;

    /**
     * Private, so instances come only from create(), each with a default Gson.
     */
    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Gson caches adapters, so repeated lookups for the same type cost little.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The unchecked cast lets the adapter take the value as Object; Retrofit passes only
        // values of the declared parameter type.
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return value -> RequestBody.create(JSON, adapter.toJson(value));
    }
}
