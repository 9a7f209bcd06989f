/*
 * Base Fragment for store pages that opens a tapped app through LaunchApps using mContext, which
 * subclasses must assign before openData is called.
 */
package com.qualeren.android.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.utils.launch.LaunchApps;

/**
 * 应用商店页面基类
 *
 */

public abstract class AbsStoreView extends Fragment {
    public Context mContext;

    public void openData(AppEntity app) {
        openApp(app);
    }


    private void openApp(AppEntity app) {
        LaunchApps.openApp(mContext, app, true);

    }

}
