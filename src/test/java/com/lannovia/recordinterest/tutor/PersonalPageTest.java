/*
 * Tests an expert's page as reached from the tutor tab. It covers the profile fields, the share
 * board, a favourite kept by the backend, the actions that need a login, the ask and consult
 * forms, his circle, his locked answers and his courses. openPage drives the tab and picks the row
 * through Rows and TutorTabTest.shownList. liked reads the favourite icon's resource id.
 * markShownOrderPaid takes the order number off the pay sheet shown and marks it paid at the
 * backend, so reopening that answer then plays it.
 */
package com.lannovia.recordinterest.tutor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.order.OrderSteps;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatFillInfoActivity;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.lannovia.recordinterest.ui.homepage.HisAnswerActivity;
import com.lannovia.recordinterest.ui.homepage.HisCourseActivity;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An expert's page (profile, 收藏, ask, his circle, 微咨询), his answers and his courses. */
@RunWith(DeviceRunner.class)
public class PersonalPageTest {

    /** From the 导师 tab (全部), the page of the expert with this name. */
    public static void openPage(Device d, String name) throws Exception {
        d.step("tap 导师");
        d.pump(1500);
        // Just after the tab opens, shownList returns the 全部 list, which holds every expert.
        Rows.row(d, TutorTabTest.shownList(d), "tv_teacher_name", name).performClick();
        d.pump(1500);
        assertTrue(d.top() instanceof PersonalPageActivityV3);
    }

    static String text(Device d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    static boolean liked(Device d) {
        // The favourite state comes from the drawable resource the icon was created from:
        // shoucang_xz means favourited, and any other resource means not.
        return shadowOf(((ImageView) d.find("img_shoucang")).getDrawable()).getCreatedFromResId()
                == R.drawable.shoucang_xz;
    }

    /** Marks the order of the pay sheet shown paid at the backend (test code only; nothing pays here). */
    static void markShownOrderPaid(Device d) {
        // Stripping every non-digit leaves only the number, so a text such as 订单编号： 123 gives 123.
        String number = text(d, "layout2").replaceAll("[^0-9]", "");
        OrderSteps.markPaid(number);
    }

    @Test
    public void profileShowsTheExpertAsTheBackendHoldsHim() throws Exception {
        Device d = TestApp.startAtHome();
        openPage(d, "王志远");
        assertEquals("王志远", text(d, "tv_username"));
        assertEquals("签约", text(d, "tv_usertag"));
        assertEquals("升学规划师", text(d, "tv_userposition"));
        assertEquals("志愿填报", text(d, "tv_label1"));
        assertEquals("选科指导", text(d, "tv_label3"));
        assertEquals("北京 北京市", text(d, "tv_address_where"));
        assertEquals("北京、河北", text(d, "tv_address_fuwu"));
        assertEquals(5, ((XLHRatingBar) d.find("ratingbar_pingjia")).getCountSelected());
        assertEquals("126人评分", text(d, "tv_pingjianum"));
        assertEquals("支持加急", text(d, "tv_turgent_tag"));

        // share: the board offers WeChat friends and moments
        d.step("tap img_share");
        d.pump(300);
        assertTrue(d.find("btn_wechat") != null && d.find("btn_pengyouquan") != null);
        d.step("tap btn_close");
        d.pump(300);
        assertTrue(d.top() instanceof PersonalPageActivityV3);
    }

    @Test
    public void likeIsKeptByTheBackendAndCanBeUndone() throws Exception {
        Device d = TestApp.startLoggedIn();
        openPage(d, "王志远");
        // The starting state is read rather than assumed, and each later check compares against it
        // or its negation, so the test works from either state.
        boolean before = liked(d);
        d.step("tap img_shoucang");
        d.pump(800);
        assertEquals(!before, liked(d));
        d.step("back");
        d.pump(500);

        // Going back and reopening the page reloads it, so the icon shows what the backend kept
        // and not just the tap's local change.
        Rows.row(d, TutorTabTest.shownList(d), "tv_teacher_name", "王志远").performClick();
        d.pump(1500);
        assertEquals(!before, liked(d));
        // A second tap has to restore the starting state, which leaves the backend as it was
        // found.
        d.step("tap img_shoucang");
        d.pump(800);
        assertEquals(before, liked(d));
        d.step("back");
        d.pump(500);
        Rows.row(d, TutorTabTest.shownList(d), "tv_teacher_name", "王志远").performClick();
        d.pump(1500);
        assertEquals(before, liked(d));
    }

    @Test
    public void withoutLoginLikeAndConsultListAskToLogIn() throws Exception {
        Device d = TestApp.startAtHome();
        openPage(d, "王志远");
        d.step("tap img_shoucang");
        d.pump(800);
        // Without a login, the favourite tap opens the login screen and changes nothing; after
        // going back the icon is still unfavourited.
        assertTrue(d.top() instanceof LoginActivity);
        d.step("back");
        d.pump(500);
        assertFalse(liked(d));

        // The quick-chat row shows a toast and also opens the login screen.
        d.step("tap layout_quickchat");
        d.pump(500);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof LoginActivity);
    }

