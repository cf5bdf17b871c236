/*
 * Drives the message list and the liked-experts list of a logged-in user on the 我的 tab, built on
 * MineTest.startAtMine and the OrderSteps helpers. The message test checks an unread row, opens
 * each message kind and comes back, deletes one row behind a left swipe, and then reopens the list
 * to see the read marker and the deleted row gone after a fresh load. The like test opens a liked
 * expert's page, dismisses the unlike dialog once, then confirms it and reopens the list. Every
 * wait has a time limit, so a screen that never appears fails an assertion instead of hanging.
 */
package com.lannovia.recordinterest.mine;

import android.view.MotionEvent;
import android.view.View;

import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcDetailActivityV2;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.mine.message.MessageActivity;
import com.lannovia.recordinterest.ui.mine.mylike.LikeActivity;
import com.lannovia.recordinterest.ui.order.question.OrderQuestionDetailActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.mine.MineTest.startAtMine;
import static com.lannovia.recordinterest.order.OrderSteps.byId;
import static com.lannovia.recordinterest.order.OrderSteps.rowWith;
import static com.lannovia.recordinterest.order.OrderSteps.tap;
import static com.lannovia.recordinterest.order.OrderSteps.text;
import static com.lannovia.recordinterest.order.OrderSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My messages (list, read, delete, where a tap leads) and my liked experts. */
@RunWith(DeviceRunner.class)
public class MessageLikeTest {

    /**
     * Returns a device with MessageActivity on top; the 2000 ms wait fails the test if tapping the
     * xiaoxi entry does not open it.
     */
    static Device openMessages() throws Exception {
        Device d = startAtMine();
        tap(d, "xiaoxi");
        waitFor(d, MessageActivity.class, 2000);
        return d;
    }

    /**
     * The messages are listed unread, and marked read on the backend; each kind opens what
     * it is about (a system one stays); a deleted one is gone, also when the list opens again.
     */
    @Test
    public void messagesAreReadOpenedAndDeleted() throws Exception {
        Device d = openMessages();
        // The iv_tag marker is present here while the message is unread; the same row is checked
        // at the end for its absence.
        View row = rowWith(d, "你的问题已有导师回答，快去听听吧", 3000);
        assertNotNull(byId(row, "iv_tag"));
        assertNotNull(text(row, "订单"));
        assertNotNull(text(row, "2023-11-23 12:00"));

        // Each pair is a message text and the screen that tapping its layout_content must open.
        Object[][] cases = {
                {"有人回复了你的评论", TopIcDetailActivityV2.class},
                {"你关注的问题有了新回答", QuestionDetailActivity.class},
                {"你的问题已有导师回答", OrderQuestionDetailActivityV2.class},
        };
        // After each case, back must return to MessageActivity, so the next rowWith searches the
        // message list again and not the opened screen.
        for (Object[] c : cases) {
            tap(d, byId(rowWith(d, (String) c[0], 3000), "layout_content"));
            waitFor(d, (Class) c[1], 3000);
            d.step("back");
            waitFor(d, MessageActivity.class, 2000);
        }
        // This message opens nothing, so after 300 ms of pumping the message list must still be on
        // top.
        tap(d, byId(rowWith(d, "周同学，欢迎回来", 3000), "layout_content"));
        d.pump(300);
        assertTrue(d.top() instanceof MessageActivity);

        row = rowWith(d, "系统维护已完成", 3000);
        // The tv_delete button is reached only after the swipe opens the row, and it is looked up
        // inside that same row view.
        swipeLeft(d, row);
        tap(d, byId(row, "tv_delete"));
        d.pump(800);
        assertNull(text(d.topWindow(), "系统维护已完成"));

        // Leaving and reopening loads the list anew, so the checks below see what the backend kept
        // and not leftover local state.
        d.step("back");
        d.pump(300);
        tap(d, "xiaoxi");
        waitFor(d, MessageActivity.class, 2000);
        row = rowWith(d, "你的问题已有导师回答，快去听听吧", 3000);
        assertNull(byId(row, "iv_tag"));
        assertNull(text(d.topWindow(), "系统维护已完成"));
    }

    /** A finger sliding the row to the left, which opens its delete menu. */
    static void swipeLeft(Device d, View row) throws Exception {
        // The finger starts 10 px inside the right edge at mid height and moves left in ten steps
        // of width/20, 10 ms apart, lifting at 120 ms half a width left; a 1080 px row goes from x
        // 1070 to 530.
        long t = android.os.SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 20f, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - row.getWidth() / 2f, y, 0));
        d.pump(200);
    }

    /** A liked expert opens his page; unliking asks first, then he leaves the list for good. */
    @Test
    public void likedExpertOpensAndIsUnlikedAfterConfirm() throws Exception {
        Device d = startAtMine();
        tap(d, "我的喜欢");
        waitFor(d, LikeActivity.class, 2000);
        View row = rowWith(d, "张静", 3000);
        assertNotNull(text(row, "国家二级心理咨询师"));
        tap(d, row);
        waitFor(d, PersonalPageActivityV3.class, 3000);
        d.step("back");
        waitFor(d, LikeActivity.class, 2000);

        // Tapping 放弃 on the first dialog must leave the expert listed; only the second tap,
        // confirmed with 确定取消, removes him.
        tap(d, byId(row, "btn_cancle"));
        waitFor(d, "您确定取消喜欢 \"张静\" 吗？", 2000);
        tap(d, "放弃");
        assertNotNull(text(d.topWindow(), "张静"));
        tap(d, byId(row, "btn_cancle"));
        tap(d, waitFor(d, "确定取消", 2000));
        d.pump(800);
        assertNull(text(d.topWindow(), "国家二级心理咨询师"));
        // the backend no longer holds the like
        d.step("back");
        d.pump(300);
        tap(d, "我的喜欢");
        waitFor(d, LikeActivity.class, 2000);
        // The extra second lets the reopened list finish loading, so an absent row cannot be a
        // list that has not arrived yet.
        d.pump(1000);
        assertNull(text(d.topWindow(), "国家二级心理咨询师"));
    }
}
