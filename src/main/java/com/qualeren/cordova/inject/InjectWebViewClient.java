package com.qualeren.cordova.inject;

import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Cordova's web view client that injects the bridge script once a page has loaded.
 */
public class InjectWebViewClient extends SystemWebViewClient {

    public InjectWebViewClient(SystemWebViewEngine parentEngine) {
        super(parentEngine);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (url.startsWith("http")) {
            Injecter.getInstance().inject();
        }
    }
}
