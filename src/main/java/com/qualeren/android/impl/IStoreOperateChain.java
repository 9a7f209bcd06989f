/*
 * Extends IAppOperateChain with adding, deleting and edit-mode operations on apps, and lets
 * implementations link to a next IStoreOperateChain node; T is the type passed to showEdit.
 */
package com.qualeren.android.impl;

import com.qualeren.android.model.bean.AppEntity;

/**
 * 应用商店操作链接口
 *
 */

public interface IStoreOperateChain<T> extends IAppOperateChain {
    /**
     * 添加应用
     *
     */
    void addItem(AppEntity app, boolean isCategory);

    void delItem(String appId);

    /**
     * 设置是否显示编辑框
     *
     */
    void showEdit(T isCategory);


    void editComplete();

    void editCancel();


    /**
     * 设置要下一节点
     */
    void setNextNode(IStoreOperateChain operaChain);

    /**
     * 设置App的编辑状态
     *
     */
    void setEditState(String appId, boolean categoryFatherState, boolean check);
}
