/*
 * Fetches the common-app list from the server for a listener: execute ignores its input, calls
 * APIRequest.getAppCenter and wraps the returned array under "common_app_id" before calling
 * onSuccess. Failures reach showErrorMessage with the server's message only; the numeric code is
 * dropped.
 */
package com.qualeren.android.impl.app;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.network.APIRequest;
import com.zalnonia.mobileplatform.network.PlatformCallback;

public class CommonAppInteractImpl implements IInteract {
    private String TAG = CommonAppInteractImpl.class.getName();
    private Context mContext;


    public CommonAppInteractImpl(Context pContext){
        mContext = pContext;

    }


    @Override
    public void execute(JsonObject pMJIn, final IInteractListener pListener) {

        APIRequest.getAppCenter(new PlatformCallback<JsonArray>() {
            @Override
            public void onError(int pI, String pS) {
                pListener.showErrorMessage(pS);
            }

            @Override
            public void onSuccess(JsonArray response) {
                // This key is the one filterCommonApp reads back in the app presenters.
                JsonObject jo = new JsonObject();
                jo.add("common_app_id",response);

                pListener.onSuccess(jo);
            }
        });
    }
}
