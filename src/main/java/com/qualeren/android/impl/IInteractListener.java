package com.qualeren.android.impl;

import com.google.gson.JsonObject;

/**
 * 交互事件监听类.<br>
 *
 * @see IInteract
 */
public interface IInteractListener {

    /**
     * 交互数据返回接口
     *
     */
    void onSuccess(JsonObject data);

    /**
     * 错误信息返回消息接口
     */
    void showErrorMessage(String msg);

    /**
     * 提示信息接口
     */
    void showMessage(String msg);
}
