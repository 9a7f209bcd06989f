/*
 * Heads the app-store chain: operation starts the app list request, and the result either goes to
 * the next chain node's operation or, with no next node, just hides progress. Once onDestroy
 * clears the view, every callback and new request is ignored.
 */
package com.qualeren.android.impl.app;

import android.content.Context;

import com.google.gson.JsonObject;
import com.qualeren.android.impl.AbsOperationChain;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.impl.IView;

/**
 * 全部应用 Presenter
 *
 */
public class AllAppPresenterImpl extends AbsOperationChain implements IPresenter, IInteractListener {
    private IInteract mInteract;
    private IView mView;

    public AllAppPresenterImpl(IView view, Context context) {
        mView = view;
        mContext = context;
        mInteract = new AllAppInteractImpl(context);
    }

    @Override
    public void onDestroy() {
        // Nulling the view is what the mView checks elsewhere test, so network callbacks arriving
        // after destruction reach nothing.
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
                mView.hideProgress();
            }
        }
    }

    @Override
    public void operation(JsonObject data) {
        if (mView != null) {
            // The incoming data is ignored; AllAppInteractImpl does not read its data argument.
            mInteract.execute(null, this);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        if (mView != null){
            mView.hideProgress();
            mView.showErrorMessage(msg);
        }
    }

    @Override
    public void showMessage(String msg) {
        if (mView != null){
            mView.hideProgress();
            mView.showMessage(msg);
        }
    }
}
