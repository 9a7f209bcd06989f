package com.qualeren.android.application;

import android.app.Activity;
import android.text.TextUtils;

import com.qualeren.android.config.ServerSettings;
import com.garsadex.sdk.SFMobileSecuritySDK;
import com.garsadex.sdk.base.SFAuthResultListener;
import com.garsadex.sdk.base.SFSDKMode;

/**
 * Signs in to the VPN through the Garsadex SDK. The result is reported to the listener passed in.
 */
public class VpnManager {
    private static String mVpnAddress = ServerSettings.resolve("https://203.0.113.10");
    private static String mUserName = "example_user";
    private static String mUserPassword = "YOUR_VPN_PASSWORD";

    public static void vpnLogin(Activity activity, SFAuthResultListener listener) {
        SFSDKMode sdkMode = SFSDKMode.MODE_VPN;
        /*初始化VPN连接SDK，此处需要在设置鉴权监听器前设置*/
        SFMobileSecuritySDK.getInstance().initSDK(activity, sdkMode, 10, null);
        /*设置鉴权结果回调监听器*/
        SFMobileSecuritySDK.getInstance().setAuthResultListener(listener);
        /*如果支持免密鉴权*/
        if (SFMobileSecuritySDK.getInstance().supportTicketAuth()) {
            // Ticket sign-in takes precedence; password sign-in starts only when ticket sign-in is
            // not supported.
            SFMobileSecuritySDK.getInstance().startTicketAuth();
        }
        /*如果支持密码鉴权*/
        else if (!TextUtils.isEmpty(mUserName)) {
            SFMobileSecuritySDK.getInstance().startPasswordAuth(mVpnAddress, mUserName, mUserPassword);
        }
    }

    /**
     * Ends the SDK session started by vpnLogin.
     */
    public static void logout() {
        SFMobileSecuritySDK.getInstance().logout();
    }
}