    @Test
    public void askAndConsultRowsOpenTheirFormsForThisExpert() throws Exception {
        Device d = TestApp.startLoggedIn();
        openPage(d, "李晓");
        d.step("tap btn_ask");
        d.pump(300);
        // The ask sheet shows both prices before either row is picked. The consult price has two
        // decimals here but reads ¥59 on the form's button.
        assertEquals("¥30", text(d, "tv_ask_price"));
        assertEquals("¥59.00", text(d, "tv_wechat_normal_price"));
        d.step("tap rl_ask");
        d.pump(1000);
        assertTrue(d.top() instanceof AskActivity);
        assertEquals("李晓", text(d, "tv_teachernamesub"));
        d.step("back");
        d.pump(500);

        d.step("tap btn_ask");
        d.pump(300);
        d.step("tap rl_wechat_normal");
        d.pump(1500);
        assertTrue(d.top() instanceof WechatFillInfoActivity);
        assertEquals("李晓", text(d, "tv_teacher_name"));
        assertEquals("¥59 | 进入微咨询", text(d, "btn_submit"));
    }

    @Test
    public void hisCircleOpensItsSubscriptionOrSaysHeHasNone() throws Exception {
        Device d = TestApp.startAtHome();
        openPage(d, "王志远");
        d.step("tap layout_circle");
        d.pump(1500);
        // An expert who has a circle opens its subscription page, titled with the circle's name.
        assertTrue(d.top() instanceof SubScribeActivityV2);
        assertEquals("志远升学圈", text(d, "sub_title"));
        d.step("back");
        d.pump(500);
        // Two backs return past the expert's page to the tutor tab's list, so another expert can
        // be picked from it.
        d.step("back");
        d.pump(500);

        Rows.row(d, TutorTabTest.shownList(d), "tv_teacher_name", "张静").performClick();
        d.pump(1500);
        d.step("tap layout_circle");
        d.pump(300);
        // An expert with no circle only gets a toast, and his page stays on top.
        assertEquals("导师暂未开通圈子", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof PersonalPageActivityV3);
    }

    @Test
    public void hisAnswersAreLockedUntilBoughtThenPlay() throws Exception {
        Device d = TestApp.startLoggedIn();
        openPage(d, "王志远");
        d.step("tap layout_question");
        d.pump(1500);
        assertTrue(d.top() instanceof HisAnswerActivity);
        View list = d.top().findViewById(R.id.xrecyclerview_base);
        // the answer of 1:35 costs ¥1 to hear
        Rows.view(d, list, "answer_seconds", "01:35", "btn_video").performClick();
        d.pump(1500);
        assertEquals("去付款 ¥1", text(d, "btn_submit"));
        d.step("tap btn_submit");
        d.pump(800);
        // Paying fails on the coin balance, so the order stays unpaid.
        assertEquals("小鹿币余额不足", ShadowToast.getTextOfLatestToast());

        // The number is read while the pay sheet is still shown, because layout2 belongs to the
        // sheet; closing the sheet first would lose it.
        markShownOrderPaid(d);
        d.step("tap btn_close");
        d.pump(300);
        d.step("back");
        d.pump(500);
        // Leaving and reopening the answer list fetches it again, so the bought state comes from
        // the backend.
        d.step("tap layout_question");
        d.pump(1500);
        list = d.top().findViewById(R.id.xrecyclerview_base);
        Rows.view(d, list, "answer_seconds", "01:35", "btn_video").performClick();
        d.pump(1500);
        // bought: the player opens on his answer
        assertEquals("王志远", ((TextView) TestApp.view(d.top().getWindow().getDecorView(), "tv_teacher_name")).getText().toString());
        assertEquals("01:35", text(d, "tv_time_total"));
    }

    @Test
    public void hisCoursesListOnlyHisAndOneOpensAfterTheImLogin() throws Exception {
        Device d = TestApp.startLoggedIn();
        openPage(d, "王志远");
        d.step("tap layout_course");
        d.pump(1500);
        assertTrue(d.top() instanceof HisCourseActivity);
        View list = d.top().findViewById(R.id.xrecyclerview_base);
        assertTrue(Rows.texts(d, list, "course_title").contains("志愿填报全攻略"));
        // Every row's speaker label has to name this expert, so any course by someone else in the
        // list fails the test.
        for (String teacher : Rows.texts(d, list, "course_teacher_name")) {
            assertEquals("主讲人: 王志远", teacher);
        }
        Rows.row(d, list, "course_title", "志愿填报全攻略").performClick();
        d.pump(1500);
        assertTrue(d.top() instanceof CoursePlayActivity);
        assertEquals("301", d.top().getIntent().getStringExtra("courseId"));
    }
}
