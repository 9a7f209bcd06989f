/*
 * Forwards a click to onMultiClick only if at least 2000 ms have passed since the last forwarded
 * click. Faster repeats are dropped.
 */
package com.qualeren.android.adapter.app;

import android.view.View;

/**
 * 防止快速点击重复打开
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final String TAG = "OnMultiClickListener";
    //两次点击间隔不能少于2000ms
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Static, so every instance shares one timer. Clicks forwarded at 10000 ms block a tap on any
     * card at 11500 ms, because 1500 is less than 2000, but one at 12000 ms passes.
     */
    private static long lastClickTime = 0;
    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            // Updated only when a click is forwarded, so dropped clicks do not extend the waiting
            // time.
            lastClickTime = currentTime;
            onMultiClick(view);
        }
    }

    public abstract void onMultiClick(View v);
}
