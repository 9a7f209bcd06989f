/*
 * OkHttp interceptor that copies every cookie string stored in the private "config" preferences
 * onto outgoing requests. Each string becomes its own Cookie header. When no set is stored, the
 * request goes out unchanged.
 */
package com.qualeren.android.network.interceptor;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualeren.android.application.MyApplication;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加cookie请求头的拦截器
 */
public class AddCookiesInterceptor implements Interceptor {

    public AddCookiesInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        SharedPreferences cookies = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        HashSet<String> cookieSet = (HashSet<String>) cookies.getStringSet("cookie", null);
        if (cookieSet != null) {
            for (String item : cookieSet) {
                // Each stored item adds a separate Cookie header, in the set's iteration order,
                // which is not defined.
                builder.addHeader("Cookie", item);
            }
        }
        return chain.proceed(builder.build());
    }
}
