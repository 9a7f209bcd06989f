/*
 * Base activity for presenter-based screens. It creates the presenter and the view binding from
 * subclass factories and sets the binding's root as the content before the parent's onCreate runs.
 */
package com.qualeren.android.common.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * 用于mvp
 */
public abstract class BasePresentActivity<P extends BasePresent, T extends ViewBinding>
        extends BaseActivity {

    private P mPresent;
    private T mViewBinding;

    public P getmPresent() {
        return mPresent;
    }

    public T getmViewBind() {
        return mViewBinding;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots and hides the window content in the recents list.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        mPresent = initPresenter();
        mViewBinding = initViewBind();
        setContentView(mViewBinding.getRoot());
        super.onCreate(savedInstanceState);
    }

    public abstract P initPresenter();

    public abstract T initViewBind();

}
