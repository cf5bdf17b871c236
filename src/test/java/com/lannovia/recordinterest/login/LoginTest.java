/*
 * Tests the login screen: password, code login, registering, WeChat sign-in and the routing that
 * follows. openLogin reaches LoginActivity by tapping 已购 from home, and loggedIn treats a
 * non-empty token as logged in. WeChat sign-in is controlled by the umeng.weixin.* system
 * properties: wechatUser sets them and noWechatUser clears them in a finally block, so no WeChat
 * user carries into other tests. A logged-in user with no role is routed to UserTypeListActivity,
 * where chooseRole picks 高中生 and 高三.
 */
package com.lannovia.recordinterest.login;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.login.UserTypeListActivity;
import com.lannovia.recordinterest.ui.mine.SetActivity;
import com.lannovia.recordinterest.ui.other.BindingPhoneActivity;
import com.lannovia.recordinterest.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen (SMS code, password, quick login, register, WeChat, the routing after login). */
@RunWith(DeviceRunner.class)
public class LoginTest {

    /** Home, then the 已购 tab, which asks for a login. */
    private static Device openLogin() throws Exception {
        Device device = TestApp.startAtHome();
        device.step("tap 已购");
        device.pump(600);
        assertTrue(device.top() instanceof LoginActivity);
        return device;
    }

    private static boolean loggedIn() {
        // Logged out means an empty token, and getToken must not return null here.
        return !MyApplication.getInstance().getToken().isEmpty();
    }

    @Test
    public void sendingAnSmsCodeStartsTheResendCountdown() throws Exception {
        Device device = openLogin();
        device.step("tap login_type"); // 快捷登录
        device.step("type et_phone " + TestApp.PHONE);
        // A non-null code shows one was sent.
        assertNotNull(TestApp.smsCode(device, "tap tv_getcode"));
        TextView getCode = (TextView) device.find("tv_getcode");
        // Once sent, tv_getcode shows the resend countdown ending in s后重发 and is disabled until it
        // ends.
        assertTrue(getCode.getText().toString().endsWith("s后重发"));
        assertFalse(getCode.isEnabled());
    }

