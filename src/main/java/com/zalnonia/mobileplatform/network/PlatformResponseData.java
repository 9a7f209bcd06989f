/*
 * Turns an HTTP response into a map that it delivers to an IHandlerCallback. On a successful
 * status the JSON body is parsed. A code above zero with message "success" puts the response field
 * under the key data, decrypting it through NXSafeImpl when the encrypted header is "1". Any other
 * code or message forwards errorKey and message to onError. A failed HTTP status reports errorKey
 * 404 with the status code.
 */
package com.zalnonia.mobileplatform.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualeren.android.common.MPException;
import com.qualeren.android.common.safe.ISafe;
import com.qualeren.android.common.safe.impl.NXSafeImpl;
import com.qualeren.android.network.IHandlerCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public enum PlatformResponseData {

    /**
     * There is a single enum constant, so every caller shares one mSafe instance.
     */
    INSTANCE;

    private static final String TAG = "PlatformResponseData";


    private ISafe mSafe = new NXSafeImpl();

    //是否需要解密
    public void getResponseData(Response response, IHandlerCallback ihnadlerCallback) throws IOException {
        HashMap<String, Object> failedData = new HashMap<>();
        if (response.isSuccessful()) {
            // The body can be read only once; it is read and the response closed before parsing,
            // so later steps use only this string.
            String jsonData = response.body().string();
            String isEncrypted = response.header("encrypted");
            response.close();
            String resultData = "";
            Map<String, Object> params = new HashMap<>();

            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(jsonData, JsonObject.class);
            // code, message and errorKey must all be present; if one is missing, get returns null
            // and the call throws before any callback runs.
            int code = jsonObject.get("code").getAsInt();
            String message = jsonObject.get("message").getAsString();
            String errorkey = jsonObject.get("errorKey").getAsString();

            if((code > 0) && (message.equals("success"))) {
                // In encrypted responses the response field is a string that mSafe decrypts; if
                // decryption fails, the callback gets errorKey MobilePlatformException instead of
                // success.
                if ("1".equals(isEncrypted)) {
                    try {
                        if (! (jsonObject.get("response").isJsonNull())) {
                            String appkey = jsonObject.get("response").getAsString();
                            resultData = mSafe.decrypt(appkey);
                        } else {
                            resultData = "";
                        }
                    } catch (MPException e) {
                        failedData.put("errorKey", "MobilePlatformException");
                        failedData.put("errorMsg", "数据解码异常");
                        ihnadlerCallback.onError(failedData);
                        return;
                    }
                } else {
                    if (! (jsonObject.get("response").isJsonNull())) {
                        // Unencrypted payloads are re-serialized to JSON text, so an object such
                        // as {"a":1} reaches the callback as that string.
                        resultData = gson.toJson(jsonObject.get("response"));
                    } else {
                        resultData = "";
                    }
                }
                params.put("data", resultData);
                ihnadlerCallback.onSuccess(params);
            } else{
                failedData.put("errorKey", errorkey);
                failedData.put("errorMsg", message);
                ihnadlerCallback.onError(failedData);
            }
        } else{
            failedData.put("errorKey", "404");
            failedData.put("errorMsg", "通信异常，请您将下方信息发送给移动运维团队:\n HTTP Status" + response.code());
            ihnadlerCallback.onError(failedData);
        }
    }





}
