/*
 * Covers the Q&A home reached from the home tab. openTab, which QuestionDetailTest also uses,
 * opens the list, selects a type tab and returns the ViewPager's current page, so each test reads
 * only the visible list. The tests check the tab order and each tab's questions, that playing a
 * free answer raises its listen count and starts the player, that a locked answer's pay sheet
 * refuses both payment methods until the order is marked paid, and that without a login a locked
 * answer leads to the login screen. Media info registered with ShadowMediaPlayer supplies the
 * duration that the player shows.
 */
package com.lannovia.recordinterest.question;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.order.OrderSteps;
import com.lannovia.recordinterest.ui.answer.QuestionActivityV2;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.TestApp.texts;
import static com.lannovia.recordinterest.TestApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Q&A home (type tabs, a list per type), playing a bought answer, buying a locked one. */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class QuestionListTest {

    /** Opens 问答 from the home tab and shows the tab of this name. */
    static View openTab(Device d, String tab) throws Exception {
        // This expects the home tab to be showing, since btn_answer is tapped there; callers that
        // log in tap 首页 first.
        d.step("tap btn_answer");
        d.pump(1500);
        assertTrue(d.top() instanceof QuestionActivityV2);
        d.step("tap " + tab);
        d.pump(1200);
        // Returning only the current page keeps later lookups off neighbouring pages that the
        // ViewPager keeps alive.
        return TestApp.page((ViewPager) d.top().findViewById(R.id.viewpager_layout));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp-mdpi") // a tall screen: all of 精选 fits
    public void homeShowsTypeTabsAndEachTabListsItsQuestions() throws Exception {
        // The list is opened without logging in, so it is readable anonymously.
        Device d = TestApp.startAtHome();
        View all = openTab(d, "精选");
        // 精选 first, then the backend's first-level types in their order
        View tabs = d.top().findViewById(R.id.tab_layout);
        // Each tab title must exist and sit inside tab_layout, so a view with the same text
        // elsewhere on the screen does not satisfy the check.
        for (String t : new String[]{"精选", "升学规划", "职业发展", "心理成长"}) {
            assertTrue(t, d.find(t) != null && isUnder(d.find(t), tabs));
        }
        // 精选 lists every type's questions, newest first
        assertEquals(Arrays.asList("孩子考前总是失眠，家长该怎么做？", "第一次面试实习岗位，自我介绍说多长合适？",
                "孩子物理成绩一般，但想学计算机，选科怎么选？"), texts(all, "question_content"));
        // each row has the list's width (inflated without a parent, it must still fill it)
        for (View q : TestApp.views(all, "question_content")) {
            // This climbs to the RecyclerView's direct child so the width compared is the whole
            // row's width.
            View row = q;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // The row's width must equal the list's width, which catches rows inflated without a
            // parent that would otherwise wrap their content.
            assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        }

        d.step("tap 职业发展");
        d.pump(1200);
        View career = TestApp.page((ViewPager) d.top().findViewById(R.id.viewpager_layout));
        assertEquals(Arrays.asList("第一次面试实习岗位，自我介绍说多长合适？"), texts(career, "question_content"));
    }

    @Test
    public void playingABoughtAnswerCountsTheListenAndStartsThePlayer() throws Exception {
        // Registers a 60000 ms duration with no preparation delay for this answer's audio, which
        // is why the player's total time shows 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.app-storage.example/seed/answer702.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Device d = TestApp.startLoggedIn();
        d.step("tap 首页");
        View page = openTab(d, "职业发展");
        TextView count = (TextView) view(page, "answer_listener_count");
        // The count is read first, so the check is relative and does not depend on the seeded
        // value.
        int before = Integer.parseInt(count.getText().toString());
        // a free answer: bought for everyone, it plays at once
        view(page, "btn_video").performClick();
        d.pump(1000);
        assertEquals(String.valueOf(before + 1), ((TextView) view(page, "answer_listener_count")).getText().toString());
        // The player bar shows the answer's teacher as soon as playback starts.
        View player = d.top().findViewById(R.id.tv_teacher_name);
        assertEquals("李晓", ((TextView) player).getText().toString());
        assertEquals("01:00", ((TextView) d.top().findViewById(R.id.tv_time_total)).getText().toString());
    }

    @Test
    public void buyingALockedAnswerEndsAtTheRefusalThenAPaidOrderOpensTheAnswer() throws Exception {
        Device d = TestApp.startLoggedIn();
        d.step("tap 首页");
        View page = openTab(d, "心理成长");
        view(page, "btn_video").performClick();
        d.pump(1200);
        // the pay sheet for the ¥1 listen
        assertEquals("支付金额 ¥1", ((TextView) d.find("tv_price")).getText().toString());
        // The order number is cut from the sheet's text by removing its label, then kept for
        // marking the order paid later.
        String number = ((TextView) d.find("layout2")).getText().toString().replace("订单编号：", "").trim();
        d.step("tap btn_submit"); // 小鹿币 is chosen first
        d.pump(1100);
        assertEquals("小鹿币余额不足", ShadowToast.getTextOfLatestToast());
        // After the 小鹿币 balance is refused, Alipay is chosen and refused as well, and the answer
        // does not open.
        d.step("tap layout_alipay");
        d.step("tap btn_submit");
        d.pump(1000);
        assertEquals("暂不支持在线支付", ShadowToast.getTextOfLatestToast());
        assertFalse(d.top() instanceof QuestionDetailActivity);
        d.step("tap btn_close");
        d.pump(300);

        // paid elsewhere (test code marks the order paid): the next tap finds it bought and opens the answer
        OrderSteps.markPaid(number);
        // The same button now finds the order paid and opens the answer's detail page instead of
        // the pay sheet.
        view(page, "btn_video").performClick();
        d.pump(1500);
        assertTrue(d.top() instanceof QuestionDetailActivity);
        assertEquals("点击播放", ((TextView) d.find("answer_btn_text")).getText().toString());
    }

    @Test
    public void aLockedAnswerWithoutLoginAsksToLogIn() throws Exception {
        // No login: a tap on a locked answer redirects to login with a toast.
        Device d = TestApp.startAtHome();
        View page = openTab(d, "心理成长");
        view(page, "btn_video").performClick();
        d.pump(1000);
        assertTrue(d.top() instanceof LoginActivity);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The walk starts at v itself and ends when a parent is no longer a View, so v counts as under
     * itself.
     */
    private static boolean isUnder(View v, View parent) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }
}
