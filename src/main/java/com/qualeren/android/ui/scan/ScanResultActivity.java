/*
 * Shows the outcome of a failed scan or web-login step and, for error -100, repeats the failed
 * request. The caller's extras decide everything: scan_fail_code picks the layout in showUI, while
 * scan_request_status and request_failed_url tell requestApi which of three requests to repeat and
 * with what argument. A repeated request uses the same routing as the other scan screens: success
 * opens ConfirmWebLoginActivity or closes, -200 logs out, and other errors launch a fresh
 * ScanResultActivity and finish this one.
 */
package com.qualeren.android.ui.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.ui.login.LoginActivity;
import com.qualeren.android.utils.TabUtils;
import com.qualeren.android.view.UrAgreementTextView;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;

import java.util.HashMap;
import java.util.Map;

public class ScanResultActivity extends SuperActivity {
    private int failCode;
    /**
     * 0 when the caller set no retry status; 1, 2 or 3 select the request that requestApi repeats.
     */
    private int scanRequestStatus;
    /**
     * Holds the scanned text for status 1 and the login uuid for statuses 2 and 3.
     */
    private String requestUrl;
    private Context mContext;

    @BindView(R.id.error_tips_msg_tv)
    public TextView errorTipsTv;

    @BindView(R.id.re_scan_btn)
    public Button reScanBtn;

    /**
     * Not bound by ButterKnife; onCreate looks it up by tv_agreement and gives it the retry click
     * listener.
     */
    public UrAgreementTextView networkErrorTipsTv;

    @OnClick(R.id.re_scan_btn)
    public void reScan() {
        // Re-scanning opens a new scanner without extras, so it runs in non-Cordova mode, and this
        // result screen closes.
        startActivity(new Intent(mContext, ScanQRCodeActivity.class));
        finish();
    }

    @OnClick(R.id.contacts_back)
    public void back() {
        finish();
    }

    private void retryScanRequest(String text, String url, boolean isNetworkArea){
        // A click does nothing unless the caller stored a retry status.
        if (scanRequestStatus == 0) {
            return;
        }
        requestApi(scanRequestStatus);
    }

