/*
 * A Cordova plugin that encrypts or decrypts its first argument with NXSafeImpl and picks the
 * operation by action name. The string actions read the argument as text. The data actions read an
 * array buffer and turn it into a String first. Results are returned through success.
 */
package com.qualeren.cordova.safe;

import com.qualeren.android.common.MPException;
import com.qualeren.android.common.safe.impl.NXSafeImpl;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class AESPlugin extends CordovaPlugin {

@Override
public boolean execute(String action, CordovaArgs args,
		CallbackContext callbackContext) throws JSONException {
	NXSafeImpl nxsafeImpl = new NXSafeImpl();
	// A missing first argument is rejected before any action is matched.
	if(args==null
			|| args.get(0)==null){
		callbackContext.error("加密值不能为空");
		return false;
	}
	try {
		if (action.equals("aesEncryptString")) {
			callbackContext.success(nxsafeImpl.encrypt(args.getString(0)));
			return true;
		}
		if (action.equals("aesDecryptString")) {
			callbackContext.success(nxsafeImpl.decrypt(args.getString(0)));
			return true;
		}
		if (action.equals("aesEncryptData")) {
			callbackContext.success(nxsafeImpl.encrypt(new String(args.getArrayBuffer(0))));
			return true;
		}
		if (action.equals("aesDecryptData")) {
			callbackContext.success(nxsafeImpl.decrypt(new String(args.getArrayBuffer(0))));
			return true;
		}
	} catch (MPException e) {
		e.printStackTrace();
	}
	// This is reached for unknown actions and after an MPException, and neither case sends a
	// callback.
	return false;
}


}
