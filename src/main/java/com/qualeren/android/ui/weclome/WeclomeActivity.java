/*
 * Routes an incoming launch and closes at once. For the custom launch action it stores the
 * caller's pkg and cls extras in static fields and sets MyApplication.isOpen. It then opens
 * LoginActivity only when this activity is the sole entry on ActivityStackManager's stack.
 */
package com.qualeren.android.ui.weclome;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qualeren.android.application.ActivityStackManager;
import com.qualeren.android.application.MyApplication;
import com.qualeren.android.ui.login.LoginActivity;
import com.zalnonia.mobileplatform.R;

public class WeclomeActivity extends AppCompatActivity {

    private boolean isFinsh = false;
    /**
     * Static, so other code can read them after this activity finishes; getStringExtra yields null
     * for a missing extra.
     */
    public static String pkg = "", cls = "";
    private static final String TAG = "WeclomeActivity";
    private static final String LAUNCH_ACTION = "zalnonia.intent.action.launch";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weclome);
        Intent intent = getIntent();
        if (null != intent) {
            if (LAUNCH_ACTION.equals(intent.getAction())) {
                pkg = intent.getStringExtra("pkg");
                cls = intent.getStringExtra("cls");
                MyApplication.isOpen = true;
            }
            // 只剩欢迎页时打开登录页
            if (ActivityStackManager.activities.size() == 1 &&
                    ActivityStackManager.activities.get(0) instanceof WeclomeActivity){
                Intent intent1 = new Intent(WeclomeActivity.this, LoginActivity.class);
                startActivity(intent1);
            }
            // Finishes whenever the intent is non-null, so the page only routes and is never left
            // on screen.
            finish();
        }
    }
}
