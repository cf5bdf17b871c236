/*
 * Checks the settings screen reached from 我的 through the shezhi entry. The sign-out test confirms
 * that a stored token and an IM login exist, signs out through the confirmation, and then checks
 * the preferences token, the application token, both IM login states and the logged-out 我的 layout.
 * It ends with 已购 asking for a login again. The other test checks the version label, clearing the
 * cache to 0B, the two password screens in order, and the show-password toggle.
 */
package com.lannovia.recordinterest.mine;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.mine.PassOneActivity;
import com.lannovia.recordinterest.ui.mine.PassTwoActivity;
import com.lannovia.recordinterest.ui.mine.SetActivity;
import com.lannovia.recordinterest.utils.SpUtil;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.mine.MineTest.startAtMine;
import static com.lannovia.recordinterest.mine.MineTest.text;
import static com.lannovia.recordinterest.order.OrderSteps.tap;
import static com.lannovia.recordinterest.order.OrderSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings: the password screens, clearing the cache, signing out. */
@RunWith(DeviceRunner.class)
public class SettingsTest {

    /** Signing out clears the stored user and the IM session; 我的 shows the logged-out layout. */
    @Test
    public void signOutClearsTheUserAndTheImSession() throws Exception {
        Device d = startAtMine();
        // These preconditions give the later empty checks their meaning: the login in startAtMine
        // must have stored a token and opened the IM session.
        assertTrue(SpUtil.getString("user", "user_token").length() > 0);
        assertTrue(ILiveLoginManager.getInstance().isLogin());
        tap(d, "shezhi");
        waitFor(d, SetActivity.class, 2000);
        tap(d, "退出登录");
        // 退出登录 only opens a confirmation; the sign-out happens on 确定.
        tap(d, waitFor(d, "确定", 2000));
        waitFor(d, MainActivity.class, 2000);
        d.pump(300);
        assertNotNull(d.find("tv_login"));
        assertNull(d.find("user_name"));
        assertEquals("", SpUtil.getString("user", "user_token"));
        assertEquals("", MyApplication.getInstance().getToken());
        assertTrue(!ILiveLoginManager.getInstance().isLogin());
        // No login user and an empty one both count as signed out of TIM.
        assertTrue(TIMManager.getInstance().getLoginUser() == null || TIMManager.getInstance().getLoginUser().isEmpty());
        // and the orders ask for a login again
        tap(d, "已购");
        waitFor(d, LoginActivity.class, 2000);
    }

    /** The password screens lead from the old password to the new one (no request in the app); clearing the cache shows 0B. */
    @Test
    public void passwordScreensAndClearingTheCache() throws Exception {
        Device d = startAtMine();
        tap(d, "shezhi");
        waitFor(d, SetActivity.class, 2000);
        assertEquals("当前版本号: V2.2.7", text(d, "tv_vision"));
        tap(d, "清除缓存");
        tap(d, waitFor(d, "确认清除", 2000));
        // The size is read right after confirming, so clearing must update the label without
        // leaving the screen.
        assertEquals("0B", text(d, "tv_cache_size"));

        tap(d, "修改密码");
        waitFor(d, PassOneActivity.class, 2000);
        // PassOneActivity takes the current password, and next leads to PassTwoActivity for the
        // new one.
        d.step("type edit_pass 123456");
        tap(d, "next");
        waitFor(d, PassTwoActivity.class, 2000);
        d.step("type edit_pass 654321");
        // Fetched after PassTwoActivity is on top, so this edit_pass belongs to the second screen,
        // not the first.
        EditText pass = (EditText) d.find("edit_pass");
        tap(d, "yanjing");
        // Each tap on yanjing switches the transformation method: after the first the typed text
        // is masked, after the second it is shown.
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(d, "yanjing");
        assertTrue(!(pass.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
