/*
 * Chrome client for PopupDialog that closes the popup when the loaded page's title looks like an
 * error page.
 */
package unnamed;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PopupChromeClient extends WebChromeClient {

    private final PopupDialog popupDialog;

    public PopupChromeClient(PopupDialog popupDialog) {
        this.popupDialog=popupDialog;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        return super.onJsAlert(webView, s, s1, jsResult);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String s) {
        // Matching is a case-sensitive substring test, so a title such as "500 Internal" matches,
        // while "error" in lower case does not.
        if (s.contains("404")||s.contains("500")||s.contains("Error")||s.contains("找不到网页")||s.contains("网页无法打开")){
            popupDialog.dismiss();
        }

    }
}
