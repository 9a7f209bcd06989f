/*
 * Hosts a zxing CaptureFragment and handles what it decodes. When launched with a non-empty "from"
 * extra, the decoded text goes straight back through CordovaUtil's callback context. Otherwise,
 * text containing the expected marker is split into two query pairs and sent to
 * APIRequest.getScanResult, whose returned uuid opens ConfirmWebLoginActivity. Unusable codes,
 * decode failures and request errors all end on ScanResultActivity, except error -200, which logs
 * out and opens LoginActivity.
 */
package com.qualeren.android.ui.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.ui.login.LoginActivity;
import com.qualeren.android.utils.LogUtils;
import com.qualeren.android.utils.TabUtils;
import com.qualeren.cordova.QRcode.CordovaUtil;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 扫描
 */

public class ScanQRCodeActivity extends SuperActivity {
    private Context mContext;

    /**
     * Chosen once in onCreate from the "from" extra and read by the decode callback to decide
     * where the result goes.
     */
    private boolean isCordova = false;

    private CaptureFragment captureFragment;

    /**
     * 二维码无效时的失败码
     */
     public static final int SCAN_QR_CODE_INVALID = -300;

    public static boolean isOpen =false;
    /**
     * 二维码解析回调函数
     */
    public CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            if(isCordova){
                //cordova
                CordovaUtil.getInstance().getCallbackContext().success(result);
            }else{
                // Text lacking this marker never reaches the server and shows the invalid-code
                // screen instead.
                if (result.contains("moa.platform.example")) {
                    requestScanResult(result);
                } else {
                    showInvalidCode();
                }
            }
            // The scanner finishes right after the result is handled, without waiting for the
            // request started by requestScanResult.
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            // No scan_fail_code is set, so ScanResultActivity reads 0 and takes its default
            // branch: an empty message with the re-scan button visible.
            Intent intent = new Intent(mContext, ScanResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            intent.putExtras(bundle);
            finish();
            startActivity(intent);
        }
    };

    /** The result screen with -300, which gets the re-scan button there. */
    private void showInvalidCode() {
        Intent intent = new Intent(mContext, ScanResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 2);
        bundle.putString("result_string", "二维码无效\n请扫描统一信息平台登录二维码");
        bundle.putInt("scan_fail_code", SCAN_QR_CODE_INVALID);
        intent.putExtras(bundle);
        // The scanner is not finished here; onAnalyzeSuccess calls finish() after this returns.
        startActivity(intent);
    }

    @OnClick(R.id.contacts_back)
    public void back() {
        finish();
    }

    private void requestScanResult(String result) {

        if(isCordova){
            CordovaUtil.getInstance().getCallbackContext().error("");
            finish();
            return;
        }
        // Only the first '?' is removed. For example, "h?a=1&b=2" becomes "a=1&b=2" and then the
        // map {a=1, b=2}. A value containing '=' is cut off there. Fewer than two pairs, or a pair
        // without '=', shows the invalid-code screen.
        Map<String, String> map = new HashMap<>();
        try {
            String[] urls = result.split("\\?");
            // If the text has no '?', urls[0] is the whole text and the start index passes its
            // length; the resulting StringIndexOutOfBoundsException is caught below, like the
            // ArrayIndexOutOfBoundsException of a missing pair.
            String urlLasts = result.substring(urls[0].length() + 1, result.length());
            String[] keyValueArray = urlLasts.split("&");
            String[] key_uuid = keyValueArray[0].split("=");
            String[] key_requestId = keyValueArray[1].split("=");
            // Keys are taken from the scanned text as they are, so the request carries whatever
            // parameter names the code contains; pairs beyond the second are ignored.
            map.put(key_uuid[0], key_uuid[1]);
            map.put(key_requestId[0], key_requestId[1]);
        } catch (IndexOutOfBoundsException e) {
            showInvalidCode();
            return;
        }
        APIRequest.getScanResult(map, new PlatformCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                // The returned object must hold a "uuid" string, which becomes the scan_uuid extra
                // read by ConfirmWebLoginActivity.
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
                LogUtils.e("错误：" + errorMessage);
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, ScanResultActivity.class);
                bundle.putInt("result_type", 1);
                // For -100, the whole scanned text and status 1 are stored so ScanResultActivity
                // can parse and request it again.
                if(-100 == errorCode){
                    bundle.putInt("scan_fail_code", errorCode);
                    bundle.putString("result_string", errorMessage);
                    bundle.putInt("scan_request_status", 1);
                    bundle.putString("request_failed_url", result);
                }else if(-200 == errorCode){
                    MPShard.logout();
                    APIRequest.logout();
                    TabUtils.getInstance().getTabActivity().finish();
                    sendLogoutNotify();
                    LoginActivity.show(ScanQRCodeActivity.this);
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
        setContentView(R.layout.activity_scan_q_r_code);
        ButterKnife.bind(this);
        mContext = this;
        String whereFrom = getIntent().getStringExtra("from");
        // Any non-empty "from" value, whatever it says, switches to Cordova mode.
        if(TextUtils.isEmpty(whereFrom)){
            isCordova = false;
        }else{
            isCordova = true;
        }
        // A new CaptureFragment is created on each onCreate and configured with the custom scan
        // layout and analyzeCallback before it is committed into fl_my_container.
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.qr_code_scan_layout);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        initView();
    }

    private void initView() {

    }

}
