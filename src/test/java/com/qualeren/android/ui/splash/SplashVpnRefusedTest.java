/*
 * Makes the stub VPN gateway refuse the sign-in by removing the account from its shared account
 * table. It then launches the splash screen and waits for the static popup to show the gateway's
 * failure. Confirming that popup must move on to SplashRootActivity. The account is put back in
 * finally, because the stub servers' data is shared with the other tests.
 */
package com.qualeren.android.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lxj.xpopup.impl.ConfirmPopupView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;
import testsupport.Wait;

/** A VPN gateway that refuses the account: the splash shows the failure, and its confirm goes on. */
@RunWith(RobolectricTestRunner.class)
public class SplashVpnRefusedTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Test
    public void refusedSignInShowsFailureDialog() {
        JsonObject accounts = StubServers.data.getAsJsonObject("vpnAccounts");
        // remove returns the stored password, so the account can be restored unchanged.
        String password = accounts.remove("example_user").getAsString();
        try {
            // The popup field is static and may still hold a popup from another test, so it is
            // cleared first.
            SplashActivity.popupView = null;
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Wait.until(() -> SplashActivity.popupView != null && SplashActivity.popupView.isShow());
            ConfirmPopupView dialog = (ConfirmPopupView) SplashActivity.popupView;
            assertEquals("VPN 认证失败", dialog.titleView.getText().toString());
            // The content is the gateway's status line, passed through as it came.
            assertEquals("401 bad user or password", dialog.contentView.getText().toString());
            dialog.confirmButton.performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(SplashRootActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            accounts.addProperty("example_user", password);
        }
    }
}
