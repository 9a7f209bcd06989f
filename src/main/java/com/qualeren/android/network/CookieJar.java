/*
 * Cookie store for the OkHttp client, shared process-wide through static collections.
 * saveFromResponse merges response cookies by name and rebuilds the list, loadForRequest returns
 * the stored cookies matching a URL plus a freshly generated moaJWT cookie, and refreshCookie
 * swaps the stored moaJWT values for new tokens.
 */
package com.qualeren.android.network;

import com.qualeren.android.utils.JwtUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Cookie;
import unnamed.CookieJar2;
import okhttp3.HttpUrl;

public final class CookieJar implements CookieJar2 {
    private final static String TAG = "CookieJar";
    /**
     * Static, so every CookieJar instance shares one store; the copy-on-write list lets
     * refreshCookie remove and add while iterating, because its loop walks a snapshot.
     */
    private static CopyOnWriteArrayList<Cookie> allCookies = new CopyOnWriteArrayList<>();
    /**
     * Keyed by name alone, so a later cookie with the same name replaces an earlier one whatever
     * host sent it.
     */
    private static Map<String, Cookie> cookieMap = new HashMap<>();

    public static CopyOnWriteArrayList<Cookie> getCookies() {
        return allCookies;
    }

    public static void refreshCookie() {
        // The loop sees the list as it was when iteration began, so the cookie added inside is not
        // visited again; the rebuilt cookie keeps only domain, name and value, and path, expiry
        // and flags take Cookie.Builder defaults.
        for (Cookie cookie : allCookies) {
            if ("moaJWT".equals(cookie.name())) {
                allCookies.remove(cookie);
                Cookie.Builder builder = new Cookie.Builder();
                builder.domain(cookie.domain());
                builder.name("moaJWT");
                builder.value(JwtUtil.createJWT());
                Cookie build = builder.build();
                allCookies.add(build);
            }
        }
    }

    public static void remove() {
        allCookies.clear();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
        // 找到特定的cookie
        List<Cookie> cookies = new ArrayList<>();

        // 某些链接需要特定的cookie
        if (allCookies != null && allCookies.size() > 0) {
            // Stored moaJWT cookies are skipped here because a new one for the request host is
            // always appended below, so each request carries exactly one moaJWT with a newly
            // created value.
            for (Cookie cookie : allCookies) {
                if (cookie.matches(httpUrl) && !"moaJWT".equals(cookie.name())) {
                    cookies.add(cookie);
                }
            }
        }
        Cookie.Builder builder = new Cookie.Builder();
        builder.domain(httpUrl.host());
        builder.name("moaJWT");
        builder.value(JwtUtil.createJWT());
        Cookie build = builder.build();
        cookies.add(build);

        return cookies;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {

        for (Cookie cookie : list) {
            /* 存储Cookie */
            cookieMap.put(cookie.name(), cookie);
        }
        // The list is rebuilt from the name-keyed map so that it mirrors it, and one generated
        // moaJWT for the response host is appended at the end.
        allCookies.clear();
        allCookies.addAll(cookieMap.values());
        Cookie.Builder builder = new Cookie.Builder();
        builder.domain(httpUrl.host());
        builder.name("moaJWT");
        builder.value(JwtUtil.createJWT());
        Cookie build = builder.build();
        allCookies.add(build);
    }


}
