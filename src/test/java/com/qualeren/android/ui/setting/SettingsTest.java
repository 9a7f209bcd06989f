/*
 * Drives the settings, user centre, help, storage, device and version screens under Robolectric
 * against stub servers, signing in before each test. clicked is the shared step: it taps a view,
 * drains the main looper and returns the activity the tap started. Content that the screens load
 * from the portal is awaited with Wait.until rather than asserted at once. The device test relies
 * on the stub already holding devices that other tests' sign-ins bound, so it locates rows by
 * position from the end of the list.
 */
package com.qualeren.android.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeren.android.config.ServerSettings;
import com.qualeren.android.ui.ClientTabActivity;
import com.qualeren.android.ui.disk.DiskStorageActivity;
import com.qualeren.android.ui.help.HelpActivity;
import com.qualeren.android.ui.safe.SafeControlActivity;
import com.qualeren.android.ui.safe.SafeUseActivity;
import com.qualeren.android.ui.scan.ScanQRCodeActivity;
import com.qualeren.android.ui.user.UserCenterActivity;
import com.qualeren.android.ui.version.VersionInfoActivity;
import com.qualeren.android.ui.web.WebViewActivity;
import com.qualeren.android.utils.DeviceInfoUtils;
import com.zalnonia.mobileplatform.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Locale;

