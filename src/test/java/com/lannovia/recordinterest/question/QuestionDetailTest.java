package com.lannovia.recordinterest.question;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.TestApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A question's detail: the question, its main and follow-up answers, the rating, buying a locked answer, playing, sharing. */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class QuestionDetailTest {

    @Test
    public void detailShowsQuestionAnswersAndRatingSellsTheLockedAnswerPlaysTheFreeFollowUpAndShares() throws Exception {
        Device d = TestApp.startLoggedIn();
        d.step("tap 首页");
        QuestionListTest.openTab(d, "升学规划");
        d.step("tap 孩子物理成绩一般");
        d.pump(1500);
        assertTrue(d.top() instanceof QuestionDetailActivity);

        // the question, its type and asker
        assertEquals("孩子物理成绩一般，但想学计算机，选科怎么选？", text(d, "tv_question_content"));
        assertEquals("高考志愿", text(d, "question_tag1"));
        assertEquals("陈妈妈", text(d, "tv_username"));
        // the main answer: teacher, text, 5 stars; still locked, so its price lines show
        assertEquals("王志远", text(d, "answer_username"));
        assertEquals("计算机类专业大多要求物理，建议选物理并尽早补弱项。", text(d, "answer_content"));
        assertEquals(5, ((XLHRatingBar) d.find("answer_ratingbar")).getCountSelected());
        assertEquals("价值¥20,", text(d, "tv_price_1"));
        assertEquals("当前¥1听", text(d, "tv_price_2"));

        // its player shows the price and opens the pay sheet; paying is refused and nothing plays
        View player = d.top().findViewById(R.id.layout_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("1", text(player, "answer_btn_text"));
        player.performClick();
        d.pump(1200);
        assertEquals("支付金额 ¥1", text(d, "tv_price"));
        d.step("tap btn_submit"); // 小鹿币 is chosen first
        d.pump(1100);
        assertEquals("小鹿币余额不足", ShadowToast.getTextOfLatestToast());
        d.step("tap btn_close");
        d.pump(300);
        assertTrue(d.top() instanceof QuestionDetailActivity);
        assertNull(d.find("tv_teacher_name"));

        // the follow-up answer is free: it plays and its listen is counted
        RecyclerView list = d.top().findViewById(R.id.xrecyclerview_base);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        d.pump(300);
        View row = rowOf(list, d.find("补充：也可以看看强基计划对选科的要求。"));
        assertEquals("点击播放", text(row, "answer_btn_text"));
        int before = Integer.parseInt(text(row, "answer_listener_count"));
        view(row, "layout_player").performClick();
        d.pump(1000);
        row = rowOf(list, d.find("补充：也可以看看强基计划对选科的要求。"));
        assertEquals(String.valueOf(before + 1), text(row, "answer_listener_count"));
        assertEquals("00:30", ((TextView) d.top().findViewById(R.id.tv_time_total)).getText().toString());

        // share: the reward tip and the share board
        d.step("tap tv_share");
        d.pump(500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("你收听后分享问答给好友"));
        assertNotNull(d.find("btn_pengyouquan"));
    }

    /** The list row that holds this view. */
    private static View rowOf(RecyclerView list, View v) {
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String text(Device d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    private static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }
}
