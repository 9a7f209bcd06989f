/*
 * Turns the "apps" array of a JSON result into the home screen's app list, then either passes
 * control to the next link of the operation chain or hands the list to the view. operation builds
 * and filters the list into mDataList and calls onSuccess. onSuccess chooses between the chain
 * item and IHomeView.initAppList. The view reference is the shared state: every callback checks
 * it, and onDestroy clears it so later results are dropped.
 */
package com.qualeren.android.impl.home;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualeren.android.impl.AbsOperationChain;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.ui.home.IHomeView;
import com.qualeren.android.utils.AppInfoUtils;
import com.zalnonia.mobileplatform.R;

import java.util.ArrayList;
import java.util.List;

public class MyAppPresenterImpl extends AbsOperationChain implements IPresenter, IInteractListener {

    private IHomeView mHomeView;
    /**
     * Rebuilt on each operation call; this is what initAppList receives when no chain item
     * follows.
     */
    private List<AppEntity> mDataList;

    public MyAppPresenterImpl(IHomeView homeView, Context ctx) {
        mContext = ctx;
        mHomeView = homeView;
    }

    @Override
    public void onDestroy() {
        if (mHomeView != null) {
            mHomeView = null;
        }
    }

    @Override
    public void operation(JsonObject data) {
        // Reset before the view check, so after onDestroy the list is empty instead of holding the
        // previous result.
        mDataList = new ArrayList<>();
        if (mHomeView != null) {

            // Precondition: data holds an "apps" array whose elements are all JSON objects.
            JsonArray appList = data.get("apps").getAsJsonArray();
            List<AppEntity> appEntities = new ArrayList<>();
            for (int i = 0; i < appList.size(); i++) {

                JsonObject appObject = appList.get(i).getAsJsonObject();
                AppEntity appEntity = AppInfoUtils.INSTANCE.buildAppEntity(appObject);

                // An entry with id jlydbg is kept only when it reports a new version.
                if (appEntity.getId().equals("jlydbg") && !appEntity.isHasNewVer()) {
                    continue;
                }
                // contains relies on AppEntity.equals, which compares ids only, so the first entry
                // of each id wins; for ids [a, b, a] the list becomes [a, b].
                if (!appEntities.contains(appEntity)) {
                    appEntities.add(appEntity);
                }
            }

            mDataList.clear();
            mDataList.addAll(appEntities);
            // An empty object goes down the chain, while the built list stays here in mDataList.
            onSuccess(new JsonObject());
        }

    }

    @Override
    public void onSuccess(JsonObject data) {
        if (getChainItem() != null) {
            getChainItem().operation(data);
        } else {
            if (mHomeView != null) {
                mHomeView.initAppList(mDataList);
            }
        }
    }

    @Override
    public void showErrorMessage(String message) {
        if (mHomeView != null) {
            mHomeView.showMessage(message);
        }
    }

    @Override
    public void showMessage(String message) {
        if (mHomeView != null) {
            mHomeView.showMessage(message);
        }
    }

    private AppEntity buildFlagEntity() {
        String more = mContext.getResources().getString(R.string.home_app_list_all);
        String icon = "android.resource://" + mContext.getPackageName() + "/2131755009";
        return new AppEntity.Builder("placeholder", "placeholder", more, icon, "")
                .defaultAdd(true)
                .build();
    }
}
