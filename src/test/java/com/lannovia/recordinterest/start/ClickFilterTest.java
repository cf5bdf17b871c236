package com.lannovia.recordinterest.start;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** aspect.ClickFilterAspect, woven into the app's click listeners at build time. */
@RunWith(DeviceRunner.class)
public class ClickFilterTest {

    @Test
    public void secondTapWithinTheIntervalDoesNotRunTheClickAgain() throws Exception {
        Device device = TestApp.startAtHome();
        device.step("tap 已购");
        device.pump(600);
        assertTrue(device.top() instanceof LoginActivity);
        EditText password = (EditText) device.find("et_password");
        device.step("tap pwd_show"); // shows the password
        device.step("tap pwd_show"); // at once again: filtered, so it stays shown
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        device.pump(1100);
        device.step("tap pwd_show"); // after the interval it runs: hidden again
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // another control right after it still runs
        device.step("type et_phone 13800000000");
        device.step("tap reset_phone");
        assertEquals("", ((EditText) device.find("et_phone")).getText().toString());
    }
}
