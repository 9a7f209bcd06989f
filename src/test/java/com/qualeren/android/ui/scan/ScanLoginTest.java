/*
 * Exercises the QR login flow against stub servers that are started once per class. The PC side
 * asks the portal for a code, and scan feeds the code's text to the scanner activity through the
 * camera helper. The screen the scanner starts next is either the confirm screen or the result
 * screen, which carries a failure code. Each test signs in first, so the scanner and confirm
 * screens run with a session. The portal's status query then shows the state the app drove the
 * code to.
 */
package com.qualeren.android.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualeren.android.config.ServerSettings;
import com.zalnonia.mobileplatform.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.StubServers;
import testsupport.Camera;
import testsupport.Screen;
import testsupport.Session;
import testsupport.Wait;

/** A PC shows a login code from the portal; the app scans it and confirms the login. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Before
    public void signedIn() {
        Session.signIn();
    }

    /** The PC side: asks the portal for a code (valid for ttl seconds) or for a code's state. */
    private static JsonObject pc(String query) throws Exception {
        // ServerSettings.resolve maps the configured portal host to wherever the stub listens, so
        // the PC request reaches the same server the app talks to.
        URL url = new URL(ServerSettings.resolve("http://portal.example") + "/moa/platform/v3/moa-app-scan/common/" + query);
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Scans a QR code of the text with the camera and returns the screen the app goes on to. */
    private static Intent scan(String text) throws Exception {
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        Camera.shows(scanner, text);
        // The one-element array lets the lambda store the intent it polled, because a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // The scan is handled asynchronously, so this polls until the scanner has started a
        // screen. getNextStartedActivity removes the intent from the shadow's queue, which is why
        // the intent is kept rather than asked for again.
        Wait.until(() -> (next[0] = shadowOf(scanner).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Builds a confirm screen from the intent the scan produced and taps confirm. Returns the
     * screen the confirm screen then starts, or null when it only finishes.
     */
    private static Intent confirm(Intent confirmScreen) {
        ConfirmWebLoginActivity confirm = Robolectric.buildActivity(ConfirmWebLoginActivity.class, confirmScreen).setup().get();
        Screen.tap(confirm.findViewById(R.id.confirm_login_btn));
        // Runs the work the tap posted to the main looper, so the click is fully handled before
        // the test waits for the finish.
        shadowOf(Looper.getMainLooper()).idle();
        Wait.until(confirm::isFinishing);
        return shadowOf(confirm).getNextStartedActivity();
    }

    private static String state(String uuid) throws Exception {
        return pc("qrcode/status?uuid=" + uuid).get("response").getAsString();
    }

    @Test
    public void scannedCodeLogsThePcInOnce() throws Exception {
        JsonObject code = pc("qrcode").getAsJsonObject("response");
        String uuid = code.get("uuid").getAsString();
        Intent confirmScreen = scan(code.get("content").getAsString());
        assertEquals(String.valueOf(confirmScreen.getExtras()), ConfirmWebLoginActivity.class.getName(), confirmScreen.getComponent().getClassName());
        assertEquals(uuid, confirmScreen.getStringExtra("scan_uuid"));
        // Scanning alone moves the portal's state to scanned, before any confirmation.
        assertEquals("scanned", state(uuid));

        // A first confirm succeeds by finishing without opening another screen, hence the expected
        // null.
        assertEquals(null, confirm(confirmScreen));
        assertEquals("confirmed", state(uuid));
        // Confirming the same intent again reuses a code the portal already marked confirmed. The
        // app answers with fail code -300, so a code logs the PC in only once.
        Intent again = confirm(confirmScreen);
        assertEquals(-300, again.getIntExtra("scan_fail_code", 0));
    }

    @Test
    public void foreignCodeIsRefused() throws Exception {
        Intent result = scan("https://shop.example/pay?order=1&sum=2");
        assertEquals(-300, result.getIntExtra("scan_fail_code", 0));
        ScanResultActivity screen = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        // A URL on another host shows this tips text on the result screen, and the rescan button
        // must be visible.
        assertEquals("二维码无效\n请扫描统一信息平台登录二维码", screen.errorTipsTv.getText().toString());
        Screen.shown(screen.reScanBtn);
    }

    @Test
    public void platformCodeWithoutLoginParamsIsRefused() throws Exception {
        // The host and path look like the platform's, but the code carries no login parameters,
        // and it still yields -300.
        Intent result = scan("http://moa.platform.example/moa-app-scan/login");
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(-300, result.getIntExtra("scan_fail_code", 0));
    }

    @Test
    public void expiredCodeIsRefusedWithThePortalsMessage() throws Exception {
        // ttl=0 asks the portal for a code that has already expired when it is scanned. The
        // message checked below comes from the portal.
        Intent result = scan(pc("qrcode?ttl=0").getAsJsonObject("response").get("content").getAsString());
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(-300, result.getIntExtra("scan_fail_code", 0));
        ScanResultActivity screen = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        assertEquals("二维码已失效，请刷新后重新扫描", screen.errorTipsTv.getText().toString());
    }

    @Test
    public void pictureWithoutCodeIsAFailedScan() throws Exception {
        // null means a picture with no code in it. The app still goes to the result screen, with
        // an empty result string.
        Intent result = scan(null);
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("", result.getStringExtra("result_string"));
    }
}
