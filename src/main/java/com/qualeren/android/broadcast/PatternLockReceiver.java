/*
 * On any broadcast, opens the pattern-password screen in login mode as a new task that is kept out
 * of the recents list.
 */
package com.qualeren.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualeren.android.ui.safe.SafeUseActivity;

/**
 * 收到广播后跳转到手势密码页面
 */
public class PatternLockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1=new Intent(context, SafeUseActivity.class);
        // NEW_TASK is required because a receiver's context is not an activity.
        intent1.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.putExtra("path", SafeUseActivity.PATTERN_TYPE_PWD_LOGIN);
        context.startActivity(intent1);
    }
}
