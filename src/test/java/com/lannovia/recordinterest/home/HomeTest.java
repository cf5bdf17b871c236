/*
 * Drives the home tab through a Device from DeviceRunner: each test starts the app with
 * TestApp.startAtHome or TestApp.startLoggedIn, taps views by id or visible text with step, and
 * runs pending work with pump for the given milliseconds before checking the top activity, view
 * texts, intent extras, toasts or saved preferences. The Home helpers find views inside rows, move
 * to the home tab, log in and tap banners, and the results depend on the backend's data, such as
 * circle uid 101 and user uid 201. Home.forgetCity runs after every test because several tests
 * pick a city that later tests would otherwise see.
 */
package com.lannovia.recordinterest.home;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.order.OrderSteps;
import com.lannovia.recordinterest.ui.address.ChooseProvinceActivity;
import com.lannovia.recordinterest.ui.answer.QuestionActivityV2;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.ui.chat.largelive.LargeLiveActivity;
import com.lannovia.recordinterest.ui.course.CourseActivityV2;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.ExpertCircleActivity;
import com.lannovia.recordinterest.ui.homepage.FreeAreaActivity;
import com.lannovia.recordinterest.ui.other.HtmlActivity;
import com.lannovia.recordinterest.ui.search.SearchAllActivityV2;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;
import com.lannovia.recordinterest.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.home.Home.assertOn;
import static com.lannovia.recordinterest.home.Home.inRow;
import static com.lannovia.recordinterest.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (首页), one test per job. */
@RunWith(DeviceRunner.class)
public class HomeTest {

    /**
     * Runs after each test, whether it passed or failed, so a city chosen in one test is not
     * carried into the next.
     */
    @After
    public void forgetCity() {
        Home.forgetCity();
    }

    // The stand-in names no newer version, so the check ends without a dialog
    @Test
    public void updateCheckOnOpenOffersNothingWhileTheAppIsCurrent() throws Exception {
        Device d = TestApp.startAtHome();
        // The activity's own decor view is the topmost window, so no dialog was opened over it.
        assertSame(d.top().getWindow().getDecorView(), d.topWindow());
        assertNull(d.find("btn_updata"));
    }

    // No location here, so the city is chosen by hand from the stand-in's regions
    @Test
    public void cityIsChosenByHandWhenLocatingFails() throws Exception {
        // The permissions are granted before start, so the app goes on to locate instead of
        // stopping at a permission request; the test still expects the failure message.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Device d = TestApp.startAtHome();
        assertNotNull(d.find("抱歉！获取定位失败"));
        d.step("tap 手动设置");
        // Each pump gives the next screen and its data time to load; the longer wait after the
        // province lets its city list arrive before a city is tapped.
        d.pump(800);
        assertOn(d, ChooseProvinceActivity.class);
        d.step("tap 广东省");
        d.pump(1100);
        d.step("tap 深圳市");
        d.pump(800);
        assertOn(d, MainActivity.class);
        // dingwei_text is the home screen's city label, and it takes the city picked on the
        // province screen.
        assertEquals("深圳市", text(d, "dingwei_text"));
        // what ApiClient's common params (provs, citys) carry from now on
        assertEquals("广东省", AppFlags.province);
        assertEquals("深圳市", AppFlags.city);
    }

    // A user whose account has no city gets the chosen one saved on the server
    @Test
    public void chosenCityIsSavedToTheAccountOfAUserWithoutOne() throws Exception {
        Device d = TestApp.startAtHome();
        d.step("tap btn_address");
        d.pump(800);
        d.step("tap 广东省");
        d.pump(1100);
        d.step("tap 深圳市");
        d.pump(800);
        // The city was chosen while logged out, so it is the login that hands it to an account
        // without a city.
        Home.loginAs(d, "13800000005");
        // written from the server's answer to user/setusercity
        assertEquals("深圳市", SpUtil.getString("user", "user_ucity"));
        assertEquals("广东省", SpUtil.getString("user", "user_uprov"));
    }

