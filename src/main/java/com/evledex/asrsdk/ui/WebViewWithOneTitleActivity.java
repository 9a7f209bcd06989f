/*
 * Shows one web page in a WebView under a title bar and connects the page to native features: file
 * and photo upload, microphone access, phone dialing and two JavaScript objects. The launch URL
 * comes from an intent extra. parseParams adds a device ticket to it, and initData loads it after
 * attaching the chrome and page clients. An upload runs from onShowFileChooser through a bottom
 * popup, permission dialogs and a camera or picker activity, and ends in onActivityResult.
 * handleBack and onPageFinished share the goingBack, previousUrl, pendingBackUrl and returnToHome
 * fields to detect pages that bounce forward after a back step.
 */
package com.evledex.asrsdk.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import ixbevio.BasePermissionActivity;

import com.google.gson.Gson;
import com.evledex.asrsdk.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ApiConfig;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.MethodTag;
import unnamed.PermissionDialog;
import unnamed.PermissionRequester;
import unnamed.StatusBarUtils;
import unnamed.TranslateTextUtils;

/**
 * Implements View.OnClickListener for the back and confirm views, and
 * EasyPermissions.PermissionCallbacks so that runtime permission results for audio, camera,
 * storage and phone requests return to this activity.
 */
public class WebViewWithOneTitleActivity extends BasePermissionActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = WebViewWithOneTitleActivity.class.getSimpleName();
    /**
     * Intent extra key for the page to load. start and startWithTitle write it, and parseParams
     * reads it.
     */
    private static final String TARGETURL = "TARGETURL";

    /**
     * Intent extra key for a fixed title. When it is non-empty, it replaces every title the page
     * reports.
     */
    private static final String TITLE = "TITLE";

    /**
     * Selection file Request code
     */
    private static final int FILE_REQUEST_CODE = 128;
    /**
     * Taking picture Request code
     */
    private static final int TAKE_PICTURE_REQUEST_CODE = 129;

    /**
     * One request code is shared by the audio PermissionDialog, the RECORD_AUDIO request and the
     * check in onPermissionsGranted. All three must agree for a held web audio request to be
     * granted.
     */
    private static final int PERMISSION_REQUEST_RECORD_AUDIO = 104;

    public static final String[] photoPermissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public WebView webView;

    private View titleLayout;

    private View titleLine;
    /**
     * Back button
     */
    public ImageView backButton;
    /**
     * Title
     */
    private TextView titleView;
    /**
     * Confirm button
     */
    private TextView confirmView;
    /**
     * Pending answers for a page file input. Each path that ends an upload passes a value or null
     * to whichever callback is set and then clears it, so no callback is answered twice.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Absolute path of the file the camera is told to write. onActivityResult falls back to it
     * when the camera result carries no data URI.
     */
    private String photoPath;
    private Uri photoUri = null;

    /**
     * Kept in a field so the popup buttons can dismiss it and onShowFileChooser can skip building
     * a second popup while one is showing.
     */
    public PopupWindow takePhotoPopup;

    /**
     * Set by the popup's picture and photo buttons just before they dismiss it. onDismiss reads it
     * to tell a choice from a cancel, then resets it.
     */
    private boolean popupChoice = false;

    /**
     * Read from the IS_HIDDEN_TITLE extra. When true, initData hides the title bar and its
     * divider.
     */
    private boolean hiddenTitle = false;

    private boolean pageLoaded = false;
    /**
     * URL
     */
    private String targetUrl;

    /**
     * Fixed title from the TITLE extra. Both initData and onReceivedTitle prefer it over the
     * page's own title.
     */
    public String titleOverride;

    /**
     * Web permission request waiting on the RECORD_AUDIO runtime grant. onPermissionsGranted
     * grants its resources and clears it.
     */
    public PermissionRequest pendingPermissionRequest;

    /**
     * Host Activity instance
     */
    private Activity hostActivity;

    /**
     * Number last taken from an intercepted link. callPhone reads it, so dialPhone stores it
     * before the permission flow can finish.
     */
    private String phoneNumber = "";

    /**
     * Handles browser events raised by the page: alerts, titles, microphone requests and file
     * inputs.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public final boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            // Confirms the alert at once and returns true, so no dialog appears and the page
            // script continues as if OK was pressed.
            jsResult.confirm();
            return true;
        }

        @Override
        public final void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }

        @Override
        public final void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // Runs for every title the page reports, so a non-empty override also replaces titles
            // from later navigations.
            if (!TextUtils.isEmpty(titleOverride)) {
                titleView.setText(titleOverride);
            } else {
                titleView.setText(s);
            }
        }

            @Override
            public final void onPermissionRequest(PermissionRequest request) {
                // From API 21 the request is held in pendingPermissionRequest until its outcome is
                // known. If RECORD_AUDIO is already held, every listed resource is granted at
                // once. Otherwise a dialog asks for the runtime permission and the request stays
                // pending.
                if (Build.VERSION.SDK_INT >= 21) {
                    pendingPermissionRequest = request;
                    String[] resources = request.getResources();
                    boolean hasAudio = false;
                    for (String r : resources) {
                        switch (r) {
                            case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                                hasAudio = true;
                                if (EasyPermissions.hasPermissions(WebViewWithOneTitleActivity.this, Manifest.permission.RECORD_AUDIO)) {
                                    request.grant(request.getResources());
                                    pendingPermissionRequest = null;
                                } else {
                                    PermissionDialog permissionDialog = new PermissionDialog(WebViewWithOneTitleActivity.this, PERMISSION_REQUEST_RECORD_AUDIO);
                                    permissionDialog.setContent(R.string.permission_request_audio);
                                    permissionDialog.setTitle(R.string.permission_ast_record);
                                    permissionDialog.nextListener = v -> {
                                        requestRecordAudioPermission(v);
                                    };
                                    permissionDialog.show();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Requests that list no audio capture, such as video capture alone, are denied
                    // so the page is not left waiting.
                    if (!hasAudio) {
                        request.deny();
                        pendingPermissionRequest = null;
                    }
                } else {
                    super.onPermissionRequest(request);
                }
            }

            // Uses PERMISSION_REQUEST_RECORD_AUDIO, so the result reaches onPermissionsGranted or
            // onPermissionsDenied under the same code the dialog used.
            private void requestRecordAudioPermission(View v) {
                TranslateTextUtils.formatPermissionRationale(R.string.record_audio);
                PermissionRequester.request(WebViewWithOneTitleActivity.this,
                        PERMISSION_REQUEST_RECORD_AUDIO,
                        Manifest.permission.RECORD_AUDIO);
            }

        // Returning true tells the WebView that this activity owns the file input. The stored
        // callback must then be answered later: with URIs from onActivityResult, or with null
        // after a cancel or a refused permission.
        @Override
        public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            filePathCallbacks = valueCallback;

            Activity activity = hostActivity;

            // A second file input while the popup is showing keeps the current popup; only the
            // stored callback is replaced.
            if (null == takePhotoPopup || !takePhotoPopup.isShowing()) {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_pop_bottom_take_photo, null);
                takePhotoPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                takePhotoPopup.setFocusable(true);
                takePhotoPopup.setOutsideTouchable(true);
                takePhotoPopup.setBackgroundDrawable(new BitmapDrawable());
                takePhotoPopup.setAnimationStyle(R.style.PopWindowAnim);
                // Restores full window opacity. It then answers the file input with null unless a
                // button chose a picture or photo, since otherwise a cancel or outside tap would
                // leave the page's input waiting.
                takePhotoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                        attributes.alpha = 1.0f;
                        activity.getWindow().setAttributes(attributes);
                        if (!popupChoice) {
                            if (null != filePathCallbacks) {
                                filePathCallbacks.onReceiveValue(null);
                                filePathCallbacks = null;
                            }
                            if (null != filePathCallback) {
                                filePathCallback.onReceiveValue(null);
                                filePathCallback = null;
                            }
                        } else {
                            popupChoice = false;
                        }
                    }
                });

                final TextView tvSelectPicture = (TextView) inflate.findViewById(R.id.tvSelectPicture);
                final TextView tvTakePhoto = (TextView) inflate.findViewById(R.id.tvTakePhoto);
                TextView cancle = (TextView) inflate.findViewById(R.id.cancle);

                tvSelectPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // popupChoice is set before dismiss so that onDismiss, run by the dismiss
                        // call, keeps the callback for the picker result instead of answering
                        // null.
                        popupChoice = true;
                        selectPhoto();
                        takePhotoPopup.dismiss();
                    }
                });

                tvTakePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupChoice = true;
                        takePhoto();
                        takePhotoPopup.dismiss();
                    }
                });

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhotoPopup.dismiss();
                    }
                });

                // Anchored at the bottom of the window and raised by the navigation bar height, so
                // the buttons sit above that bar.
                takePhotoPopup.showAtLocation(titleView, Gravity.BOTTOM, 0, StatusBarUtils.getNavigationBarHeight(activity));

                // Dims the activity to 0.6 opacity while the popup is open; onDismiss sets it back
                // to 1.
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 0.6f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(attributes);
            }
            return true;
        }
    };

    private PermissionDialog permissionDialog;
    /**
     * WebView client
     */
    public WebViewClient webViewClient = new WebViewClient() {

        /** Previous page loading time*/
        public long lastLoadTime = 0;

        /** Mark the previous page URL*/
        public String lastUrl = "";

        /** Whether a back step was in progress when the previous page finished*/
        public boolean isRedirecting = false;

        // Combines the back-step state from handleBack with load timing. Example: on page A at
        // history index 1 with page B behind it, a back press stores previousUrl A and
        // pendingBackUrl B. B finishes, isRedirecting becomes true and lastUrl becomes B. If A
        // then finishes within 500 ms, lastUrl equals pendingBackUrl, so returnToHome is set and
        // the next back press finishes the activity.
        @Override
        public final void onPageFinished(WebView webView, String s) {
            // Left the pages of the last back step: reset the loop state
            if (!s.equals(pendingBackUrl) && !s.equals(previousUrl)) {
                pendingBackUrl = "";
                previousUrl = "";
                returnToHome = false;
            }
            // Some pages jump forward again right after going back, making a back loop
            if (isRedirecting && s.equals(previousUrl)) {
                long currentTime = System.currentTimeMillis();
                // Same pair of URLs within a short interval: treat it as a back loop
                if (lastUrl.equals(pendingBackUrl) && (currentTime - lastLoadTime < 500)) {
                    returnToHome = true;
                }
            }

            // Carries the flag from handleBack into only the next callback, so only the page
            // finished right after a back step is checked. Clearing goingBack stops later loads
            // from counting as back steps.
            isRedirecting = goingBack;
            goingBack = false;

            // Update page loading time and current URL
            lastLoadTime = System.currentTimeMillis();
            lastUrl = s;

            super.onPageFinished(webView, s);
            // Home pages clear the back history
            if ((ApiConfig.baseUrl + "cmmo_cars/#/home").equals(s) ||
                    s.startsWith(ApiConfig.baseUrl + "cmmo_cars/#/carManage?stopStauts=4")) {
                // After clearing, canGoBack is false on these pages, so handleBack finishes the
                // activity instead of returning to earlier pages.
                WebViewWithOneTitleActivity.this.webView.clearHistory();
            }
        }

        @Override
        public final void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
        }

        /**
         * Intercepts tada:tel links and dials the number after the last slash
         * @param webView webview 容器
         * @param s URL to load
         * @return true if the URL was handled here
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String s) {
            if(s.contains("tada:tel")){
                // Takes everything after the last slash, so "x/tada:tel/12345" yields "12345". A
                // URL with no slash yields the whole string, because lastIndexOf returns -1 and
                // the substring starts at 0.
                phoneNumber = s.substring(s.lastIndexOf("/")+1);
                dialPhone(phoneNumber);
                return true;
            }
            // Any other URL gets the default handling, under which the WebView loads it itself.
            return super.shouldOverrideUrlLoading(webView, s);
        }
    };

    /**
     * Jump to the current class
     *
     * @param context context
     * @param targetUrl URL
     */
    public static void start(Context context, String targetUrl) {
        // Sets no title extra, so the shown title comes from the page through onReceivedTitle.
        Intent starter = new Intent(context, WebViewWithOneTitleActivity.class);
        starter.putExtra(TARGETURL, targetUrl);
        context.startActivity(starter);
    }

    public static void startWithTitle(Context context, String targetUrl, String title) {
        Intent starter = new Intent(context, WebViewWithOneTitleActivity.class);
        starter.putExtra(TARGETURL, targetUrl);
        starter.putExtra(TITLE, title);
        context.startActivity(starter);
    }

    /**
     * Multi-select results arrive as ClipData and are copied item by item. A data string, when
     * present, replaces that array with a single URI. Example: two clip items and no data string
     * give two URIs, and a null intent passes null, which the page reads as no file.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(Intent i) {
        Uri[] uris = null;
        if (null != i) {
            String dataString = i.getDataString();
            ClipData clipDataData = i.getClipData();
            if (clipDataData != null) {
                uris = new Uri[clipDataData.getItemCount()];
                for (int j = 0; j < clipDataData.getItemCount(); j++) {
                    ClipData.Item item = clipDataData.getItemAt(j);
                    uris[j] = item.getUri();
                }
            }
            if (dataString != null) {
                uris = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Callers must have checked that filePathCallbacks is non-null, as onActivityResult does
        // before calling here.
        this.filePathCallbacks.onReceiveValue(uris);
        this.filePathCallbacks = null;
    }


    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hostActivity is this activity; the popup, the dim effect and the permission checks use
        // it as their context.
        hostActivity = WebViewWithOneTitleActivity.this;
    }

    @Override
    public final int getLayoutId() {
        // The layout must hold every view initView2 looks up: mainWebView, layTitle, line, ivBack,
        // tvTitle and tvRightConfirm.
        return R.layout.activity_feedback_center_webview;
    }

    @Override
    public final void initView2() {
        this.webView = (WebView) this.findViewById(R.id.mainWebView);
        this.titleLayout = this.findViewById(R.id.layTitle);
        this.titleLine = this.findViewById(R.id.line);
        this.backButton = this.findViewById(R.id.ivBack);
        this.backButton.setOnClickListener(this);
        this.titleView = this.findViewById(R.id.tvTitle);
        this.confirmView = findViewById(R.id.tvRightConfirm);
        // Hidden here and never shown elsewhere in this class. Its click listener would still
        // finish the activity through onClick.
        this.confirmView.setVisibility(View.GONE);
        this.confirmView.setOnClickListener(this);
    }

    /**
     * Reads the launch extras and adds the device id as a ticket parameter unless the URL contains
     * userID. Examples: "page" becomes "page?ticket=<id>", "page?a=1" becomes
     * "page?a=1&ticket=<id>", and a URL that has "?" and already holds "ticket=" stays as it is.
     */
    @Override
    public final void parseParams() {
        Intent i = this.getIntent();
        if (i != null) {
            this.targetUrl = i.getStringExtra(TARGETURL);
            if (this.targetUrl.contains("userID")) {
            } else {
                if (this.targetUrl.contains("?")) {
                    if (!this.targetUrl.contains("ticket=")) {
                        this.targetUrl += "&ticket=" + AppUtils.getDeviceId();
                    }
                } else {
                    this.targetUrl += "?ticket=" + AppUtils.getDeviceId();
                }
            }

            this.hiddenTitle = i.getBooleanExtra("IS_HIDDEN_TITLE", false);
            this.pageLoaded = false;
            this.titleOverride = i.getStringExtra(TITLE);

        }
    }

    /**
     * Uses titleView from initView2 and targetUrl and hiddenTitle from parseParams, so both must
     * run first. With an empty URL it returns after setting the title, leaving the WebView with no
     * clients and no content.
     */
    @Override
    public final void initData() {
        int sdk = Build.VERSION.SDK_INT;
        this.titleView.setText("");
        if (!TextUtils.isEmpty(titleOverride)) {
            this.titleView.setText(titleOverride);
        }
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        if (this.hiddenTitle) {
            this.titleLayout.setVisibility(View.GONE);
            this.titleLine.setVisibility(View.GONE);
        }
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.chromeClient);
        // Page scripts reach ControlBridge as window.control and AiOfficeBridge as
        // window.AiOffice. Only methods marked @JavascriptInterface can be called.
        this.webView.addJavascriptInterface(new ControlBridge(), "control");
        this.webView.addJavascriptInterface(new AiOfficeBridge(), "AiOffice");
        WebSettings s = this.webView.getSettings();
        s.setBuiltInZoomControls(false);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSavePassword(false);
        s.setSaveFormData(true);
        s.setJavaScriptEnabled(true);
        s.setGeolocationEnabled(true);
        s.setDomStorageEnabled(true);
        // Every resource is loaded from the network, never from the HTTP cache.
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            try {
                // The setter is found by reflection and invoked with 2. Any failure is printed and
                // the page still loads.
                Method method = WebSettings.class.getMethod("setMixedContentMode", Integer.TYPE);
                if (null != method) {
                    method.invoke(this.webView.getSettings(), 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String message = "Error calling setMixedContentMode: " + e.getMessage();
            }
        }
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        this.webView.requestFocus();
        String loadMessage = "----loadUrl---->" + this.targetUrl;
        this.webView.loadUrl(this.targetUrl);
    }

    /**
     * Ends an upload started by onShowFileChooser. Nothing happens unless a callback is pending. A
     * result other than RESULT_OK answers null; otherwise the request code selects the camera
     * branch or the picker branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (null == this.filePathCallback && null == this.filePathCallbacks) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if(requestCode == TAKE_PICTURE_REQUEST_CODE) {
                Uri result = null;
                if (intent != null && intent.getData() != null) {
                    result = intent.getData();
                }
                // When the camera returns no data URI, the file at photoPath that EXTRA_OUTPUT
                // pointed to is used if it exists.
                if (null == result && fileExists(photoPath)) {
                    result = Uri.fromFile(new File(photoPath));
                }
                if (null != this.filePathCallbacks) {
                    this.filePathCallbacks.onReceiveValue(new Uri[]{result});
                    this.filePathCallbacks = null;
                } else if (null != this.filePathCallback) {
                    this.filePathCallback.onReceiveValue(result);
                    this.filePathCallback = null;
                }
            } else if(requestCode == FILE_REQUEST_CODE) {
                Uri result = null;
                if (intent != null) {
                    result = intent.getData();
                }
                // Array callbacks go through handleFileChooserResult, so results with several
                // files keep all of their URIs.
                if (null != this.filePathCallbacks) {
                    handleFileChooserResult(intent);
                } else if (null != this.filePathCallback) {
                    this.filePathCallback.onReceiveValue(result);
                    this.filePathCallback = null;
                }
            }
        } else {
            if(null != this.filePathCallbacks) {
                this.filePathCallbacks.onReceiveValue(null);
                this.filePathCallbacks = null;
            }
            if(null != this.filePathCallback) {
                this.filePathCallback.onReceiveValue(null);
                this.filePathCallback = null;
            }
        }
    }

    /**
     * Any exception, including the one new File throws for a null path, yields false. A camera
     * result that arrives with photoPath unset therefore counts as no file.
     */
    private static boolean fileExists(String path) {
        try {
            if (!new File(path).exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        this.handleBack();
    }

    private String sUrl = "";
    /**
     * Set by handleBack just before webView.goBack and consumed by the next onPageFinished.
     */
    private boolean goingBack = false;
    /**
     * URL on screen when a back step to the first entry began; returning to it quickly counts as a
     * loop.
     */
    private String previousUrl = "";
    /**
     * URL of the entry the back step goes to. onPageFinished keeps the loop state only while one
     * of these two pages is shown.
     */
    private String pendingBackUrl = "";

    /**
     * Serves both the system back key and the title back icon. Pages under the cmmo_aladdin index
     * URL always finish at once. Otherwise the WebView steps back through its history until none
     * is left, unless a back loop has set returnToHome.
     */
    private void handleBack() {
        if(!TextUtils.isEmpty(this.targetUrl) && this.targetUrl.startsWith(ApiConfig.baseUrl + "cmmo_aladdin/#/index")) {
            if (!this.isFinishing()) {
                this.finish();
            }
        } else {
            if(webView.canGoBack()) {
                if(returnToHome) {
                    finish();
                } else {
                    // Only a step back to the first history entry records the URL pair that
                    // onPageFinished checks for a bounce; deeper steps clear the pair.
                    if(getHistoryIndex()==1){
                        previousUrl = webView.getUrl();
                        pendingBackUrl = getPreviousHistoryUrl();
                    } else{
                        previousUrl = "";
                        pendingBackUrl = "";
                    }
                    // Tells the next onPageFinished that its load came from a back step.
                    goingBack = true;
                    returnToHome=false;
                    webView.goBack();
                }
            } else {
                if (!this.isFinishing()) {
                    this.finish();
                }
            }
        }
    }

    /** Finish on back instead of going back, set when a back loop is detected */
    private boolean returnToHome = false;
    /**
     * Current index in the back/forward history, 0 if it is empty
     */
    private int getHistoryIndex(){

        WebBackForwardList list =  webView.copyBackForwardList();
        if (null == list || 0 == list.getSize()){
            return 0;
        }
        else{
            // Index 1 means exactly one entry lies behind the current page.
            return list.getCurrentIndex();
        }
    }

    private String getPreviousHistoryUrl(){
        WebBackForwardList list = webView.copyBackForwardList();
        if(null == list || 0 == list.getSize()){
            return null;
        }
        else{
            // handleBack calls this only after getHistoryIndex returned 1, so it reads entry 0.
            WebHistoryItem historyItem = list.getItemAtIndex(list.getCurrentIndex()-1);
            if(null != historyItem){
                return historyItem.getUrl();
            }
            else{
                return null;
            }
        }

    }

    public final class ControlBridge {
        @JavascriptInterface
        public final void goBack() {
            // JavaScript interface methods run off the main thread, so posting through titleView
            // moves finish onto it. For URLs containing cmmo_feedback the close waits 2000 ms;
            // otherwise it runs on the next pass of the main loop.
            titleView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    finish();
                }
            }, targetUrl != null && targetUrl.contains("cmmo_feedback") ? 2000 : 0);
        }
    }

    public final class AiOfficeBridge {
        @JavascriptInterface
        public final void finish() {
            WebViewWithOneTitleActivity.this.finish();
        }

        /**
         * Always returns the same map, with src set to null; no image is captured.
         */
        @JavascriptInterface
        public final String getShotImage4Base64() {
            Map map = new HashMap();
            map.put("src", null);
            return new Gson().toJson(map);
        }

        @JavascriptInterface
        public final String getPhoneInfo() {
            Map map = new HashMap();
            map.put("appVersion", AppUtils.getVersionName(AppContext.get()));
            map.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            map.put("systemVersion", "android " + Build.VERSION.RELEASE);
            // sdkDetails joins four fields with semicolons: the literal 1, the literal
            // AndroidSupper, the session id and the SDK version.
            map.put("sdkDetails", "1;AndroidSupper;" + AppUtils.getSessionId() + ";" + ApiConfig.sdkVersion);
            return new Gson().toJson(map);
        }
    }

    /**
     * Checks the camera permission first, then storage, showing one dialog at a time under request
     * code 1000. Only when both are granted does it launch the camera. Closing either dialog
     * answers the file input with null.
     */
    @MethodTag(1000)
    public void takePhoto() {
        // Drops any dialog left from an earlier attempt so that two never stack.
        if (null != this.permissionDialog) {
            this.permissionDialog.dismiss();
            this.permissionDialog = null;
        }
        if (!EasyPermissions.hasPermissions(this.hostActivity, BasePermissionActivity.cameraPermissions)) {
            this.permissionDialog = new PermissionDialog(this, 1000);
            this.permissionDialog.setContent(R.string.permission_request_camera);
            this.permissionDialog.setTitle(R.string.permission_home_camera);
            this.permissionDialog.nextListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WebViewWithOneTitleActivity.this.requestCameraPermission(view);
                }
            };
            this.permissionDialog.closeListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WebViewWithOneTitleActivity.this.onTakePhotoCameraDenied(view);
                }
            };
            this.permissionDialog.show();
        } else if (!EasyPermissions.hasPermissions(this.hostActivity, BasePermissionActivity.storagePermissions)) {
            this.permissionDialog = new PermissionDialog(this, 1000);
            this.permissionDialog.setContent(R.string.permission_request_sdcard);
            this.permissionDialog.setTitle(R.string.permission_person_sdcard);
            this.permissionDialog.nextListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WebViewWithOneTitleActivity.this.requestStoragePermissionForCamera(view);
                }
            };
            this.permissionDialog.closeListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WebViewWithOneTitleActivity.this.onTakePhotoStorageDenied(view);
                }
            };
            this.permissionDialog.show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = new File(Environment.getExternalStorageDirectory() + "/AiOffice/");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The file name is IMG_ followed by the current milliseconds and .jpg, so each capture
            // gets its own file in the AiOffice folder on external storage.
            this.photoPath = dir.getPath() + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            File file = new File(this.photoPath);
            // From API 24 a file URI passed to another app throws FileUriExposedException. On
            // those versions a FileProvider content URI under ApiConfig.fileProviderAuthority is
            // passed instead.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, ApiConfig.fileProviderAuthority, file)
                    : Uri.fromFile(file));
            this.startActivityForResult(intent, TAKE_PICTURE_REQUEST_CODE);
        }

    }

    /**
     * Needs only the storage permission, asked under request code 1001. When it is granted, opens
     * a chooser for openable image content, and the pick returns under FILE_REQUEST_CODE.
     */
    @MethodTag(1001)
    public void selectPhoto() {
        if (null != this.permissionDialog) {
            this.permissionDialog.dismiss();
            this.permissionDialog = null;
        }

        if (!EasyPermissions.hasPermissions(this.hostActivity, BasePermissionActivity.storagePermissions)) {
            this.permissionDialog = new PermissionDialog(this, 1001);
            this.permissionDialog.setContent(R.string.permission_request_sdcard);
            this.permissionDialog.setTitle(R.string.permission_person_sdcard);
            this.permissionDialog.nextListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WebViewWithOneTitleActivity.this.requestSelectPhotoStorage(view);
                }
            };
            this.permissionDialog.closeListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WebViewWithOneTitleActivity.this.onSelectPhotoStorageDenied(view);
                }
            };
            this.permissionDialog.show();
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            this.startActivityForResult(Intent.createChooser(intent, this.getString(R.string.choose_picture)), FILE_REQUEST_CODE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            handleBack();
        } else {
            if (id == R.id.tvRightConfirm) {
                finish();
            }
        }
    }

    /**
     * Uses request code 101, the same number carried by the dial dialog and by
     * methodRequiresPermission's tag.
     */
    private void requestCallPhonePermission(@NonNull final View view) {
        PermissionRequester.request(this, 101,
                BasePermissionActivity.callPermissions);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user. A SecurityException is printed and ignored.
     */
    private void callPhone() {

        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the audio, 102, camera and picture codes, goToSettingsIfDenied receives the denied list.
     * Any denial then answers a pending array callback with null, so the page's file input ends
     * even when the refusal was for phone or audio.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissions) {
        if (requestCode == PERMISSION_REQUEST_RECORD_AUDIO || requestCode == 102 || requestCode == 1000 || requestCode == 1001) {
            goToSettingsIfDenied(this, permissions);
        }

        if (null != this.filePathCallbacks) {
            this.filePathCallbacks.onReceiveValue(null);
            this.filePathCallbacks = null;
        }
    }

    /**
     * Only the audio code acts here: the held web request is granted all of its resources. Camera,
     * storage and phone grants start nothing in this method.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_RECORD_AUDIO && EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            if (Build.VERSION.SDK_INT >= 21) {
                if(null != pendingPermissionRequest) {
                    pendingPermissionRequest.grant(pendingPermissionRequest.getResources());
                    pendingPermissionRequest = null;
                }
            }
        }
    }

    @MethodTag(101)
    private void methodRequiresPermission() {
        callPhone();
    }

    /**
     * Dials at once when callPermissions are held. Otherwise a dialog explains the need and its
     * next button starts the runtime request under code 101. The dialog has no close listener, so
     * a refusal leaves the number stored but not dialed.
     */
    public final void dialPhone(String phone) {
        phoneNumber = phone;
        if (EasyPermissions.hasPermissions(this, BasePermissionActivity.callPermissions)) {
            callPhone();
        } else {
            PermissionDialog permissionDialog = new PermissionDialog(this, 101);
            permissionDialog.setContent(R.string.permission_request_state);
            permissionDialog.setTitle(R.string.permission_call_phone);
            permissionDialog.nextListener = (v) -> {
                requestCallPhonePermission(v);
            };
            permissionDialog.show();
        }
    }

    /**
     * Camera and storage requests in the photo flow share code 1000 with takePhoto's dialogs and
     * its tag.
     */
    private void requestCameraPermission(@NonNull final View view) {
        TranslateTextUtils.formatPermissionRationale(R.string.camera);
        PermissionRequester.request(this.hostActivity, 1000, BasePermissionActivity.cameraPermissions);
    }

    private void requestStoragePermissionForCamera(@NonNull final View view) {
        TranslateTextUtils.formatPermissionRationale(R.string.sdcard);
        PermissionRequester.request(this.hostActivity, 1000, BasePermissionActivity.storagePermissions);
    }

    /**
     * Closing the camera dialog ends the upload with null, so the page's file input does not stay
     * waiting.
     */
    private void onTakePhotoCameraDenied(@NonNull final View view) {
        clearUploadCallbacks();
    }

    private void onTakePhotoStorageDenied(@NonNull final View view) {
        clearUploadCallbacks();
    }

    /**
     * Uses code 1001, matching selectPhoto's dialog and tag.
     */
    private void requestSelectPhotoStorage(@NonNull final View view) {
        TranslateTextUtils.formatPermissionRationale(R.string.sdcard);
        PermissionRequester.request(this.hostActivity, 1001, BasePermissionActivity.storagePermissions);
    }

    private void onSelectPhotoStorageDenied(@NonNull final View view) {
        clearUploadCallbacks();
    }

    /**
     * Answers whichever upload callback is pending with null and clears it. All three permission
     * dialog close handlers of the photo flows call it.
     */
    private void clearUploadCallbacks() {
        if (null != this.filePathCallback) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }

        if (null != this.filePathCallbacks) {
            this.filePathCallbacks.onReceiveValue(null);
            this.filePathCallbacks = null;
        }
    }
}
