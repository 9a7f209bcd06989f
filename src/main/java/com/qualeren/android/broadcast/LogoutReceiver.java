/*
 * Broadcast receiver that hands every received intent to a logout callback supplied at
 * construction, without reading the intent's action or extras.
 */
package com.qualeren.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后运行退出操作
 */

public class LogoutReceiver extends BroadcastReceiver {

   private ILogout mILogout;

    public LogoutReceiver(ILogout i) {
        this.mILogout = i;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null callback turns the broadcast into a no-op.
        if(mILogout != null){
            mILogout.logout();
        }
    }
    public interface ILogout{
        void logout();
    }
}