    @Test
    public void passwordLoginSavesTheSessionAndOpensTheBoughtTab() throws Exception {
        Device device = openLogin();
        // TestApp.login logs in with a password as user uid 201.
        TestApp.login(device);
        assertTrue(device.top() instanceof MainActivity);
        assertTrue(loggedIn());
        assertEquals("201", SpUtil.getString("user", "user_uid"));
        assertEquals(MyApplication.getInstance().getToken(), SpUtil.getString("user", "user_token"));
        // Once logged in, 已购 no longer redirects to login and stays on MainActivity.
        device.step("tap 已购");
        device.pump(600);
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void quickLoginWithTheSmsCode() throws Exception {
        Device device = openLogin();
        device.step("tap login_type");
        device.step("type et_phone " + TestApp.PHONE);
        String code = TestApp.smsCode(device, "tap tv_getcode");
        device.step("type et_code " + code);
        device.step("tap view_login");
        device.pump(1500);
        assertTrue(device.top() instanceof MainActivity);
        assertEquals(TestApp.PHONE, MyApplication.getInstance().getUserInfo().getUphone());
    }

    // No WeChat bound: the bind-WeChat dialog
    @Test
    public void registeringMakesTheAccountAndAsksToBindWechat() throws Exception {
        // A number no other test registers, so registering creates a fresh account.
        String phone = "13700000020";
        Device device = openLogin();
        device.step("tap btn_register");
        device.step("type et_phone " + phone);
        String code = TestApp.smsCode(device, "tap tv_getcode");
        device.step("type et_code " + code);
        device.step("type et_password 246810");
        device.step("tap view_register");
        device.pump(1500);
        assertNotNull(device.find("btn_bind"));
        // While the bind-WeChat dialog shows, no token is set yet.
        assertFalse(loggedIn());
        // the backend now holds the account: its password logs in (again up to the WeChat dialog)
        device.step("tap btn_close");
        // btn_login switches back from the register form to the login form.
        device.step("tap btn_login");
        device.step("type et_phone " + phone);
        device.step("type et_password 246810");
        device.step("tap view_login");
        device.pump(1500);
        assertNotNull(device.find("btn_bind"));
    }

    // With no WeChat user named, the sign-in stand-in reports that the user cancelled
    @Test
    public void wechatLoginEndsAtTheCancelledSignIn() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm makes the app see WeChat as installed; no user
        // property is set, so sign-in reports a cancel.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Device device = openLogin();
        device.step("tap view_weixin");
        device.pump(500);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof LoginActivity);
        assertFalse(loggedIn());
    }

    /** The sign-in stand-in answers as this WeChat user (and the device holds WeChat's app). */
    private static void wechatUser(String unionid, String name) {
        System.setProperty("umeng.weixin.uid", unionid);
        // The openid is derived from the unionid, e.g. wx-union-21 gives openid-wx-union-21.
        System.setProperty("umeng.weixin.openid", "openid-" + unionid);
        System.setProperty("umeng.weixin.name", name);
    }

    private static void noWechatUser() {
        // Clearing all three leaves later tests with no WeChat user.
        System.clearProperty("umeng.weixin.uid");
        System.clearProperty("umeng.weixin.openid");
        System.clearProperty("umeng.weixin.name");
    }

    /** On the role list: a role, its sub-type, submit. */
    private static void chooseRole(Device device) throws Exception {
        // Picking 高中生 opens its sub-types; 高三 is picked before submit.
        device.step("tap 高中生");
        device.pump(1000);
        device.step("tap 高三");
        device.step("tap btn_submit");
        device.pump(1500);
    }

    // A WeChat user new to the backend gets an account; no phone yet (skipped), then the role
    @Test
    public void wechatLoginOfANewWechatUserMakesTheAccount() throws Exception {
        wechatUser("wx-union-21", "微信新人");
        // The finally block clears the WeChat properties even when an assertion fails.
        try {
            Device device = openLogin();
            device.step("tap view_weixin");
            device.pump(1500);
            // A new WeChat account has no phone, so binding is offered first; back skips it and
            // goes on to the role list.
            assertTrue(device.top() instanceof BindingPhoneActivity);
            device.step("back");
            device.pump(1000);
            assertTrue(device.top() instanceof UserTypeListActivity);
            chooseRole(device);
            assertTrue(device.top() instanceof MainActivity);
            assertTrue(loggedIn());
            assertEquals("微信新人", MyApplication.getInstance().getUserInfo().getUnickname());
            // 高中生 with 高三 gives type 13.
            assertEquals("13", MyApplication.getInstance().getUserInfo().getUtype());
            assertTrue(Integer.parseInt(SpUtil.getString("user", "user_uid")) >= 10000); // a new record
        } finally {
            noWechatUser();
        }
    }

    // Register, bind WeChat in the dialog, choose the role: logged in, WeChat bound;
    // signed out, that WeChat user logs into this account
    @Test
    public void registeringThenBindingWechatLogsInAndWechatThenReachesTheAccount() throws Exception {
        wechatUser("wx-union-22", "微信老友");
        try {
            Device device = openLogin();
            device.step("tap btn_register");
            device.step("type et_phone 13700000022");
            device.step("type et_code " + TestApp.smsCode(device, "tap tv_getcode"));
            device.step("type et_password 246810");
            device.step("tap view_register");
            device.pump(1500);
            // btn_bind signs in as wx-union-22 and binds it to the account just registered.
            device.step("tap btn_bind");
            device.pump(1500);
            assertTrue(device.top() instanceof UserTypeListActivity);
            chooseRole(device);
            assertTrue(device.top() instanceof MainActivity);
            String uid = SpUtil.getString("user", "user_uid");
            device.step("tap 我的"); // fetches the account with the token that binding gave
            device.pump(1000);
            // hasWx 1 shows the WeChat binding is saved on the account.
            assertEquals("1", MyApplication.getInstance().getUserInfo().getHasWx());
            assertEquals("13700000022", MyApplication.getInstance().getUserInfo().getUphone());

            device.step("tap shezhi");
            device.pump(800);
            assertTrue(device.top() instanceof SetActivity);
            // Logging out asks for confirmation, given with 确定.
            device.step("tap 退出登录");
            device.pump(300);
            device.step("tap 确定");
            device.pump(1000);
            assertFalse(loggedIn());
            device.step("tap 已购");
            device.pump(800);
            device.step("tap view_weixin");
            device.pump(1500);
            assertTrue(device.top() instanceof MainActivity);
            // Signing in with the same WeChat user returns the same uid and phone as before the
            // logout.
            assertEquals(uid, SpUtil.getString("user", "user_uid"));
            assertEquals("13700000022", MyApplication.getInstance().getUserInfo().getUphone());
        } finally {
            noWechatUser();
        }
    }

    // A user without a role is sent to choose one, and can't leave that screen with back
    @Test
    public void userWithoutARoleIsSentToChooseOne() throws Exception {
        Device device = openLogin();
        device.step("type et_phone 13800000003");
        device.step("type et_password 123456");
        device.step("tap view_login");
        device.pump(1500);
        assertTrue(device.top() instanceof UserTypeListActivity);
        assertNotNull(device.find("高中生"));
        assertNotNull(device.find("职场人"));
        // Back on the role list is refused with a toast and the list stays on top.
        device.step("back");
        device.pump(300);
        assertTrue(device.top() instanceof UserTypeListActivity);
        assertEquals("请选择身份", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOrMissingPasswordIsRefused() throws Exception {
        Device device = openLogin();
        device.step("type et_phone " + TestApp.PHONE);
        device.step("tap view_login");
        device.pump(300);
        // An empty password is refused before any request is made.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The extra wait lets the first toast pass before the next attempt.
        device.pump(900);
        device.step("type et_password 000000");
        device.step("tap view_login");
        device.pump(1000);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof LoginActivity);
        assertFalse(loggedIn());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        Device device = openLogin();
        device.step("tap login_type");
        device.step("type et_phone " + TestApp.PHONE);
        String code = TestApp.smsCode(device, "tap tv_getcode");
        // Types a code that always differs from the real one: 000001 if the real code is 000000,
        // 000000 otherwise.
        device.step("type et_code " + (code.equals("000000") ? "000001" : "000000"));
        device.pump(1100);
        device.step("tap view_login");
        device.pump(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(loggedIn());
    }

    @Test
    public void wechatLoginWithoutWechatInstalled() throws Exception {
        Device device = openLogin();
        // No WeChat package is installed in this test, so sign-in stops with a toast.
        device.step("tap view_weixin");
        device.pump(300);
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeringAKnownPhoneIsRefused() throws Exception {
        Device device = openLogin();
        device.step("tap btn_register");
        device.step("type et_phone " + TestApp.PHONE);
        // smsCode returns null when no code is sent, because a phone that is already registered is
        // refused.
        assertNull(TestApp.smsCode(device, "tap tv_getcode"));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }
}
