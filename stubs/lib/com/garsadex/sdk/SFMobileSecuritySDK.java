/*
 * Stand-in for the VPN SDK (com.garsadex.sdk, not served by any registry). A VPN is not rebuilt here:
 * password sign-in posts the account to the gateway's /auth and reports the answer to the listener
 * on the main thread; a gateway that can't be reached or refuses is a failure. No ticket sign-in.
 */
package com.garsadex.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garsadex.sdk.base.SFAuthResultListener;
import com.garsadex.sdk.base.SFAuthType;
import com.garsadex.sdk.base.SFBaseMessage;
import com.garsadex.sdk.base.SFSDKMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class SFMobileSecuritySDK {
    public static final int ERROR_CONNECT = -1;
    private static final SFMobileSecuritySDK INSTANCE = new SFMobileSecuritySDK();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SFAuthResultListener listener;
    private SFSDKMode mode;

    public static SFMobileSecuritySDK getInstance() {
        return INSTANCE;
    }

    public boolean initSDK(Activity activity, SFSDKMode mode, int flags, Object extra) {
        this.mode = mode;
        return true;
    }

    public void setAuthResultListener(SFAuthResultListener listener) {
        this.listener = listener;
    }

    public boolean supportTicketAuth() {
        return false;
    }

    public boolean startTicketAuth() {
        return false;
    }

    public void startPasswordAuth(String address, String user, String password) {
        new Thread(() -> {
            SFBaseMessage message;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address + "/auth").openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                String body = "mode=" + mode + "&user=" + URLEncoder.encode(user, "UTF-8")
                        + "&password=" + URLEncoder.encode(password, "UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String text = "";
                if (in != null) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                        text = String.valueOf(reader.readLine());
                    }
                }
                message = new SFBaseMessage(code == 200 ? 0 : code, text, address);
            } catch (IOException e) {
                message = new SFBaseMessage(ERROR_CONNECT, String.valueOf(e.getMessage()), address);
            }
            SFBaseMessage result = message;
            mainHandler.post(() -> {
                if (listener == null) {
                    return;
                }
                if (result.mErrCode == 0) {
                    listener.onAuthSuccess(result);
                } else {
                    listener.onAuthFailed(SFAuthType.AUTH_TYPE_PASSWORD, result);
                }
            });
        }).start();
    }

    public void logout() {
        listener = null;
    }
}
