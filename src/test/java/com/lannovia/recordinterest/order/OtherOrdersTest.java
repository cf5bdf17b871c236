package com.lannovia.recordinterest.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatFillInfoActivity;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.order.programcenter.ProgramCenterServiceListActivity;
import com.lannovia.recordinterest.ui.order.programcenter.ServiceReportActivity;
import com.lannovia.recordinterest.ui.order.wechat.OrderWechatDetailActivity;
import com.lannovia.recordinterest.ui.order.wechat.OrderWechatjudgeActivity;
import com.lannovia.recordinterest.ui.other.BindingPhoneActivity;

import com.lannovia.recordinterest.circle.CircleSteps;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.device.Device;
import stubs.device.DeviceRunner;
import stubs.server.BackendServer;

import static com.lannovia.recordinterest.order.OrderSteps.badge;
import static com.lannovia.recordinterest.order.OrderSteps.byId;
import static com.lannovia.recordinterest.order.OrderSteps.kindPage;
import static com.lannovia.recordinterest.order.OrderSteps.rowWith;
import static com.lannovia.recordinterest.order.OrderSteps.shownPage;
import static com.lannovia.recordinterest.order.OrderSteps.tap;
import static com.lannovia.recordinterest.order.OrderSteps.tapInKind;
import static com.lannovia.recordinterest.order.OrderSteps.text;
import static com.lannovia.recordinterest.order.OrderSteps.toast;
import static com.lannovia.recordinterest.order.OrderSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The other kinds of 已购: circles, courses, consultations and the programme centre. */
@RunWith(DeviceRunner.class)
public class OtherOrdersTest {

