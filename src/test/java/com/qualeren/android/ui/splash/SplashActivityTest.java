/*
 * Runs the launcher screen against stub servers. It signs in to the VPN, shows the portal's notice
 * in a static popup, and after the notice the signature check sends this build to
 * SplashRootActivity with isExit set. Because the popup is static, it is reset before a launch and
 * polled until shown. A second test points the notice URL at an unreachable address through the
 * app.servers system property and restores the property afterwards. The third test calls the root
 * probes' command helper directly.
 */
package com.qualeren.android.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lxj.xpopup.impl.ConfirmPopupView;
import com.qualeren.android.application.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.StubServers;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    /** The launcher: VPN sign-in, the portal's notice, then the signature check refuses this build. */
    @Test
    public void launchShowsNoticeThenRefusesUnsignedBuild() {
        // The static popup can survive from earlier tests, so it is cleared and the wait below
        // sees only this launch's popup.
        SplashActivity.popupView = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Wait.until(() -> SplashActivity.popupView != null && SplashActivity.popupView.isShow());
        ConfirmPopupView notice = (ConfirmPopupView) SplashActivity.popupView;
        // The popup must show the stub's "notice" text verbatim.
        assertEquals(StubServers.data.get("notice").getAsString(), notice.contentView.getText().toString());

        notice.confirmButton.performClick();
        // Confirming goes straight on to the checks, so the next screen is already queued when the
        // click returns.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashRootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请使用正规渠道下载的 App 进行使用.", next.getStringExtra("msg"));
        assertTrue(next.getBooleanExtra("isExit", false));
        assertTrue(splash.isFinishing());
    }

    /** With the notice unreachable, the start goes on: the signature check still refuses this build. */
    @Test
    public void unreachableNoticeStillRunsTheChecks() {
        String servers = System.getProperty("app.servers");
        // The extra mapping sends the notice URL to port 1 on the local host and leaves the rest
        // of the mapping as it was.
        System.setProperty("app.servers",
                "http://portal.example/portal/moamsg.json=http://127.0.0.1:1/portal/moamsg.json," + servers);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent[] next = new Intent[1];
            // Without a notice popup to confirm, the test waits for the launch to start its next
            // screen on its own.
            Wait.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
            assertEquals(SplashRootActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("请使用正规渠道下载的 App 进行使用.", next[0].getStringExtra("msg"));
            assertTrue(splash.isFinishing());
        } finally {
            // Restored in finally, so later tests in the same JVM see the original mapping even
            // when an assertion fails.
            System.setProperty("app.servers", servers);
        }
    }

    @Test
    public void rootProbeCountsOnlyAProcessThatStarts() {
        // executeCommand returns the process's output lines, one line here. It returns null when
        // the executable cannot be started.
        assertEquals(Arrays.asList("x"), MyApplication.executeCommand(new String[]{"echo", "x"}));
        assertEquals(null, MyApplication.executeCommand(new String[]{"/no/such/which", "su"}));
        // Both root probes report false in the test environment.
        assertFalse(MyApplication.CheckRootPathSU());
        assertFalse(MyApplication.checkRootWhichSU2());
    }
}
