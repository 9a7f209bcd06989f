/*
 * Marks each app in an incoming list with isInstall and hasNewVer flags, then passes the list on
 * along the operation chain. operation reads the "apps" array and checks each entry by type: local
 * HTML apps against the version stored by AppInfoDao, native apps against the Android
 * PackageManager, and remote and built-in apps are simply flagged as installed. onSuccess then
 * hands the result to the next chain item, or only hides the view's progress when this is the last
 * link. Once onDestroy clears the view, operation and every callback do nothing.
 */
package com.qualeren.android.impl.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeren.android.impl.AbsOperationChain;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.impl.IView;
import com.zalnonia.mobileplatform.dao.shared.AppInfoDao;

public class AppVerStatePresenterImpl  extends AbsOperationChain implements IPresenter ,IInteractListener{
    private IView mView;
    private AppInfoDao mADao;

    /**
     * mContext is the inherited chain field; the DAO is built from the same context for local
     * version lookups.
     */
    public AppVerStatePresenterImpl(IView mView,Context mContext){
        this.mView = mView;
        this.mContext = mContext;
        mADao = new AppInfoDao(mContext);
    }
    @Override
    public void onDestroy() {
        // After this the null checks in operation and the callbacks drop any late result.
        if(mView!=null){
            mView = null;
        }
    }

    @Override
    public void onSuccess(JsonObject result) {
        if(mView!=null){
            if(this.getChainItem()!=null){
                this.getChainItem().operation(result);
            }
            else{
                mView.hideProgress();
            }
        }
    }

    @Override
    public void operation(JsonObject pMJIn) {
        Boolean success = true;
        Boolean faild = false;
        if(mView!=null){
            // Entries are edited in place, so the caller's app objects gain the flags too; a
            // missing "apps" key throws.
            JsonArray allApps = pMJIn.get("apps").getAsJsonArray();

            for(JsonElement el : allApps){
                String appType = el.getAsJsonObject().get("appType").getAsString();
                String appId = el.getAsJsonObject().get("appID").getAsString();
               // A local_html app missing from the DAO counts as not installed. Otherwise any
               // textual difference between the stored version and lastVersion counts as a new
               // version: "1.0" against "1.1" gives isInstall true and hasNewVer true, and "1.1"
               // against "1.0" gives the same, since no ordering is compared.
               if(appType.equals("local_html")){
                   JsonObject js = mADao.getInstalledByAppId(appId);
                   if(js == null){
                       el.getAsJsonObject().addProperty("isInstall",faild);
                       el.getAsJsonObject().addProperty("hasNewVer",faild);
                   }else {
                       String curVer = js.get("version").getAsString();
                       String newestVer = el.getAsJsonObject().get("lastVersion").getAsString();
                       if(!curVer.equals(newestVer)){
                           el.getAsJsonObject().addProperty("isInstall",success);
                           el.getAsJsonObject().addProperty("hasNewVer",success);
                       }else{
                           el.getAsJsonObject().addProperty("isInstall",success);
                           el.getAsJsonObject().addProperty("hasNewVer",faild);
                       }
                   }
               }
               if(appType.equals("native_app")){
                  try{
                      String pName = el.getAsJsonObject().get("packageName").getAsString();
                      // Flags 0 ask for no extra details; a package that is not installed raises
                      // NameNotFoundException, handled below as not installed. Native apps never
                      // report a new version.
                      PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(pName, 0);
                      if(packageInfo==null){
//                          认为还就没有安装呢
                          el.getAsJsonObject().addProperty("isInstall",faild);
                          el.getAsJsonObject().addProperty("hasNewVer",faild);
                      }else{
//                          认为安装了
                          el.getAsJsonObject().addProperty("isInstall",success);
                          el.getAsJsonObject().addProperty("hasNewVer",faild);
                      }
                  }
                  catch (PackageManager.NameNotFoundException ex){
//                      没有安装
                      el.getAsJsonObject().addProperty("isInstall",faild);
                      el.getAsJsonObject().addProperty("hasNewVer",faild);

                  }
               }
                // Types other than the four handled here get no flags at all.
                if(appType.equals("remote_html")||appType.equals("build-in")){
//                   认为安装了
                    el.getAsJsonObject().addProperty("isInstall",success);
                    el.getAsJsonObject().addProperty("hasNewVer",faild);
                }


            }

            // The result wraps the same, now flagged, array under "apps".
            JsonObject result = new JsonObject();
            result.add("apps",allApps);

            onSuccess(result);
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
