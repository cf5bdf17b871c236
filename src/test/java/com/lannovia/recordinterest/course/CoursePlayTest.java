/*
 * Opens courses in the player screen and checks four things: how release state decides between the
 * player and the cover, buying a course, the circle tip's pay sheet, and the introduction tab.
 * openCourse logs in and opens a course by name from the 全部 tab. CourseDiscussTest reuses it. The
 * text and shown helpers look views up by id name, through idOf, which resolves the name against
 * the app's resources at run time. Payment is refused by the app; a bought course is produced only
 * by OrderSteps.markPaid before the course is opened again.
 */
package com.lannovia.recordinterest.course;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.order.OrderSteps;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jp.wasabeef.richeditor.RichEditor;
import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The course player (release states, cover), buying or the circle tip, the introduction tab. */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class CoursePlayTest {

    /** Logged in, the course of this name opened from 优选小课's 全部 tab. */
    static Device openCourse(String name) throws Exception {
        // Logs in first, since opening a course as a guest leads to the login screen instead.
        Device d = TestApp.startLoggedIn();
        d.step("tap 首页");
        CourseListTest.openCourses(d, "全部");
        d.step("tap " + name);
        d.pump(1800);
        // Fails here if the course did not open, so later lookups don't fail with less clear
        // errors.
        assertTrue(d.top() instanceof CoursePlayActivity);
        return d;
    }

    private static String text(Device d, String id) {
        return ((TextView) d.top().findViewById(idOf(d, id))).getText().toString();
    }

    private static int shown(Device d, String id) {
        return d.top().findViewById(idOf(d, id)).getVisibility();
    }

    private static int idOf(Device d, String name) {
        // getIdentifier returns 0 when no id of this name exists, so a wrong name makes the lookup
        // in text or shown fail.
        return d.top().getResources().getIdentifier(name, "id", d.top().getPackageName());
    }

    @Test
    public void aLiveCourseHandsItsAddressToThePlayer() throws Exception {
        Device d = openCourse("选科直播答疑");
        SuperPlayerView player = d.top().findViewById(R.id.superVodPlayerView);
        assertEquals(View.VISIBLE, player.getVisibility());
        // A live course hides both the cover and the pay bar and shows the player.
        assertEquals(View.GONE, shown(d, "layout_header_background"));
        assertEquals(View.GONE, shown(d, "layout_bottom_pay"));
        // The player keeps its model in a private field, read by reflection to check the address
        // it was given.
        SuperPlayerModel model = ReflectionHelpers.getField(player, "model");
        assertEquals("http://files.app-storage.example/seed/course304.m3u8", model.videoURL);
        assertEquals(1, player.getPlayState());
    }

    @Test
    public void unreleasedCoursesShowTheCountdownOrTheWaitingNoteOverTheCover() throws Exception {
        Device d = openCourse("面试表达进阶");
        assertEquals(View.GONE, d.top().findViewById(R.id.superVodPlayerView).getVisibility());
        assertEquals(View.VISIBLE, shown(d, "layout_header_background"));
        // The countdown depends on the current time, so only its format of days, hours and minutes
        // is checked, with the actual text as the message.
        assertTrue(text(d, "tv_coursebegintimetip"), text(d, "tv_coursebegintimetip").matches("距开课时间还有：\\d+天\\d+小时\\d+分"));
        d.step("tap iv_back_courseplay");
        d.pump(500);
        d.step("tap 三分钟自我介绍");
        d.pump(1800);
        // This other unreleased course shows the waiting note instead of a countdown.
        assertEquals("导师正在积极备课,请耐心等待", text(d, "tv_coursebegintimetip"));
    }

    @Test
    public void buyingACourseEndsAtTheRefusalAndAPaidCourseOpens() throws Exception {
        Device d = openCourse("考前情绪调节");
        assertEquals(View.VISIBLE, shown(d, "layout_bottom_pay"));
        assertEquals(View.GONE, shown(d, "layout_freetip")); // its tutor has no circle
        assertEquals("购买 ¥29", text(d, "tv_course_price_new"));
        assertEquals("¥49", text(d, "tv_course_price"));
        // The original price is drawn struck through next to the discounted one.
        assertTrue((((TextView) d.top().findViewById(R.id.tv_course_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        d.step("tap tv_course_price_new");
        d.pump(1200);
        assertEquals("支付金额 ¥29", ((TextView) d.find("tv_price")).getText().toString());
        // The order number is read from the pay sheet, without its label, so the test can mark
        // that order paid after the app refuses.
        String number = ((TextView) d.find("layout2")).getText().toString().replace("订单编号：", "").trim();
        d.step("tap btn_submit");
        d.pump(800);
        // The coin balance is short, so the purchase stops at this toast.
        assertEquals("小鹿币余额不足", ShadowToast.getTextOfLatestToast());
        d.step("tap btn_close");
        d.pump(300);

        // paid (by test code): opened again, the course has no pay bar
        OrderSteps.markPaid(number);
        // markPaid changes only the backend, so the course is left and opened again to fetch its
        // state anew.
        d.step("tap iv_back_courseplay");
        d.pump(500);
        d.step("tap 考前情绪调节");
        d.pump(1800);
        assertEquals(View.GONE, shown(d, "layout_bottom_pay"));
        // Once bought, the pay bar is gone, and since the course is not released the cover shows
        // the waiting note.
        assertEquals("导师正在积极备课,请耐心等待", text(d, "tv_coursebegintimetip"));
    }

    @Test
    public void theCircleTipOffersTheTutorsCircle() throws Exception {
        Device d = openCourse("志愿填报全攻略");
        assertEquals(View.VISIBLE, shown(d, "layout_freetip"));
        assertEquals("入群免费学", text(d, "tv_freetip"));
        d.step("tap tv_freetip");
        d.pump(1200);
        // the pay sheet is for the circle, not the course
        assertEquals("支付金额 ¥199", ((TextView) d.find("tv_price")).getText().toString());
    }

    @Test
    public void introductionTabShowsTheCourseAndItsTutor() throws Exception {
        Device d = openCourse("志愿填报全攻略");
        assertEquals("志愿填报全攻略", text(d, "tv_course_name"));
        assertEquals("开课时间：2023-11-03 08:26", text(d, "course_time"));
        assertEquals("高考志愿", text(d, "course_type"));
        assertEquals("王志远", text(d, "course_username"));
        assertEquals("签约", text(d, "tag_iscontract"));
        assertEquals("升学规划师", text(d, "course_userposition"));
        // The introduction is read as raw HTML from the rich editor, so the paragraph tags are
        // part of the expected value.
        assertEquals("<p>十节课讲清志愿填报的规则与策略。</p>", ((RichEditor) d.top().findViewById(R.id.editor)).getHtml());
    }
}
