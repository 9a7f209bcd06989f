/*
 * Adds an Accept-Language header of zh-cn to every request. addHeader appends, so any existing
 * value stays alongside the new one.
 */
package com.qualeren.android.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置公共请求头
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Accept-Language","zh-cn");
        return chain.proceed(builder.build());
    }
}
