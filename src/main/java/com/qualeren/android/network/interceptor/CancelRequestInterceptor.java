/*
 * Interceptor that never calls proceed, so every request routed through it fails with an
 * IOException whose message is "Canceled".
 */
package com.qualeren.android.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 直接取消，不继续发送请求
 */
public class CancelRequestInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
      throw new IOException("Canceled");
    }
}
