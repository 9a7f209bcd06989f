/*
 * When the token interceptor reports a failed token refresh, shows a non-cancelable alert on the
 * top activity. Its only button clears the session through MPShard, sends a local logout broadcast
 * for in-process receivers and opens the login screen.
 */
package com.qualeren.android.network;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qualeren.android.application.ActivityStackManager;
import com.qualeren.android.application.MyApplication;
import com.qualeren.android.network.interceptor.TokenInterceptor;
import com.qualeren.android.ui.login.LoginActivity;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

public class TokenHandlerImpl implements TokenInterceptor.TokenHandler {
    @Override
    public void handler() {
        // Builds and shows a dialog, so this must run on the UI thread, and ActivityStackManager
        // must have a last activity for both the dialog and the login screen.
        new AlertDialog.Builder(ActivityStackManager.getLastActivity())
                .setTitle("提示")
                .setMessage("用户Token刷新失败，请重新登录。")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The session is cleared before the broadcast, so receivers already see
                        // the logged-out state, and the login screen opens last.
                        MPShard.logout();
                        Intent intent = new Intent();
                        intent.setAction("com.zalnonia.android.core.logout");
                        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
                        LoginActivity.show(ActivityStackManager.getLastActivity());
                    }
                })
                .show();
    }
}