import stubs.Office;
import stubs.StubServers;
import testsupport.Screen;
import testsupport.Session;
import testsupport.ShadowTabActivityLayout;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Before
    public void signedIn() {
        Session.signIn();
    }

    /** A tap, then the main looper runs (ButterKnife's click guard re-arms there). */
    private static Intent clicked(Activity screen, int id) {
        Screen.tap(screen.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started nothing. getNextStartedActivity also removes the
        // intent from the queue, so each call sees only starts that came after the previous one.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The privacy page is the moa.example page, loaded from where the setting points. */
    @Test
    public void settingsOpenThePrivacyPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent privacy = clicked(settings, R.id.private_item_support);
        // The intent carries the page under its configured host, while the web screen loads it
        // resolved to the stub, so the two URLs are compared in different forms.
        String page = "http://moa.example/NewMoaWebServer/privacyPolicy/Pravicy-Android.html";
        assertEquals(page, privacy.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals(ServerSettings.resolve(page), shadowOf((WebView) web.findViewById(R.id.tutorialView)).getLastLoadedUrl());
        assertEquals("隐私条款", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // The settings screen is tapped a second time. This works because clicked idled the looper
        // after the first tap, which re-arms the click guard.
        assertEquals(SafeControlActivity.class.getName(), clicked(settings, R.id.mine_safe_gesture).getComponent().getClassName());
    }

    /** The stored language is the one the screens use: switched to zh-HK, the tab shell's labels change. */
    @Test
    @Config(shadows = ShadowTabActivityLayout.class)
    public void storedLanguageAppliesToScreens() {
        // Under the default language the first tab label is the simplified form.
        ClientTabActivity tabs = Robolectric.buildActivity(ClientTabActivity.class).setup().get();
        assertEquals("设置", tabs.navigationView.getMenu().getItem(0).getTitle().toString());
        // commit writes synchronously, so the preference is stored before the next activity reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("app_language_pref_key", "zh-HK").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A newly created screen takes the stored value as the first locale of its configuration.
        assertEquals(new Locale("zh", "HK"), settings.getResources().getConfiguration().getLocales().get(0));
        // A fresh tab shell is built so that its labels are created under the new locale.
        tabs = Robolectric.buildActivity(ClientTabActivity.class).setup().get();
        assertEquals("設置", tabs.navigationView.getMenu().getItem(0).getTitle().toString());
        // Switching to tab index 2 sets the shared title view to that tab's localised name.
        tabs.tabhost.setCurrentTab(2);
        assertEquals("通訊錄", tabs.title.getText().toString());
    }

    /** The user centre shows the user from the portal and opens its entries. */
    @Test
    public void userCentreShowsUserAndOpensEntries() {
        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The user's name arrives from the portal after setup, so the test waits for it before
        // checking the department.
        Wait.until(() -> "张三".equals(mine.tvUName.getText().toString()));
        assertEquals("信息技术部", mine.tvBm.getText().toString());
        assertEquals("http://portal.example/html/index.html#/myAssets", clicked(mine, 2131297008).getStringExtra("url"));
        assertEquals(ScanQRCodeActivity.class.getName(), clicked(mine, R.id.scan).getComponent().getClassName());
        assertEquals(HelpActivity.class.getName(), clicked(mine, R.id.mine_help_centent).getComponent().getClassName());
        assertEquals(DiskStorageActivity.class.getName(), clicked(mine, R.id.mine_storage_space).getComponent().getClassName());
        assertEquals(VersionInfoActivity.class.getName(), clicked(mine, R.id.mine_version_info).getComponent().getClassName());
    }

    /** The FAQ page is on the portal that the setting names. */
    @Test
    public void helpOpensTheFaqOnThePortal() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(ServerSettings.resolve("http://portal.example") + "/biz-server/jl_native/help/help_list.html",
                clicked(help, R.id.tv_cjwt).getStringExtra("url"));
    }

    /** The cache size is shown; clearing empties the cache folder. */
    @Test
    public void storageShowsAndClearsTheCache() throws Exception {
        // A file of 1536 * 1024 bytes is 1.5 MiB, so the size label must begin with "1.5M/".
        try (RandomAccessFile cached = new RandomAccessFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pages.bin"), "rw")) {
            // setLength gives the file its size without writing any content.
            cached.setLength(1536 * 1024);
        }
        DiskStorageActivity disk = Robolectric.buildActivity(DiskStorageActivity.class).setup().get();
        assertTrue(disk.tvDiskSize.getText().toString().startsWith("1.5M/"));
        clicked(disk, R.id.disk_clear);
        // After clearing, the cache directory holds no entries and the label starts again from
        // 0.0M.
        assertEquals(0, disk.getCacheDir().list().length);
        assertTrue(disk.tvDiskSize.getText().toString().startsWith("0.0M/"));
    }

    /** The bound devices come from the portal, this one (bound at sign-in) among them; another is unbound, this one offers no unbind; the gesture switch starts the lock setup. */
    @Test
    public void boundDevicesListedAndOneUnbound() {
        // Sign-in binds this device on the stub in the background, so the screen is opened only
        // once the binding exists.
        Wait.until(() -> Office.device(Session.USER, DeviceInfoUtils.getDevId()) != null);
        SafeControlActivity safe = Robolectric.buildActivity(SafeControlActivity.class).setup().get();
        RecyclerView list = safe.findViewById(R.id.rv_device_list);
        // Rows arrive from the portal asynchronously. The test needs more than two items in the
        // adapter and at least one laid-out child before rows can be looked up.
        Wait.until(() -> list.getAdapter().getItemCount() > 2 && list.getChildCount() > 0);
        int count = list.getAdapter().getItemCount();
        // This device's row is expected to be the last one. It is labelled with manufacturer and
        // model plus the local-device tag.
        View own = shownRow(list, count - 1);
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, ((TextView) own.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("本机", ((TextView) own.findViewById(R.id.tv_sub_text)).getText().toString());
        View other = shownRow(list, 1);
        assertEquals("iPad Air", ((TextView) other.findViewById(R.id.tv_title)).getText().toString());
        // Tapping another device opens a confirm dialog, and its positive button unbinds that
        // device.
        Screen.tap(other);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list shrinks by exactly one, and the stub no longer holds that device id.
        Wait.until(() -> list.getAdapter().getItemCount() == count - 1);
        assertNull(Office.device(Session.USER, "f0e1d2c3b4a59687"));
        // Keeps the latest dialog. Tapping this device's row, now at count - 2, must not open a
        // new one.
        Dialog unbound = ShadowDialog.getLatestDialog();
        Screen.tap(shownRow(list, count - 2));
        assertSame(unbound, ShadowDialog.getLatestDialog());

        // The gesture switch starts the lock screen in create mode. The default of -1 makes a
        // missing extra fail the check.
        Intent gesture = clicked(safe, R.id.gestures_switch);
        assertEquals(SafeUseActivity.class.getName(), gesture.getComponent().getClassName());
        assertEquals(SafeUseActivity.PATTERN_TYPE_CREATE, gesture.getIntExtra("path", -1));
    }

    /** The row at a position as the list shows it, scrolled to (other tests' sign-ins bind more devices than fit the screen). */
    private static View shownRow(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView lay out a holder for the position, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(position);
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The version screen shows this build's version and the portal's newer release. */
    @Test
    public void versionInfoShowsNewerRelease() {
        VersionInfoActivity about = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
        // The local version string is known at once, but the newer-release text appears only after
        // the portal answers.
        assertEquals("Android v0.0.19", about.verTextView.getText().toString());
        Wait.until(() -> "有新版本".equals(about.checkVerTv.getText().toString()));
    }
}
