package com.qualeren.android.impl.home;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeren.android.impl.AbsOperationChain;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.ui.home.IHomeView;

import java.util.List;

public class TodoNumPresenterImpl extends AbsOperationChain implements IPresenter, IInteractListener {

    private IHomeView mHomeView;
    private IInteract mInteract;
    private List<AppEntity> mAppList;

    public TodoNumPresenterImpl(IHomeView homeView, Context ctx, List<AppEntity> appList) {
        mContext = ctx;
        mHomeView = homeView;
        // Stored as passed, so count updates land on the AppEntity objects in the caller's list.
        mAppList = appList;
        mInteract = new TodoNumInteractImpl(ctx, appList);
    }

    @Override
    public void onDestroy() {
        if (mHomeView != null) {
            mHomeView = null;
        }
    }

    @Override
    public void operation(JsonObject data) {
        if (mHomeView != null) {
            mInteract.execute(data, this);
        }
    }

    @Override
    public void onSuccess(JsonObject data) {
        if (mHomeView == null) return;

        if (getChainItem() != null) {
            getChainItem().operation(data);
        } else {
            JsonArray datas = data.get("data").getAsJsonArray();
            // An empty result or an empty app list returns before updateTodoNum, so the view is
            // not refreshed.
            if (datas.size() == 0) {
                return;
            }
            for (JsonElement ele : datas) {
                JsonObject obj = ele.getAsJsonObject();
                String appId = obj.get("appId").getAsString();

                if (mAppList.size() == 0) {
                    return;
                }

                for (int i = 0; i < mAppList.size(); i++) {
                    // Only the first entity with a matching id is updated, because break ends the
                    // search.
                    if (mAppList.get(i).getId().equals(appId)) {
                        String todoCount = obj.get("todoCount").getAsString();
                        try {
                            // For example "3" sets the count to 3, while a non-numeric value such
                            // as "3a" throws and is swallowed.
                            Integer toDo = Integer.valueOf(todoCount);
                            mAppList.get(i).setToDoNum(toDo);
                        } catch (Exception e) {
                            // a malformed count leaves the previous value
                        }
                        break;
                    }
                }
            }

            if (mHomeView != null) {
                mHomeView.updateTodoNum();
            }
        }
    }

    @Override
    public void showErrorMessage(String message) {
        if (mHomeView != null) {
            // Unlike showMessage, an error also hides the progress indicator.
            mHomeView.hideProgress();
            mHomeView.showMessage(message);
        }
    }

    @Override
    public void showMessage(String message) {
        if (mHomeView != null) {
            mHomeView.showMessage(message);
        }
    }
}
