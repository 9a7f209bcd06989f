/*
 * A process-wide singleton that holds the last InjectWebView handed to it. inject reads the whole
 * asset into memory in 4 KB chunks, decodes it as UTF-8 and passes the text to the view's
 * javascriptString. setWebView must come first, and a missing asset or read error is swallowed
 * silently.
 */
package com.qualeren.cordova.inject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts Cordova's bridge script (assets/www/cordova.js) into the page of the current InjectWebView (the one whose
 * page has just loaded), so remote pages and the mini-apps' local pages can call the plugins.
 */
public class Injecter {
    private static final Injecter INSTANCE = new Injecter();
    private InjectWebView webView;

    public static Injecter getInstance() {
        return INSTANCE;
    }

    public void setWebView(InjectWebView webView) {
        this.webView = webView;
    }

    /** Runs the bridge script in the page; nothing when the app carries no such script. */
    public void inject() {
        if (webView == null) {
            return;
        }
        try (InputStream in = webView.getContext().getAssets().open("www/cordova.js")) {
            ByteArrayOutputStream script = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop stops when read returns -1 at the end of the file.
            for (int n; (n = in.read(buf)) > 0; ) {
                script.write(buf, 0, n);
            }
            // Decoding only after the whole file is read keeps multi-byte UTF-8 characters that
            // straddle chunk boundaries intact.
            webView.javascriptString(script.toString("UTF-8"));
        } catch (IOException e) {
            // no bridge script in the assets
        }
    }
}