    // A page banner opens its H5 page in the web view; a circle banner the circle
    @Test
    public void bannersOpenTheirPageOrTheirCircle() throws Exception {
        Device d = TestApp.startAtHome();
        // Banner order follows the backend's list: index 0 is the page banner and index 1 is the
        // circle banner.
        Home.tapBanner(d, 0);
        d.pump(600);
        assertOn(d, HtmlActivity.class);
        // HtmlActivity receives the page through its url extra, which must match the banner's
        // address exactly.
        assertEquals("http://h5.studyapp.example/activity/1", d.top().getIntent().getStringExtra("url"));
        d.step("back");
        d.pump(500);
        Home.tapBanner(d, 1);
        d.pump(600);
        // A circle banner opens the subscribe page of that circle, identified by the uid extra.
        assertOn(d, SubScribeActivityV2.class);
        assertEquals("101", d.top().getIntent().getStringExtra("uid"));
    }

    @Test
    public void recommendedCirclesReloadAndOpenTheSubscribePage() throws Exception {
        Device d = TestApp.startAtHome();
        // btn_getother loads another set of recommended circles, and 李晓职场圈 must be among them.
        d.step("tap btn_getother");
        d.pump(800);
        assertNotNull(d.find("李晓职场圈"));
        d.step("tap 志远升学圈");
        d.pump(800);
        assertOn(d, SubScribeActivityV2.class);
        assertEquals("101", d.top().getIntent().getStringExtra("uid"));
    }

    @Test
    public void aRecommendedQuestionOpensItsDetail() throws Exception {
        Device d = TestApp.startAtHome();
        // The row is tapped by the start of its question; the detail screen then shows the full
        // text.
        d.step("tap 孩子考前总是失眠");
        d.pump(1000);
        assertOn(d, QuestionDetailActivity.class);
        assertEquals("孩子考前总是失眠，家长该怎么做？", text(d, "tv_question_content"));
    }

    // A free answer plays to its end; the listen is reported and counted
    @Test
    public void aFreeAnswerPlaysAndItsListenIsCounted() throws Exception {
        Device d = TestApp.startAtHome();
        // inRow finds the view with the given id in the row that contains the given text; the
        // count is read before playing so the increase can be checked, e.g. 12 before must read 13
        // after.
        int before = Integer.parseInt(((TextView) inRow(d, "第一次面试", "answer_listener_count")).getText().toString());
        inRow(d, "第一次面试", "btn_video").performClick();
        d.pump(800);
        assertEquals(String.valueOf(before + 1),
                ((TextView) inRow(d, "第一次面试", "answer_listener_count")).getText().toString());
        // The player shows the answer's teacher and its total length.
        assertEquals("李晓", text(d, "tv_teacher_name"));
        assertEquals("01:00", text(d, "tv_time_total"));
        d.pump(2500);
        // After the extra 2500 ms, tv_teacher_name is gone, so the player view has closed.
        assertNull(d.find("tv_teacher_name"));
    }

    // A free answer of the hot list below the header counts its listen on its own row
    @Test
    public void aHotAnswerCountsItsListenOnItsOwnRow() throws Exception {
        Device d = TestApp.startAtHome();
        RecyclerView list = (RecyclerView) d.find("recycler_found_v2");
        // Scrolling to the last adapter position binds the bottom rows, which the lookups below
        // need.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        d.pump(500);
        // Home.all returns every matching view in screen order, so the same index picks the same
        // row across the question, count and button lists, even though this question also appears
        // in the header.
        List<View> questions = Home.all(d, "question_content");
        int last = questions.size() - 1;
        assertTrue(((TextView) questions.get(last)).getText().toString().contains("第一次面试"));
        int before = Integer.parseInt(((TextView) Home.all(d, "answer_listener_count").get(last)).getText().toString());
        Home.all(d, "btn_video").get(last).performClick();
        d.pump(800);
        assertEquals(String.valueOf(before + 1),
                ((TextView) Home.all(d, "answer_listener_count").get(last)).getText().toString());
    }

