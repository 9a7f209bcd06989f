/*
 * Robolectric tests of the gesture-lock screen, opened in create, unlock or change mode through
 * the path extra. draw() sends the touches a finger would make over the 3 by 3 pad, and MPShard
 * keeps the stored pattern and the gesture-enabled flag. A pattern created in one screen is then
 * used to unlock in another. The forgotten-gesture path runs through VerifyUserIdActivity, whose
 * result the test hands back by hand, and a pattern-lock broadcast opens the unlock screen.
 */
package com.qualeren.android.ui.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lxj.xpopup.impl.ConfirmPopupView;
import com.qualeren.android.broadcast.PatternLockReceiver;
import com.qualeren.android.ui.ClientTabActivity;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;
import testsupport.Screen;
import testsupport.Session;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SafeUseActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    private static SafeUseActivity screen(int path) {
        return Robolectric.buildActivity(SafeUseActivity.class, new Intent().putExtra("path", path)).setup().get();
    }

    /** Draws through the pad's points (1-9, row by row) as a finger would. */
    private static void draw(SafeUseActivity screen, int... points) {
        // Laying the pad out at 900 by 900 gives each of the nine cells 300 px, with centres at
        // 150, 450 and 750.
        View pad = Screen.shown(screen.nine_icon.getChildAt(0));
        pad.layout(0, 0, 900, 900);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Point 6 gives (6 - 1) % 3 = 2, so x = 750, and (6 - 1) / 3 = 1, so y = 450: the
            // right cell of the middle row.
            float x = 150 + 300 * ((points[i] - 1) % 3);
            float y = 150 + 300 * ((points[i] - 1) / 3);
            // The first point is a DOWN and each later one a MOVE, all with the same time.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP ends the gesture, and the pad checks the pattern at this point.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void createThenUnlockSignsIn() {
        Session.signIn();
        SafeUseActivity create = screen(SafeUseActivity.PATTERN_TYPE_CREATE);
        // The first drawing only asks for the pattern again; the same pattern drawn a second time
        // finishes the screen and stores it.
        draw(create, 1, 2, 3, 6);
        assertEquals("请再次输入手势密码", create.hub.getText().toString());
        draw(create, 1, 2, 3, 6);
        assertTrue(create.isFinishing());
        // The stored value is the points in drawing order, 1, 2, 3, 6, as the string 1236.
        assertEquals("1236", MPShard.getPatternValue());
        assertTrue(MPShard.isOpenGesture());

        SafeUseActivity unlock = screen(SafeUseActivity.PATTERN_TYPE_PWD_LOGIN);
        draw(unlock, 1, 2, 3, 6);
        Wait.until(unlock::isFinishing);
        assertEquals(ClientTabActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }

    /** Forgot gesture: the portal password is checked (a wrong one refused), then a new pattern is asked for. */
    @Test
    public void forgotGestureVerifiesPasswordThenAsksNewPattern() {
        Session.signIn();
        SafeUseActivity change = screen(SafeUseActivity.PATTERN_TYPE_PWD_CHANGE);
        Screen.tap(change.change);
        // The change link shows a confirm popup kept in SafeUseActivity.popupView; confirming
        // starts password checking for a result.
        Screen.tap(((ConfirmPopupView) SafeUseActivity.popupView).confirmButton);
        Intent started = shadowOf(change).getNextStartedActivityForResult().intent;
        VerifyUserIdActivity verify = Robolectric.buildActivity(VerifyUserIdActivity.class, started).setup().get();
        verify.inputPwd.setText("wrong");
        Screen.tap(verify.verify);
        // String.valueOf turns a null, before any toast has been shown, into text, so the wait
        // keeps polling instead of throwing.
        Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));
        assertFalse(verify.isFinishing());
        verify.inputPwd.setText(Session.PASSWORD);
        Screen.tap(verify.verify);
        Wait.until(verify::isFinishing);
        // The result is handed back by hand because the two activities were built separately;
        // after it, the screen asks for a new pattern.
        shadowOf(change).receiveResult(started, shadowOf(verify).getResultCode(), null);
        assertEquals("请输入新的的手势密码", change.hub.getText().toString());
    }

    /** The pattern-lock broadcast opens the unlock screen. */
    @Test
    public void patternLockBroadcastOpensUnlock() {
        // The receiver is called directly with an empty intent, and the screen it starts is built
        // from the recorded intent.
        new PatternLockReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SafeUseActivity unlock = Robolectric.buildActivity(SafeUseActivity.class, opened).setup().get();
        // When opened this way, the change link is visible and the close control is invisible.
        assertEquals(View.VISIBLE, unlock.change.getVisibility());
        assertEquals(View.INVISIBLE, unlock.close.getVisibility());
    }

    @Test
    public void wrongOrShortPatternIsRefused() {
        MPShard.setPatternValue("1236");
        SafeUseActivity unlock = screen(SafeUseActivity.PATTERN_TYPE_PWD_LOGIN);
        // Four points that do not match the stored 1236 are rejected through the hint text.
        draw(unlock, 1, 4, 7, 8);
        assertEquals("密码错误！", unlock.hub.getText().toString());
        // Two points is too short a pattern and is rejected with a toast, and no screen is
        // started.
        draw(unlock, 1, 2);
        assertEquals("手势密码错误，请重新绘制", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unlock).getNextStartedActivity());
    }
}
