/*
 * Fetches app settings from the platform, extracts the appCategory array and hands it to the
 * listener as {"categoryList": [...]}; request errors and an empty category list are both reported
 * through showErrorMessage.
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
 * Category 数据请求
 *
 */
public class AppCategoryInteract implements IInteract {

    private Context mContext;

    public AppCategoryInteract(Context context) {
        mContext = context;
    }

    @Override
    public void execute(JsonObject data, IInteractListener listener) {

        // Issues the same getAppSetting request as AllAppInteractImpl but reads a different key,
        // so a chain that runs both fetches the settings twice.
        APIRequest.getAppSetting(new PlatformCallback<JsonObject>() {
            @Override
            public void onError(int code, String msg) {
                listener.showErrorMessage(msg);
            }

            @Override
            public void onSuccess(JsonObject response) {
                JsonArray categoryList = response.get("appCategory").getAsJsonArray();
                if (categoryList.size() > 0) {
                    JsonObject result = new JsonObject();
                    result.add("categoryList", categoryList);
                    listener.onSuccess(result);
                } else {
                    // No categories yields the localized no-data message instead of an empty list.
                    listener.showErrorMessage(mContext.getResources().getString(R.string.error_app_store_no_data));
                }
            }
        });
    }
}
