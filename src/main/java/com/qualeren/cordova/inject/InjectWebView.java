/*
 * A Cordova system web view that hands itself to Injecter.getInstance().setWebView when it is
 * built, and runs JavaScript strings in the page it shows.
 */
package com.qualeren.cordova.inject;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;

import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.engine.SystemWebView;

public class InjectWebView extends SystemWebView{

	private Context context;

	public InjectWebView(Context context) {
		super(context);
		this.context=context;
		Injecter.getInstance().setWebView(this);
	}
	/**
	 * 获取javascript插件
	 */
	private void javascriptFile(String jsfile,CallbackContext ctx){
		AssetManager am = this.context.getAssets();
		try {
			am.open(jsfile);

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Success is reported with the file name even when opening the asset threw an IOException.
		ctx.success(jsfile);
	}

	/**
	 * 执行javascript字符串代码
	 */
	public void javascriptString(String express){
		// Loading a javascript: URL runs the text in the current page instead of navigating; for
		// example "f()" becomes "javascript: f()".
		this.loadUrl("javascript: " + express);
	}

	public InjectWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Injecter.getInstance().setWebView(this);
	}
}
