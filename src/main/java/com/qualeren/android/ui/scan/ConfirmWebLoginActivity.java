/*
 * Asks the user to confirm or cancel a web login identified by the uuid that ScanQRCodeActivity or
 * ScanResultActivity passes in the "scan_uuid" extra. onCreate reads that uuid once, and each
 * button sends it to the matching APIRequest call. On success the screen just closes. On error it
 * either logs the user out and opens LoginActivity (code -200), or forwards the code and message
 * to ScanResultActivity; for code -100 it also adds what that screen needs to repeat the same
 * request.
 */
package com.qualeren.android.ui.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.ui.login.LoginActivity;
import com.qualeren.android.utils.TabUtils;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;

public class ConfirmWebLoginActivity extends SuperActivity {
    private Context mContext;
    private int failCode;
    private String uuid;

    /**
     * Cancel counterpart of confirmLogin, with the same error routing but retry status 3, so a
     * retry from ScanResultActivity calls cancel again rather than confirm.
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
                // The -200 branch tears down the session before leaving: local and server logout,
                // the tab host closed, then the login screen opened; the return skips launching
                // ScanResultActivity.
                if(-200 == errorCode){
                    MPShard.logout();
                    APIRequest.logout();
                    TabUtils.getInstance().getTabActivity().finish();
                    sendLogoutNotify();
                    LoginActivity.show(ConfirmWebLoginActivity.this);
                    finish();
                    return;
                }else if(-100 == errorCode){
                    bundle.putInt("scan_fail_code", errorCode);
                    bundle.putString("result_string", errorMessage);
                    bundle.putInt("scan_request_status", 3);
                    // Despite the key name, this extra carries the uuid here; ScanResultActivity
                    // hands it back to cancelLogin unchanged.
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
                    // Status 2 makes a retry on ScanResultActivity call confirmLogin with the uuid
                    // stored under request_failed_url.
                    bundle.putInt("scan_request_status", 2);
                    bundle.putString("request_failed_url", uuid);
                }else if(-200 == errorCode){
                    MPShard.logout();
                    APIRequest.logout();
                    TabUtils.getInstance().getTabActivity().finish();
                    sendLogoutNotify();
                    LoginActivity.show(ConfirmWebLoginActivity.this);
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

    @OnClick(R.id.confirm_login_btn)
    public void onclick(View view) {
        confirmLogin(uuid);
    }

    @OnClick(R.id.cancel_scan_login_tv)
    public void onclickcancel(View view) {
        cancelLogin(uuid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_web_login);
        // Binding must follow setContentView, because the generated binding looks the buttons up
        // in the decor view.
        ButterKnife.bind(this);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        // Without extras, uuid stays null and both buttons send null to the API.
        if(bundle == null){
            return;
        }
        // A missing scan_uuid key yields an empty string instead.
        uuid = bundle.getString("scan_uuid", "");
    }

}