    // The pay sheet for a locked answer; paying is refused, so it stays locked until paid
    @Test
    public void aLockedAnswerOpensThePaySheetAndPlaysOnceItIsPaid() throws Exception {
        Device d = TestApp.startAtHome();
        // This account has too few 小鹿币, so paying with the balance is refused below.
        Home.loginAs(d, "13800000005");
        Home.homeTab(d);
        inRow(d, "孩子考前总是失眠", "btn_video").performClick();
        d.pump(1000);
        // Tapping a locked answer opens the pay sheet instead of the player.
        assertEquals("支付金额 ¥1", text(d, "tv_price"));
        // layout2 holds the order number after the 订单编号： prefix; for example "订单编号： 123" becomes
        // "123" after replace and trim.
        String number = text(d, "layout2").replace("订单编号：", "").trim();
        d.step("tap btn_submit");
        d.pump(800);
        assertEquals("小鹿币余额不足", ShadowToast.getTextOfLatestToast());
        d.step("tap btn_close");
        d.pump(300);
        // Closing the sheet after the refused payment leaves the answer locked, so no player is
        // open.
        assertNull(d.find("tv_teacher_name"));

        // The order is marked paid on the backend under the number read from the sheet.
        OrderSteps.markPaid(number);
        inRow(d, "孩子考前总是失眠", "btn_video").performClick();
        d.pump(1100);
        // The button is clicked twice after payment, with a pump after each; only after the second
        // does the player show 张静.
        inRow(d, "孩子考前总是失眠", "btn_video").performClick();
        d.pump(800);
        assertEquals("张静", text(d, "tv_teacher_name"));
    }

    // The demo login also signed in to IM, so the course opens at once
    @Test
    public void aRecommendedCourseOpensItsPlayer() throws Exception {
        Device d = TestApp.startLoggedIn();
        Home.homeTab(d);
        d.step("tap 三分钟自我介绍");
        d.pump(1000);
        // Tapping the course by its title goes straight to the player, with no login or IM step in
        // between.
        assertOn(d, CoursePlayActivity.class);
    }

    // The stand-in holds a live, so its banner shows
    @Test
    public void theLargeLiveBannerOpensTheLiveRoom() throws Exception {
        Device d = TestApp.startLoggedIn();
        Home.homeTab(d);
        d.step("tap rl_largelive_layout");
        d.pump(1000);
        // Tapping the live banner opens the live room.
        assertOn(d, LargeLiveActivity.class);
    }

    @Test
    public void theEntryGridOpensEachArea() throws Exception {
        Device d = TestApp.startAtHome();
        // Each entry pairs a view id with the activity it must open; btn_to_circle and btn_experts
        // both lead to ExpertCircleActivity.
        Object[][] entries = {{"btn_free", FreeAreaActivity.class}, {"btn_answer", QuestionActivityV2.class},
                {"btn_course", CourseActivityV2.class}, {"btn_to_circle", ExpertCircleActivity.class},
                {"btn_experts", ExpertCircleActivity.class}, {"edittext_layout", SearchAllActivityV2.class}};
        for (Object[] entry : entries) {
            d.step("tap " + entry[0]);
            d.pump(800);
            assertOn(d, (Class<?>) entry[1]);
            // The opened activity is finished directly, and the next check confirms MainActivity
            // is back on top, so the next tap lands on the home screen.
            d.top().finish();
            d.pump(300);
            assertOn(d, MainActivity.class);
        }
    }

    @Test
    public void theFreeAreaListsOnlyFreeAnswersAndCourses() throws Exception {
        Device d = TestApp.startAtHome();
        // btn_to_freequestionanswer opens the free area, which first lists free answers.
        d.step("tap btn_to_freequestionanswer");
        d.pump(1200);
        assertOn(d, FreeAreaActivity.class);
        assertNotNull(d.find("第一次面试实习岗位，自我介绍说多长合适？"));
        // The 免费小课 tab lists courses; 三分钟自我介绍 must appear, while 志愿填报全攻略 and the locked question
        // used by the pay test must not.
        d.step("tap 免费小课");
        d.pump(1000);
        assertNotNull(d.find("三分钟自我介绍"));
        assertNull(d.find("志愿填报全攻略"));
        assertNull(d.find("孩子考前总是失眠，家长该怎么做？"));
    }

    // The tool page, for a logged-in user; its host can't be reached, the screen stays
    @Test
    public void theToolPageOpensInTheInAppWebView() throws Exception {
        Device d = TestApp.startLoggedIn();
        Home.homeTab(d);
        d.step("tap btn_tool");
        d.pump(1500);
        assertOn(d, HtmlActivity.class);
        // userId=201 is the uid of the account that TestApp's login uses, the one LoginTest checks
        // against user_uid.
        assertEquals("http://h5.app-tools.example/userTool/dist/index.html#/homePage?userId=201",
                d.top().getIntent().getStringExtra("url"));
        d.step("back");
        d.pump(500);
        // Back from the web view returns to the home screen.
        assertOn(d, MainActivity.class);
    }
}
