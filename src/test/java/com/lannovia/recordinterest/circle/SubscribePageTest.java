package com.lannovia.recordinterest.circle;

import android.support.v4.view.ViewPager;

import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.circle.CircleSteps.tab;
import static com.lannovia.recordinterest.circle.CircleSteps.text;
import static com.lannovia.recordinterest.circle.CircleSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** A circle's subscribe page: intro, rights, topic preview, intro voice; buy, activation code, share. */
@RunWith(DeviceRunner.class)
public class SubscribePageTest {

    /** Opens 志远升学圈's subscribe page from the 专家圈 tab's all-circles list (not bought). */
    private static void openSubscribePage(Device d) throws Exception {
        tab(d, 1);
        d.step("tap iv_all_circle");
        d.pump(1200);
        d.step("tap 志远升学圈");
        d.pump(1500);
        assertTrue(d.top() instanceof SubScribeActivityV2);
    }

    /** Header, price, the intro and rights pages, the topic preview and the intro voice. */
    @Test
    public void subscribePageShowsIntroRightsTopicsAndVoice() throws Exception {
        Device d = TestApp.startAtHome();
        openSubscribePage(d);
        assertEquals("志远升学圈", text(d.find("sub_title")));
        assertEquals("¥199/年", text(d.find("sub_desc")));
        assertTrue("the header shows below the title bar", CircleSteps.belowTitleBar(d, "sub_title"));
        assertEquals("¥199 | 订阅", text(d.find("tv_price")));
        assertEquals("00:30", text(d.find("tv_video_seconds")));
        List<android.view.View> editors = TestApp.views(d.topWindow(), "editor");
        assertEquals("高考志愿、选科与留学规划，每周答疑。", ((RichEditor) editors.get(0)).getHtml());
        assertEquals("<p>每周一篇志愿解读，每月一次直播答疑。</p>", ((RichEditor) editors.get(1)).getHtml());
        d.step("tap 话题预览");
        d.pump(1500);
        ViewPager pager = (ViewPager) d.find("viewpager_layout");
        assertEquals(2, pager.getCurrentItem());
        assertEquals("新高考选科的三个原则", text(TestApp.view(TestApp.page(pager), "tv_title")));
        d.step("tap layout_video");
        d.pump(1500);
        assertEquals("王志远", text(d.find("tv_teacher_name")));
        assertEquals("00:30", text(d.find("tv_time_total")));
    }

    /** Buying ends at the pay sheet's refusals (小鹿币, Alipay; WeChat needs its app); the circle stays unbought. */
    @Test
    public void buyingEndsAtTheRefusalsAndCircleStaysLocked() throws Exception {
        Device d = TestApp.startLoggedIn();
        openSubscribePage(d);
        d.step("tap tv_price");
        d.pump(1500);
        assertTrue(text(d.find("layout2")).startsWith("订单编号： "));
        assertEquals("支付金额 ¥199", text(d.find("tv_price")));
        d.step("tap btn_submit");
        d.pump(1200);
        assertEquals("小鹿币余额不足", toast());
        d.step("tap layout_alipay");
        d.step("tap btn_submit");
        d.pump(1200);
        assertEquals("暂不支持在线支付", toast());
        d.step("tap layout_weixin");
        d.step("tap btn_submit");
        d.pump(1200);
        assertEquals("请先安装微信", toast());
        d.step("tap btn_close");
        d.pump(300);
        assertTrue(d.top() instanceof SubScribeActivityV2);
        // the list still sends this circle to its subscribe page, not to its detail
        d.step("back");
        d.pump(300);
        d.step("back");
        d.pump(300);
        d.step("tap iv_all_circle");
        d.pump(1200);
        d.step("tap 志远升学圈");
        d.pump(1500);
        assertTrue(d.top() instanceof SubScribeActivityV2);
        assertEquals("¥199 | 订阅", text(d.find("tv_price")));
    }

    /** Buying and redeeming a code need a login: each opens the login screen. */
    @Test
    public void buyAndCodeWithoutLoginOpenLogin() throws Exception {
        Device d = TestApp.startAtHome();
        openSubscribePage(d);
        d.step("tap tv_price");
        d.pump(1200);
        assertTrue(d.top() instanceof LoginActivity);
        assertEquals("请先登录", toast());
        d.step("back");
        d.pump(500);
        assertTrue(d.top() instanceof SubScribeActivityV2);
        d.step("tap tv_code");
        d.pump(800);
        assertTrue(d.top() instanceof LoginActivity);
    }

    /** An empty code is refused at once; a code is sent and refused by the backend; nothing opens. */
    @Test
    public void activationCodeIsRefused() throws Exception {
        Device d = TestApp.startLoggedIn();
        openSubscribePage(d);
        d.step("tap tv_code");
        d.pump(300);
        assertNotNull(d.find("et_code"));
        d.step("tap btn_sure");
        d.pump(300);
        assertEquals("请输入邀请码", toast());
        d.step("type et_code VIP2023");
        d.pump(1000);
        d.step("tap btn_sure");
        d.pump(1200);
        assertEquals("无效激活码", toast());
        assertTrue("no circle detail opens", d.top() instanceof SubScribeActivityV2);
    }

    /** Share shows the reward tip and the share board; the share stand-in reports the user's cancel. */
    @Test
    public void shareOpensBoardAndStandInCancels() throws Exception {
        Device d = TestApp.startAtHome();
        openSubscribePage(d);
        d.step("tap tv_share");
        d.pump(300);
        assertEquals("订阅后分享专家圈给好友，当好友订阅后，你可获得20%订阅费用奖励", toast());
        assertNotSame(d.top().getWindow().getDecorView(), d.topWindow());
        d.step("tap btn_wechat");
        d.pump(300);
        assertEquals("您取消了分享", toast());
    }
}
