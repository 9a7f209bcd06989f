/*
 * Turns the {"apps": ...} object into AppEntity items for the home list without making any request
 * of its own: operation hands the data straight to onSuccess, which forwards it to a next chain
 * node if one is set, otherwise filters and shows it. Callbacks do nothing once onDestroy has
 * cleared the view.
 */
package com.qualeren.android.impl.app;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeren.android.impl.AbsOperationChain;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.impl.IStoreCommonView;
import com.qualeren.android.impl.IView;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页应用列表 Presenter
 *
 */
public class AppStoreCommonPresenterImpl extends AbsOperationChain implements IPresenter, IInteractListener{
    private IStoreCommonView mView;

    public AppStoreCommonPresenterImpl(IStoreCommonView view, Context context) {
        mView = view;
        this.mContext = context;
    }

    @Override
    public void onDestroy() {
        if (mView != null){
            mView = null;
        }
    }

    @Override
    public void onSuccess(JsonObject data) {
        if (mView != null) {
            if (getChainItem() != null){
                getChainItem().operation(data);
            }else {
                List<AppEntity> apps = new ArrayList<>();
                // Each JSON object is converted by AppInfoUtils.buildAppEntity, and the resulting
                // list keeps the server order.
                final JsonArray dataApps = data.get("apps").getAsJsonArray();
                for (JsonElement element : dataApps) {
                    final JsonObject json = element.getAsJsonObject();
                    final AppEntity app = AppInfoUtils.INSTANCE.buildAppEntity(json);
                    final String appId = app.getId();
                    boolean isRemove = false;
                    // jlydbg 仅在有新版本时显示
                    if (appId.equals("jlydbg") && !app.isHasNewVer()) {
                        isRemove = true;
                    }
                    // Duplicates are dropped using AppEntity's equals via contains, keeping the
                    // first occurrence; e.g. apps [A, B, A] give [A, B].
                    if (!isRemove && !apps.contains(app)) {
                        apps.add(app);
                    }
                }
                mView.refreshCommonData(apps);
            }
        }
    }

    @Override
    public void operation(JsonObject data) {
        if (mView != null){
            // Calling onSuccess directly means the data from the previous node is shown or passed
            // on unchanged.
            onSuccess(data);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(msg);
        }
    }

    @Override
    public void showMessage(String msg) {
        if (mView != null) {
            mView.hideProgress();
            mView.showMessage(msg);
        }
    }
}
