package com.lannovia.recordinterest.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.order.OrderTrackingActivity;
import com.lannovia.recordinterest.ui.order.question.OrderQuestionDetailActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.order.OrderSteps.ask;
import static com.lannovia.recordinterest.order.OrderSteps.badge;
import static com.lannovia.recordinterest.order.OrderSteps.byId;
import static com.lannovia.recordinterest.order.OrderSteps.kindPage;
import static com.lannovia.recordinterest.order.OrderSteps.rowWith;
import static com.lannovia.recordinterest.order.OrderSteps.shownPage;
import static com.lannovia.recordinterest.order.OrderSteps.tap;
import static com.lannovia.recordinterest.order.OrderSteps.text;
import static com.lannovia.recordinterest.order.OrderSteps.toast;
import static com.lannovia.recordinterest.order.OrderSteps.waitNoDialog;
import static com.lannovia.recordinterest.order.OrderSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 已购 tab and its question orders (问答). */
@RunWith(DeviceRunner.class)
public class QuestionOrderTest {

    /** 已购 asks for a login first, then shows the five kinds of orders. */
    @Test
    public void ordersTabAsksForLoginThenShowsFiveKinds() throws Exception {
        Device d = TestApp.startAtHome();
        tap(d, "已购");
        d.pump(600);
        assertTrue(d.top() instanceof LoginActivity);
        d.step("type et_phone " + OrderSteps.PHONE);
        d.step("type et_password " + TestApp.PASSWORD);
        tap(d, "view_login");
        waitFor(d, MainActivity.class, 3000);
        tap(d, "已购");
        d.pump(800);
        for (String kind : new String[]{"问答", "专家圈", "小课", "微咨询", "方案中心"}) {
            assertNotNull(kind, d.find(kind));
        }
        for (String status : new String[]{"全部", "待支付", "待回答", "待评价", "已完成"}) {
            assertNotNull(status, d.find(status));
        }
    }

    /** A new unpaid question counts on 待支付 until that tab is opened. */
    @Test
    public void newUnpaidQuestionCountsOnItsTabUntilOpened() throws Exception {
        Device d = OrderSteps.startAs(OrderSteps.PHONE);
        ask(d, "投简历要不要附作品集" + System.nanoTime());
        tap(d, "已购");
        d.pump(1200);
        TextView badge = badge(kindPage(d), "待支付");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(Integer.parseInt(badge.getText().toString()) >= 1);
        tap(d, "待支付");
        d.pump(800);
        assertEquals(View.GONE, badge.getVisibility());
        // the server now counts it as seen: leaving the tab and coming back shows no count
        tap(d, "我的");
        d.pump(500);
        tap(d, "已购");
        d.pump(1200);
        assertEquals(View.GONE, badge(kindPage(d), "待支付").getVisibility());
    }

    /** An asked question is listed unpaid; paying is refused; it is cancelled with a reason. */
    @Test
    public void unpaidQuestionIsListedPayRefusedThenCancelledWithReason() throws Exception {
        Device d = OrderSteps.startAs(OrderSteps.PHONE);
        String question = "群面时怎么发言" + System.nanoTime();
        String number = ask(d, question);
        tap(d, "已购");
        d.pump(1000);
        tap(d, "待支付");
        View row = rowWith(d, question, 3000);
        assertNotNull(text(row, "待支付"));
        assertNotNull(text(row, number));

        tap(d, byId(row, "btn_pay"));
        TextView sheetNumber = (TextView) waitFor(d, "layout2", 3000);
        assertTrue(sheetNumber.getText().toString().contains(number));
        tap(d, "btn_submit");
        assertEquals("小鹿币余额不足", toast(d, "小鹿币余额不足", 3000));
        tap(d, "btn_close");
        d.pump(300);

        tap(d, byId(row, "btn_cancle"));
        waitFor(d, "想换一位导师", 3000);
        tap(d, "想换一位导师");
        tap(d, "btn_sure");
        assertEquals("取消成功", toast(d, "取消成功", 3000));
        assertNull(text(shownPage(d.topWindow()), question));
        // the backend holds it cancelled: 全部 no longer lists it either
        tap(d, "全部");
        d.pump(300);
        tap(d, "我的");
        d.pump(300);
        tap(d, "已购");
        d.pump(1500);
        assertNull(text(shownPage(d.topWindow()), question));
    }

