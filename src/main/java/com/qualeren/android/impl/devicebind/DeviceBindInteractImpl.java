package com.qualeren.android.impl.devicebind;

import android.content.Context;

import com.google.gson.JsonObject;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;

/**
 * Created by DeviceBindPresenterImpl, which passes itself as the listener to execute.
 */
public class DeviceBindInteractImpl implements IInteract {

    private Context mContext;

    public DeviceBindInteractImpl(Context pContext){
        this.mContext = pContext;
    }

    @Override
    public void execute(JsonObject pMJIn, final IInteractListener pListener) {
    }
}
