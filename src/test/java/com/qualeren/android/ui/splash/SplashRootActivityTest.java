/*
 * Starts the warning screen directly with a message and the isExit and isGoLogin flags, then
 * presses the dialog's negative button. With isExit set the screen finishes without starting
 * anything. With isGoLogin set it starts the login screen and finishes. warning returns the latest
 * dialog Robolectric recorded, which is the one this activity showed during setup.
 */
package com.qualeren.android.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.qualeren.android.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashRootActivityTest {

    private SplashRootActivity start(boolean isExit, boolean isGoLogin) {
        // The message is only displayed, while the two booleans decide what the dialog's button
        // leads to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashRootActivity.class)
                .putExtra("msg", "请关闭 Root 环境后重试.").putExtra("isExit", isExit).putExtra("isGoLogin", isGoLogin);
        return Robolectric.buildActivity(SplashRootActivity.class, intent).setup().get();
    }

    private AlertDialog warning() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void warningExitsOnConfirm() {
        SplashRootActivity activity = start(true, false);
        assertTrue(warning().isShowing());
        warning().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so the work the click posted runs before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // No next activity means the exit path opens no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void warningCanLeadToLogin() {
        SplashRootActivity activity = start(false, true);
        warning().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
