/*
 * Loads images into views with Glide after passing each URL through ServerSettings.resolve; the
 * cookie variant adds a Cookie header built from CookieJar.
 */
package com.qualeren.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.qualeren.android.config.ServerSettings;
import com.qualeren.android.network.CookieJar;

/**
 * Image loading with Glide; the placeholder shows while loading and when the image can't be had.
 */
public class GlideUtils {

    public static void load(Context context, String url, int placeholder, ImageView imageView) {
        // The placeholder is also the error image, so a failed load leaves it in place.
        Glide.with(context).load(ServerSettings.resolve(url)).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Sends the session cookies of the app's HTTP client with the image request.
     */
    public static void loadWithCookie(Context context, String url, int placeholder, ImageView imageView) {
        // Joins the cookies as name=value pairs separated by "; ", e.g. "a=1; b=2". With no
        // cookies the header is sent with an empty value.
        StringBuilder cookies = new StringBuilder();
        for (var cookie : CookieJar.getCookies()) {
            cookies.append(cookies.length() == 0 ? "" : "; ").append(cookie.name()).append('=').append(cookie.value());
        }
        // The header travels inside the GlideUrl, so Glide sends it with the image request.
        GlideUrl glideUrl = new GlideUrl(ServerSettings.resolve(url), new LazyHeaders.Builder()
                .addHeader("Cookie", cookies.toString()).build());
        Glide.with(context).load(glideUrl).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
