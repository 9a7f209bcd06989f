/*
 * Contract that a home screen implements on top of IView: show the app list, refresh the to-do
 * count, and prompt the user to install a native app or a local H5 page.
 */
package com.qualeren.android.ui.home;

import com.qualeren.android.impl.IView;
import com.qualeren.android.model.bean.AppEntity;

import java.util.List;

public interface IHomeView extends IView {

    /**
     * 横向应用列表视图展示
     *
     * @param appEntities 应用列表
     */
    void initAppList(List<AppEntity> appEntities);

    /**
     * 更新待办消息数量
     */
    void updateTodoNum();

    /**
     * 弹出安装新应用
     *
     * @param appId
     * @param downLoadUrl
     */
    void installNativeDialog(String appId, String downLoadUrl);

    void installLocalhostH5Dialog(String url);
}
