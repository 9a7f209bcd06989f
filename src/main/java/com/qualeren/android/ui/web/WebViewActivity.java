/*
 * Hosts a web app in Cordova with the layout's InjectWebView. CordovaActivity.init() calls
 * makeWebView, which inflates the binding and wraps its view in a Cordova engine, and then
 * createViews, which shows that layout. onCreate then sets up the title bar from the extras and
 * loads the URL after passing it through ServerSettings.resolve. onMessage drives the progress bar
 * from Cordova's page events.
 */
package com.qualeren.android.ui.web;

import android.os.Bundle;
import android.view.View;

import com.qualeren.android.config.ServerSettings;
import com.qualeren.cordova.inject.InjectWebViewEngine;
import com.zalnonia.mobileplatform.databinding.ActivityCordovaviewBinding;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;

/**
 * Host of the web apps: a Cordova page (plugins from res/xml/config.xml) in the layout's
 * InjectWebView. Extras: "url" the page, "showBar" whether the title bar shows, "yinsitiaokuan"
 * its title.
 */
public class WebViewActivity extends CordovaActivity {

    private ActivityCordovaviewBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // The bar and its title view stay hidden unless showBar is true.
        int bar = getIntent().getBooleanExtra("showBar", false) ? View.VISIBLE : View.GONE;
        binding.webviewTitleRl.setVisibility(bar);
        binding.webviewTitle.getRoot().setVisibility(bar);
        binding.webviewTitle.title.setText(getIntent().getStringExtra("yinsitiaokuan"));
        binding.webviewTitle.titleLeftButton.setOnClickListener(v -> {
            // backHistory returns false when the page has no history left, and then the activity
            // closes instead.
            if (!appView.backHistory()) {
                finish();
            }
        });
        binding.webviewTitle.titleCloseButton.setOnClickListener(v -> finish());
        loadUrl(ServerSettings.resolve(getIntent().getStringExtra("url")));
    }

    @Override
    protected CordovaWebView makeWebView() {
        // The binding is made here rather than in onCreate because init() calls makeWebView before
        // createViews, which uses the binding.
        binding = ActivityCordovaviewBinding.inflate(getLayoutInflater());
        return new CordovaWebViewImpl(new InjectWebViewEngine(binding.tutorialView));
    }

    @Override
    protected void createViews() {
        setContentView(binding.getRoot());
        // requestFocusFromTouch gives the web view focus even in touch mode.
        appView.getView().requestFocusFromTouch();
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageStarted".equals(id) || "onPageFinished".equals(id)) {
            // The bar is visible from page start until page finish; the message still goes on to
            // Cordova's own handling.
            binding.pbLoad.setVisibility("onPageStarted".equals(id) ? View.VISIBLE : View.GONE);
        }
        return super.onMessage(id, data);
    }
}
