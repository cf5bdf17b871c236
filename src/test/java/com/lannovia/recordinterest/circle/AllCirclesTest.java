package com.lannovia.recordinterest.circle;

import android.view.View;

import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.expertscircle.circle.ExpertCircleActivity;
import com.lannovia.recordinterest.ui.search.SearchCircleActivityV2;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.circle.CircleSteps.tab;
import static com.lannovia.recordinterest.circle.CircleSteps.text;
import static com.lannovia.recordinterest.circle.CircleSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** All expert circles (with the activation notice from the member-card entry) and the circle search. */
@RunWith(DeviceRunner.class)
public class AllCirclesTest {

    /** Every circle is listed with owner and subscriber count; one not bought opens its subscribe page. */
    @Test
    public void allCirclesListedAndUnboughtOneOpensSubscribePage() throws Exception {
        Device d = TestApp.startAtHome();
        tab(d, 1);
        d.step("tap iv_all_circle");
        d.pump(1500);
        assertEquals(java.util.Arrays.asList("志远升学圈", "李晓职场圈"), TestApp.texts(d.topWindow(), "circle_title"));
        assertEquals("圈主:王志远", TestApp.texts(d.topWindow(), "circle_username").get(0));
        // a row has the list's width (inflated without a parent, it must still fill it)
        View row = CircleSteps.row(d.topWindow(), "志远升学圈");
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        d.step("tap 李晓职场圈");
        d.pump(1500);
        assertTrue(d.top() instanceof SubScribeActivityV2);
        assertEquals("李晓职场圈", text(d.find("sub_title")));
    }

    /** From 我的 → 会员卡 the list opens with the activation-card notice, which its button closes. */
    @Test
    public void memberCardEntryShowsActivationNotice() throws Exception {
        Device d = TestApp.startLoggedIn();
        tab(d, 4);
        d.step("tap relative_vipcard");
        d.pump(1500);
        assertTrue(d.top() instanceof ExpertCircleActivity);
        assertNotSame("the notice is shown", d.top().getWindow().getDecorView(), d.topWindow());
        d.step("tap btn_ok");
        d.pump(300);
        assertSame(d.top().getWindow().getDecorView(), d.topWindow());
        assertNotNull(d.find("志远升学圈"));
    }

    /** Circles are searched by keyword; an empty keyword is refused and no hit shows the empty page. */
    @Test
    public void searchCirclesByKeyword() throws Exception {
        Device d = TestApp.startAtHome();
        tab(d, 1);
        d.step("tap iv_all_circle");
        d.pump(1200);
        d.step("tap title_right_img");
        d.pump(800);
        assertTrue(d.top() instanceof SearchCircleActivityV2);
        d.step("tap search_img");
        d.pump(300);
        assertEquals("请输入要搜索的内容", toast());
        d.step("type edittext_found 火星");
        d.pump(900);
        d.step("tap search_img");
        d.pump(1200);
        assertNotNull(d.find("什么都没有搜索到哦..."));
        d.step("type edittext_found 职场");
        d.pump(900);
        d.step("tap search_img");
        d.pump(1200);
        assertNull(d.find("layout_empty"));
        assertEquals(java.util.Collections.singletonList("李晓职场圈"), TestApp.texts(d.topWindow(), "circle_title"));
        d.step("tap 李晓职场圈");
        d.pump(1500);
        assertTrue(d.top() instanceof SubScribeActivityV2);
    }
}
