/*
 * Drives the workbench home screen under Robolectric against stub servers started once for the
 * whole class. Before each test a session is signed in, a new HomeActivity is set up, and the test
 * waits for its app list to hold three entries, so every test starts from a loaded portal. Tests
 * then poll with Wait.until for work that finishes asynchronously (banner pictures, notices,
 * icons, unpacked web apps, badge counts) and read private fields through ReflectionHelpers where
 * the activity exposes none. One test sends a single web-app download address, through the
 * app.servers system property, to a local socket that cuts the reply short.
 */
package com.qualeren.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualeren.android.adapter.app.AppViewHolder;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.ui.web.WebViewActivity;
import com.qualeren.android.utils.launch.LaunchApps;
import com.qualeren.android.view.DialogActivity;
import com.zalnonia.mobileplatform.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Arrays;

import stubs.Portal;
import stubs.StubServers;
import testsupport.Screen;
import testsupport.Session;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Kept so tests can drive the lifecycle (pause, resume, destroy) of the same activity that was
     * set up.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Before
    public void openWorkbench() {
        Session.signIn();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Waiting for three apps means the adapter is filled and rows are bound before any test
        // looks a row up.
        Wait.until(() -> home.mRecyclerView.getAdapter().getItemCount() == 3);
    }

    /** The workbench: banner with its pictures, rolling notices and the user's apps with their icons from the portal; the web apps get installed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void workbenchShowsPortalContentAndInstallsWebApps() {
        // Both the title list and the rolling notice's child views have to reach two, since they
        // fill separately.
        Wait.until(() -> home.titles.size() == 2 && home.mRollingNotice.getChildCount() == 2);
        assertEquals(Arrays.asList("公司召开年度工作会议", "移动办公平台全新上线"), home.titles);
        ViewGroup pages = (ViewGroup) home.mBanner.getChildAt(0);
        // Pictures are told apart by their top-left pixel; color returns 0 for anything but a real
        // bitmap, and the test's native graphics mode gives those bitmaps real pixels.
        Wait.until(() -> color(pages.getChildAt(0)) == 0xFF1E88E5 && color(pages.getChildAt(1)) == 0xFF43A047);
        AppViewHolder first = (AppViewHolder) home.mRecyclerView.findViewHolderForAdapterPosition(0);
        Wait.until(() -> color(first.mAppIcon) == 0xFFFB8C00);
        assertEquals("李四 调任市场部经理", ((TextView) home.mRollingNotice.getChildAt(0)).getText().toString());
        File apps = home.getExternalFilesDir("apps");
        // Each web app's files exist only once its download is unpacked; app.js is checked for one
        // app as well.
        Wait.until(() -> new File(apps, "xwdt/index.html").exists() && new File(apps, "rydt/index.html").exists());
        assertTrue(new File(apps, "xwdt/app.js").exists());
    }

    /** A web app whose index.html is gone is downloaded again on the next load. */
    @Test
    public void missingIndexIsDownloadedAgain() {
        File index = new File(home.getExternalFilesDir("apps"), "xwdt/index.html");
        Wait.until(index::exists);
        index.delete();
        // Pausing and resuming reruns the load, and it downloads again because index.html is
        // missing.
        controller.pause().resume();
        Wait.until(index::exists);
    }

    /** The group notices arrive Base64-encoded and are shown decoded, one page after another. */
    @Test
    public void groupNoticeShowsDecodedText() {
        Intent[] popup = new Intent[1];
        // Each poll takes the next started activity and drops it unless it is a DialogActivity, so
        // other launches in between are skipped.
        Wait.until(() -> (popup[0] = shadowOf(home).getNextStartedActivity()) != null
                && popup[0].getComponent().getClassName().equals(DialogActivity.class.getName()));
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, popup[0]).setup().get();
        TextView message = dialog.findViewById(R.id.tv_dialog_message);
        assertEquals("关于春节放假安排的通知", message.getText().toString());
        // no_next moves to the next notice; on the last one it finishes the activity instead.
        Screen.tap(dialog.findViewById(R.id.no_next));
        assertEquals("关于开展信息安全检查的通知", message.getText().toString());
        Screen.tap(dialog.findViewById(R.id.no_next));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void nativeAppNotInstalledOffersDownload() {
        AppEntity mail = new AppEntity.Builder("native_app", "yjxt", "企业邮箱", "", "http://portal.example/app/download/mail.apk").build();
        LaunchApps.openApp(home, mail, true);
        // popupView is a static field on LaunchApps, set by openApp when it asks to download the
        // missing app.
        assertEquals("企业邮箱 尚未安装，是否下载安装？",
                ((com.lxj.xpopup.impl.ConfirmPopupView) LaunchApps.popupView).contentView.getText().toString());
    }

    /** The to-do badge shows the portal's count (server-sent events); the next workbench asks again and follows a change. */
    @Test
    public void todoBadgeFollowsPortalCount() {
        Wait.until(() -> "3".equals(todoBadge(home)));
        Portal.setTodoCount("oa", 12);
        // A new workbench asks the portal again, so it must show 12 where the first showed 3.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Wait.until(() -> "12".equals(todoBadge(next)));
        // The stub servers are shared by every test, so the count goes back to its starting 3.
        Portal.setTodoCount("oa", 3);
    }

    /** An app flagged smapSessionData, tapped, opens with the portal's session data for the signed-in user on its URL. */
    @Test
    public void sessionDataAppOpensWithSessionData() throws Exception {
        Screen.tap(app(home, "协同办公").mCardView);
        Intent[] web = new Intent[1];
        Wait.until(() -> (web[0] = shadowOf(home).getNextStartedActivity()) != null
                && web[0].getComponent().getClassName().equals(WebViewActivity.class.getName()));
        String url = web[0].getStringExtra("url");
        String prefix = "http://oa.example/NewMoaWebServer/oa_server/index.html?sessionData=";
        assertTrue(url, url.startsWith(prefix));
        // Everything after the prefix is URL-encoded JSON, decoded and parsed as one object.
        JsonObject session = new Gson().fromJson(URLDecoder.decode(url.substring(prefix.length()), "UTF-8"), JsonObject.class);
        assertEquals("oa", session.get("appId").getAsString());
        assertEquals(Session.USER, session.get("userId").getAsString());
    }

    /** A web app's download cut mid-zip ends the update: the update dialog, which Back can't close, closes. */
    @Test
    public void cutDownloadClosesUpdateDialog() throws Exception {
        File index = new File(home.getExternalFilesDir("apps"), "xwdt/index.html");
        // Waits until both first downloads are done and the update dialog exists but is hidden, so
        // the later isShowing refers only to the new download.
        Wait.until(() -> index.exists() && new File(home.getExternalFilesDir("apps"), "rydt/index.html").exists()
                && updateDialog() != null && !updateDialog().isShowing());
        String servers = System.getProperty("app.servers");
        // Port 0 takes any free port; the socket listens on loopback only with a backlog of one.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Puts an entry for the portal's h5 resource address pointing at the local socket
            // ahead of the existing list, which is put back in the finally block.
            System.setProperty("app.servers", "http://portal.example/moa/platform/v3/moa-platform/protect/resource/h5="
                    + "http://127.0.0.1:" + cut.getLocalPort() + "/h5," + servers);
            index.delete();
            controller.pause().resume();
            Wait.until(() -> updateDialog().isShowing());
            // accept then fails with a SocketTimeoutException after 15 s if no download arrives,
            // so the test fails rather than hangs.
            cut.setSoTimeout(15000);
            try (Socket download = cut.accept()) {
                new BufferedReader(new InputStreamReader(download.getInputStream())).readLine();
                // Only the request line is read; the reply promises 1000 bytes but sends two
                // before the socket closes, so the zip ends mid-stream.
                download.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nPK".getBytes());
            }
            // The failed download must close the dialog, since Back cannot.
            Wait.until(() -> !updateDialog().isShowing());
        } finally {
            System.setProperty("app.servers", servers);
        }
    }

    /** A closed workbench leaves the shared downloader: its download-state thread ends. */
    @Test
    public void closedWorkbenchEndsItsDownloadState() throws Exception {
        // Taken before destroy so the thread can still be checked once the activity is gone.
        Thread state = ReflectionHelpers.getField(home, "mDownloadState");
        controller.pause().stop().destroy();
        // Waits at most 5 s for the thread to end.
        state.join(5000);
        assertFalse(state.isAlive());
    }

    private ProgressDialog updateDialog() {
        // Null until the activity has created its update dialog.
        return ReflectionHelpers.getField(home, "progressDialog");
    }

    private static AppViewHolder app(HomeActivity activity, String name) {
        // Looks only at attached child views, so a row not laid out is not found and null is
        // returned.
        for (int i = 0; i < activity.mRecyclerView.getChildCount(); i++) {
            AppViewHolder holder = (AppViewHolder) activity.mRecyclerView.getChildViewHolder(activity.mRecyclerView.getChildAt(i));
            if (holder.mAppName.getText().toString().equals(name)) {
                return holder;
            }
        }
        return null;
    }

    private static int color(View view) {
        Drawable picture = ((ImageView) view).getDrawable();
        // A null or non-bitmap drawable fails instanceof, giving 0, which no expected colour
        // equals.
        return picture instanceof BitmapDrawable ? ((BitmapDrawable) picture).getBitmap().getPixel(0, 0) : 0;
    }

    private static String todoBadge(HomeActivity activity) {
        AppViewHolder holder = app(activity, "协同办公");
        // Null when the row is not found or its badge is hidden; otherwise the badge's private
        // text field is read.
        return holder != null && holder.badgeView.getVisibility() == View.VISIBLE ? ReflectionHelpers.getField(holder.badgeView, "text") : null;
    }
}
