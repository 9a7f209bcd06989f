package com.qualeren.android.impl;

import com.google.gson.JsonObject;

/**
 * 责任链节点接口
 *
 */

public interface IPresenter {

    /**
     * 传递操作事件
     *
     */
    void operation(JsonObject data);

    /**
     * 设置下一节点
     *
     */
    void setChainItem(IPresenter iOpera);

    /**
     * 释放资源
     */
    void onDestroy();

}
