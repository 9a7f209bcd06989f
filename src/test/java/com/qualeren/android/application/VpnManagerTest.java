/*
 * Drives VpnManager.vpnLogin from a fresh activity and watches the session list in StubServers.
 * One listener records the outcome into array slots. The test waits until a result arrives, then
 * checks success and the session count. Sign-out is asynchronous, so the test waits for the count
 * to return to its starting value.
 */
package com.qualeren.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.garsadex.sdk.base.SFAuthResultListener;
import com.garsadex.sdk.base.SFAuthType;
import com.garsadex.sdk.base.SFBaseMessage;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServers;
import testsupport.Wait;

/** VPN sign-in and sign-out as the splash does them, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VpnManagerTest {
    /**
     * Filled by both the success and failure callbacks, so non-null means the sign-in finished
     * either way. success is set only on success.
     */
    private final SFBaseMessage[] result = new SFBaseMessage[1];
    private final boolean[] success = new boolean[1];
    private final SFAuthResultListener listener = new SFAuthResultListener() {
        @Override
        public void onAuthSuccess(SFBaseMessage message) {
            success[0] = true;
            result[0] = message;
        }

        @Override
        public void onAuthFailed(SFAuthType authType, SFBaseMessage message) {
            result[0] = message;
        }

        @Override
        public void onAuthProgress(SFAuthType authType, SFBaseMessage message) {
        }
    };

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Test
    public void signInOpensAndSignOutEndsGatewaySession() {
        // Counted before signing in so the check is relative: exactly one more session, whatever
        // earlier tests left open.
        int before = StubServers.vpnSessions.size();
        VpnManager.vpnLogin(Robolectric.buildActivity(Activity.class).setup().get(), listener);
        Wait.until(() -> result[0] != null);
        assertTrue(success[0]);
        assertEquals(before + 1, StubServers.vpnSessions.size());
        VpnManager.logout();
        Wait.until(() -> StubServers.vpnSessions.size() == before);
    }

    @Test
    public void refusedAccountFails() {
        JsonObject accounts = StubServers.data.getAsJsonObject("vpnAccounts");
        // Removing the account from the server data makes the gateway refuse the sign-in. The
        // removed password is kept so it can be put back.
        String password = accounts.remove("example_user").getAsString();
        try {
            VpnManager.vpnLogin(Robolectric.buildActivity(Activity.class).setup().get(), listener);
            Wait.until(() -> result[0] != null);
            assertFalse(success[0]);
            // The refusal surfaces as error code 401 in the failure message.
            assertEquals(401, result[0].mErrCode);
        } finally {
            // Restored in finally so later tests can still sign in.
            accounts.addProperty("example_user", password);
        }
    }
}
