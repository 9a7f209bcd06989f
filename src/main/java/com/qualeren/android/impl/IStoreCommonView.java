/*
 * Adds callbacks for the home app list and for a finished edit save to IView.
 */
package com.qualeren.android.impl;

import com.qualeren.android.model.bean.AppEntity;

import java.util.List;

/**
 * 主页应用列表展示
 *
 */
public interface IStoreCommonView extends IView {

    void refreshCommonData(List<AppEntity> data);

    void saveEdit();
}
