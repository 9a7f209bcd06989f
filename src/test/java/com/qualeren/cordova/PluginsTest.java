/*
 * Opens a web app in WebViewActivity and talks to its Cordova plugins through the same prompt
 * protocol the page's JavaScript uses. open reads the engine's bridge by reflection and takes the
 * secret from gap_init. send issues an exec with a callback id, take splits encoded replies into
 * the shared messages list, and result polls with gap_poll until a message for that id appears.
 * Each test signs in and opens the to-do page first, and a later open replaces page, bridge,
 * origin and secret with the new page's.
 */
package com.qualeren.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.qualeren.android.config.ServerSettings;
import com.qualeren.android.config.WebApplicationConfig;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.network.CookieJar;
import com.qualeren.android.ui.ClientTabActivity;
import com.qualeren.android.ui.login.LoginActivity;
import com.qualeren.android.ui.scan.ScanQRCodeActivity;
import com.qualeren.android.ui.web.WebViewActivity;
import com.qualeren.android.utils.launch.Launch;
import com.qualeren.android.utils.launch.LaunchApps;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import stubs.CalendarProvider;
import stubs.Portal;
import stubs.StubServers;
import testsupport.Camera;
import testsupport.Session;
import testsupport.ShadowTabActivityLayout;
import testsupport.Wait;

