/*
 * Startup screen that first logs in to the VPN and then fetches an optional notice message. It
 * then runs the app signature check and two root checks, sets the RSA public key, and routes to
 * the privacy or login screen, the gesture unlock screen, or the main tabs from stored
 * preferences. Each step starts the next from a callback. Whether the VPN fails, the notice is
 * empty or shown, or the request errors, flow converges on originalProcess, so startup continues
 * either way. Popups and navigation are moved to the main thread first.
 */
package com.qualeren.android.ui.splash;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qualeren.android.application.MyApplication;
import com.qualeren.android.application.VpnManager;
import com.qualeren.android.common.base.BaseActivity;
import com.qualeren.android.common.safe.impl.RSA;
import com.qualeren.android.model.bean.HainanUserBean;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.ui.ClientTabActivity;
import com.qualeren.android.ui.login.LoginActivity;
import com.qualeren.android.ui.safe.SafeUseActivity;
import com.qualeren.android.utils.StringUtils;
import com.qualeren.android.utils.ToastUtils;
import com.qualeren.commonkit.network.SignCheck;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;
import com.garsadex.sdk.base.SFAuthResultListener;
import com.garsadex.sdk.base.SFAuthType;
import com.garsadex.sdk.base.SFBaseMessage;

import unnamed.MainThreadRunner;

public class SplashActivity extends BaseActivity {

    /**
     * Holds the most recent popup shown by either the notice or the VPN-failure path.
     */
    public static BasePopupView popupView;
    public Button btn;
    public int reconnectionCount = 0;

    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void checkVersion() {

    }

    @Override
    public void onCreate() {
        // The whole startup chain hangs off this listener: nothing after vpnLogin runs until one
        // of its callbacks fires.
        SFAuthResultListener vpnLoginListener = new SFAuthResultListener() {
            @Override
            public void onAuthSuccess(SFBaseMessage sfBaseMessage) {
                ToastUtils.show("VPNN===成功", SplashActivity.this);
                APIRequest.moaMsgJson(new PlatformCallback<String>() {
                    @Override
                    public void onSuccess(String o) {
                        // An empty notice means there is nothing to show, so startup proceeds
                        // straight to the checks.
                        if (TextUtils.isEmpty(o)) {
                            originalProcess();
                        } else {
                            MainThreadRunner.runOnMainThread(() -> {
                                // The empty cancel text and the final true hide the cancel button,
                                // so the only way on is confirm, which continues startup.
                                popupView = new XPopup.Builder(SplashActivity.this)
                                        .isDestroyOnDismiss(true)
                                        .asConfirm("提示", o,
                                        "", "确定",
                                                () -> originalProcess(), () -> {}, true);
                                popupView.show();
                            });
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed notice request is not fatal; it skips the popup and continues
                        // startup on the main thread.
                        MainThreadRunner.runOnMainThread(() -> originalProcess());
                    }
                });
            }

            @Override
            public void onAuthFailed(SFAuthType sfAuthType, SFBaseMessage sfBaseMessage) {
                MainThreadRunner.runOnMainThread(() -> {
                    popupView = new XPopup.Builder(SplashActivity.this)
                            .isDestroyOnDismiss(true)
                            .asConfirm("VPN 认证失败", sfBaseMessage.mErrCode + " " + sfBaseMessage.mErrStr,
                            "", "确定",
                                    () -> originalProcess(), () -> {}, true);
                    popupView.show();

                });

            }

            @Override
            public void onAuthProgress(SFAuthType sfAuthType, SFBaseMessage sfBaseMessage) {
            }


        };
        VpnManager.vpnLogin(this, vpnLoginListener);

    }

    private void gotoMain() {
        startActivity(new Intent(this, ClientTabActivity.class));
        finish();
    }

    private void gotoLogin() {
        LoginActivity.show(this);
        finish();
    }

    /**
     * 原版流程
     */
    private void originalProcess() {
        // SignCheck receives this expected fingerprint; a failed check() stops startup before the
        // root checks run.
        SignCheck loader = new SignCheck(this, "8A:A2:33:AB:35:C9:35:EC:EF:AE:D5:53:EB:38:5D:C5:A5:8B:59:D2");
        if (!loader.check()) {
            // Passing isExit true makes the warning screen close itself on confirm; finishing here
            // keeps Back from returning to this splash.
            SplashRootActivity.start(SplashActivity.this, "请使用正规渠道下载的 App 进行使用.", true, false);
            finish();
            return;
        }
        // Both root probes run, and either one returning true blocks startup.
        boolean checkRootPathSU = MyApplication.CheckRootPathSU();
        boolean checkRootPathSU2 = MyApplication.checkRootWhichSU2();
        if (checkRootPathSU || checkRootPathSU2) {
            SplashRootActivity.start(SplashActivity.this, "请关闭 Root 环境后重试.", true, false);
            finish();
            return;
        } else {
            // The key is set and routing continues only when the signature and both root checks
            // pass.
            initPublicKey();
        }
    }

    private void next() {
        // An empty stored privacy version sends the user to LoginActivity with the is_show_privecy
        // extra, before any login or gesture state is looked at.
        if (StringUtils.isEmpty(MPShard.getprivacyVersion())) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("is_show_privecy", true);
            startActivity(intent);
            finish();
        } else {
            boolean isOpen = MPShard.isOpenGesture();
            boolean loginState = MPShard.getLoginState();
            // The gesture unlock screen needs all three flags. For example, gesture on and pattern
            // saved but logged out falls through to gotoLogin.
            if (isOpen && MPShard.getPatternState() && loginState) {
                Intent intent = new Intent(this, SafeUseActivity.class);
                intent.putExtra("path", 1);
                startActivity(intent);
                finish();
            } else {
                if (loginState) {
                    // A stored login is renewed with the saved credentials. Success opens the main
                    // tabs and any error opens login, both on the UI thread because they start
                    // activities and finish this one.
                    APIRequest.loginMoa(MPShard.getUserId(), MPShard.getPwd(), new PlatformCallback<HainanUserBean>() {
                        @Override
                        public void onSuccess(HainanUserBean hainanUserBean) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    gotoMain();
                                }
                            });

                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    gotoLogin();
                                }
                            });
                        }
                    });
                } else {
                    gotoLogin();
                }
            }
        }
    }

    public void initPublicKey() {
        // The key is set before next() runs, so it is already in place when next() starts a
        // request such as loginMoa.
        RSA.setRsaPublicKey("-----BEGIN PUBLIC KEY-----\n" +
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsqODCFyLcx93fJwk0MdsBmxFe\n" +
                "pwn6Cr6zReWsKZwh9WZrhTa/PQdxSTGVAFtBv5JrYx0XS1v/IjLM0XnU+yWiSis7\n" +
                "t6VYLF5e2TGL4JtwmFa7yG65Zeyv4fNB4GxFsmhAp687LYmSstgr5CySx+29jTH5\n" +
                "eq2C+GPAe7hFfZaEuwIDAQAB\n" +
                "-----END PUBLIC KEY-----\n");

        next();
    }

}
