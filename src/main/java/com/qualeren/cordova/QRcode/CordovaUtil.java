/*
 * A process-wide holder for a single Cordova CallbackContext, reached through the eagerly created
 * INSTANCE. Each setCallbackContext replaces the previous context, so only the most recent scan
 * request can be answered.
 */
package com.qualeren.cordova.QRcode;

import org.apache.cordova.CallbackContext;

/**
 * Keeps the web page's callback of the scan under way, so the scan screen can answer it.
 */
public class CordovaUtil {
    private static final CordovaUtil INSTANCE = new CordovaUtil();
    private CallbackContext callbackContext;

    public static CordovaUtil getInstance() {
        return INSTANCE;
    }

    public CallbackContext getCallbackContext() {
        return callbackContext;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }
}
