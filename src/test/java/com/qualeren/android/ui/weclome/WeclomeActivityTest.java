/*
 * Launches the welcome screen with the external launch action and the caller's package and class
 * in extras. It checks that the caller is kept in static fields, the app is marked open, and the
 * login screen is started as the welcome screen finishes.
 */
package com.qualeren.android.ui.weclome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualeren.android.application.ActivityStackManager;
import com.qualeren.android.application.MyApplication;
import com.qualeren.android.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeclomeActivityTest {

    /** Launched alone by another app: the caller is remembered and the login page opens. */
    @Test
    public void externalLaunchRemembersCallerAndOpensLogin() {
        // The activity stack and isOpen are static and may hold state from earlier tests, so they
        // are reset and the launch starts from an empty app.
        ActivityStackManager.activities.clear();
        MyApplication.isOpen = false;
        Intent launch = new Intent("zalnonia.intent.action.launch")
                .putExtra("pkg", "com.example.caller").putExtra("cls", "com.example.caller.Main");
        WeclomeActivity activity = Robolectric.buildActivity(WeclomeActivity.class, launch).setup().get();
        assertEquals("com.example.caller", WeclomeActivity.pkg);
        assertEquals("com.example.caller.Main", WeclomeActivity.cls);
        assertTrue(MyApplication.isOpen);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
