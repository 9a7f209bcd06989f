/*
 * Process-wide holder: a single static instance keeps the activity reference passed to
 * setTabActivity.
 */
package com.qualeren.android.utils;

import android.app.Activity;

/**
 * Holds the tab shell (ClientTabActivity) so that logout paths elsewhere can close it.
 */
public class TabUtils {
    private static final TabUtils INSTANCE = new TabUtils();
    /**
     * Null until set; the reference is kept until it is replaced, so passing null clears it.
     */
    private Activity tabActivity;

    public static TabUtils getInstance() {
        return INSTANCE;
    }

    public void setTabActivity(Activity activity) {
        tabActivity = activity;
    }

    public Activity getTabActivity() {
        return tabActivity;
    }
}
