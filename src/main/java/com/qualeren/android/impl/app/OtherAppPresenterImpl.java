/*
 * Builds the list of apps shown beyond the common ones. operation stores the incoming "apps" array
 * and requests the server's common apps, passing no input; onSuccess runs filterCommonApp on the
 * reply and hands the result to the next chain item, or hides progress when there is none. A
 * presenter whose view was cleared skips the request entirely.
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

public class OtherAppPresenterImpl extends AbsOperationChain implements IPresenter ,IInteractListener{
    private IView mView;
    private IInteract mInteract;
    private JsonArray mAllApp;

    public OtherAppPresenterImpl(IView mView,Context mContext){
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
     * The output depends on whether the server returned any common apps, so mAllApp must already
     * be set by operation.
     */
    private JsonObject filterCommonApp(JsonObject commonAppId){
        JsonArray commonApps = commonAppId.get("common_app_id").getAsJsonArray();
        JsonArray apps = new JsonArray();
//            默认附加的应用
        for(JsonElement el : mAllApp){
            JsonObject oj = el.getAsJsonObject();
            if(oj.get("defaultAdd").getAsBoolean()){
                apps.add(oj);
            }
        }
//            服务器的过来的常用应用
        if(commonApps.size()>0){
            apps.addAll(mAllApp);

            for(JsonElement el : commonApps){
                JsonObject ele =  el.getAsJsonObject();
                String appId = ele.get("appId").getAsString();

                for(int i=0;i<apps.size();i++){
                    JsonObject el_ap = apps.get(i).getAsJsonObject();
                    String id = el_ap.get("appID").getAsString();
                    if(id.equals(appId)){
                        apps.remove(i);
                        // Stepping back one keeps the element that shifted into slot i from being
                        // skipped.
                        i--;
                    }
                }

            }
        } else {
            // With no common apps, the non-default apps follow the defaults, so each app appears
            // once.
            for(JsonElement el : mAllApp){
                JsonObject oj = el.getAsJsonObject();
                if(!oj.get("defaultAdd").getAsBoolean()){
                    apps.add(oj);
                }
            }
        }




        JsonObject result = new JsonObject();
        result.add("apps",apps);
        return result;
    }

    @Override
    public void onSuccess(JsonObject result) {
        if(getChainItem()!=null){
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
            mInteract.execute(null,this);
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
