package com.lannovia.recordinterest;

import com.lannovia.recordinterest.utils.SpUtil;

import stubs.device.Device;

import static org.junit.Assert.assertTrue;

/** Shared steps of the jobs' tests: start past the guide, log in as the seed's demo user. */
public final class TestApp {
    /** The seed's demo user (stubs/server/seed.json). */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private TestApp() {
    }

    /** A later start (the guide was seen): splash, then MainActivity on its first tab. */
    public static Device startAtHome() throws Exception {
        SpUtil.putBoolean("guide", "isFirstEnter", false);
        Device device = new Device();
        device.boot();
        device.pump(1500);
        assertTrue(device.top() instanceof MainActivity);
        return device;
    }

    /** Logs in with phone and password on the login screen, which must be on top. */
    public static void login(Device device) throws Exception {
        if (device.find("et_password") == null) {
            device.step("tap login_type"); // 账号登录
        }
        device.step("type et_phone " + PHONE);
        device.step("type et_password " + PASSWORD);
        device.step("tap view_login");
        device.pump(1500);
    }

    /** Starts past the guide and logs in from the 我的 tab. */
    public static Device startLoggedIn() throws Exception {
        Device device = startAtHome();
        device.step("tap 已购");
        device.pump(800);
        login(device);
        return device;
    }
}
