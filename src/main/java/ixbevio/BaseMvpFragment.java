/*
 * Adds a presenter that is created before the base onCreateView runs, so initView and
 * initListeners can use it. It is detached before the base view teardown. The loading helpers
 * check for null because loadingHelper is only created in onActivityCreated.
 */
package ixbevio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import unnamed.BasePresenter;

/**
 * MVP模式
 */

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        T presenter = createPresenter();
        this.presenter = presenter;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public T createPresenter() {
        return null;
    }

    /**
     * Null unless a subclass overrides createPresenter.
     */
    public T presenter;

    @Override
    public void onDestroyView() {
        // Detached before super so the presenter is released while the view is still in place.
        if (this.presenter != null) {
            this.presenter.detach();
        }
        super.onDestroyView();
    }


    public final void showLoading(String text) {
        if ((loadingHelper != null)) {
            loadingHelper.showWithMessage(text);
        }
    }


    public final void showDefaultLoading(){
        if (loadingHelper != null) {
            loadingHelper.show();
        }
    }

    public void dismissLoading() {
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
    }
}
