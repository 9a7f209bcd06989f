/*
 * Requests home-screen data and hands each result to the IBannerView given at construction. Four
 * of the requests pass successful results straight to a matching view update. findLoginUserInfo
 * instead stores the returned user's fields through MPShard setters and never touches the view.
 * Results arrive through the PlatformCallback passed to each request; failures reach onError,
 * which does nothing here, so the view and stored values keep what they had.
 */
package com.qualeren.android.ui.home;

import com.google.gson.JsonObject;
import com.qualeren.android.model.bean.BannerBean;
import com.qualeren.android.model.bean.HainanUserBean;
import com.qualeren.android.model.bean.NoticesBaseBean;
import com.qualeren.android.model.bean.SingleBean;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.network.TodoNumSSE;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;

import java.util.List;

public class HomePresenter {

    /**
     * Set once in the constructor and used without a check in each success callback.
     */
    private IBannerView mBannerView;

    public HomePresenter(IBannerView bannerView) {
        this.mBannerView = bannerView;
    }

    /**
     * 首页轮播图
     */
    public void requestBanner() {
        APIRequest.getBanner(new PlatformCallback<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> bannerBeans) {
                mBannerView.updateBanner(bannerBeans);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }
        });
    }

    /**
     * 首页中间出租公告
     */
    public void getCutNotice() {
        APIRequest.getCutNotice(new PlatformCallback<List<SingleBean>>() {
            @Override
            public void onSuccess(List<SingleBean> singleBean) {
                mBannerView.updateCutNotice(singleBean);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }
        });
    }

    /**
     * 首页中间人员动态请求
     */
    public void getPersonNotice() {
        APIRequest.getRollOutList(new PlatformCallback<List<NoticesBaseBean>>() {
            @Override
            public void onSuccess(List<NoticesBaseBean> baseBeans) {
                mBannerView.updatePersonAct(baseBeans);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }
        });
    }

    /**
     * 请求用户信息
     *
     * @param token 用户token
     */
    public void findLoginUserInfo(String token) {
        APIRequest.queryMyInfoData(token, new PlatformCallback<HainanUserBean>() {
            @Override
            public void onSuccess(HainanUserBean hainanUserBean) {
                // Each field of the returned user is copied into MPShard, so code that later reads
                // those values sees this user once the call succeeds.
                MPShard.setUserRealId(hainanUserBean.getUid());
                MPShard.setDisplayname(hainanUserBean.getName());
                MPShard.setMobile(hainanUserBean.getPhoneNumber());
                MPShard.setEmail(hainanUserBean.getEmail());
                MPShard.setLevelname(hainanUserBean.getLevelname());
                MPShard.setOrganization(hainanUserBean.getOrganization());
                MPShard.setErpid(hainanUserBean.getErpid());
                MPShard.setMobileShort(hainanUserBean.getMobileShortNum());
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }
        });
    }

    /**
     * 待办消息数量请求
     */
    public void requestTodoNum() {
        TodoNumSSE.getTodoNum(new PlatformCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // The object carries the app id under appId and its pending count under total; for
                // example, appId "mail" with total 3 becomes updateTodoNum("mail", 3).
                String appid = jsonObject.get("appId").getAsString();
                int num = jsonObject.get("total").getAsInt();
                mBannerView.updateTodoNum(appid, num);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }
        });
    }

}
