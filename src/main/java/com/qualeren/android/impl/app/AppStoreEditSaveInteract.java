/*
 * Sends the app edit payload to the platform's editAppCenter endpoint and reports completion or
 * the error message to the listener.
 */
package com.qualeren.android.impl.app;

import android.content.Context;

import com.google.gson.JsonObject;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.network.APIRequest;
import com.zalnonia.mobileplatform.network.PlatformCallback;

/**
 * 发送APP增删通知给平台
 *
 */
public class AppStoreEditSaveInteract implements IInteract {
    private Context mContext;

    public AppStoreEditSaveInteract(Context context) {
        mContext = context;
    }

    @Override
    public void execute(JsonObject data, IInteractListener listener) {
        APIRequest.editAppCenter(data, new PlatformCallback<String>() {
            @Override
            public void onError(int code, String msg) {
                listener.showErrorMessage(msg);

            }

            @Override
            public void onSuccess(String response) {
                // The string response is not inspected; any success is reported as an empty
                // JsonObject, so downstream nodes receive no data from this call.
                listener.onSuccess(new JsonObject());
            }
        });
    }
}
