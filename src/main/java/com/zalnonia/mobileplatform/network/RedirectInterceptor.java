/*
 * Follows one 301 or 302 redirect. It closes the first response and resends the request, keeping
 * its method and headers, to the Location URL. A further redirect in the second response is
 * returned unchanged.
 */
package com.zalnonia.mobileplatform.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RedirectInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Response originResponse = chain.proceed(originRequest);
        if(originResponse.code() == 301 || originResponse.code() ==302){
            String newLocation = originResponse.headers().get("Location");
            Request newRequest = originRequest.newBuilder().url(newLocation).build();
            originResponse.close();
            return chain.proceed(newRequest);
        }
        return originResponse;
    }
}
