package com.lannovia.recordinterest.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.chat.groupui.GroupChatActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.chat.CircleChat.bubbles;
import static com.lannovia.recordinterest.chat.CircleChat.scrollToOldest;
import static com.lannovia.recordinterest.chat.CircleChat.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Entering the circle's group chat, sending text, the tutor-only filter. */
@RunWith(DeviceRunner.class)
public class GroupChatTest {

    /** The bought circle's chat joins the group, shows the notice once, the tutors and the history. */
    @Test
    public void enterShowsNoticeTutorsAndHistory() throws Exception {
        Device d = CircleChat.enter();
        assertEquals("本周六晚八点直播答疑，欢迎提前留言问题。", text(d, "tv_notice_content"));
        d.step("tap tv_iknow");
        d.pump(300);
        assertEquals("志远升学圈交流群", text(d, "tv_title_text"));
        // the owner and the circle's guest tutor
        assertEquals("2位导师在线", text(d, "tv_teachertip"));
        assertEquals(View.VISIBLE, d.find("img_header2").getVisibility());
        assertNull(d.find("img_header3"));
        scrollToOldest(d);
        assertEquals(1, bubbles(d, "老师好，高考志愿怎么选专业？"));
        assertEquals("先看兴趣，再看就业方向。", text(d, "tv_text_answer"));
        assertEquals("回复@小林", text(d, "question_asker"));
    }

    /** A sent text shows at once and comes back in the history; the notice isn't shown twice. */
    @Test
    public void sentTextShowsAndStaysInHistory() throws Exception {
        Device d = CircleChat.enter();
        d.step("tap tv_iknow");
        d.pump(300);
        String msg = "大家好，我是新来的 " + System.nanoTime();
        d.step("type input " + msg);
        d.step("tap btn_send");
        d.pump(1200);
        assertEquals(1, bubbles(d, msg));
        TestApp.assertBubbleOnScreen(d.find(msg));
        assertEquals("", text(d, "input"));
        // leave and come back: the list is read again from the backend
        d.step("back");
        d.pump(1100);
        assertTrue(d.top() instanceof CircleDetailActivity);
        d.step("tap layout_groupchat_circle");
        d.pump(1500);
        assertTrue(d.top() instanceof GroupChatActivity);
        assertNull(d.find("tv_notice_content"));
        assertEquals(1, bubbles(d, msg));
    }

    /** A tap on a message puts the keyboard away; 更多 then opens its panel. */
    @Test
    public void moreOpensAfterATapOnAMessageHidTheKeyboard() throws Exception {
        Device d = CircleChat.enter();
        d.step("tap tv_iknow");
        d.pump(300);
        d.find("input").requestFocus(); // a tap into the box
        d.pump(300);
        ((RecyclerView) d.find("list")).getChildAt(0).performClick();
        d.pump(300);
        d.step("tap btn_add");
        d.pump(300);
        assertNotNull(d.find("morePanel"));
        assertTrue(d.top() instanceof GroupChatActivity);
    }

    /** A tutor switches on 只看导师: other members' messages go, and come back when switched off. */
    @Test
    public void onlyTutorHidesOtherMembers() throws Exception {
        Device d = CircleChat.startAs("13900000101"); // the circle's owner
        d.step("tap 首页");
        d.pump(800);
        d.step("tap 志远升学圈");
        d.pump(1500);
        d.step("tap layout_groupchat_circle");
        d.pump(1500);
        d.step("tap tv_iknow");
        d.pump(300);
        scrollToOldest(d);
        // the demo user's question, seen by the tutor
        assertEquals(1, bubbles(d, "老师好，高考志愿怎么选专业？"));
        assertNotNull(d.find("先看兴趣，再看就业方向。"));
        d.step("tap tv_only_tutor");
        d.pump(300);
        scrollToOldest(d);
        assertEquals(0, bubbles(d, "老师好，高考志愿怎么选专业？"));
        assertNotNull(d.find("先看兴趣，再看就业方向。"));
        d.step("wait 1100");
        d.step("tap tv_only_tutor");
        d.pump(1200);
        scrollToOldest(d);
        assertEquals(1, bubbles(d, "老师好，高考志愿怎么选专业？"));
    }
}
