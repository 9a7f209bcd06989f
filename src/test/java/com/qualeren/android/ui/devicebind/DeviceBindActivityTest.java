/*
 * Robolectric test of device binding: it asks for an SMS code for a phone number, is refused with
 * a wrong code, and then binds with the code the Portal stub recorded for the user. It checks that
 * the screen finishes into the tab shell and that the Office stub stores the device, under this
 * phone's name, for the user and device id.
 */
package com.qualeren.android.ui.devicebind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualeren.android.ui.ClientTabActivity;
import com.qualeren.android.utils.DeviceInfoUtils;
import com.zalnonia.mobileplatform.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Office;
import stubs.Portal;
import stubs.StubServers;
import testsupport.Screen;
import testsupport.Session;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    /** The SMS code the portal sent binds the device, named as the code request named it; a wrong code is refused. */
    @Test
    public void smsCodeBindsDevice() {
        Session.signIn();
        // The intent carries the sign-in user and password, an empty code and the prompt message
        // as extras.
        Intent intent = new Intent().putExtra("uName", Session.USER).putExtra("uPwd", Session.PASSWORD)
                .putExtra("code", "").putExtra("message", "请验证手机号以绑定本设备");
        DeviceBindActivity bind = Robolectric.buildActivity(DeviceBindActivity.class, intent).setup().get();
        bind.mPhoneNum.setText("13800001234");
        Screen.tap(bind.findViewById(R.id.device_bind_bt1));
        // The prompt masks the middle of the number: 13800001234 is shown as 138****1234.
        Wait.until(() -> bind.mPromptMessage.getText().toString().equals("验证码已发送至 138****1234"));

        bind.mVerCode.setText("wrong");
        Screen.tap(bind.findViewById(R.id.device_bind_bt2));
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Portal.smsCodes keeps the code issued for each user, which lets the test enter the right
        // one.
        bind.mVerCode.setText(Portal.smsCodes.get(Session.USER));
        Screen.tap(bind.findViewById(R.id.device_bind_bt2));
        Wait.until(bind::isFinishing);
        assertEquals(ClientTabActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // The stored device record must carry the device name that DeviceInfoUtils reports for
        // this phone.
        assertEquals(DeviceInfoUtils.INSTANCE.getPhoneName(), Office.device(Session.USER, DeviceInfoUtils.getDevId()).get("deviceName").getAsString());
    }
}
