/*
 * Fetches MQTT connection settings from a push server, keeps one MQTT connection open for incoming
 * promotion messages, pulls promotion content on demand, shows a cached promotion as a dialog, and
 * reports log bundles and click events for each step. registerPush starts a worker thread with its
 * own Looper that calls getConfigInfo. The success path of getConfigInfo decrypts the config and
 * calls establishMQttConnection, which creates or replaces the connection and connects. Pushed
 * messages (onPushMessageArrive) and pulled content (rescPreload) both go through
 * PromoContentManager.loadContents and end in callBackOnMainThread, which sends per-content logs
 * and posts JSON results to the main thread. The single instance holds the app id, the current
 * push id, the connection and the user callback that these paths share.
 */
package com.cmic.promopush;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmic.promopush.bean.PromoContentBean;
import com.cmic.promopush.bean.PushConfigBean;
import com.cmic.promopush.bean.RetryBean;
import com.cmic.promopush.mqtt.ActionListener;
import com.cmic.promopush.mqtt.CallbackHandler;
import com.cmic.promopush.mqtt.MqttConnection;
import com.cmic.tyrz_android_common.constants.ConstFileProvider;
import com.cmic.tyrz_android_common.http.RequestCallback;
import com.cmic.tyrz_android_common.http.RequestClient;
import com.cmic.tyrz_android_common.http.RequestError;
import com.cmic.tyrz_android_common.http.RequestResult;
import com.cmic.tyrz_android_common.utils.AESUtils;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.EncUtil;
import com.cmic.tyrz_android_common.utils.MD5STo16Byte;
import com.cmic.tyrz_android_common.utils.RSAUtil;
import com.cmic.tyrz_android_common.utils.RzDensityUtil;
import com.cmic.tyrz_android_common.utils.RzLogSender;
import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.SPUtils;
import com.cmic.tyrz_android_common.utils.SignUtil;
import com.cmic.tyrz_android_common.utils.ThreadUtils;
import com.cmic.tyrz_android_common.utils.TimeUtils;
import com.cmic.tyrz_android_common.utils.UmcUtils;
import com.cmic.tyrz_android_common.utils.UrlUtils;
import com.qualeren.android.config.ServerSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.eclipse.paho.client.mqttv3.MqttException;

public class PromoPush {
    final String mAppid;
    /**
     * Random id made once per instance; it is attached to every click event and added as rzzzid to
     * each result and each goUrl handed to callers.
     */
    private final String mRzzzId;
    private static PromoPush mInstance;
    public static final String TAG = "PromoPush";
    /**
     * Current push id. registerPush always replaces it, while popup and rescPreload replace it
     * only with a non-empty value; callBackOnMainThread reads it for events and goUrl.
     */
    private String mPushId;
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity alive.
     */
    Context mContext;
    /**
     * Null until the first establishMQttConnection; after that it is replaced whenever a config
     * with a different client id arrives.
     */
    private MqttConnection mConnection;
    /**
     * Set by registerPush; pushed messages are reported only while this is non-null.
     */
    private OnCallBack onPushCallback;
    private PromoDialogFragment mDialogFragment;
    /**
     * Stored here, but the dialog itself receives the callback directly when it is created in
     * popup.
     */
    private OnPromoDialogCallBack mPromoDialogCallBack;

    /**
     * Only getInstance calls this, so the app-start event below is sent once, with the first push
     * id and the new per-instance id.
     */
    private PromoPush(Context context, String appid, String pushId) {
        RzLogUtils.d(TAG, "static new PromoPush");
        this.mContext = context.getApplicationContext();
        this.mAppid = appid;
        this.mRzzzId = UmcUtils.getSimpleUUID();
        this.mPushId = pushId;
        EventReporter.reportAppStart(mContext, mAppid, mPushId, mRzzzId);
    }

