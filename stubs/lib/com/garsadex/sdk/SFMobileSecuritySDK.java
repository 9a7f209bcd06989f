/*
 * Stand-in for the VPN SDK (com.garsadex.sdk, not served by any registry). A VPN is not rebuilt here:
 * password sign-in posts the account and the mode set by initSDK to the gateway's /auth and reports the
 * answer to the listener on the main thread; a gateway that can't be reached or refuses, or a sign-in
 * before initSDK, is a failure. The gateway's answer to a sign-in is the session that logout ends at
 * its /logout. No ticket sign-in.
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
    public static final int ERROR_NOT_INIT = -2;
    private static final SFMobileSecuritySDK INSTANCE = new SFMobileSecuritySDK();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SFAuthResultListener listener;
    private SFSDKMode mode;
    private String address;
    private String session;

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
        this.address = address;
        new Thread(() -> {
            SFBaseMessage message;
            try {
                if (mode == null) {
                    message = new SFBaseMessage(ERROR_NOT_INIT, "initSDK was not called", address);
                } else {
                    String[] answer = post(address + "/auth", "mode=" + mode + "&user=" + URLEncoder.encode(user, "UTF-8")
                            + "&password=" + URLEncoder.encode(password, "UTF-8"));
                    int code = Integer.parseInt(answer[0]);
                    if (code == 200) {
                        session = answer[1];
                    }
                    message = new SFBaseMessage(code == 200 ? 0 : code, answer[1], address);
                }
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

    /** Ends the session at the gateway (in the background) and drops the listener. */
    public void logout() {
        listener = null;
        String ended = session;
        session = null;
        if (ended != null) {
            new Thread(() -> {
                try {
                    post(address + "/logout", "session=" + URLEncoder.encode(ended, "UTF-8"));
                } catch (IOException e) {
                    // the gateway drops a session it no longer hears from
                }
            }).start();
        }
    }

    /** Posts the form; returns the HTTP status and the answer's first line. */
    private static String[] post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        String text = "";
        if (in != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                text = String.valueOf(reader.readLine());
            }
        }
        return new String[]{String.valueOf(code), text};
    }
}
