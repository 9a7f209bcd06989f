package com.qualeren.android.impl;

import com.qualeren.android.model.bean.AppEntity;

/**
 * 应用操作接口
 *
 */

public interface IAppOperateChain {

    /**
     * 打开应用
     *
     */
    void openData(AppEntity app);

}
