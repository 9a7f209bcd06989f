/*
 * Saves app edits: operation sends the given data through AppStoreEditSaveInteract, and on success
 * the empty result goes to the next chain node if one is set, otherwise the view's saveEdit is
 * called. Errors hide progress and show the message; after onDestroy clears the view, nothing
 * reaches it.
 */
package com.qualeren.android.impl.app;

import android.content.Context;

import com.google.gson.JsonObject;
import com.qualeren.android.impl.AbsOperationChain;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.impl.IStoreCommonView;
import com.qualeren.android.impl.IView;

/**
 * 保存应用编辑结果的 Presenter
 *
 */
public class AppStoreEditSavePresenterImpl extends AbsOperationChain implements IPresenter, IInteractListener {
    private IInteract mInteract;
    private IStoreCommonView mView;

    public AppStoreEditSavePresenterImpl(IStoreCommonView view, Context context) {
        mView = view;
        mInteract = new AppStoreEditSaveInteract(context);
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
                // saveEdit runs only after the platform accepted the edit, never on an error.
                mView.saveEdit();
            }
        }
    }

    @Override
    public void operation(JsonObject data) {
        if (mView != null) {
            // The data object is passed unchanged as the request payload, so the caller must build
            // the edit body.
            mInteract.execute(data, this);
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
