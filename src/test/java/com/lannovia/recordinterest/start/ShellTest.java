package com.lannovia.recordinterest.start;

import android.widget.TabHost;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.expertscircle.circle.ExpertCircleActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.utils.SpUtil;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The shell around the screens, beyond the first start (StartTest). */
@RunWith(DeviceRunner.class)
public class ShellTest {

    // A later start restores the saved user and logs IM in again on resume
    @Test
    public void laterStartRestoresTheSavedUserAndItsImLogin() throws Exception {
        TestApp.startLoggedIn();
        String token = MyApplication.getInstance().getToken();
        assertEquals("201", TIMManager.getInstance().getLoginUser());
        Device device = TestApp.restart();
        assertEquals(token, MyApplication.getInstance().getToken());
        assertEquals("小林", MyApplication.getInstance().getUserInfo().getUnickname());
        assertEquals("201", TIMManager.getInstance().getLoginUser());
        device.step("tap 已购");
        device.pump(500);
        assertTrue(device.top() instanceof MainActivity);
    }

    // The first back only warns, a second one within 2 s leaves (finish, then System.exit)
    @Test
    public void twoBacksWithinTwoSecondsLeave() throws Exception {
        Device device = TestApp.startAtHome();
        device.step("back");
        device.pump(300);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(device.top().isFinishing());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            device.step("back");
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(device.top().isFinishing());
    }

    // After an activation the next resume shows 专家圈 and opens the expert circles
    @Test
    public void activationFlagJumpsToTheExpertCircles() throws Exception {
        Device device = TestApp.startAtHome();
        MainActivity main = (MainActivity) device.top();
        AppFlags.jumpToExpertCircle = true; // what an activation sets
        device.step("tap 已购"); // leave the main screen for a moment (the login screen) and come back
        device.pump(500);
        device.step("tap img_close");
        device.pump(1000);
        assertTrue(device.top() instanceof ExpertCircleActivity);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals("quanzi", tabs.getCurrentTabTag());
        assertFalse(AppFlags.jumpToExpertCircle);
    }

    // The IM server forces the account offline (8050/8051); other codes are ignored
    @Test
    public void forcedOfflineLogsOutAndOpensLogin() throws Exception {
        Device device = TestApp.startLoggedIn();
        ILiveLoginManager.getInstance().notifyForceOffline(6208, "kicked");
        device.pump(300);
        assertTrue(device.top() instanceof MainActivity);
        assertNotEquals("", MyApplication.getInstance().getToken());
        ILiveLoginManager.getInstance().notifyForceOffline(8050, "kicked");
        device.pump(500);
        assertTrue(device.top() instanceof LoginActivity);
        assertNotNull(device.find("您的账号在其他设备登录，您被迫下线"));
        assertEquals("", MyApplication.getInstance().getToken());
        assertEquals("", SpUtil.getString("user", "user_token"));
    }

    // A request that needs a login, answered with status -1, opens the login screen
    @Test
    public void requestAnsweredNotLoggedInOpensLogin() throws Exception {
        Device device = TestApp.startAtHome();
        PaySheetTest.playAnswerOf(device, "张静"); // a paid answer: ordering it needs a login
        device.pump(1000);
        assertTrue(device.top() instanceof LoginActivity);
    }
}
