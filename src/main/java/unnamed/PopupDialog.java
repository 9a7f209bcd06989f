/*
 * Full-screen popup that shows either a tappable image or an H5 page, depending on the entity's
 * contentType. initView configures the WebView, installs the web and chrome clients, which dismiss
 * it on error pages, and exposes PopupJsBridge to page scripts. Image taps and bridge calls first
 * notify mPopupCallback, then navigate through dispatchAction, then dismiss. Every stop reports a
 * close record for the popup's config id, and the event name given to the constructor is reused
 * both in the page URL and in that report.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.PopupInfoEntity;
import com.evledex.asrsdk.bean.ast.ReportPopupRecordRequest;
import com.evledex.asrsdk.ui.WebViewWithOneTitleActivity;
import com.evledex.asrsdk.utils.AppGotoUtil;

import java.util.HashMap;
import java.util.Map;

public final class PopupDialog extends BaseDialog {
    public Context mContext;
    //弹窗数据内容
    public PopupInfoEntity mPopupInfoEntity;
    //自定义
    public ImageView mImCustom;
    public ConstraintLayout mRlCustom;
    //外链
    public WebView mWebView;
    public ImageView mImClose;
    /**
     * Receiver for popup actions; the base onAction does nothing. jumpType is 1 for an image tap,
     * 2 for the feedback center and 3 for a named activity.
     */
    public static class PopupCallback{
        public void onAction(int jumpType, String title, String jumpUrl, String className, String extra, String extraValue) {

        }
    }
    /**
     * Must be set before the user acts: when it is null, image taps and bridge navigation calls
     * are ignored and the popup stays open.
     */
    public PopupCallback mPopupCallback;
    public String name;
    public String code;
    public String event;

    public PopupDialog(@NonNull Context context, PopupInfoEntity popupInfoEntity, String name, String code, String event) {
        super(context);
        mContext = context;
        mPopupInfoEntity = popupInfoEntity;
        this.name = name;
        this.code = code;
        this.event = event;
    }
    @Override
    public final int getLayoutResID() {
        return R.layout.dialog_star_rating;
    }

    @Override
    public final void setWindow() {
        super.setWindow();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = getContext().getResources().getDisplayMetrics().heightPixels;
        window.setWindowAnimations(R.style.dialog_no_anim);
        window.setAttributes(lp);
    }

    @Override
    public final void findView(View view) {
        super.findView(view);
        mImCustom = findViewById(R.id.iv_custom);
        mWebView = findViewById(R.id.main_WebView);
        mImClose = findViewById(R.id.iv_close);
        mRlCustom = findViewById(R.id.rl_custom);
    }
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public final void initView() {
        // Only the close icon, an image tap, a bridge call or an HTTP or title error dismisses the
        // popup.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // 启用javascript
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setLoadsImagesAutomatically(true);
        mWebView.requestFocusFromTouch();
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        int version = Build.VERSION.SDK_INT;
        // 兼容http和https开始
        if (version >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 Application Caches 功能
        webSetting.setAppCacheEnabled(true);
        // 开启 database storage API 功能
        webSetting.setDatabaseEnabled(true);
        // Both clients hold this dialog so they can dismiss it when the page reports an error.
        mWebView.setWebViewClient(new PopupWebViewClient(this));
        mWebView.setWebChromeClient(new PopupChromeClient(this));
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setBackground(mContext.getResources().getDrawable(R.color.transparent));
        mWebView.getBackground().setAlpha(2);
        // Page scripts reach PopupJsBridge through the global name "AiOffice".
        mWebView.addJavascriptInterface(new PopupJsBridge(), "AiOffice");
        // With no entity, the visibility of both views is left as the layout sets it and nothing
        // is loaded.
        if( mPopupInfoEntity!=null) {
            // Any contentType other than 0 is treated as web content.
            if (mPopupInfoEntity.getContentType() == 0) {
                //contentType 0：自定义
                mRlCustom.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mPopupInfoEntity.getImageUrl())) {
                    Glide.with(mContext).load(mPopupInfoEntity.getImageUrl()).into(mImCustom);
                }

            } else {
                mRlCustom.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mPopupInfoEntity.getH5Url())) {
                    String webUrl =mPopupInfoEntity.getH5Url();
                    // The ticket is added only if the device id is non-empty and not already in
                    // the URL. Example: a URL without "?" and device id D becomes URL?ticket=D,
                    // and the steps below extend it to
                    // URL?ticket=D&name=N&code=C&event=E&appPopupConfigId=I.
                    if (!TextUtils.isEmpty(AppUtils.getDeviceId())&&!webUrl.contains(AppUtils.getDeviceId())){
                        webUrl=webUrl+(webUrl.contains("?")?"&":"?")+"ticket="+AppUtils.getDeviceId();
                    }
                    // Checked again because the ticket step may already have added "?"; every
                    // later parameter uses "&".
                    if (webUrl.contains("?")){
                        webUrl=webUrl+"&name="+name;
                    }else{
                        webUrl=webUrl+"?name="+name;
                    }
                    webUrl=webUrl+"&code="+code;
                    webUrl=webUrl+"&event="+event;
                    webUrl=webUrl+"&appPopupConfigId="+mPopupInfoEntity.getAppPopupConfigId();
                    mWebView.loadUrl(webUrl);
                }
            }
        }
        mImCustom.setOnClickListener(this::onImageClick);
        mImClose.setOnClickListener(this::onCloseClick);
    }

    /**
     * The callback is told first, then the dialog opens the jump URL itself and closes.
     */
    private void onImageClick(View view) {
        if (mPopupCallback!=null){
            mPopupCallback.onAction(1,mPopupInfoEntity.getTitle(),mPopupInfoEntity.getImageJumpUrl(),"","","");
            dispatchAction(1,mPopupInfoEntity.getTitle(),mPopupInfoEntity.getImageJumpUrl(),"");
            dismiss();
        }
    }

    /**
     * 1 opens the URL in a titled web activity, 2 opens the feedback center, and 4 loads the class
     * by name and starts it with an empty bundle; other values do nothing.
     */
    public final void dispatchAction(int jumpType, String jumpTitle, String jumpUrl, String targetClassName) {
        if (1 == jumpType) {
            WebViewWithOneTitleActivity.startWithTitle(mContext, jumpUrl, jumpTitle);
        } else if (2 == jumpType) {
            AppGotoUtil.gotoFeedbackCenter(mContext, jumpTitle);
        } else if (4 == jumpType) {
            Class cls = null;
            try {
                cls = Class.forName(targetClassName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            AppUtils.startActivityWithExtras(mContext, cls, bundle);
        }
    }
    private void onCloseClick(View view){
        dismiss();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * 定义JS需要调用的方法
     * 被JS调用的方法必须加入@JavascriptInterface注解
     */
    public final class PopupJsBridge {

        @JavascriptInterface
        public final void finish() {
            dismiss();
        }

        /**
         * 跳转到反馈中心
         */
        @JavascriptInterface
        public final void gotoFeedbackCenter(String title) {
            // As with image taps, nothing happens unless a callback is set.
            if (mPopupCallback!=null){
                mPopupCallback.onAction(2,title,"","","","");
                dispatchAction(2,title,"","");
                dismiss();
            }
        }

        /**
         * 通知回调跳转到指定页面
         */
        @JavascriptInterface
        public final void actionToActivity(String className) {
            // The class name goes only to the callback; dispatchAction is given type 3 and empty
            // strings.
            if (mPopupCallback!=null){
                mPopupCallback.onAction(3,"","",className,"","");
                dispatchAction(3,"","","");
                dismiss();
            }
        }
        /**
         * js调用获取Android端手机信息
         */
        @JavascriptInterface
        public final String getPhoneInfo() {
            Map<String, String> parma = new HashMap<>();
            String newStr;
            String oldVestion = ApiConfig.version;
            parma.put("appVersion", oldVestion + "_" + "AndroidSupper");
            parma.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            parma.put("systemVersion", "android" + " " + Build.VERSION.RELEASE);
            String oldVersionCode = oldVestion;
            parma.put("sdkDetails", "1;" + "AndroidSupper" + ";" + AppUtils.getSessionId() + ";" + oldVersionCode);
            newStr = new Gson().toJson(parma);
            return newStr;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (mPopupInfoEntity!=null) {
            ReportPopupRecordRequest req = new ReportPopupRecordRequest();
            req.setEvent(event);
            req.setSonEvent("APP_POPUP_CLOSE");
            req.setAppPopupConfigId(mPopupInfoEntity.getAppPopupConfigId());
            AppUtils.reportPopupRecord(req);
        }
    }

}
