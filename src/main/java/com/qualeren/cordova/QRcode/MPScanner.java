/*
 * Opens the QR scanning screen for the web view when JavaScript calls the "scanQRCode" action.
 * initialize caches the host activity, and execute uses it to build the intent, so initialize must
 * run first. The callback context is kept both here and in the CordovaUtil singleton, for whatever
 * later reports the scan result.
 */
package com.qualeren.cordova.QRcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualeren.android.ui.scan.ScanQRCodeActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;

public class MPScanner extends CordovaPlugin {

    private CallbackContext mCallbackContext;
    private Context applicationContext;
    private Activity activity;


    @Override
    public boolean execute(String action, String args, CallbackContext callbackContext) throws JSONException {

        mCallbackContext = callbackContext;
        CordovaUtil.getInstance().setCallbackContext(callbackContext);
        if("scanQRCode".equals(action))
        {

            Intent intent = new Intent(this.activity, ScanQRCodeActivity.class);
            intent.putExtra("from", "cordova_web_view");
            // Request code 1 tags the result, and registering this plugin as the result callback
            // sends that result back here.
            cordova.startActivityForResult(this, intent, 1);
            cordova.setActivityResultCallback(this);
            return true;

        }


        return false;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        this.applicationContext = cordova.getActivity().getApplicationContext();
        this.activity = cordova.getActivity();
    }




}
