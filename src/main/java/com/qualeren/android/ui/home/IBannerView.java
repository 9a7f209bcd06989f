package com.qualeren.android.ui.home;

import com.qualeren.android.model.bean.BannerBean;
import com.qualeren.android.model.bean.NoticesBaseBean;
import com.qualeren.android.model.bean.SingleBean;

import java.util.List;

/**
 * Callbacks through which HomePresenter delivers home page results. A method is called only when
 * its request succeeds.
 */
public interface IBannerView {

    /**
     * 更新首页轮播图
     *
     * @param bannerBeans 轮播图url集合
     */
    void updateBanner(List<BannerBean> bannerBeans);

    /**
     * 更新资源出租公告
     *
     * @param singleBean 出租list
     */
    void updateCutNotice(List<SingleBean> singleBean);

    /**
     * 更新荣誉达标公告
     *
     * @param baseBeans 荣誉达标数据
     */
    void updatePersonAct(List<NoticesBaseBean> baseBeans);

    /**
     * 更新待办消息数量
     *
     * @param appId 应用id
     * @param num   待办数量
     */
    void updateTodoNum(String appId, int num);

}
