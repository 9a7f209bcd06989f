/*
 * Holds a Context and the next IPresenter for presenters linked in a chain, where each node
 * forwards its results to getChainItem().
 */
package com.qualeren.android.impl;

import android.content.Context;

/**
 * 抽象责任链实现类
 *
 */

public abstract class AbsOperationChain {

    public Context mContext;

    private IPresenter mChainItem;

    public IPresenter getChainItem() {
        return mChainItem;
    }

    public void setChainItem(IPresenter chainItem) {
        mChainItem = chainItem;
    }
}
