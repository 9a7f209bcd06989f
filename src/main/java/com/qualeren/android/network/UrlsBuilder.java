/*
 * Lazily created singleton holding the base URL that HttpClientManager.init sets; createUrl puts
 * that base in front of an endpoint path.
 */
package com.qualeren.android.network;

import android.text.TextUtils;
import android.widget.Toast;

import com.qualeren.android.application.MyApplication;

public class UrlsBuilder {
    private volatile static UrlsBuilder sInstance;
    /**
     * setBaseUrl must run first; before that, concatenation turns the null field into the text
     * "null", e.g. "null/path".
     */
    private String baserUrl;

    public static UrlsBuilder getInstance() {
        if (sInstance == null) {
            synchronized (UrlsBuilder.class) {
                if (sInstance == null) {
                    sInstance = new UrlsBuilder();
                }
            }
        }
        return sInstance;
    }

    /**
     * Static copy written together with the field in setBaseUrl and read by getBaserUrl.
     */
    public static String BASE_URL = "";

    public String createUrl(String endPoint) {
        return baserUrl + endPoint;
    }

    public String getBaserUrl() {
        // An empty base shows a toast and returns an empty string; Toast needs a thread with a
        // Looper.
        if (!TextUtils.isEmpty(BASE_URL)) {
            return BASE_URL;
        } else {
            Toast.makeText(MyApplication.getContext(), "环境初始化失败", Toast.LENGTH_SHORT).show();
            return "";
        }

    }

    public void setBaseUrl(String baseUrl) {
        this.baserUrl = baseUrl;
        BASE_URL = baseUrl;
    }
}