/**
 * A web app in WebViewActivity calls the plugins as its page does: the bridge's prompt calls
 * ("gap_init:", "gap:[secret, service, action, callbackId]", "gap_poll:") that reach Cordova's
 * PluginManager; the results come back as the bridge's encoded messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private static final String APP = "http://portal.example/html/index.html#/todo?id=1";
    private WebViewActivity page;
    private CordovaBridge bridge;
    private String origin;
    private int secret;
    /**
     * Every decoded bridge message of the current test, in arrival order. Its size goes into each
     * callback id.
     */
    private final List<String> messages = new ArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Before
    public void openWebApp() throws Exception {
        Session.signIn();
        open(grid -> Launch.open2WebActivity(grid, APP, true, "待办"));
    }

    /** Opens the page that launch starts and takes the bridge's secret as the page's cordova.js does. */
    private void open(Consumer<Activity> launch) throws Exception {
        // A bare activity is the caller, and the intent it starts is what the web page is built
        // from.
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(grid);
        page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        // Prompts are sent with the resolved URL the page loaded as their origin.
        origin = ServerSettings.resolve(page.getIntent().getStringExtra("url"));
        CordovaWebViewImpl web = (CordovaWebViewImpl) field(CordovaActivity.class, "appView", page);
        bridge = (CordovaBridge) field(SystemWebViewEngine.class, "bridge", web.getEngine());
        // gap_init returns the secret as text, and every later gap: and gap_poll: call must carry
        // it.
        secret = Integer.parseInt(bridge.promptOnJsPrompt(origin, "", "gap_init:0"));
    }

    /**
     * Reads a private field declared by the given class, since neither the web view nor its bridge
     * is reachable otherwise.
     */
    private static Object field(Class<?> type, String name, Object of) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    /** The page's exec call, without waiting for a result; returns the callback id. */
    private String send(String service, String action, Object... args) {
        // For example, with two messages already taken, a getServerUrl call to DiskStoragePlugin
        // gets the id DiskStoragePlugin2getServerUrl.
        String id = service + messages.size() + action;
        // The arguments go as the prompt's message, and the array of secret, service, action and
        // id goes as its default value, in the bridge's gap: form. Any reply returned at once is
        // decoded into messages.
        take(bridge.promptOnJsPrompt(origin, new JSONArray(List.of(args)).toString(),
                "gap:" + new JSONArray(List.of(secret, service, action, id))));
        return id;
    }

    /** An ArrayBuffer argument as the page's bridge sends it: its bytes in base64. */
    private static String buffer(String text) {
        // NO_WRAP keeps the base64 text on one line, with no inserted newlines.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /** The page's exec call; returns the result as "S payload" (success) or "F payload" (error). */
    private String call(String service, String action, Object... args) {
        return result(send(service, action, args));
    }

    /**
     * Polls the bridge until a message for the id arrives, then returns its status letter and
     * payload.
     */
    private String result(String id) {
        String[] reply = new String[1];
        Wait.until(() -> {
            take(bridge.promptOnJsPrompt(origin, "0", "gap_poll:" + secret));
            for (String message : messages) {
                // The first token begins with S or F and the second is the callback id. The limit
                // of 3 keeps spaces inside the payload, whose first letter tags its type, such as
                // s for a string.
                String[] parts = message.split(" ", 3);
                if (parts[1].equals(id)) {
                    // For example, "S01 id s海口" becomes "S s海口". A later message for the same id
                    // overwrites an earlier one.
                    reply[0] = message.charAt(0) + " " + (parts.length > 2 ? parts[2] : "");
                }
            }
            return reply[0] != null;
        });
        return reply[0];
    }

    /**
     * The reply is a run of "length space message" records. For example, "3 abc2 de" yields abc
     * and de. A null reply adds nothing.
     */
    private void take(String encoded) {
        for (int i = 0; encoded != null && i < encoded.length(); ) {
            int space = encoded.indexOf(' ', i);
            // The length counts the characters of the message that follows the space, so i jumps
            // straight to the next record.
            int length = Integer.parseInt(encoded.substring(i, space));
            messages.add(encoded.substring(space + 1, space + 1 + length));
            i = space + 1 + length;
        }
    }

    private static String text(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void webAppOpensWithItsTitleBar() {
        WebView view = page.findViewById(R.id.tutorialView);
        // The first load is the resolved app URL itself.
        assertEquals(origin, shadowOf(view).getLastLoadedUrl());
        assertEquals("待办", ((android.widget.TextView) page.findViewById(R.id.title)).getText().toString());
    }

    /** Once a page has loaded, the app runs Cordova's bridge script (cordova-android 10.1.1) in that page's view. */
    private boolean getsTheBridgeScript(WebView view, String url) {
        // Calls the page client's onPageFinished as the WebView would after a load. The script the
        // app injects then becomes the last loaded URL.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        // The build label ties the injected script to cordova-android 10.1.1.
        return shadowOf(view).getLastLoadedUrl().startsWith("javascript: ")
                && shadowOf(view).getLastLoadedUrl().contains("PLATFORM_VERSION_BUILD_LABEL = '10.1.1'");
    }

    /** A remote page gets the script, also after a second web host was opened and closed over its own. */
    @Test
    public void remotePageGetsTheBridgeScript() throws Exception {
        // Keeps the first page's view and origin, then opens a second host over it and finishes
        // that host, so the check runs on the earlier view.
        WebView view = page.findViewById(R.id.tutorialView);
        String first = origin;
        open(grid -> Launch.open2WebActivity(grid, APP, true, "待办"));
        page.finish();
        assertTrue(getsTheBridgeScript(view, first));
    }

    /** A mini-app installed on the device and opened from the workbench is a file:// page: it reads its files, gets the bridge script and reaches the plugins. */
    @Test
    public void localAppPageReachesThePlugins() throws Exception {
        // Creates an empty index.html where the app keeps the installed mini-app, so that opening
        // the app finds a local page.
        File index = new File(WebApplicationConfig.getInstance().getLocalH5Path(page, "xwdt") + "index.html");
        index.getParentFile().mkdirs();
        index.createNewFile();
        AppEntity app = new AppEntity.Builder("local_html", "xwdt", "新闻动态", "", "").build();
        // Marked as installed, so openApp treats the app as present on the device.
        app.setInstall(true);
        open(grid -> LaunchApps.openApp(grid, app, true));
        assertEquals("file://" + index.getPath(), origin);
        assertTrue(getsTheBridgeScript(page.findViewById(R.id.tutorialView), origin));
        Object engine = ((CordovaWebViewImpl) field(CordovaActivity.class, "appView", page)).getEngine();
        assertTrue(((CordovaPreferences) field(SystemWebViewEngine.class, "preferences", engine)).getBoolean("AndroidInsecureFileModeEnabled", false));
        assertEquals("S s" + ServerSettings.resolve("http://oa-server.example"), call("DiskStoragePlugin", "getServerUrl"));
    }

    @Test
    public void diskStorageKeepsValuesAndRefusesAccountKeys() throws Exception {
        assertTrue(call("DiskStoragePlugin", "setValueForKey", "city", "海口").startsWith("S"));
        assertEquals("S s海口", call("DiskStoragePlugin", "getValueForKey", "city"));
        // Keys such as password are refused, and the reply comes back through the error callback.
        assertEquals("F sset: passwordfailure", call("DiskStoragePlugin", "setValueForKey", "password", "x"));
        assertEquals("F s未找到 Key 值为nokey的值", call("DiskStoragePlugin", "getValueForKey", "nokey"));
        // The numeric key 0 returns the signed-in user's login name, base64-encoded.
        assertEquals("S s" + Base64.encodeToString("zhangsan".getBytes(), Base64.NO_WRAP),
                call("DiskStoragePlugin", "getValueForKey", 0));
        assertEquals("S s" + ServerSettings.resolve("http://oa-server.example"), call("DiskStoragePlugin", "getServerUrl"));
        assertTrue(call("DiskStoragePlugin", "getCurrentUser").contains("\"login_name\":\"zhangsan\""));

        // A missing file fails both as the error callback and as a toast.
        assertEquals("F s文件下载失败", call("DiskStoragePlugin", "download", "http://oa-server.example/files/none.txt", "none.txt"));
        Wait.until(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // A successful download is saved under the external cache's download folder and opened
        // with a text/plain ACTION_VIEW intent.
        assertTrue(call("DiskStoragePlugin", "download", "http://oa-server.example/files/meeting-notice.txt", "notice.txt").startsWith("S"));
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertTrue(text(page.getExternalCacheDir() + "/download/notice.txt").startsWith("关于召开季度工作会议的通知"));
    }

    @Test
    public void fileOpenerDownloadsAndOpens() throws Exception {
        String saved = call("FileOpener", "download", "http://oa-server.example/files/meeting-notice.txt", "a.txt");
        // substring(3) drops "S s", leaving the path of the saved file.
        String path = saved.substring(3);
        assertTrue(text(path).startsWith("关于召开季度工作会议的通知"));
        assertTrue(call("FileOpener", "openFile", path).startsWith("S"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(call("FileOpener", "openAfterDownload", "http://oa-server.example/files/meeting-notice.txt", "b.txt").startsWith("S"));
        assertTrue(shadowOf(page).getNextStartedActivity().getData().toString().endsWith("b.txt"));

        // An empty path fails before anything is downloaded or opened.
        assertEquals("F sfileUrl is null", call("FileOpener", "openFile", ""));
        assertEquals("F s文件下载失败", call("FileOpener", "download", "http://oa-server.example/files/none.txt", "c.txt"));
        assertEquals("F sInvalid action", call("FileOpener", "nope"));
    }

    @Test
    public void aesEncryptsThenDecryptsToTheSameText() {
        // The plugin reads its key and IV from these system properties, and they are cleared at
        // the end of the test.
        System.setProperty("app.nxAesKey", "q4Jt8rKy5KdU3mXq");
        System.setProperty("app.nxAesIv", "m9Xa3VkP7sJd1GfU");
        String encrypted = call("AESPlugin", "aesEncryptString", "会议纪要").substring(3);
        // The text is 12 UTF-8 bytes, so the ciphertext is exactly one 16-byte AES block.
        assertEquals(16, Base64.decode(encrypted, Base64.NO_WRAP).length);
        assertEquals("S s会议纪要", call("AESPlugin", "aesDecryptString", encrypted));
        // Encrypting with no argument fails.
        assertTrue(call("AESPlugin", "aesEncryptString").startsWith("F"));
        // The data actions take ArrayBuffers, so the input and the encrypted result are passed as
        // base64 through buffer, and decrypting still gives back the original text.
        String data = call("AESPlugin", "aesEncryptData", buffer("会议纪要")).substring(3);
        assertEquals("S s会议纪要", call("AESPlugin", "aesDecryptData", buffer(data)));
        System.clearProperty("app.nxAesKey");
        System.clearProperty("app.nxAesIv");
    }

    @Test
    public void localFilePathNeedsTheInstalledPage() throws Exception {
        // launchLocalFilePath looks for the hi_tydb page's index.html, so the call fails until
        // that file exists.
        assertEquals("F s文件不存在！", call("LocalFilePath", "launchLocalFilePath"));
        File index = new File(WebApplicationConfig.getInstance().getLocalH5Path(page, "hi_tydb") + "index.html");
        index.getParentFile().mkdirs();
        index.createNewFile();
        assertEquals("S sparam=file://" + index.getPath(), call("LocalFilePath", "launchLocalFilePath"));
    }

    @Test
    public void scheduleAddsAnEventWithReminderOnceThenDeletesIt() {
        // Registers the stub calendar provider under the authority the plugin writes to.
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        String event = "{\"title\":\"周例会\",\"startTime\":\"2024-05-06 09:00\",\"endTime\":\"2024-05-06 10:00\","
                + "\"description\":\"三楼会议室\",\"alarm\":\"900\"}";
        String added = call("SchedulePlugin", "add", event);
        // The success payload starts with AndroidID:, and everything after "S s" is handed back to
        // delete.
        assertTrue(added, added.startsWith("S sAndroidID:"));
        try (Cursor reminder = page.getContentResolver().query(Uri.parse("content://com.android.calendar/reminders"), null, null, null, null)) {
            reminder.moveToFirst();
            assertEquals(15, reminder.getInt(reminder.getColumnIndex("minutes")));
        }
        // Adding the same event a second time is refused.
        assertEquals("F s该日程已经创建", call("SchedulePlugin", "add", event));
        assertEquals("S s1", call("SchedulePlugin", "delete", "", added.substring(3)));
        // A second delete removes nothing and reports 0 as a failure.
        assertEquals("F s0", call("SchedulePlugin", "delete", "", added.substring(3)));
        // An event without start and end times also fails with 0.
        assertEquals("F s0", call("SchedulePlugin", "add", "{\"title\":\"无提醒\"}"));
    }

    @Test
    public void webPluginGoesBackOrClosesAndRefusesOtherActions() {
        // An action the plugin lacks fails with the plugin's own message.
        assertEquals("F s调用方法不存在", call("WebPlugin", "reload"));
        // goback gives no reply to wait for, so send is used. On this first page, going back
        // finishes the activity.
        send("WebPlugin", "goback");
        assertTrue(page.isFinishing());
    }

    /** Logout closes the page and the tab shell, ends the portal session and opens the login screen. */
    @Test
    @Config(shadows = ShadowTabActivityLayout.class)
    public void webPluginLogsOut() {
        // Counts the token refreshes so far, so that the wait below sees one started by this tab
        // shell.
        int refreshes = Portal.tokenRefreshes;
        ClientTabActivity tabs = Robolectric.buildActivity(ClientTabActivity.class).setup().get();
        String[] token = new String[1];
        // Waits until the shell has refreshed the token and the portal holds a session for the
        // moaToken cookie, and captures that token.
        Wait.until(() -> Portal.tokenRefreshes > refreshes && Portal.sessions.containsKey(token[0] = CookieJar.getCookies()
                .stream().filter(cookie -> cookie.name().equals("moaToken")).findFirst().get().value()));
        send("WebPlugin", "logout");
        // Idles the main looper so the screens the logout closes actually finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing() && tabs.isFinishing());
        assertFalse(MPShard.getLoginState());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The portal session ends asynchronously after logout.
        Wait.until(() -> !Portal.sessions.containsKey(token[0]));
    }

    @Test
    public void webPluginCloseIgnoresCase() {
        // The upper-case action name still closes the page.
        send("WebPlugin", "CLOSE");
        assertTrue(page.isFinishing());
    }

    @Test
    public void bitmapCompressAndRsaOfferNoAction() {
        // Both plugins answer with Invalid action here.
        assertEquals("F sInvalid action", call("BitmapCompress", "getSmallBitmap"));
        assertEquals("F sInvalid action", call("RSAPlugin", "encrypt"));
    }

    @Test
    public void scannerAnswersThePageWithTheScannedText() throws Exception {
        // scanQRCode answers only after the scanner returns, so send is used and the id is kept
        // for result.
        String id = send("MPScanner", "scanQRCode");
        Intent scan = shadowOf(page).getNextStartedActivity();
        // The scanner is started with from set to cordova_web_view.
        assertEquals("cordova_web_view", scan.getStringExtra("from"));
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, scan).setup().get();
        Camera.shows(scanner, "资产编号 A-1024");
        // The scanned text comes back to the page's callback unchanged.
        assertEquals("S s资产编号 A-1024", result(id));
    }
}