    /** The answered order is played, shared and rated from the list, and moves to 已完成. */
    @Test
    public void answeredOrderIsRatedFromListAndMovesToDone() throws Exception {
        OrderSteps.markPaid("SEEDQ1951");
        Device d = OrderSteps.startAtOrders();
        tap(d, "待评价");
        View row = rowWith(d, "高三下学期压力大", 3000);
        assertNotNull(text(row, "待评价"));
        assertNotNull(text(row, "01:10"));
        tap(d, byId(row, "btn_video"));
        waitNoDialog(d, 3000); // the player loads the answer's audio
        assertEquals("张静", ((TextView) d.find("tv_teacher_name")).getText().toString());
        tap(d, byId(row, "btn_share1"));
        waitFor(d, "btn_pengyouquan", 2000);
        tap(d, "取消");
        tap(d, byId(row, "btn_pinglun"));
        ViewGroup stars = (ViewGroup) waitFor(d, "ratingBar", 2000);
        tap(d, stars.getChildAt(3));
        assertNotNull(d.find("较满意，帮助我解答了疑惑"));
        tap(d, "btn_submit");
        assertEquals("评价成功", toast(d, "评价成功", 3000));
        tap(d, "已完成");
        View done = rowWith(d, "高三下学期压力大", 3000);
        assertNotNull(text(done, "已完成"));
    }

    /** The detail of an answered order shows the order, question and answer, and plays it. */
    @Test
    public void answeredOrderDetailShowsAnswerAndPlaysIt() throws Exception {
        final List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            OrderSteps.markPaid("SEEDQ1951");
            Device d = OrderSteps.startAtOrders();
            tap(d, rowWith(d, "高三下学期压力大", 3000));
            waitFor(d, OrderQuestionDetailActivityV2.class, 2000);
            waitFor(d, "SEEDQ1951", 3000);
            assertNotNull(d.find("先把大目标拆成每天能完成的小任务"));
            assertEquals("私密", ((TextView) d.find("tv_question_type")).getText().toString());
            assertEquals("张静", ((TextView) d.find("tv_order_teacher")).getText().toString());
            assertEquals("¥75", ((TextView) d.find("tv_price")).getText().toString());
            // playing the main answer reports the listen (position -1) and opens the player
            tap(d, "layout_bg_player");
            waitNoDialog(d, 3000); // the player loads the answer's audio
            assertEquals("张静", ((TextView) d.find("tv_teacher_name")).getText().toString());
            assertTrue(String.valueOf(crashes), crashes.isEmpty());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** An unpaid order is cancelled from its detail, which then closes. */
    @Test
    public void unpaidOrderIsCancelledFromDetail() throws Exception {
        Device d = OrderSteps.startAs(OrderSteps.PHONE);
        String question = "实习证明怎么开" + System.nanoTime();
        ask(d, question);
        tap(d, "已购");
        d.pump(1000);
        tap(d, rowWith(d, question, 3000));
        waitFor(d, OrderQuestionDetailActivityV2.class, 2000);
        waitFor(d, "btn_cancle", 3000);
        tap(d, "btn_cancle");
        waitFor(d, "不想问了", 3000);
        tap(d, "不想问了");
        tap(d, "btn_sure");
        waitFor(d, MainActivity.class, 3000);
        d.pump(1000);
        assertNull(text(shownPage(d.topWindow()), question));
    }

    /** The tracking page lists the order's log; a related answer not bought goes to the pay sheet, which refuses. */
    @Test
    public void trackingListsTheOrderLogAndSellsRelatedAnswers() throws Exception {
        OrderSteps.markPaid("SEEDQ1951");
        Device d = OrderSteps.startAtOrders();
        tap(d, rowWith(d, "高三下学期压力大", 3000));
        waitFor(d, OrderQuestionDetailActivityV2.class, 2000);
        waitFor(d, "SEEDQ1951", 3000);
        tap(d, "layout_order");
        waitFor(d, OrderTrackingActivity.class, 2000);
        waitFor(d, "提交问题，等待支付", 3000);
        assertNotNull(d.find("订单编号 SEEDQ1951"));
        // the header has the list's width, so its log lines are not squeezed
        View header = OrderSteps.row(d.find("订单编号 SEEDQ1951"));
        assertEquals(((View) header.getParent()).getWidth(), header.getWidth());
        // below: answered public questions of the same type; this one's answer is not bought yet
        View related = rowWith(d, "孩子考前总是失眠，家长该怎么做？", 3000);
        tap(d, byId(related, "btn_video"));
        waitFor(d, "layout2", 3000);
        assertEquals("支付金额 ¥1", ((TextView) d.find("tv_price")).getText().toString());
        tap(d, "btn_submit");
        assertEquals("小鹿币余额不足", toast(d, "小鹿币余额不足", 3000));
    }
}
