package com.qualeren.cordova.localfile;

import android.text.TextUtils;

import com.qualeren.android.config.WebApplicationConfig;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class LocalFilePath extends CordovaPlugin {

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        if (TextUtils.isEmpty(action)) {
            callbackContext.error("0");
            return false;
        }
        if ("launchLocalFilePath".equals(action)) {
            String localH5Path = WebApplicationConfig.getInstance().getLocalH5Path(cordova.getActivity(), "hi_tydb");
            // The paths are joined by plain concatenation, so the directory must end with a
            // separator: "/h5/" gives "/h5/index.html".
            String filepath = localH5Path + "index.html";
            File file = new File(filepath);
            if (!file.exists()) {
                callbackContext.error("文件不存在！");
                return false;
            }
            String string = "file://" + filepath;
            callbackContext.success("param=" + string);
        return true;
        } else {
            return true;
        }

    }
}
