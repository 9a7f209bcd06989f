package com.qualeren.cordova.inject;

import android.content.Context;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;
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
		super(webView);
	}

	@Override
	public void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client, CordovaResourceApi resourceApi,
			PluginManager pluginManager, NativeToJsMessageQueue nativeToJsMessageQueue) {
		super.init(parentWebView, cordova, client, resourceApi, pluginManager, nativeToJsMessageQueue);
		// Set once init has taken the web view's preferences (config.xml), which the client reads when it is made;
		// it takes the place of the client that init installed.
		webView.setWebViewClient(new InjectWebViewClient(this));

	}
}
