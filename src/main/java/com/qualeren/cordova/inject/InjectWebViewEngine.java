package com.qualeren.cordova.inject;

import android.content.Context;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class InjectWebViewEngine extends SystemWebViewEngine{

	/**
	 * 使用自己编写的InjectWebView
	 */
	public InjectWebViewEngine(Context context,
			CordovaPreferences preferences) {
		this(new InjectWebView(context));
	}
	
	public InjectWebViewEngine(SystemWebView webView){
		super(webView, new CordovaPreferences());
		// Set after super() returns, so this InjectWebViewClient takes the place of any client the
		// superclass installed.
		webView.setWebViewClient(new InjectWebViewClient(this));

	}
}
