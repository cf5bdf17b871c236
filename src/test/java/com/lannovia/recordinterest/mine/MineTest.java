package com.lannovia.recordinterest.mine;

import android.os.Environment;
import android.widget.TextView;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.order.OrderSteps;
import com.lannovia.recordinterest.ui.expertscircle.circle.ExpertCircleActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.mine.FeedbackActivity;
import com.lannovia.recordinterest.ui.other.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import jp.wasabeef.richeditor.RichEditor;
import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.order.OrderSteps.tap;
import static com.lannovia.recordinterest.order.OrderSteps.toast;
import static com.lannovia.recordinterest.order.OrderSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 我的 tab, its header, customer service, the VIP card entry, feedback and about. */
@RunWith(DeviceRunner.class)
public class MineTest {

    /** Logged in as user 206, on the 我的 tab. */
    static Device startAtMine() throws Exception {
        Device d = OrderSteps.startAs(OrderSteps.PHONE);
        tap(d, "我的");
        d.pump(800);
        return d;
    }

    static String text(Device d, String key) {
        return ((TextView) d.find(key)).getText().toString();
    }

    /** Logged out, a guarded entry asks for a login; back on 我的 the header shows the user. */
    @Test
    public void headerShowsTheUserAfterLoginFromAGuardedEntry() throws Exception {
        Device d = TestApp.startAtHome();
        tap(d, "我的");
        d.pump(500);
        assertNotNull(d.find("tv_login"));
        assertNull(d.find("user_name"));
        tap(d, "qianbao");
        waitFor(d, LoginActivity.class, 2000);
        d.step("type et_phone " + OrderSteps.PHONE);
        d.step("type et_password " + TestApp.PASSWORD);
        tap(d, "view_login");
        waitFor(d, MainActivity.class, 3000);
        d.pump(800);
        assertTrue(text(d, "user_name").startsWith("周同学"));
        assertNull(d.find("tv_login"));
    }

    /** Every entry but feedback and about asks a logged-out user to log in; feedback does nothing. */
    @Test
    public void loggedOutEntriesAskForLoginButFeedbackDoesNothing() throws Exception {
        Device d = TestApp.startAtHome();
        tap(d, "我的");
        d.pump(500);
        for (String entry : new String[]{"shezhi", "xiaoxi", "relative_xihuan", "relative_xiaolu", "relative_vipcard"}) {
            tap(d, entry);
            waitFor(d, LoginActivity.class, 2000);
            d.step("back");
            waitFor(d, MainActivity.class, 2000);
        }
        tap(d, "relative_fankui");
        d.pump(300);
        assertTrue(d.top() instanceof MainActivity);
    }

    /** Customer service shows the WeChat id and the QR code, which is saved to the phone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes the saved picture, as a phone does
    public void customerServiceShowsWechatIdAndSavesTheQrCode() throws Exception {
        Device d = startAtMine();
        tap(d, "联系客服");
        waitFor(d, "text_weChat", 3000);
        assertEquals("添加微信号码kefu_demo咨询或扫码进行咨询", text(d, "text_weChat"));
        tap(d, "preservation");
        assertEquals("保存成功", toast(d, "保存成功", 5000));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Boohee").listFiles();
        assertTrue(saved != null && saved.length > 0);
    }

    /** The VIP card entry opens all circles with the card notice. */
    @Test
    public void vipCardEntryOpensAllCirclesWithTheCardNotice() throws Exception {
        Device d = startAtMine();
        tap(d, "专家圈会员卡");
        waitFor(d, ExpertCircleActivity.class, 2000);
        tap(d, waitFor(d, "我知道了", 2000));
        waitFor(d, "志远升学圈", 3000);
        assertNotNull(d.find("李晓职场圈"));
    }

    /** Empty feedback is refused; written feedback is sent and the screen closes. */
    @Test
    public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
        Device d = startAtMine();
        tap(d, "意见反馈");
        waitFor(d, FeedbackActivity.class, 2000);
        tap(d, "提交");
        assertEquals("请输入您要反馈的内容", toast(d, "请输入您要反馈的内容", 1000));
        d.step("type edit_back 订单页希望能按时间筛选");
        assertEquals("11/500", text(d, "number"));
        tap(d, "提交");
        waitFor(d, MainActivity.class, 3000);
    }

    /** The about page shows the text the backend holds. */
    @Test
    public void aboutPageShowsTheBackendText() throws Exception {
        Device d = TestApp.startAtHome();
        tap(d, "我的");
        tap(d, "关于我们");
        waitFor(d, ContentActivity.class, 2000);
        d.pump(800);
        assertEquals("关于录趣", text(d, "tv_title_text"));
        RichEditor editor = (RichEditor) d.find("editor");
        assertTrue(editor.getHtml(), editor.getHtml().contains("我们连接学习者与各领域导师"));
    }
}
