/*
 * Web client for PopupDialog that closes the popup when the server answers 404 or 500; every other
 * callback keeps the WebViewClient default.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;

public final class PopupWebViewClient extends WebViewClient {

    private final PopupDialog popupDialog;

    public PopupWebViewClient(PopupDialog popupDialog) {
        this.popupDialog=popupDialog;
    }

    @Override
    public final void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    /**
     * WebView calls this for any resource, not just the main page, so a missing image or script
     * returning 404 also closes the popup. The status code API needs level 21, hence the
     * annotation and the runtime check.
     */
    @TargetApi(21)
    @Override
    public final void onReceivedHttpError(WebView webView,
        WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int code = webResourceResponse.getStatusCode();
            if (HttpURLConnection.HTTP_NOT_FOUND == code || 500 == code) {
                popupDialog.dismiss();
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
}
