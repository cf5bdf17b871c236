/*
 * Checks the rules behind the home tab's buttons and lists: which actions send a guest to login,
 * where a logged-in user reaches the consultations, and how a location fix names and keeps the
 * city. It also checks that a circle the viewer belongs to opens its detail. The steps come from
 * Home: homeTab returns to the first tab, inRow finds a button in an answer row by its question,
 * and loginAs logs in from the 已购 tab. The chosen city lives in static fields that outlast a test,
 * so an @After hook clears it after each one.
 */
package com.lannovia.recordinterest.home;

import android.Manifest;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.ui.chat.wechat.WechatListActivityV2;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.home.Home.assertOn;
import static com.lannovia.recordinterest.home.Home.inRow;
import static com.lannovia.recordinterest.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules and branches the home tab's jobs rest on. */
@RunWith(DeviceRunner.class)
public class HomeRulesTest {

    @After
    public void forgetCity() {
        // Clears the province, city and code in AppFlags and resets the API client, so the next
        // test starts with no chosen city.
        Home.forgetCity();
    }

    /** Back from the login screen to the home tab. */
    private static void closeLogin(Device d) throws Exception {
        // Fails unless the action really led to the login screen; finishing it then must return to
        // MainActivity, so each following action starts from home again.
        assertOn(d, LoginActivity.class);
        d.top().finish();
        d.pump(300);
        assertOn(d, MainActivity.class);
    }

    // 咨询, 工具, a course, the live and a locked answer need a login
    @Test
    public void loginOnlyActionsSendAGuestToLogin() throws Exception {
        Device d = TestApp.startAtHome();
        d.step("tap btn_quickchat");
        d.pump(600);
        closeLogin(d);
        d.step("tap btn_tool");
        d.pump(600);
        closeLogin(d);
        d.step("tap 三分钟自我介绍");
        d.pump(600);
        closeLogin(d);
        // inRow picks the btn_video of the answer row whose question contains this text; the
        // answer is locked for a guest.
        inRow(d, "孩子考前总是失眠", "btn_video").performClick();
        d.pump(800);
        closeLogin(d);
    }

    // logged in, 咨询 opens the consultation list
    @Test
    public void aLoggedInUserReachesTheConsultations() throws Exception {
        Device d = TestApp.startLoggedIn();
        // Returns to the home tab first, so that btn_quickchat is on screen.
        Home.homeTab(d);
        d.step("tap btn_quickchat");
        d.pump(800);
        assertOn(d, WechatListActivityV2.class);
    }

    // a location fix is shown without "市" and kept for later starts
    @Test
    public void aLocationFixNamesTheCityWithoutItsSuffixAndIsKept() throws Exception {
        // The fix is supplied through system properties and cleared in finally, so later tests see
        // none.
        System.setProperty("baidu.location.province", "广东省");
        System.setProperty("baidu.location.city", "深圳市");
        System.setProperty("baidu.location.adcode", "440300");
        try {
            // The permissions are granted before start, so the app can locate the user during
            // start.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Device d = TestApp.startAtHome();
            // 深圳市 comes back as 深圳, without its suffix. The same value is kept in AppFlags and
            // saved under Location_city, which is what later starts read.
            assertEquals("深圳", text(d, "dingwei_text"));
            assertEquals("深圳", AppFlags.city);
            assertEquals("深圳", SpUtil.getString("Location_city"));
        } finally {
            System.clearProperty("baidu.location.province");
            System.clearProperty("baidu.location.city");
            System.clearProperty("baidu.location.adcode");
        }
    }

    // a circle the viewer belongs to (here its owner) opens itself, from the list and from its banner
    @Test
    public void aCircleTheViewerBelongsToOpensItsDetail() throws Exception {
        Device d = TestApp.startAtHome();
        // Logs in as the circle's owner, so the viewer belongs to the circle without joining it.
        Home.loginAs(d, "13900000101");
        Home.homeTab(d);
        d.step("tap 志远升学圈");
        d.pump(800);
        assertOn(d, CircleDetailActivity.class);
        // The detail screen is opened with the circle owner's uid in its intent.
        assertEquals("101", d.top().getIntent().getStringExtra("uid"));
        d.top().finish();
        d.pump(300);
        // Banner page 1 leads to the same circle detail.
        Home.tapBanner(d, 1);
        d.pump(800);
        assertOn(d, CircleDetailActivity.class);
    }
}
