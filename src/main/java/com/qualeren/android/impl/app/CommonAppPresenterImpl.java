/*
 * Narrows an app list to the ones marked as added by default, after a server round trip. operation
 * stores the incoming "apps" array and asks CommonAppInteractImpl for the common apps, passing the
 * current user ID. onSuccess then keeps the server reply in a static field and forwards only the
 * defaultAdd apps to the next chain item, or just hides progress at the end of the chain.
 * operation must run before onSuccess, because the filter reads the stored list.
 */
package com.qualeren.android.impl.app;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeren.android.impl.AbsOperationChain;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.impl.IView;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

public class CommonAppPresenterImpl  extends AbsOperationChain implements IPresenter ,IInteractListener{
    private IView mView;
    private IInteract mInteract;
    /**
     * Static, so the latest server reply is shared by every instance; it is only written when a
     * next chain item exists.
     */
    public static JsonObject mAllAppIds ;
    private JsonArray mAllApp;
    public CommonAppPresenterImpl(IView mView,Context mContext){
        this.mView = mView;
        this.mContext = mContext;
        mInteract = new CommonAppInteractImpl(mContext);

    }
    @Override
    public void onDestroy() {
        if(mView!=null){
            mView = null;
        }

    }


    /**
     * Every app entry must carry a boolean defaultAdd; a missing one makes getAsBoolean fail on
     * null.
     */
    private JsonObject filterCommonApp(JsonObject commonAppId){
        JsonArray apps = new JsonArray();
        JsonArray commonApps = commonAppId.get("common_app_id").getAsJsonArray();

//            默认附加的应用
        for(JsonElement el : mAllApp){
            JsonObject oj = el.getAsJsonObject();
            if(oj.get("defaultAdd").getAsBoolean()){
                apps.add(oj);
            }
        }
        JsonObject result = new JsonObject();
        result.add("apps",apps);
        return result;
    }

    @Override
    public void onSuccess(JsonObject result) {
        if(getChainItem()!=null){
            mAllAppIds = result;
            getChainItem().operation(filterCommonApp(result));
        }
        else{
            if(mView!=null){
                mView.hideProgress();
            }
        }
    }

    @Override
    public void operation(JsonObject pMJIn) {
        if(mView!=null){
            mAllApp = pMJIn.get("apps").getAsJsonArray();
            String userId = MPShard.getUserId();
            JsonObject jo = new JsonObject();
            jo.addProperty("userId",userId);
            mInteract.execute(jo,this);
        }


    }

    @Override
    public void showErrorMessage(String pMsg) {
        if(mView!=null){
            mView.hideProgress();
            mView.showErrorMessage(pMsg);
        }
    }

    @Override
    public void showMessage(String pMsg) {
        if(mView!=null){
            mView.hideProgress();
            mView.showMessage(pMsg);
        }
    }

}