    /** A subscribed circle shows its end date; renewing is refused at the pay sheet; tapping opens the circle. */
    @Test
    public void subscribedCircleRenewsAtPaySheetAndOpens() throws Exception {
        Device d = OrderSteps.startAs(OrderSteps.PHONE);
        String number = CircleSteps.buyZhiyuanCircle(d);
        tap(d, "已购");
        d.pump(800);
        tap(d, "专家圈");
        View row = rowWith(d, "志远升学圈", 3000);
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 86400000));
        assertNotNull(text(row, end));
        assertNotNull(text(row, "到期"));
        assertNotNull(text(row, number));
        tap(d, byId(row, "btn_renew"));
        assertTrue(((TextView) waitFor(d, "tv_price", 3000)).getText().toString().contains("199"));
        tap(d, "btn_submit");
        assertEquals("小鹿币余额不足", toast(d, "小鹿币余额不足", 3000));
        tap(d, "btn_close");
        tap(d, row);
        waitFor(d, CircleDetailActivity.class, 2000);
        assertEquals("续订", ((TextView) waitFor(d, "btn_subscribe", 3000)).getText().toString());
    }

    /** An unpaid course order is listed; paying is refused, the course stays locked; it is deleted after the confirm. */
    @Test
    public void unpaidCourseOrderPayRefusedThenDeleted() throws Exception {
        Device d = OrderSteps.startAtOrders();
        tap(d, "小课");
        View row = rowWith(d, "考前情绪调节", 3000);
        assertNotNull(text(row, "SEEDK1952"));
        assertNotNull(text(row, "¥29"));
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth()); // the row fills its list
        tap(d, byId(row, "btn_pay"));
        assertTrue(((TextView) waitFor(d, "layout2", 3000)).getText().toString().contains("SEEDK1952"));
        tap(d, "btn_submit");
        assertEquals("小鹿币余额不足", toast(d, "小鹿币余额不足", 3000));
        tap(d, "btn_close");
        // still unpaid: the course (after the IM login) offers the purchase
        tap(d, row);
        waitFor(d, CoursePlayActivity.class, 3000);
        assertEquals("购买 ¥29", ((TextView) waitFor(d, "tv_course_price_new", 3000)).getText().toString());
        d.step("back");
        waitFor(d, MainActivity.class, 2000);
        row = rowWith(d, "考前情绪调节", 3000);
        tap(d, byId(row, "btn_cancle"));
        waitFor(d, "订单一旦取消，就无法恢复，需要重新输入问题", 3000);
        tap(d, "确定");
        d.pump(1000);
        assertNull(text(shownPage(d.topWindow()), "考前情绪调节"));
        // the backend holds it deleted: the list loaded again lacks it
        tap(d, "我的");
        tap(d, "已购");
        d.pump(1200);
        assertNull(text(kindPage(d), "考前情绪调节"));
    }

    /** A paid course order offers neither paying nor deleting. */
    @Test
    public void paidCourseOrderHasNoPayOrDelete() throws Exception {
        OrderSteps.markPaid("SEEDK1952");
        Device d = OrderSteps.startAtOrders();
        tap(d, "小课");
        View row = rowWith(d, "考前情绪调节", 3000);
        assertNull(byId(row, "btn_pay"));
        assertNull(byId(row, "btn_cancle"));
    }

    /** A new unpaid consultation counts on 待支付 until that tab is opened. */
    @Test
    public void newConsultationCountsOnUnpaidTabUntilOpened() throws Exception {
        Device d = OrderSteps.startAs(OrderSteps.PHONE);
        // 导师 → 李晓 → 咨询 → 微信咨询: the form, sent unpaid (the pay sheet is closed)
        tap(d, "导师");
        tap(d, rowWith(d, "李晓", 3000));
        waitFor(d, PersonalPageActivityV3.class, 2000);
        tap(d, waitFor(d, "btn_ask", 2000));
        tap(d, waitFor(d, "rl_wechat_normal", 2000));
        waitFor(d, WechatFillInfoActivity.class, 2000);
        String title = "模拟面试" + System.nanoTime() % 100000;
        d.step("type et_wechat_purpose " + title);
        d.step("type et_wechat_description 下周有一场群面，想请老师帮我练习开场发言");
        tap(d, "btn_submit");
        waitFor(d, "layout_xiaolu", 3000);
        tap(d, "btn_close");
        d.step("back");
        d.pump(300);
        d.step("back");
        waitFor(d, MainActivity.class, 2000);

        tap(d, "已购");
        tap(d, "微咨询");
        d.pump(1200);
        TextView badge = badge(kindPage(d), "待支付");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(Integer.parseInt(badge.getText().toString()) >= 1);
        tapInKind(d, "待支付");
        View row = rowWith(d, title, 3000);
        assertNotNull(text(row, "待支付"));
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** An unpaid consultation: paying is refused, then it is cancelled with a reason. */
    @Test
    public void unpaidConsultationPayRefusedThenCancelled() throws Exception {
        Device d = OrderSteps.startAtOrders();
        tap(d, "微咨询");
        d.pump(800);
        tapInKind(d, "待支付");
        View row = rowWith(d, "强基计划要不要报", 3000);
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth()); // the row fills its list
        tap(d, byId(row, "btn_pay"));
        assertTrue(((TextView) waitFor(d, "layout2", 3000)).getText().toString().contains("SEEDW1954"));
        tap(d, "btn_submit");
        assertEquals("小鹿币余额不足", toast(d, "小鹿币余额不足", 3000));
        tap(d, "btn_close");
        tap(d, byId(row, "btn_cancle"));
        waitFor(d, "问题描述有误", 3000);
        tap(d, "问题描述有误");
        tap(d, "btn_sure");
        assertEquals("取消成功", toast(d, "取消成功", 3000));
        assertNull(text(shownPage(d.topWindow()), "强基计划要不要报"));
        // the backend holds it cancelled: 全部 no longer lists it
        tapInKind(d, "全部");
        d.pump(300);
        tap(d, "我的");
        tap(d, "已购");
        d.pump(1200);
        assertNull(text(kindPage(d), "强基计划要不要报"));
    }

    /** The detail of a paid consultation shows it and leads to its chat record. */
    @Test
    public void consultationDetailShowsOrderAndOpensRecord() throws Exception {
        OrderSteps.markPaid("SEEDW1953");
        Device d = OrderSteps.startAtOrders();
        tap(d, "微咨询");
        d.pump(800);
        tap(d, rowWith(d, "面试总是紧张怎么办", 3000));
        waitFor(d, OrderWechatDetailActivity.class, 2000);
        waitFor(d, "SEEDW1953", 3000);
        assertEquals("李晓", ((TextView) d.find("tv_order_teacher")).getText().toString());
        assertEquals("¥129", ((TextView) d.find("tv_price")).getText().toString());
        assertNotNull(d.find("一到面试就说不出话，怎么练？"));
        assertNotNull(d.find("暂无总结"));
        tap(d, "layout_wechat_recording");
        waitFor(d, WechatActivity.class, 3000);
    }

    /** A consultation whose detail fails to load (gone from the server) ignores taps on its rows. */
    @Test
    public void consultationDetailThatFailsToLoadIgnoresTaps() throws Exception {
        Device d = OrderSteps.startAtOrders();
        tap(d, "微咨询");
        d.pump(800);
        View row = rowWith(d, "面试总是紧张怎么办", 3000);
        BackendServer.storeOf(URI.create(System.getProperty("app.backend")).getPort()).table("consultings")
                .removeIf(c -> "1981".equals(c.get("lq_consulting_id")));
        tap(d, row);
        waitFor(d, OrderWechatDetailActivity.class, 2000);
        d.pump(1000);
        tap(d, "layout_wechat_recording");
        tap(d, "layout_wechat_info");
        assertTrue(d.top() instanceof OrderWechatDetailActivity);
    }

    /** A finished consultation is evaluated (stars and words); it then shows read-only and as done. */
    @Test
    public void finishedConsultationIsEvaluatedAndReadBack() throws Exception {
        OrderSteps.markPaid("SEEDW1953");
        Device d = OrderSteps.startAtOrders();
        tap(d, "微咨询");
        d.pump(800);
        tapInKind(d, "待评价");
        View row = rowWith(d, "面试总是紧张怎么办", 3000);
        tap(d, byId(row, "btn_pinglun"));
        waitFor(d, OrderWechatjudgeActivity.class, 2000);
        ViewGroup stars = (ViewGroup) waitFor(d, "ratingbar_pingjia_canEdit", 3000);
        tap(d, stars.getChildAt(4));
        d.step("type et_wechat_description 练了三次，第二天面试顺利多了");
        tap(d, "btn_submit");
        waitFor(d, MainActivity.class, 3000);
        tapInKind(d, "已完成");
        View done = rowWith(d, "面试总是紧张怎么办", 3000);
        assertNotNull(text(done, "已完成"));
        tap(d, done);
        waitFor(d, OrderWechatDetailActivity.class, 2000);
        waitFor(d, "SEEDW1953", 3000);
        tap(d, "layout_wechat_evaluation");
        waitFor(d, OrderWechatjudgeActivity.class, 2000);
        waitFor(d, "练了三次，第二天面试顺利多了", 3000);
        assertNotNull(d.find("\"非常满意，非常感谢导师\""));
        assertNull(d.find("btn_submit"));
    }

    /** Programme-centre orders, a service's reports and the report viewer. */
    @Test
    public void programOrderServiceOpensReport() throws Exception {
        // an order of the programme centre (bought there, not here), added by test code
        BackendServer.storeOf(URI.create(System.getProperty("app.backend")).getPort())
                .load(new File("src/test/resources/programorder.json"));
        Device d = OrderSteps.startAs("13800000000");
        tap(d, "已购");
        d.pump(800);
        tap(d, "方案中心");
        View row = rowWith(d, "升学规划全程服务", 3000);
        assertNotNull(text(row, "SEEDP1701"));
        assertNotNull(text(row, "进行中"));
        // each service of the order shows; the rows have their lists' width
        assertNotNull(text(row, "志愿填报方案"));
        for (View r : new View[]{row, OrderSteps.row(text(row, "资料采集中"))}) {
            assertEquals(((View) r.getParent()).getWidth(), r.getWidth());
        }
        tap(d, text(row, "学业测评报告"));
        waitFor(d, ProgramCenterServiceListActivity.class, 2000);
        tap(d, waitFor(d, "查看", 3000));
        waitFor(d, ServiceReportActivity.class, 2000);
        assertEquals("测评报告.pdf", ((TextView) d.find("tv_file_name")).getText().toString());
        // the report is downloaded from the backend, then handed to an app that opens PDFs
        tap(d, "btn_file_action");
        assertEquals("没有可以打开该文件的应用", toast(d, "没有可以打开该文件的应用", 5000));
        assertEquals("打开文件", ((TextView) d.find("btn_file_action")).getText().toString());
    }

    /** Without programme orders under this phone the server answers 10002: bind the reserved phone. */
    @Test
    public void noProgramOrdersAsksToBindTheReservedPhone() throws Exception {
        Device d = OrderSteps.startAs("13800000002");
        tap(d, "已购");
        d.pump(800);
        tap(d, "方案中心");
        waitFor(d, "请绑定方案中心预留的手机号", 3000);
        tap(d, "绑定手机号");
        waitFor(d, BindingPhoneActivity.class, 2000);
    }
}
