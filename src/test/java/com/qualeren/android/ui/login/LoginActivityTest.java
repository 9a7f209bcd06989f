package com.qualeren.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.qualeren.android.ui.ClientTabActivity;
import com.qualeren.android.ui.splash.SplashActivity;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Portal;
import stubs.StubServers;
import testsupport.Screen;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    private static LoginActivity loginScreen(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** First start behind the installation check: privacy prompt, agree, sign in, tab shell. */
    @Test
    public void firstStartAgreesToPrivacyAndSignsIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.initPublicKey();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("is_show_privecy", false));
        LoginActivity login = loginScreen(next);

        Dialog privacy = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.agree_img) != null).findFirst().get();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.agree_img).performClick();
        Wait.until(() -> "2.1".equals(MPShard.getprivacyVersion()));

        login.<android.widget.EditText>findViewById(R.id.edit_userid).setText("zhangsan");
        login.<android.widget.EditText>findViewById(R.id.edit_pwd).setText("Zs#2023pass");
        int refreshes = Portal.tokenRefreshes;
        Screen.tap(login.findViewById(R.id.btn_login));
        Wait.until(() -> login.isFinishing() && Portal.tokenRefreshes > refreshes);
        assertEquals(ClientTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MPShard.getLoginState());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        MPShard.setPrivacyVersion("2.1");
        LoginActivity login = loginScreen(new Intent());
        login.<android.widget.EditText>findViewById(R.id.edit_userid).setText("");
        Screen.tap(login.findViewById(R.id.btn_login));
        assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());

        login.<android.widget.EditText>findViewById(R.id.edit_userid).setText("zhangsan");
        Screen.tap(login.findViewById(R.id.btn_login));
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());

        login.<android.widget.EditText>findViewById(R.id.edit_pwd).setText("wrong");
        Screen.tap(login.findViewById(R.id.btn_login));
        Wait.until(() -> "登录失败:0 用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