    /**
     * Packs a throwable into a JSON string with message and stack keys, using a fixed text when
     * the message is empty. Each frame is preceded by a newline, so the stack text starts with
     * one; the string is used as the exception field of log bundles.
     */
    private String getExceptionMsg(Throwable throwable) throws JSONException {
        String message = TextUtils.isEmpty(throwable.getMessage()) ? "线程异常" : throwable.getMessage();
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            sb.append("\n");
            sb.append(stackTraceElement.toString());
        }
        JSONObject exceptionObject = new JSONObject();
        exceptionObject.put("message", message);
        exceptionObject.put("stack", sb.toString());
        return exceptionObject.toString();
    }

    /**
     * Double-checked lazy singleton: only the first call's context, appid and pushId are used, and
     * later calls return that instance and ignore their arguments.
     */
    public static PromoPush getInstance(Context context, String appid, String pushId) {
        if (mInstance == null) {
            synchronized (PromoPush.class) {
                if (mInstance == null) {
                    mInstance = new PromoPush(context, appid, pushId);
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否包含图片文件
     *
     * @param filepath 文件路径
     * @return 是否包含图片文件
     */
    private boolean isImageFile(String filepath) {
        // With inJustDecodeBounds set, only the image header is read and no bitmap is allocated.
        // If the file is missing or cannot be decoded, outWidth stays -1 and the method returns
        // false.
        BitmapFactory.Options bmpfactoryoptionsorg = new BitmapFactory.Options();
        bmpfactoryoptionsorg.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, bmpfactoryoptionsorg);
        return (bmpfactoryoptionsorg.outWidth != -1);
    }

    public static void setIsDebug(boolean isDebug) {
        RzLogUtils.setDebugMode(isDebug);
    }

    /**
     * Builds a connection for the given config and installs a CallbackHandler that holds this
     * instance, the connection and the config. It does not connect; establishMQttConnection
     * connects right after calling it.
     */
    public void createPromoConnection(Context context, Handler handler, PushConfigBean pushConfig) {
        RzLogUtils.d(TAG, "createPromoConnection");
        //首先创建连接对象
        mConnection = MqttConnection.create(context, handler, pushConfig);
        CallbackHandler handlerCallback = new CallbackHandler(this, mConnection, pushConfig);
        mConnection.getClient().setCallback(handlerCallback);
    }

    /**
     * 建立与服务器的连接
     */
    public void establishMQttConnection(Context context, Handler handler, PushConfigBean pushConfig, ConcurrentBundle connectBundle) {
        RzLogUtils.d(TAG, "start establishMQttConnection");
        RzLogUtils.d(TAG, "host: " + pushConfig.getHost() + ",port:"
                + pushConfig.getPort() + ",clientId:" + pushConfig.getClientId() + ",userName:" + pushConfig.getUsername()
                + ",topic:" + pushConfig.getTopic() + ",keepLive:" + pushConfig.getKeepAlive()
                + ",qos" + pushConfig.getQos() + ",cleanSession" + pushConfig.isCleanSession() + ",autoReconnectTimes"
                + pushConfig.getAutoReconnectTimes() + ",autoReconnectInterval" + pushConfig.getAutoReconnectInterval());
        // There are three cases. With no connection yet, one is created. A connection with a
        // different client id is disconnected and replaced. A connection with the same client id
        // is kept, and connect is called on it again below.
        if (mConnection == null) {
            createPromoConnection(context, handler, pushConfig);
        } else if (mConnection != null && mConnection.isOtherClient(pushConfig.getClientId())) {
            try {
                RzLogUtils.d(TAG, "断开原有连接:" + mConnection.getClientId());
                // A failed disconnect is only logged, and the replacement connection is still
                // created.
                mConnection.getClient().disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
                RzLogUtils.d(TAG, "断开原有连接失败");
            }
            //然后重新创建连接
            createPromoConnection(context, handler, pushConfig);
        }

        //最后执行连接操作
        try {
            // The listener carries the connect log bundle, so the outcome of this connect attempt
            // is handled and reported there.
            ActionListener actionListener = new ActionListener(context, handler, ActionListener.ActionType.CONNECT, mConnection, pushConfig, connectBundle);
            mConnection.getClient().connect(mConnection.getConnectOptions(), context, actionListener);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取连接服务器的配置信息
     */
    public void getConfigInfo(final Handler handler, final Context context, final String appid, final String pushId) {
        // registerPush calls this on its own Looper thread. The same handler schedules retries, so
        // delayed requests also run on that thread.
        RzLogUtils.d(TAG, "start getConfigInfo");

        //固定值获取连接信息
        final Map<String, Object> params = new HashMap<String, Object>();
        final String traceId = UmcUtils.getSimpleUUID();
        final String timestamp = TimeUtils.getCurrentTime();
        params.put("interfaceVersion", "1.0");
        params.put("CMCC-EncryptType", "STD");
        params.put("timestamp", timestamp);
        params.put("traceId", traceId);
        params.put("sdkVersion", "promo_push_android_2.0.1");
        params.put("appid", appid);
        params.put("clientType", "0");
        final Map<String, Object> body = new HashMap<String, Object>();
        body.put("pushId", pushId);
        // 32-character MD5 of appid, a fixed string, pushId, the SDK version, the timestamp and
        // the traceId concatenated in that order; changing any piece or the order changes the
        // digest.
        body.put("sign", MD5STo16Byte.getMD5Str32(appid + "01.0" + pushId + "promo_push_android_2.0.1" + timestamp + traceId));
        // A fresh random AES key is made on each call and sent RSA-encrypted as reqSecrect. The
        // same key decrypts resultdata in onSuccess, so every retry made through this callback
        // shares it.
        final byte[] aesKey = AESUtils.generateRandomAesKey();
        String reqSecrect = RSAUtil.getInstance().byPublicKeyEncrypt(aesKey);
        body.put("reqSecrect", reqSecrect);
        // Retry settings come from the values saved by the last successful response, defaulting to
        // 3 tries and 15 seconds. The interval is stored in seconds, so the default 15 becomes
        // 15000 ms.
        int retryTimes = SPUtils.getInstance("push_config_sp").getInt("retry_times", 3);
        int retryInterval = SPUtils.getInstance("push_config_sp").getInt("retry_interval", 15) * 1000;
        final RetryBean retryBean = new RetryBean(retryTimes, retryInterval);

        //埋日志-请求连接信息对象创建
        final ConcurrentBundle getConnectInfoBundle = LogBundleHelper.create();
        // This single bundle is reused across attempts: its result code is overwritten and it is
        // sent again after each error or success.
        LogBundleHelper.setTraceId(getConnectInfoBundle, traceId);
        LogBundleHelper.setRequestType(getConnectInfoBundle, "getConnInfo");
        LogBundleHelper.setAppId(getConnectInfoBundle, mAppid);
        LogBundleHelper.setPushId(getConnectInfoBundle, pushId);
        LogBundleHelper.setRequestTime(getConnectInfoBundle, TimeUtils.getCurrentTime());
        LogBundleHelper.setSdkVersion(getConnectInfoBundle, "promo_push_android_2.0.1");

        new RequestClient().request(ServerSettings.resolve("https://push.example/mqttlive/getConnInfo"), params, body, new RequestCallback() {
            @Override
            public void onError(RequestError result) {
                // While retryBean.useOne() allows it, the same request is posted again after
                // getDuration(). Passing this callback keeps retryBean, params and body, so
                // retries reuse the same traceId, timestamp, sign and AES key.
                if (retryBean.useOne()) {
                    final RequestCallback callback = this;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new RequestClient().request(ServerSettings.resolve("https://push.example/mqttlive/getConnInfo"), params, body, callback);
                        }
                    }, retryBean.getDuration());
                }


                //上报获取连接信息日志
                LogBundleHelper.setResultCode(getConnectInfoBundle, String.valueOf(result.getErrorCode()));
                RzLogSender.sendLog(context, mAppid, getConnectInfoBundle);
            }

            @Override
            public void onSuccess(RequestResult result) {
                try {
                    String resultStr = result.getBody();
                    JSONObject resultObject = new JSONObject(resultStr);
                    // getString throws when resultCode or desc is missing; desc is read only to
                    // require it. That exception skips both the retry and the log send through the
                    // catch below.
                    String resultCode = resultObject.getString("resultCode");
                    resultObject.getString("desc");
                    // On success, data.resultdata is AES-decrypted with this call's key and parsed
                    // as the connection settings. Every field is read with a throwing getter, so a
                    // missing one ends in the catch with no connection attempt.
                    if (ConstFileProvider.Success.equals(resultCode)) {
                        JSONObject dataObject = resultObject.getJSONObject("data");
                        String resultData = dataObject.optString("resultdata");
                        String decryptConfigInfo = AESUtils.decrypt(aesKey, resultData);
                        JSONObject configInfoObject = new JSONObject(decryptConfigInfo);
                        RzLogUtils.d(TAG, "configInfo" + configInfoObject.toString());
                        String host = configInfoObject.getString("host");
                        int port = configInfoObject.getInt("port");
                        String clientId = configInfoObject.getString("clientId");
                        String username = configInfoObject.getString("username");
                        String topic = configInfoObject.getString("topic");
                        int keepLive = configInfoObject.getInt("keepAlive");
                        int qos = configInfoObject.getInt("qos");
                        boolean cleanSession = configInfoObject.getBoolean("cleanSession");
                        int autoReconnectTimes = configInfoObject.getInt("autoReconnectTimes");
                        int autoReconnectInterval = configInfoObject.getInt("autoReconnectInterval");
                        // The server's reconnect count and interval are saved and become the retry
                        // settings for the next getConfigInfo call.
                        SPUtils.getInstance("push_config_sp").put("retry_times", autoReconnectTimes);
                        SPUtils.getInstance("push_config_sp").put("retry_interval", autoReconnectInterval);
                        PushConfigBean pushConfig = new PushConfigBean(host, port, clientId, username, topic,
                                keepLive, qos, cleanSession, autoReconnectTimes, autoReconnectInterval);

                        //埋日志-连接服务器
                        ConcurrentBundle connectBundle = LogBundleHelper.create();
                        // The connect bundle gets its own traceId, separate from the config
                        // request's.
                        LogBundleHelper.setTraceId(connectBundle, UmcUtils.getSimpleUUID());
                        LogBundleHelper.setRequestType(connectBundle, "startConn");
                        LogBundleHelper.setAppId(connectBundle, mAppid);
                        LogBundleHelper.setPushId(connectBundle, pushId);
                        LogBundleHelper.setRequestTime(connectBundle, TimeUtils.getCurrentTime());

                        establishMQttConnection(context, handler, pushConfig, connectBundle);
                    } else {
                        // A non-success resultCode is retried under the same rules as a transport
                        // error.
                        if (retryBean.useOne()) {
                            final RequestCallback callback = this;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new RequestClient().request(ServerSettings.resolve("https://push.example/mqttlive/getConnInfo"), params, body, callback);
                                }
                            }, retryBean.getDuration());
                        }
                    }

                    //上报获取连接信息日志
                    LogBundleHelper.setResultCode(getConnectInfoBundle, resultCode);
                    RzLogSender.sendLog(context, mAppid, getConnectInfoBundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public String getmRzzzId() {
        return mRzzzId;
    }

    /**
     * 当受到推送消息后，该如何处理
     */
    public void onPushMessageArrive(String topic, String message) {
        // Parses a pushed message and wraps its data object in a one-element JSON array, the same
        // array form rescPreload passes to parseContents, then loads that content. Results go
        // through callBackOnMainThread only while a registerPush callback is set, so without one
        // no reach log or event is sent.
        RzLogUtils.d(TAG, "receive msg topic is：" + topic + ",message：" + message);
        try {
            JSONObject msgObject = new JSONObject(message);
            JSONObject dataObject = msgObject.getJSONObject("data");
            JSONArray resultJson = new JSONArray();
            resultJson.put(dataObject);
            // optString gives an empty contactId when it is absent, and that value is passed to
            // loadContents as is.
            String contactId = dataObject.optString("contactId");
            //埋点-mqqt reach
            final ConcurrentBundle eventBundle = LogBundleHelper.create();
            LogBundleHelper.setRequestType(eventBundle, "eventReachbyPush");
            LogBundleHelper.setTraceId(eventBundle, UmcUtils.getSimpleUUID());
            LogBundleHelper.setSdkVersion(eventBundle, "promo_push_android_2.0.1");
            LogBundleHelper.setAppId(eventBundle, mAppid);
            LogBundleHelper.setPushId(eventBundle, mPushId);

            //埋点-mqqt可视化点击
            final ConcurrentBundle clickBundle = ClickLogParams.create();
            ClickLogParams.setEventName(clickBundle, "$eventReachbyPush");
            final List<PromoContentBean> contents = PromoContentManager.getInstance().parseContents(resultJson.toString());
            PromoContentManager.getInstance().loadContents(mContext, contents, contactId, new PromoContentManager.OnContentLoadListener() {
                @Override
                public void onLoaded(String resultCode, List<PromoContentBean> dataList, String desc) {
                    if (onPushCallback != null) {
                        callBackOnMainThread(mContext, contents, clickBundle, eventBundle, onPushCallback, resultCode, dataList, desc);
                    }
                }

            });
        } catch (JSONException e) {
            // A malformed message is only logged, and nothing reaches the callback.
            RzLogUtils.e(TAG, e);
        }
    }

    /**
     * 弹出广告弹窗
     *
     * @param pushId         推送ID
     * @param contactId      广告联系方式ID
     * @param dialogCallBack 弹窗监听器
     * @return 返回code码
     */
    public int popup(Activity activity, String pushId, String contactId, OnPromoDialogCallBack dialogCallBack) {
        // Return codes are -3 for bad arguments, 0 when the dialog is shown, -4 when cached
        // content is found but its local image does not decode, -1 when no cached content has this
        // contactId, and -2 on an exception.
        if (activity == null || TextUtils.isEmpty(contactId)) {
            RzLogUtils.d(TAG, "activity or contactId should not null");
            return -3;
        }
        if (dialogCallBack == null) {
            RzLogUtils.d(TAG, "dialogListener should not null");
            return -3;
        }
        mPromoDialogCallBack = dialogCallBack;


        if(!TextUtils.isEmpty(pushId)){
            mPushId = pushId;
        }

        //埋点-请求
        ConcurrentBundle requestBundle = LogBundleHelper.create();
        //用于可视化点击埋点对象
        ConcurrentBundle clickBundle = ClickLogParams.create();
        int result = -2;//默认异常码
        try {
            ClickLogParams.setContactId(clickBundle, contactId);
            ClickLogParams.setEventName(clickBundle, "$pop_up_sdk");
            LogBundleHelper.setTraceId(requestBundle, UmcUtils.getSimpleUUID());
            LogBundleHelper.setRequestType(requestBundle, "popup");
            LogBundleHelper.setAppId(requestBundle, mAppid);
            // The log and the dialog use the pushId argument as given, even when it is empty and
            // mPushId was kept.
            LogBundleHelper.setPushId(requestBundle, pushId);
            LogBundleHelper.setRequestTime(requestBundle, TimeUtils.getCurrentTime());
            LogBundleHelper.setSdkVersion(requestBundle, "promo_push_android_2.0.1");
            LogBundleHelper.setContactId(requestBundle, contactId);
            // The dialog is 75% of the screen width, with height four thirds of the width; a
            // 1080-pixel-wide screen gives width 810 and height 1080.
            float screenWidth = RzDensityUtil.getScreenWidth(activity);
            int width = (int) (screenWidth * 0.75f);
            int height = (int) ((float) width * 4.0f / 3.0f);
            RzLogUtils.d(TAG, "start popup ad width:" + width + ",height:" + height + ",contactId:" + contactId);


            // popup makes no request itself; it only searches the contents returned by
            // getCachedContents.
            List<PromoContentBean> contents = PromoContentManager.getInstance().getCachedContents(activity);
            RzLogUtils.d(TAG, "had Cache size" + contents.size());
            for (PromoContentBean content : contents) {
                // The first cached entry with a matching contactId is used, and its fields are
                // copied into the click event.
                if (contactId.equals(content.getContactId())) {
                    ClickLogParams.setActId(clickBundle, content.getActId());
                    ClickLogParams.setGoUrl(clickBundle, content.getGoUrl());
                    ClickLogParams.setAdUrl(clickBundle, content.getAdUrl());
                    ClickLogParams.setMediaType(clickBundle, content.getCreativeType());
                    ClickLogParams.setContactType(clickBundle, content.getAdPosType());
                    //开启弹框
                    mDialogFragment = PromoDialogFragment.getNewInstance(mAppid, pushId, width, height, content, requestBundle, dialogCallBack);
                    String imageLocalPath = PromoContentManager.getInstance().getLocalImagePath(activity, content.getAdUrl());
                    // The dialog object is created before this check but is shown only when the
                    // local image file decodes.
                    if (isImageFile(imageLocalPath)) {
                        mDialogFragment.show(activity.getFragmentManager(), "promo");
                        result = 0;
                    } else {
                        result = -4;
                    }
                    LogBundleHelper.setResultCode(requestBundle, String.valueOf(result));
                    // Returning here still runs the finally block, so after the argument checks
                    // the click event and request log are sent on every path.
                    return result;
                }
            }
            result = -1;
            LogBundleHelper.setResultCode(requestBundle, String.valueOf(result));
        } catch (Exception exception) {
            RzLogUtils.e(TAG, exception);
            try {
                String exceptionMsg = getExceptionMsg(exception);
                LogBundleHelper.setExceptionStackTrace(requestBundle, exceptionMsg);
            } catch (Exception e) {
                RzLogUtils.e(TAG, e);
            }
            LogBundleHelper.setResultCode(requestBundle, "-2");
            result = -2;
        } finally {
            // finish is called before the click event is reported, on every path including the
            // exception one.
            ClickLogParams.finish(clickBundle);
            //上报埋点
            EventReporter.reportBundleEvent(activity, mAppid, pushId, clickBundle);
            RzLogSender.sendLog(mContext, mAppid, requestBundle);
        }
        return result;
    }

    /**
     * 注册推送
     */
    public void registerPush(final String pushId,final OnCallBack callBack) {
        // The callback and push id are stored before the thread starts, so messages pushed later
        // use them.
        this.onPushCallback = callBack;
        this.mPushId = pushId;
        ThreadUtils.executeSubThread(new ThreadUtils.SafeRunnable() {
            @Override
            public void runSub() {
                // The worker thread gets its own Looper so the Handler below can run getConfigInfo
                // and its delayed retries on it. Looper.loop() keeps this thread alive and does
                // not return unless the looper quits.
                Looper.prepare();
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getConfigInfo(handler, mContext, mAppid, pushId);
                    }
                });
                Looper.loop();
            }
        });
    }

    /**
     * 初始化资源接口
     *
     * @param pushId 推送ID
     * @param contactId 可传空
     */
    public void rescPreload(final String pushId, final String contactId, final OnCallBack callBack) {
        // Pulls promotion content for pushId, optionally narrowed to one contactId, on a worker
        // thread and loads it through PromoContentManager. Each outcome is reported through
        // callBackOnMainThread: a transport error, a non-success code, a parse exception, or an
        // exception handed to the handler below.
        RzLogUtils.d(TAG, "start rescPreload");
        //埋点在子线程配合使用
        final ConcurrentBundle logBundle = LogBundleHelper.create();
        //拉取时的可视化点击
        final ConcurrentBundle clickBundle = ClickLogParams.create();
        ClickLogParams.setEventName(clickBundle, "$eventReachbyPull");
        if(!TextUtils.isEmpty(pushId)){
            this.mPushId = pushId;
        }

        ThreadUtils.executeSubThread(new ThreadUtils.SafeRunnable(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Exceptions handed to this handler are reported as ExceptionUnknown with empty
                // lists and the JSON exception text as desc, which callBackOnMainThread stores as
                // the stack trace.
                RzLogUtils.e(TAG, e);
                try {
                    String exceptionMsg = getExceptionMsg(e);
                    callBackOnMainThread(mContext, new ArrayList<PromoContentBean>(), clickBundle, logBundle, callBack, ConstFileProvider.ExceptionUnknown, new ArrayList<PromoContentBean>(), exceptionMsg);
                } catch (Exception exception) {
                    // If building the exception text itself fails, a fixed desc is used instead.
                    callBackOnMainThread(mContext, new ArrayList<PromoContentBean>(), clickBundle, logBundle, callBack, ConstFileProvider.ExceptionUnknown, new ArrayList<PromoContentBean>(), "new Exception");
                }
            }
        }) {
            @Override
            public void runSub() {
                String packageName = mContext.getPackageName();
                // The app's signing signature is MD5-hashed and becomes the first part of the
                // request sign.
                String appSign = EncUtil.getMD5String(SignUtil.getSign(mContext, packageName));
                final String traceId = UmcUtils.getSimpleUUID();
                String timestamp = TimeUtils.getCurrentTime();

                // The sign is the MD5 of appSign, a fixed string, pushId, traceId, appid and
                // timestamp in that order, lowercased when not null; a different order or piece
                // gives a different digest.
                String sign = MD5STo16Byte.getMD5Str32(appSign + "promo_push_android_2.0.11" + pushId + traceId + mAppid + timestamp);
                if (sign != null) {
                    sign = sign.toLowerCase();
                }
                //对象创建
                Map<String, Object> appInfo = new HashMap<>();
                appInfo.put("interfaceVersion", "2.0");
                appInfo.put("timestamp", timestamp);
                appInfo.put("traceId", traceId);


                Map<String, Object> reqBody = new HashMap<>();
                reqBody.put("sdkVersion", "promo_push_android_2.0.1");
                reqBody.put("pushId", pushId);
                reqBody.put("appid", mAppid);
                reqBody.put("clientType", "1");


                // contactId is sent only when non-empty.
                if (!TextUtils.isEmpty(contactId)) {
                    reqBody.put("contactId", contactId);
                }
                reqBody.put("sign", sign);


                //埋日志-拉取外呼时间
                LogBundleHelper.setTraceId(logBundle, traceId);
                LogBundleHelper.setRequestType(logBundle, "eventReachbyPull");
                LogBundleHelper.setPushId(logBundle, pushId);
                LogBundleHelper.setRequestTime(logBundle, TimeUtils.getCurrentTime());
                LogBundleHelper.setSdkVersion(logBundle, "promo_push_android_2.0.1");

                RequestClient client = new RequestClient();

                client.request(ServerSettings.resolve("https://push.example/personalized/getPushContent"), appInfo, reqBody, new RequestCallback() {
                    @Override
                    public void onError(RequestError result) {
                        int errCode = result.getErrorCode();
                        String errMsg = result.getErrorMsg();
                        callBackOnMainThread(mContext, new ArrayList<PromoContentBean>(), clickBundle, logBundle, callBack, String.valueOf(errCode), new ArrayList<PromoContentBean>(), errMsg);
                    }

                    @Override
                    public void onSuccess(RequestResult result) {
                        try {
                            JSONObject contentObj = new JSONObject(result.getBody());
                            String resultCode = contentObj.getString("resultCode");
                            String desc = contentObj.getString("desc");
                            // Only 103000 counts as success here; any other code goes straight to
                            // the callback with empty lists and the server's desc.
                            if ("103000".equals(resultCode)) {
                                JSONArray contentData = contentObj.getJSONArray("data");
                                String contentString = contentData.toString();
                                final List<PromoContentBean> contents = PromoContentManager.getInstance().parseContents(contentString);

                                //对于可视化点击埋点的是否有外呼这一个字段，拉取到的数据为0条时，标记为0，拉取到的数据有外呼时，标记为1
                                if (contents.size() == 0) {
                                    LogBundleHelper.setIsPullExist(logBundle, "0");
                                    ClickLogParams.setIsPullExist(clickBundle, "0");
                                    // With zero contents, the given contactId and whether the
                                    // event was deleted are recorded, so an empty pull still
                                    // carries them in both the log and the click event.
                                    if (!TextUtils.isEmpty(contactId)) {
                                        ClickLogParams.setContactId(clickBundle, contactId);
                                        LogBundleHelper.setContactId(logBundle, contactId);
                                    }
                                    if (PromoContentManager.getInstance().isEventDeleted()) {
                                        ClickLogParams.setEventReachState(clickBundle, "eventDel");
                                        LogBundleHelper.setEventReachState(logBundle, "eventDel");
                                    } else {
                                        ClickLogParams.setEventReachState(clickBundle, "eventKeep");
                                        LogBundleHelper.setEventReachState(logBundle, "eventKeep");
                                    }
                                } else {
                                    LogBundleHelper.setIsPullExist(logBundle, "1");
                                    ClickLogParams.setIsPullExist(clickBundle, "1");
                                }
                                // loadContents reports the loaded subset as dataList. contents is
                                // passed along too, so callBackOnMainThread can mark which entries
                                // loaded.
                                PromoContentManager.getInstance().loadContents(mContext, contents, contactId, new PromoContentManager.OnContentLoadListener() {
                                    @Override
                                    public void onLoaded(String resultCode, List<PromoContentBean> dataList, String desc) {
                                        //在主线程中回调函数

                                        callBackOnMainThread(mContext, contents, clickBundle, logBundle, callBack, resultCode, dataList, desc);
                                    }
                                });
                            } else {
                                //非成功时使用
                                callBackOnMainThread(mContext, new ArrayList<PromoContentBean>(), clickBundle, logBundle, callBack, resultCode, new ArrayList<PromoContentBean>(), desc);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing is reported as 102223, one of the two
                            // codes for which callBackOnMainThread stores desc as the stack trace.
                            String errMsg = TextUtils.isEmpty(e.getMessage()) ? "unknow error" : e.getMessage();
                            RzLogUtils.e(TAG, e);
                            callBackOnMainThread(mContext, new ArrayList<PromoContentBean>(), clickBundle, logBundle, callBack, "102223", new ArrayList<PromoContentBean>(), errMsg);
                        }
                    }
                });
            }
        });
    }


    /**
     * 在主线程回调
     */
    final void callBackOnMainThread(final Context context, final List<PromoContentBean> contents, final ConcurrentBundle clickBundle, final ConcurrentBundle logBundle, final OnCallBack callBack, final String resultCode, final List<PromoContentBean> dataList, final String desc) {
        // Marks each content whose contactId appears in dataList as loaded. This must happen
        // before the per-content logs below read isLoadSuccess; for example, 3 contents with 2
        // loaded entries leave 2 marked and 1 reported as not loaded when it is a window.
        if (contents.size() > 0) {
            for (PromoContentBean promoContent : contents) {
                for (PromoContentBean promoContent1 : dataList) {
                    if (promoContent1.getContactId().equals(promoContent.getContactId())) {
                        promoContent.setLoadSuccess(true);
                    }
                }
            }
        }
        try {
            //上报日志
            if (resultCode.equals("102223") || ConstFileProvider.ExceptionUnknown.equals(resultCode)) {
                LogBundleHelper.setExceptionStackTrace(logBundle, desc);
            }
            LogBundleHelper.setResultCode(logBundle, resultCode);
            ClickLogParams.setRzzzId(clickBundle, mRzzzId);

            // Each content gets its own clone of the log and click bundles, so per-content fields
            // do not carry over between entries. The load flag is written only for window
            // contents.
            if (contents.size() > 0) {
                for (PromoContentBean promoContent : contents) {
                    ConcurrentBundle polyLogbd = logBundle.clone();
                    LogBundleHelper.setActId(polyLogbd, promoContent.getActId());
                    LogBundleHelper.setContactId(polyLogbd, promoContent.getContactId());
                    LogBundleHelper.setMediaType(polyLogbd, promoContent.getCreativeType());
                    LogBundleHelper.setContactType(polyLogbd, promoContent.getAdPosType());
                    LogBundleHelper.setEventReachState(polyLogbd, promoContent.getEventReachState());
                    if (promoContent.isWindow()) {
                        if (promoContent.isLoadSuccess()) {
                            LogBundleHelper.setIsLoadSuccess(polyLogbd, "1");
                        } else {
                            LogBundleHelper.setIsLoadSuccess(polyLogbd, "0");
                        }
                    }
                    //在上报可视化点击埋点之前将其上报到服务器
                    RzLogSender.sendLog(context, mAppid, polyLogbd);
                    ConcurrentBundle polyEventbd = clickBundle.clone();
                    ClickLogParams.setActId(polyEventbd, promoContent.getActId());
                    ClickLogParams.setGoUrl(polyEventbd, promoContent.getGoUrl());
                    ClickLogParams.setAdUrl(polyEventbd, promoContent.getAdUrl());
                    ClickLogParams.setContactId(polyEventbd, promoContent.getContactId());
                    ClickLogParams.setMediaType(polyEventbd, promoContent.getCreativeType());
                    ClickLogParams.setContactType(polyEventbd, promoContent.getAdPosType());
                    ClickLogParams.setEventReachState(polyEventbd, promoContent.getEventReachState());
                    if(!TextUtils.isEmpty(promoContent.getNotifyText())){
                        ClickLogParams.setNotifyText(polyEventbd, promoContent.getNotifyText());

                    }
                    if(!TextUtils.isEmpty(promoContent.getNotifyTitle())){
                        ClickLogParams.setNotifyTitle(polyEventbd, promoContent.getNotifyTitle());

                    }

                    if (promoContent.isWindow()) {
                        if (promoContent.isLoadSuccess()) {
                            ClickLogParams.setIsLoadSuccess(polyEventbd, "1");
                        } else {
                            ClickLogParams.setIsLoadSuccess(polyEventbd, "0");
                        }
                    }

                    // Each click event uses the current mPushId, not necessarily the push id that
                    // started the request.
                    EventReporter.reportBundleEvent(mContext, mAppid, mPushId, polyEventbd);

                }
            } else {
                //在上报可视化点击埋点之前将其上报到服务器
                RzLogSender.sendLog(context, mAppid, logBundle);
                // Without contents, one log is always sent, but the click event is sent only for
                // Success or Success_Part codes.
                if (resultCode.equals(ConstFileProvider.Success) || resultCode.equals(ConstFileProvider.Success_Part)) {
                    EventReporter.reportBundleEvent(mContext, mAppid, mPushId, clickBundle);
                }
            }
        } catch (Exception e) {
            // Log failures are caught and only logged, so the user callback below still runs.
            RzLogUtils.e(TAG, "send log" + e.getMessage());
        }

        //数据处理
        try {
            // Each loaded entry's JSON gets rzzzid added. When its goUrl is non-empty, rzzzid,
            // appid and pushid are appended to it through UrlUtils.appendUri.
            final List<JSONObject> userResults = new ArrayList<>();
            for (PromoContentBean resource : dataList) {
                JSONObject resultObject = new JSONObject(resource.getJsonString());
                resultObject.put("rzzzid", getmRzzzId());
                String goUrl = resultObject.optString("goUrl");
                if (!TextUtils.isEmpty(goUrl)) {
                    resultObject.put("goUrl", UrlUtils.appendUri(goUrl, "rzzzid=" + getmRzzzId() + "&appid=" + mAppid + "&pushid=" + mPushId));
                }
                RzLogUtils.d(TAG, "callback to user " + resultObject.toString());
                userResults.add(resultObject);
            }

            // The result is posted to the main looper, so onResult runs on the main thread
            // whichever thread called this.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onResult(resultCode, userResults, desc);
                }
            });
        } catch (JSONException e) {
            // On a JSON error the callback is invoked directly on the calling thread instead of
            // being posted, with ExceptionParseData and an empty list.
            callBack.onResult(ConstFileProvider.ExceptionParseData, new ArrayList<JSONObject>(), "最终回调数据异常");

        }


    }

    /**
     * Receives the result code, the JSON objects of the content that loaded (possibly an empty
     * list) and a description.
     */
    public interface OnCallBack {
        void onResult(String resultCode, List<JSONObject> resources, String desc);
    }


}
