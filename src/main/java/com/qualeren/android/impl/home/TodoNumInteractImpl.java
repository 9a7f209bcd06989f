package com.qualeren.android.impl.home;

import android.content.Context;

import com.google.gson.JsonObject;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.model.bean.AppEntity;

import java.util.List;

/**
 * Holds the context and the same app list object that is passed to the presenter.
 */
public class TodoNumInteractImpl implements IInteract {
    private List<AppEntity> mAppList;
    private Context mContext;

    public TodoNumInteractImpl(Context context, List<AppEntity> appList) {
        mContext = context;
        mAppList = appList;
    }

    @Override
    public void execute(JsonObject params, IInteractListener listener) {
    }
}
