/*
 * Tests account flows reached from the login screen: the agreement, resetting a password with an
 * SMS code, binding a phone to a saved session and choosing a role. openLogin starts at home and
 * taps the 已购 tab, which needs a login and so opens LoginActivity. SMS codes come from
 * TestApp.smsCode, which performs the given step and returns the code that was sent. The
 * phone-binding tests start logged in, blank the saved phone in the user preferences and restart,
 * so the app restores a session that has no phone.
 */
package com.lannovia.recordinterest.login;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.login.AgreementActivity;
import com.lannovia.recordinterest.ui.login.ForgetPwdActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.login.UserTypeDetailActivity2;
import com.lannovia.recordinterest.ui.login.UserTypeListActivity;
import com.lannovia.recordinterest.ui.other.BindingPhoneActivity;
import com.lannovia.recordinterest.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import jp.wasabeef.richeditor.RichEditor;
import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The agreement, a forgotten password, binding a phone, choosing a role. */
@RunWith(DeviceRunner.class)
public class AccountTest {

    /**
     * 已购 needs a login, so tapping it while logged out must open LoginActivity.
     */
    private static Device openLogin() throws Exception {
        Device device = TestApp.startAtHome();
        device.step("tap 已购");
        device.pump(600);
        assertTrue(device.top() instanceof LoginActivity);
        return device;
    }

    @Test
    public void agreementShowsTheBackendsText() throws Exception {
        Device device = openLogin();
        device.step("tap btn_intent");
        device.pump(1000);
        assertTrue(device.top() instanceof AgreementActivity);
        RichEditor editor = (RichEditor) device.find("editor");
        // The agreement text is loaded from the backend into a RichEditor and checked by a phrase
        // it contains.
        assertTrue(editor.getHtml().contains("注册即表示你同意遵守本协议"));
    }

    // A new account made by quick login has no password until one is set here
    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        // A number not yet registered, so quick login below creates the account.
        String phone = "13700000024";
        Device device = openLogin();
        // login_type switches to code login; the second tap, after the reset, switches back to
        // password login.
        device.step("tap login_type");
        device.step("type et_phone " + phone);
        // smsCode taps tv_getcode and returns the code sent for this phone, which is then typed.
        device.step("type et_code " + TestApp.smsCode(device, "tap tv_getcode"));
        device.step("tap view_login");
        device.pump(1500);
        device.step("tap btn_close"); // the bind-WeChat dialog of a new account
        device.step("tap forget_pwd");
        device.pump(500);
        assertTrue(device.top() instanceof ForgetPwdActivity);
        device.step("type et_phone " + phone);
        device.step("type et_code " + TestApp.smsCode(device, "tap tv_getcode"));
        // This sets the new password, 135790, which the login at the end uses.
        device.step("type et_password 135790");
        device.step("tap btn_submit");
        device.pump(1000);
        assertNotNull(device.find("您的密码已修改成功!"));
        // Closing the success dialog returns to the login screen.
        device.step("tap standard_dialog_iknowclick_tv");
        device.pump(500);
        assertTrue(device.top() instanceof LoginActivity);
        // the new password now logs in (up to the bind-WeChat dialog of an account without WeChat)
        device.step("tap login_type"); // 账号登录
        device.step("type et_password 135790");
        device.step("tap view_login");
        device.pump(1500);
        // Reaching btn_bind shows the login with the new password went through.
        assertNotNull(device.find("btn_bind"));
    }

    // A saved session without a phone (as the bind-WeChat path leaves it) must bind one first
    @Test
    public void sessionWithoutAPhoneBindsOneWithAnSmsCode() throws Exception {
        TestApp.startLoggedIn();
        // Blanking the saved phone before restart gives a restored session with no phone.
        SpUtil.putString("user", "user_uphone", "");
        Device device = TestApp.restart();
        device.step("tap 志远升学圈");
        device.pump(1500);
        device.step("tap tv_code"); // 使用激活码
        device.pump(500);
        // The activation-code action needs a phone, so it shows this toast and opens
        // BindingPhoneActivity.
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof BindingPhoneActivity);
        device.step("type et_phone " + TestApp.PHONE);
        device.step("type et_code " + TestApp.smsCode(device, "tap tv_getcode"));
        device.step("tap btn_submit");
        device.pump(1500);
        // bound; the restored session carries no role, so the role comes next
        assertTrue(device.top() instanceof UserTypeListActivity);
    }

    @Test
    public void choosingARoleAndItsSubTypeFinishesTheLogin() throws Exception {
        Device device = openLogin();
        // This account has no role yet, so login routes it to the role list.
        device.step("type et_phone 13800000004");
        device.step("type et_password 123456");
        device.step("tap view_login");
        device.pump(1500);
        assertTrue(device.top() instanceof UserTypeListActivity);
        device.step("tap 家长");
        device.pump(1000);
        assertTrue(device.top() instanceof UserTypeDetailActivity2);
        assertNotNull(device.find("初中家长"));
        device.step("tap btn_submit");
        device.pump(300);
        // Submitting with no sub-type picked is refused.
        assertEquals("请选择身份", ShadowToast.getTextOfLatestToast());
        device.step("tap 高中家长");
        device.step("tap btn_submit");
        device.pump(1500);
        assertTrue(device.top() instanceof MainActivity);
        // After choosing 高中家长, the user's type is 22, and the token is also saved in preferences.
        assertEquals("22", MyApplication.getInstance().getUserInfo().getUtype());
        assertEquals(MyApplication.getInstance().getToken(), SpUtil.getString("user", "user_token"));
    }

    @Test
    public void bindingWithAWrongCodeIsRefused() throws Exception {
        TestApp.startLoggedIn();
        SpUtil.putString("user", "user_uphone", "");
        Device device = TestApp.restart();
        device.step("tap 志远升学圈");
        device.pump(1500);
        device.step("tap tv_code");
        device.pump(500);
        device.step("type et_phone " + TestApp.PHONE);
        device.step("tap btn_submit");
        device.pump(300);
        // Submitting with no code typed is refused before any request is made.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // No code was requested for this phone, and the backend refuses 1.
        device.step("type et_code 1");
        device.pump(900);
        device.step("tap btn_submit");
        device.pump(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the user on the binding screen.
        assertTrue(device.top() instanceof BindingPhoneActivity);
    }
}
