/*
 * Sends a device-binding request to the portal through Retrofit and reports the outcome to a
 * listener. execute serializes the input JSON to a string for bindDeviceByCode and enqueues it
 * asynchronously. The shared reply callback, also used by the verification-code request, turns the
 * portal's answer into onSuccess or showErrorMessage and labels network failures with the API
 * name.
 */
package com.qualeren.android.impl.devicebind;

import android.content.Context;

import com.google.gson.JsonObject;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.network.HttpClientManager;
import com.qualeren.android.network.NetworkErrorHandler;
import com.qualeren.android.network.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceBindInteractImpl implements IInteract {

    private Context mContext;

    public DeviceBindInteractImpl(Context pContext){
        this.mContext = pContext;
    }

    @Override
    public void execute(JsonObject pMJIn, final IInteractListener pListener) {
        // pMJIn must be non-null, as its toString becomes the request body string.
        HttpClientManager.getRequest().bindDeviceByCode(pMJIn.toString()).enqueue(reply(pListener, "bindDeviceByCode"));
    }

    /**
     * Hands the portal's reply to the listener: its payload (empty when absent) on success, else its
     * message, or the network error.
     */
    static Callback<BaseResponse<JsonObject>> reply(final IInteractListener pListener, final String api) {
        return new Callback<BaseResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                BaseResponse<JsonObject> body = response.body();
                // Retrofit leaves the body null for unsuccessful HTTP codes, so the HTTP status
                // message is shown instead.
                if (body != null && body.isSuccessful()) {
                    pListener.onSuccess(body.getResponse() == null ? new JsonObject() : body.getResponse());
                } else {
                    pListener.showErrorMessage(body == null ? response.message() : body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                pListener.showErrorMessage(NetworkErrorHandler.handler(t, api, ""));
            }
        };
    }
}
