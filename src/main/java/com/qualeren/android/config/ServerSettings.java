/*
 * resolve reads the property on every call, so a change applies to the next URL. Pairs are tried
 * in order, and the first whose named prefix ends at a URL boundary wins.
 */
package com.qualeren.android.config;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Where this run reaches the servers that the code names. The setting is the system property
 * "app.servers": pairs "named=actual" separated by commas, e.g.
 * "http://portal.example=http://127.0.0.1:18080". A URL that starts with a named server goes to the
 * actual one instead; with no setting every URL stays as the code writes it. Added to an OkHttp
 * client, it does the same for each of the client's requests.
 */
public final class ServerSettings implements Interceptor {

    public static String resolve(String url) {
        String servers = System.getProperty("app.servers");
        if (url == null || servers == null) {
            return url;
        }
        for (String pair : servers.split(",")) {
            int eq = pair.indexOf('=');
            // Skips a pair with no '=' or with nothing before it.
            if (eq <= 0) {
                continue;
            }
            String named = pair.substring(0, eq).trim();
            // The part of the URL after the named prefix. Math.min keeps substring in range when
            // the URL is shorter than the name.
            String rest = url.substring(Math.min(named.length(), url.length()));
            if (url.startsWith(named) && (rest.isEmpty() || "/?#".indexOf(rest.charAt(0)) >= 0)) {
                return pair.substring(eq + 1).trim() + rest;
            }
        }
        return url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String actual = resolve(url);
        // Only a changed URL rebuilds the request. HttpUrl.get throws IllegalArgumentException
        // when the actual value is not a valid http or https URL.
        if (!actual.equals(url)) {
            request = request.newBuilder().url(HttpUrl.get(actual)).build();
        }
        return chain.proceed(request);
    }
}
