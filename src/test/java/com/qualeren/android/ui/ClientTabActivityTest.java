/*
 * Exercises the client tab shell, and screens reached from it, against StubServers, signing in
 * afresh before each test through Session.signIn. Tests start activities with Robolectric and use
 * Wait.until for background network work. They read server-side state, such as Portal.sessions,
 * Portal.tokenRefreshes and Office device records, to confirm what the app did. The session is
 * identified by the moaToken cookie in CookieJar, which changes on every token refresh. Server
 * data a test edits is put back in a finally block so later tests see the original data.
 */
package com.qualeren.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualeren.android.application.MyApplication;
import com.qualeren.android.common.safe.impl.RSA;
import com.qualeren.android.config.ServerSettings;
import com.qualeren.android.network.API;
import com.qualeren.android.network.CookieJar;
import com.qualeren.android.network.HttpClientManager;
import com.qualeren.android.network.interceptor.EncryptOrDecryptInterceptor;
import com.qualeren.android.network.polling.RxJavafixRetrofit;
import com.qualeren.android.network.polling.RxJavafixRetrofitRefreshToken;
import com.qualeren.android.ui.home.HomeActivity;
import com.qualeren.android.ui.login.LoginActivity;
import com.qualeren.android.ui.setting.SettingActivity;
import com.qualeren.android.ui.user.UserActivity;
import com.qualeren.android.ui.user.UserCenterActivity;
import com.qualeren.android.utils.DeviceInfoUtils;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.Office;
import stubs.Portal;
import stubs.StubServers;
import testsupport.Session;
import testsupport.ShadowTabActivityLayout;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTabActivityLayout.class)
public class ClientTabActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Before
    public void signIn() {
        Session.signIn();
    }

    /**
     * Returns the moaToken cookie's value, or null when the jar holds no such cookie.
     */
    private static String sessionToken() {
        for (var cookie : CookieJar.getCookies()) {
            if (cookie.name().equals("moaToken")) {
                return cookie.value();
            }
        }
        return null;
    }

    @Test
    public void tabShellShowsThreeTabsAndDrawer() {
        ClientTabActivity tabs = Robolectric.buildActivity(ClientTabActivity.class).setup().get();
        // Tabs 1 and 2 each replace the shell title with their own string.
        tabs.tabhost.setCurrentTab(1);
        assertEquals(tabs.getString(R.string.tab_item_msgcenter), tabs.title.getText().toString());
        tabs.tabhost.setCurrentTab(2);
        assertEquals(tabs.getString(R.string.moa_tab_item_contacts), tabs.title.getText().toString());
        assertTrue(tabs.navigationView.getHeaderView(0).findViewById(R.id.navi_user_name) instanceof TextView);
        // The drawer menu has exactly four items, one of them single_4, which starts logout in a
        // test below.
        assertEquals(4, tabs.navigationView.getMenu().size());
    }

    /** The shell's update check offers the stand-in's newer release; confirming opens its package URL. */
    @Test
    public void updateCheckOffersNewerRelease() {
        ClientTabActivity tabs = Robolectric.buildActivity(ClientTabActivity.class).setup().get();
        // waits for the update popup itself: in a full run another dialog may be the latest one first
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_upgrade_content) != null);
        JsonObject release = StubServers.data.getAsJsonObject("release");
        // The popup shows the release description from the server data, and submit must open
        // downloadURL in a VIEW intent.
        assertEquals(release.get("desc").getAsString(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_upgrade_content)).getText().toString());
        testsupport.Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        Intent browser = shadowOf((Activity) tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(release.get("downloadURL").getAsString(), browser.getDataString());
    }

    @Test
    public void logoutEndsSessionAndOpensLogin() {
        // The refresh count is taken before the shell starts, so the wait below can see the
        // shell's own refresh.
        int refreshes = Portal.tokenRefreshes;
        ClientTabActivity tabs = Robolectric.buildActivity(ClientTabActivity.class).setup().get();
        // the shell's own token refresh ends the old session: the one logout must end is the one after it
        Wait.until(() -> Portal.tokenRefreshes > refreshes && Portal.sessions.containsKey(sessionToken()));
        // The token is read only after that refresh, so it is the session that logout has to
        // close.
        String token = sessionToken();
        tabs.navigationView.getMenu().performIdentifierAction(R.id.single_4, 0);
        // The confirmation dialog's positive button performs the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // LoginActivity is started and the shell finishes. The server-side session is closed
        // afterwards, asynchronously, hence the wait.
        assertEquals(LoginActivity.class.getName(), shadowOf((Activity) tabs).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tabs.isFinishing());
        Wait.until(() -> !Portal.sessions.containsKey(token));
    }

    @Test
    public void tokenRefreshReplacesSession() {
        String token = sessionToken();
        // Triggers the refresh poll. The wait ends when the cookie holds a different token.
        RxJavafixRetrofitRefreshToken.INSTANCE.polling(0);
        Wait.until(() -> !token.equals(sessionToken()));
        // The portal drops the old session and keeps the new one, so a refresh replaces a session
        // rather than adding one.
        assertFalse(Portal.sessions.containsKey(token));
        assertTrue(Portal.sessions.containsKey(sessionToken()));
    }

    /** The own profile (the drawer's header) shows the department and position of the user centre's record. */
    @Test
    public void profileMatchesUserCentre() {
        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The profile is opened only after both the user centre's department text and MPShard's
        // level name have loaded.
        Wait.until(() -> !mine.tvBm.getText().toString().isEmpty() && !MPShard.getLevelname().isEmpty());
        ClientTabActivity tabs = Robolectric.buildActivity(ClientTabActivity.class).setup().get();
        tabs.navigationView.getHeaderView(0).findViewById(R.id.iv_head_all_ll).performClick();
        // The profile activity is built from the intent that the drawer header started, so it
        // receives the same extras.
        UserActivity me = Robolectric.buildActivity(UserActivity.class, shadowOf((Activity) tabs).getNextStartedActivity()).setup().get();
        assertEquals(mine.tvBm.getText().toString(), me.userInfoDepartmentTextView.getText().toString());
        assertEquals("工程师", me.userInfoPositionTextView.getText().toString());
    }

    /** A device disabled at the portal (and signed in again) is sent to the login screen on the next resume. */
    @Test
    public void disabledDeviceIsSentToLogin() {
        // The device record exists only after the sign-in in setup has reported this device.
        Wait.until(() -> Office.device(Session.USER, DeviceInfoUtils.getDevId()) != null);
        Office.device(Session.USER, DeviceInfoUtils.getDevId()).addProperty("status", "disabled");
        try {
            // Kept to detect, by identity, when the next sign-in has replaced the record.
            JsonObject before = Office.device(Session.USER, DeviceInfoUtils.getDevId());
            Session.signIn();
            Wait.until(() -> Office.device(Session.USER, DeviceInfoUtils.getDevId()) != before);
            // Resuming an activity triggers the device check, which shows the disabled-device
            // toast.
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            Wait.until(() -> "该设备已被禁用,请联系管理员".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restored on the current record, whichever object the sign-in left, so later sign-ins
            // are not refused.
            Office.device(Session.USER, DeviceInfoUtils.getDevId()).addProperty("status", "enable");
        }
    }

    /** A sign-in on another phone makes the watchdog show the quit dialog. */
    @Test
    public void loginElsewhereShowsQuitDialog() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        JsonObject other = new JsonObject();
        other.addProperty("userId", Session.USER);
        other.addProperty("pwd", Session.PASSWORD);
        other.addProperty("deviceId", "another-phone");
        // Uses the same interceptors as the app, so the request carries the server settings and is
        // RSA-encrypted the way the server expects.
        OkHttpClient phone = new OkHttpClient.Builder().addInterceptor(new ServerSettings())
                .addInterceptor(new EncryptOrDecryptInterceptor(RSA.getRsa())).build();
        // Signing in as the same user with another deviceId is what the server treats as a login
        // elsewhere. The response is closed unread.
        phone.newCall(new Request.Builder().url(HttpClientManager.getBaseUrl() + API.AUTHENTICATION)
                .post(new FormBody.Builder().add("data", other.toString()).build()).build()).execute().close();

        // Running the watchdog poll now makes the app pick up the other login.
        RxJavafixRetrofit.INSTANCE.polling(0);
        // Requiring the androidx AlertDialog type tells the quit dialog apart from other dialogs
        // the activities may show.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您的账号已在另一台手机登录。如非本人操作，请联系管理员及时修改密码，防止信息泄露。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The quit dialog comes with the app marked as signed out.
        assertFalse(MyApplication.isLogin);
    }
}
