/*
 * Subclasses override hooks instead of onCreate(Bundle). The order is super, then the layout,
 * initWidget, initData and finally the no-argument onCreate, so views exist before data setup
 * runs.
 */
package com.qualeren.android.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Screen base: sets the layout that getContentView() names (none when it is 0, as for a screen
 * that sets a view binding's root itself), then runs initWidget, initData and onCreate().
 */
public abstract class BaseActivity extends SuperActivity {

    public int getContentView() {
        return 0;
    }

    public void initWidget() {
    }

    public void initData() {
    }

    public void onCreate() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentView is called twice, so it should return the same id each time.
        if (getContentView() != 0) {
            setContentView(getContentView());
        }
        initWidget();
        initData();
        // The no-argument overload, separate from onCreate(Bundle), runs last, after widgets and
        // data are set up.
        onCreate();
    }
}
