/*
 * A started service whose first start command posts alarmRunnable one second later on a Handler
 * tied to the creating thread's looper. It then asks to stop itself and returns START_STICKY,
 * which lets the system recreate it.
 */
package com.qualeren.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class AlarmService extends Service {

    public boolean isStart = false;
    public Handler handler = new Handler();
    public Runnable alarmRunnable = new Runnable() {

        @Override
        public void run() {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // isStart makes a repeated start command to the same instance skip the post; nothing in
        // the class resets it.
        if (!isStart) {
            isStart = true;
            handler.postDelayed(alarmRunnable, 1000);
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
