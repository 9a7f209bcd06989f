/*
 * Sends one log record to a telemetry endpoint on a background thread. sendLog adds app and device
 * fields to the caller's bundle and builds a signed header. It wraps both as {"header": {...},
 * "body": {"log": {...}}} and posts that, and the result is only logged. The caller's bundle is
 * changed in place, and the added fields overwrite any same-named keys it already held.
 */
package com.cmic.tyrz_android_common.utils;

import android.content.Context;

import com.cmic.tyrz_android_common.config.AppConfig;
import com.cmic.tyrz_android_common.http.HttpCallback;
import com.cmic.tyrz_android_common.http.HttpError;
import com.cmic.tyrz_android_common.http.HttpRequest;
import com.cmic.tyrz_android_common.http.HttpResponse;
import com.qualeren.android.config.ServerSettings;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RzLogSender {

    public static final String TAG = "RzLogSender";

    public static final String LOGURL = "https://log1.sdk-telemetry.example:9443/log/logReport";

    public static void sendLog(final Context context, final String appid, final ConcurrentBundle log) {
        ThreadUtils.executeSubThread(new ThreadUtils.SafeRunnable() {
            @Override
            public void runSub() {
                String version = "2.0";
                String currentTime = TimeUtils.getCurrentTime();
                String msgId = UmcUtils.generateNonce32();
                // The sign is the MD5 text, from MD5STo16Byte.getMD5Str32, of version, appid,
                // time, message id and app key joined in this order with no separator; changing
                // the order or any part changes the sign.
                String mstag = version + appid + currentTime + msgId + AppConfig.appKey;
                HashMap header = new HashMap<>();
                header.put("version", version);
                header.put("systemtime", currentTime);
                header.put("appid", appid);
                header.put("msgid", msgId);
                header.put("sign", MD5STo16Byte.getMD5Str32(mstag));

                // putString skips null values, so a device field that comes back null is left out
                // of the log rather than sent as null.
                log.putString("appName", RzPackageUtils.getAppName(context));
                log.putString("appVersion", RzPackageUtils.getVersionInformation(context));
                log.putString("clientType", "android");
                log.putString("brand", RzTelephonyUtils.getDeviceBrand());
                log.putString("AID", RzTelephonyUtils.getAID());
                log.putString("reqDevice", RzTelephonyUtils.getDeviceModel());
                log.putString("reqSystem", RzTelephonyUtils.getBuildVersion());

                // getValue returns the live map, so the JSON already includes the fields added
                // just above.
                JSONObject logJson = JsonUtils.getJsonObjectFromMap(log.getValue()); //具体上报的报文信息
                JSONObject headJson = JsonUtils.getJsonObjectFromMap(header);
                JSONObject bodyJson = new JSONObject();
                try {
                    bodyJson.put("log", logJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap<String, Object> mListData = new HashMap<>();//总结构
                mListData.put("header", headJson);
                mListData.put("body", bodyJson);

                HttpRequest httpRequest = new HttpRequest();
                // The null second argument is passed to HttpRequest.post as is; neither callback
                // retries, so a failed send is dropped after logging.
                httpRequest.post(ServerSettings.resolve(LOGURL), null, mListData, new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse httpResponse) {
                        RzLogUtils.d(TAG, "send log ");
                    }

                    @Override
                    public void onError(HttpError httpError) {
                        RzLogUtils.d(TAG, "send log error");
                    }
                });
            }
        });
    }
}
