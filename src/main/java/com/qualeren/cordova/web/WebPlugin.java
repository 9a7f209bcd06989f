/*
 * Cordova plugin that lets page script drive native navigation: initialize caches the hosting
 * activity and its WebView, and execute maps an action name to going back in the WebView history,
 * closing the activity, or logging out and opening the login screen. Each recognized action is
 * posted to the UI thread, and execute returns at once; unknown names get an error callback.
 */
package com.qualeren.cordova.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.qualeren.android.network.APIRequest;
import com.qualeren.android.ui.login.LoginActivity;
import com.qualeren.android.utils.TabUtils;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class WebPlugin extends CordovaPlugin {
    private Context applicationContext;
    private Activity activity;
    private WebView mWebView;

    private static final String GOBACK = "goback";                    //返回上一页
    private static final String CLOSE = "close";                    //关闭当前页
    private static final String LOGOUT = "logout";                  //退出

    /**
     * Returns true for every action, unknown ones included, so Cordova treats each call as
     * handled; only the unknown branch reports anything through callbackContext.
     */
    @Override
    public boolean execute(String action, JSONArray array, final CallbackContext callbackContext) throws JSONException {
        if (GOBACK.equals(action)) {        //返回事件
            // WebView and activity calls must run on the UI thread, so the work is posted there
            // rather than done inline.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mWebView stays null until initialize runs; once the history is used up,
                    // goback closes the whole page instead.
                    if (mWebView != null) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            activity.finish();
                        }
                    }
                }
            });
        } else if (CLOSE.equalsIgnoreCase(action)) {//关闭当前页
            // The close action is matched ignoring case, unlike goback and logout.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        } else if (LOGOUT.equals(action)) {//退出当前账号
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Order: close this page, clear the stored session, sign out of the API, close
                    // the tab host, then open login using this activity as the context.
                    activity.finish();  //关闭当前页
                    MPShard.logout();   // 清除登录信息
                    APIRequest.logout();    // 注销登录
                    TabUtils.getInstance().getTabActivity().finish();//关掉tab主页
                    LoginActivity.show(activity);//  跳在登录页
                }
            });
        } else {                            //调用方法不存在
            callbackContext.error("调用方法不存在");
            return true;
        }
        return true;
    }

    /**
     * The cast requires the Cordova engine's view to be an Android WebView; any other view type
     * throws ClassCastException here.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        applicationContext = cordova.getActivity().getApplicationContext();
        activity = cordova.getActivity();
        mWebView = (WebView) webView.getView();
    }

}