    /**
     * Same as ConfirmWebLoginActivity.cancelLogin except that LoginActivity is opened from
     * mContext; a repeated -100 opens another result screen with status 3 again.
     */
    private void cancelLogin(String uuid) {
        APIRequest.scanConfirmLoginCancel(uuid, new PlatformCallback<String>() {
            @Override
            public void onSuccess(String s) {
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, ScanResultActivity.class);
                bundle.putInt("result_type", 2);
                // -200 leaves for login without opening a result screen; the return skips the
                // shared launch code below.
                if(-200 == errorCode){
                    MPShard.logout();
                    APIRequest.logout();
                    TabUtils.getInstance().getTabActivity().finish();
                    sendLogoutNotify();
                    LoginActivity.show(mContext);
                    finish();
                    return;
                }else if(-100 == errorCode){
                    bundle.putInt("scan_fail_code", errorCode);
                    bundle.putString("result_string", errorMessage);
                    bundle.putInt("scan_request_status", 3);
                    bundle.putString("request_failed_url", uuid);
                } else {
                    bundle.putInt("scan_fail_code", errorCode);
                    bundle.putString("result_string", errorMessage);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Same routing as ConfirmWebLoginActivity.confirmLogin; another -100 opens a further result
     * screen that can retry with status 2.
     */
    private void confirmLogin(String uuid) {
        APIRequest.scanConfirmLogin(uuid, new PlatformCallback<String>() {
            @Override
            public void onSuccess(String s) {
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, ScanResultActivity.class);
                bundle.putInt("result_type", 2);
                if(-100 == errorCode){
                    bundle.putInt("scan_fail_code", errorCode);
                    bundle.putString("result_string", errorMessage);
                    bundle.putInt("scan_request_status", 2);
                    bundle.putString("request_failed_url", uuid);
                }else if(-200 == errorCode){
                    MPShard.logout();
                    APIRequest.logout();
                    TabUtils.getInstance().getTabActivity().finish();
                    sendLogoutNotify();
                    LoginActivity.show(mContext);
                    finish();
                    return;
                }else{
                    bundle.putInt("scan_fail_code", errorCode);
                    bundle.putString("result_string", errorMessage);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    private void requestApi(int scanRequestStatus) {
        // Example: extras with scan_request_status 2 and request_failed_url "u1" make a retry call
        // confirmLogin("u1"). Any other value falls through the switch and sends nothing.
        switch (scanRequestStatus) {
            case 1:
                requestScanResult(requestUrl);
                break;
            case 2:
                confirmLogin(requestUrl);
                break;
            case 3:
                cancelLogin(requestUrl);
                break;
        }

    }

    private void requestScanResult(String result) {
        // Same split as in ScanQRCodeActivity.requestScanResult; with status 1 the text comes from
        // a -100 path of a requestScanResult method, where it was already parsed once.
        String[] urls = result.split("\\?");
        String urlLasts = result.substring(urls[0].length() + 1, result.length());
        String[] keyValueArray = urlLasts.split("&");
        String[] key_uuid = keyValueArray[0].split("=");
        String[] key_requestId = keyValueArray[1].split("=");
        Map<String, String> map = new HashMap<>();
        map.put(key_uuid[0], key_uuid[1]);
        map.put(key_requestId[0], key_requestId[1]);
        APIRequest.getScanResult(map, new PlatformCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                // On success the uuid moves on to ConfirmWebLoginActivity and this screen closes.
                String uuid = object.get("uuid").getAsString();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, ConfirmWebLoginActivity.class);
                bundle.putInt("result_type", 1);
                bundle.putString("scan_uuid", uuid);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, ScanResultActivity.class);
                bundle.putInt("result_type", 1);
                if(-100 == errorCode){
                    bundle.putInt("scan_fail_code", errorCode);
                    bundle.putString("result_string", errorMessage);
                    // Storing the same text and status 1 again lets the new screen retry once
                    // more.
                    bundle.putInt("scan_request_status", 1);
                    bundle.putString("request_failed_url", result);
                }else if(-200 == errorCode){
                    MPShard.logout();
                    APIRequest.logout();
                    TabUtils.getInstance().getTabActivity().finish();
                    sendLogoutNotify();
                    LoginActivity.show(mContext);
                    finish();
                    return;
                }else{
                    bundle.putInt("scan_fail_code", errorCode);
                    bundle.putString("result_string", errorMessage);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        // Binding after setContentView fills errorTipsTv and reScanBtn, which showUI needs.
        ButterKnife.bind(this);
        mContext = this;
        networkErrorTipsTv = (UrAgreementTextView) findViewById(R.id.tv_agreement);
        Bundle bundle = getIntent().getExtras();
        // Without extras, the screen keeps the layout's default visibility and the retry view gets
        // no listener.
        if(bundle == null){
            return;
        }
        failCode = bundle.getInt("scan_fail_code", 0);
        //请求失败时的状态，网络异常时用于重试：1 获取扫码结果，2 确认网页登录，3 取消网页登录
        scanRequestStatus = bundle.getInt("scan_request_status", 0);
        requestUrl  = bundle.getString("request_failed_url", "");
        showUI(bundle, failCode);

        // The listener reads scanRequestStatus and requestUrl at click time, so both are set
        // before it is attached.
        networkErrorTipsTv.setAgreementClickListener((text, url, isNetworkArea) -> {
            retryScanRequest(text, url, isNetworkArea);
        });
    }

    private void showUI(Bundle bundle, int failCode) {

        // -100 hides the message and the re-scan button and shows only the retry view; -300 and
        // every other code, including 0 for a missing key, show result_string with the re-scan
        // button.
        if(failCode == -100){
            reScanBtn.setVisibility(View.GONE);
            errorTipsTv.setVisibility(View.GONE);
            networkErrorTipsTv.setVisibility(View.VISIBLE);
            return;
        }else if(failCode == -300){
            errorTipsTv.setText(bundle.getString("result_string"));
            reScanBtn.setVisibility(View.VISIBLE);
            networkErrorTipsTv.setVisibility(View.GONE);
        }else{
            errorTipsTv.setText(bundle.getString("result_string"));
            reScanBtn.setVisibility(View.VISIBLE);
            networkErrorTipsTv.setVisibility(View.GONE);
        }
    }
}
