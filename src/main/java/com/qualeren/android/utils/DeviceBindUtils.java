/*
 * Asks the server to bind this device through APIRequest with a null argument.
 */
package com.qualeren.android.utils;

import com.qualeren.android.network.APIRequest;

public enum DeviceBindUtils {
    /**
     * SINGLE
     */
    INSTANCE;


    /**
     * 设备绑定
     */
    public void deviceBind() {
        APIRequest.bindDevice(null);
    }
}
