package com.qualeren.android.impl;

import com.google.gson.JsonObject;

/**
 * 交互类，用于数据请求等操作
 *
 */

public interface IInteract {

    /**
     * 执行交互操作
     *
     */
    void execute(JsonObject data, IInteractListener listener);

}
