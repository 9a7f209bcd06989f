/*
 * Sends analytics events by HTTP POST. reportBundleEvent and reportAppStart build a data payload
 * on a ThreadUtils sub-thread, either from a caller-filled bundle or from a device snapshot. Both
 * hand it to reportEvent, which calls postEvent to assemble a body with app, device and signing
 * fields plus query parameters from buildBaseParams. The target address is the static remoteUrl.
 * It is loaded from the event_configsp preferences when the class loads, and it is replaced
 * whenever a response carries configlist.posteventlogURL, so later events go to the last address
 * the server named.
 */
package com.cmic.promopush;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.tyrz_android_common.http.RequestCallback;
import com.cmic.tyrz_android_common.http.RequestError;
import com.cmic.tyrz_android_common.http.RequestResponse;
import com.cmic.tyrz_android_common.http.RequestSender;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.EncUtil;
import com.cmic.tyrz_android_common.utils.JsonUtils;
import com.cmic.tyrz_android_common.utils.MD5STo16Byte;
import com.cmic.tyrz_android_common.utils.RzDensityUtil;
import com.cmic.tyrz_android_common.utils.RzPackageUtils;
import com.cmic.tyrz_android_common.utils.RzTelephonyUtils;
import com.cmic.tyrz_android_common.utils.SPUtils;
import com.cmic.tyrz_android_common.utils.SignUtil;
import com.cmic.tyrz_android_common.utils.ThreadUtils;
import com.cmic.tyrz_android_common.utils.TimeUtils;
import com.cmic.tyrz_android_common.utils.UmcUtils;
import com.qualeren.android.config.ServerSettings;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventReporter {

    /**
     * Goes into the body, into the sign input and into the query parameters, so all three always
     * carry the same value.
     */
    private static String PROTOCOL_VERSION ="1.0";
    private static String INTERFACE_VERSION ="2.0";

    private static String DEFAULT_URL = "https://analytics.example/udata_v5/appsdk/posteventlog";

    /**
     * Read once at class load, falling back to DEFAULT_URL when nothing is stored. After that it
     * changes only through setRemoteUrl.
     */
    private static String remoteUrl= SPUtils.getInstance("event_configsp").getString("event_remote_url",DEFAULT_URL);

    /**
     * 设置事件上报的URL
     */
    public static String setRemoteUrl(String url) {
        // Changes the in-memory value only. The preferences write happens separately in the
        // response handler, so a value set here directly is lost when the process restarts.
        remoteUrl = url;
        return url;
    }



    /**
     * Any exception while building the request is swallowed, so callers never see a failure. The
     * response is handled in the callback, not returned.
     */
    private static void postEvent(Context context, String appId, String TID, String eventName, String data,String rzzzId) {
        Map<String, Object> requestBody = new HashMap<>();
        try {
            requestBody.put("TID", TID);
            requestBody.put("pid", "1");
            requestBody.put("sdkVersion", "promo_push_android_2.0.1");
            requestBody.put("appName", RzPackageUtils.getAppName(context));
            requestBody.put("appVersion", RzPackageUtils.getVersionInformation(context));
            requestBody.put("appId", appId);
            // Captured once and reused for the body, the sign input and the query timestamp.
            // Reading the time again for each would let them disagree.
            String sendTime = TimeUtils.getCurrentTime();
            requestBody.put("sendTime", sendTime);
            requestBody.put("protocolVersion", PROTOCOL_VERSION);
            requestBody.put("aid", RzTelephonyUtils.getAID());
            requestBody.put("eventName", eventName);
            requestBody.put("data", data);

//            appId + protocolVersion + sdkVersion + sendTime + aid + eventName拼接为一个字符串，进行Md5加密
            String appsign = EncUtil.getMD5String(SignUtil.getSign(context,context.getPackageName()));
            requestBody.put("appsign", appsign);
            // The SDK version literal here repeats the one put in the body. Changing one without
            // the other makes sign disagree with the sdkVersion that is sent.
            String sign =  MD5STo16Byte.getMD5Str32(appId + PROTOCOL_VERSION + "promo_push_android_2.0.1" + sendTime + RzTelephonyUtils.getAID() + eventName);
            requestBody.put("sign", sign);



            HashMap<String, Object> queryParams = buildBaseParams(appId,sendTime);
            // A null or empty rzzzId leaves the rzzzid query parameter out entirely.
            if(!TextUtils.isEmpty(rzzzId)){
//                sdk间调传日志id
                queryParams.put("rzzzid", rzzzId);
            }
            // ServerSettings.resolve is applied to the current remoteUrl on every send, so a URL
            // updated by an earlier response takes effect on the next event.
            new RequestSender().post(ServerSettings.resolve(remoteUrl), queryParams, requestBody, new RequestCallback() {
                @Override
                public void onSuccess(RequestResponse response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());

                        String configUrl = "";
                        // optString returns an empty string when configlist is absent, so
                        // getJSONObject runs only when the key exists. If configlist is not an
                        // object, getJSONObject throws and the catch below absorbs it.
                        if(!TextUtils.isEmpty(jsonObject.optString("configlist"))){
                            JSONObject configlist = jsonObject.getJSONObject("configlist");
                            configUrl=configlist.optString("posteventlogURL");
                        }

                        // For a body {"configlist":{"posteventlogURL":"u"}}, remoteUrl becomes u
                        // in memory and in event_configsp, so the next process start also posts to
                        // u.
                        if(!TextUtils.isEmpty(configUrl)){
                            setRemoteUrl(configUrl);
                            SPUtils.getInstance("event_configsp").put("event_remote_url", configUrl);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // Errors are ignored, so a failed event is not resent.
                @Override
                public void onError(RequestError error) {

                }
            });


        } catch (Exception e) {
        }

    }



    /**
     * 上报事件
     *
     * @param context   app上下文
     * @param appId 上层应用唯一标识
     * @param TID   sdk的唯一标识
     * @param eventName 事件名字
     * @param data  json格式的字符串
     * @param rzzzId    sdk间传日志id，前面sdk传过来的
     */
    public static void reportEvent(Context context, String appId, String TID, String eventName, String data,String rzzzId) {
        // Runs postEvent on the calling thread. Only the two wrappers below move the work onto a
        // ThreadUtils sub-thread.
        postEvent(context, appId, TID, eventName, data,rzzzId);
    }

    /**
     *
     * 上报事件
     * @param appId 上层应用唯一标识
     * @param TID   sdk的唯一标识
     * @param bundle 参数集合
     */
    public static void reportBundleEvent(Context context, String appId, String TID, ConcurrentBundle bundle) {
        ThreadUtils.executeSubThread(new ThreadUtils.SafeRunnable() {
            @Override
            public void runSub() {
                ConcurrentHashMap<String, Object> map  = bundle.getValue();
                // A non-String value stored under eventName or rzzzid makes these casts throw
                // inside the sub-thread runnable, and no event is sent.
                String event = (String) map.get("eventName");

                // A missing or empty eventName is reported as an empty event name rather than
                // skipping the report.
                if(TextUtils.isEmpty(event)){
                    event = "";
                }
                // Removed from the map before serialising, so the name is sent only as the
                // top-level eventName field and not again inside data.
                map.remove("eventName");

                // rzzzid stays in the map, so it travels both inside data and as the rzzzid query
                // parameter.
                String rzzzId = (String) map.get("rzzzid");

                reportEvent(context,appId, TID, event, JsonUtils.getJsonFromObjectMap(map),rzzzId);
            }
        });
    }

    /**
     * 上报app启动
     * @param appId 上层应用唯一标识
     * @param TID   sdk的唯一标识
     * @param rzzzId    sdk间传日志id
     */
    public static void reportAppStart(final Context context, String appId, String TID, String rzzzId) {
        ThreadUtils.executeSubThread(new ThreadUtils.SafeRunnable() {
            @Override
            public void runSub() {
                // Device fields are gathered at call time on the sub-thread, so they reflect the
                // state when the report runs.
                Map<String, Object> map = new HashMap<>();
                map.put("brand", RzTelephonyUtils.getDeviceBrand());
                map.put("deviceDetail", RzTelephonyUtils.getDeviceModel());
                map.put("system", RzTelephonyUtils.getBuildVersion());
                map.put("screenWidth", RzDensityUtil.getScreenWidth(context));
                map.put("screenHeight", RzDensityUtil.getScreenHeight(context));
                map.put("countryCode", RzTelephonyUtils.getCountryCode());
                map.put("languageCode", RzTelephonyUtils.getLanguageCode());
                map.put("operatorType", RzTelephonyUtils.getSimOperator(context));
                map.put("networkType", RzTelephonyUtils.getNetWorkType(context));
                map.put("networkClass", RzTelephonyUtils.getNetworkClass(context));
                reportEvent(context,appId, TID, "$appStart", JsonUtils.getJsonFromObjectMap(map).toString(),rzzzId);
            }
        });

    }


    /**
     * A fresh traceId is generated per call, so each request carries its own. timestamp reuses
     * postEvent's sendTime, which keeps it equal to the sendTime in the body and the sign input.
     */
    private static HashMap<String,Object> buildBaseParams(final String appId,final String timeStamp) {
        HashMap<String,Object> queryParams = new HashMap<>();
        queryParams.put("protocolVersion", PROTOCOL_VERSION);
        queryParams.put("interfaceVersion", INTERFACE_VERSION);
        queryParams.put("appId", appId);
        queryParams.put("traceId",UmcUtils.getSimpleUUID());
        queryParams.put("timestamp", timeStamp);

        return queryParams;

    }

}
