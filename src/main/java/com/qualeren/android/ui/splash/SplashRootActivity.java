/*
 * Warning screen that shows the intent's message in a dialog that cannot be cancelled. Its single
 * button either closes the screen or opens login and then closes. start() is the entry point that
 * packs the message and the two flags under the keys onCreate reads.
 */
package com.qualeren.android.ui.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.qualeren.android.ui.login.LoginActivity;
import com.zalnonia.mobileplatform.R;

public class SplashRootActivity extends AppCompatActivity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        String msg = getIntent().getStringExtra("msg");
        // Defaults: a missing isExit means close, and a missing isGoLogin means no login. With
        // both false, the button only dismisses the dialog and the screen stays open.
        boolean isExit = getIntent().getBooleanExtra("isExit", true);
        boolean isGoLogin = getIntent().getBooleanExtra("isGoLogin", false);
        new AlertDialog.Builder(this).setTitle("警告!").setMessage(msg).setCancelable(false).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // isExit wins over isGoLogin: start(..., true, true) only finishes.
                if (isExit) {
                    finish();
                } else if (isGoLogin) {
                    LoginActivity.show(SplashRootActivity.this);
                    finish();
                }
            }
        }).create().show();



    }

    /**
     * The extra keys must match the ones read in onCreate.
     */
    public static void start(Context context, String msg, boolean isExit, boolean isGoLogin) {
        Intent intent = new Intent(context, SplashRootActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("isExit", isExit);
        intent.putExtra("isGoLogin", isGoLogin);
        context.startActivity(intent);
    }
}
