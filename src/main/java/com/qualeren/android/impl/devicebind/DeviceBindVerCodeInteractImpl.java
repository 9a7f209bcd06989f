/*
 * Requests a device-binding verification code: execute sends the input JSON as a string to
 * getVerCode and reuses the reply callback from DeviceBindInteractImpl, so success, portal errors
 * and network failures are reported the same way as for binding.
 */
package com.qualeren.android.impl.devicebind;

import android.content.Context;

import com.google.gson.JsonObject;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.network.HttpClientManager;

public class DeviceBindVerCodeInteractImpl implements IInteract {

    private Context mContext;

    public DeviceBindVerCodeInteractImpl(Context pContext){
        this.mContext = pContext;
    }

    @Override
    public void execute(JsonObject pMJIn, final IInteractListener pListener) {
        HttpClientManager.getRequest().getVerCode(pMJIn.toString()).enqueue(DeviceBindInteractImpl.reply(pListener, "getVerCode"));
    }
}
