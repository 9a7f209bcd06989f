/*
 * Fetches app settings from the platform and reports the appList array to the listener wrapped as
 * {"apps": [...]}; request errors and an empty list both go to showErrorMessage, the latter with a
 * localized no-data text.
 */
package com.qualeren.android.impl.app;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.network.APIRequest;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.network.PlatformCallback;

/**
 * App数据请求
 *
 */
public class AllAppInteractImpl implements IInteract {
    private static final String TAG = "AllAppInteractImpl";

    private Context mContext;

    public AllAppInteractImpl(Context context) {
        mContext = context;
    }


    @Override
    public void execute(JsonObject data, IInteractListener listener) {

        APIRequest.getAppSetting(new PlatformCallback<JsonObject>() {
            @Override
            public void onError(int code, String msg) {
                listener.showErrorMessage(msg);
            }

            @Override
            public void onSuccess(JsonObject response) {
                // The array is passed on under the key apps, which the category and common
                // presenters read in their operation methods.
                JsonArray apps = response.get("appList").getAsJsonArray();
                if (apps.size() > 0) {
                    JsonObject result = new JsonObject();
                    result.add("apps", apps);
                    listener.onSuccess(result);
                } else {
                    // An empty list is treated as an error, so onSuccess is only called with at
                    // least one app.
                    listener.showErrorMessage(mContext.getResources().getString(R.string.error_app_store_no_data));
                }
            }
        });
    }
}
