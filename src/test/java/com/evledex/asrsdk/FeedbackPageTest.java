/*
 * Opens the feedback centre through the SDK's navigation helper and checks the page it shows. The
 * checks cover the WebView's loaded URL, the JavaScript bridges registered as "AiOffice" and
 * "control", the JSON phone details one bridge returns, and the delayed way the other bridge
 * closes the screen.
 */
package com.evledex.asrsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evledex.asrsdk.ui.WebViewWithOneTitleActivity;
import com.evledex.asrsdk.utils.AppGotoUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import stubs.StubServers;
import testsupport.AsrAuth;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPageTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    /** The feedback centre opens the SDK's page with its bridges; the page's goBack closes the screen. */
    @Test
    public void feedbackPageOpensWithBridges() {
        // Authorises with AsrAuth's defaults, which the feedback page needs.
        AsrAuth.authorise();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppGotoUtil.gotoFeedbackCenter(host, null);
        // The page activity is built from the Intent that the helper started on the host.
        WebViewWithOneTitleActivity page = Robolectric.buildActivity(WebViewWithOneTitleActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertTrue(web.getLastLoadedUrl().contains("cmmo_feedback/#/homesdk"));

        // The bridge is taken from the WebView's shadow under the JavaScript name the page calls
        // it by.
        WebViewWithOneTitleActivity.AiOfficeBridge aiOffice = (WebViewWithOneTitleActivity.AiOfficeBridge) web.getJavascriptInterface("AiOffice");
        // getPhoneInfo returns a JSON string whose sdkDetails field begins with the fixed prefix
        // asserted below.
        JsonObject phone = JsonParser.parseString(aiOffice.getPhoneInfo()).getAsJsonObject();
        assertTrue(phone.get("sdkDetails").getAsString().startsWith("1;AndroidSupper;"));

        ((WebViewWithOneTitleActivity.ControlBridge) web.getJavascriptInterface("control")).goBack();
        // goBack does not finish at once: the screen is still open until the main looper runs its
        // queued work, which idling for two seconds does.
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(page.isFinishing());
    }
}
