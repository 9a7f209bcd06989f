/*
 * On every finished load of an http(s) or file page, points the shared Injecter at this view and
 * runs the injection, so the script runs again after each navigation. The cast assumes the
 * engine's view is an InjectWebView.
 */
package com.qualeren.cordova.inject;

import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Cordova's web view client that injects the bridge script into the view whose page has loaded, remote or local
 * (a mini-app's file:// page has no cordova.js of its own).
 */
public class InjectWebViewClient extends SystemWebViewClient {

    public InjectWebViewClient(SystemWebViewEngine parentEngine) {
        super(parentEngine);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The "http" prefix also covers "https"; other schemes, such as about: or data:, are
        // skipped.
        if (url.startsWith("http") || url.startsWith("file")) {
            Injecter.getInstance().setWebView((InjectWebView) view);
            Injecter.getInstance().inject();
        }
    }
}
