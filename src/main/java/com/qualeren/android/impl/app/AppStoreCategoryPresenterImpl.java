/*
 * Groups apps by category for the category page. operation takes the {"apps": ...} object from the
 * previous chain node, stores those apps, then requests the category list; when it arrives,
 * onSuccess either forwards it to a next node or builds a flat list of header and app entries for
 * the view. After onDestroy clears the view, all callbacks are dropped.
 */
package com.qualeren.android.impl.app;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeren.android.impl.AbsOperationChain;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.impl.IStoreCategoryView;
import com.qualeren.android.impl.IView;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.model.bean.CategoryEntity;
import com.qualeren.android.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用分类 Presenter，按分类整理应用列表
 *
 */

public class AppStoreCategoryPresenterImpl extends AbsOperationChain implements IPresenter, IInteractListener {
    private IInteract mInteract;

    private IStoreCategoryView mView;

    /**
     * Apps received from the previous node, kept between operation and the later category response
     * so setApp4Category can look them up by id; it is only appended to here, never cleared.
     */
    private JsonArray mAppArray;

    public AppStoreCategoryPresenterImpl(IStoreCategoryView view, Context context) {
        mView = view;
        mInteract = new AppCategoryInteract(context);
        mAppArray = new JsonArray();
    }

    @Override
    public void onDestroy() {
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void onSuccess(JsonObject data) {
        if (mView != null) {
            if (getChainItem() != null) {
                getChainItem().operation(data);
            } else {
                List<CategoryEntity> categoryApps = new ArrayList<>();
                setApp4Category(data, categoryApps);
                mView.refreshCategoryData(categoryApps);
            }
        }
    }

    @Override
    public void operation(JsonObject data) {
        if (mView != null) {
            //应用中心接口
            JsonArray appList = data.get("apps").getAsJsonArray();
            // Appended rather than replaced, so entries from earlier operation calls remain and
            // lookups take the first matching appID.
            mAppArray.addAll(appList);

            //应用分类接口
            mInteract.execute(new JsonObject(), this);
        }
    }

    /**
     * Produces a flat list where each category header is followed by its apps in appId order; e.g.
     * category Office with appId [a2, a9] and stored apps a1, a2 gives [header Office, entry for
     * a2], because a9 has no match and is skipped.
     */
    private void setApp4Category(JsonObject data, List<CategoryEntity> categoryAPPs) {
        JsonArray categoryList = data.get("categoryList").getAsJsonArray();
        for (JsonElement categoryElement : categoryList) {
            // category名称
            final String categoryName = categoryElement.getAsJsonObject().get("name").getAsString();
            // category下添加app
            categoryAPPs.add(new CategoryEntity(true, categoryName));
            final JsonArray appIdList = categoryElement.getAsJsonObject().get("appId").getAsJsonArray();
            for (JsonElement appID : appIdList) {
                final String id = appID.getAsString();
                // Linear scan of the stored apps for each id; the break stops at the first match,
                // so one id adds at most one entry.
                for (JsonElement appElement : mAppArray) {
                    final JsonObject appJson = appElement.getAsJsonObject();
                    final JsonObject appInfo = appJson.getAsJsonObject();
                    if (id.equals(appInfo.get("appID").getAsString())) {
                        final AppEntity app = AppInfoUtils.INSTANCE.buildAppEntity(appJson);
                        categoryAPPs.add(new CategoryEntity(app));
                        break;
                    }
                }
            }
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
