package com.lannovia.recordinterest.start;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay sheet; nothing is ever paid here, each way of paying ends at the stand-in's refusal. */
@RunWith(DeviceRunner.class)
public class PaySheetTest {

    /** The home page's answer by this teacher: taps its play button. */
    static void playAnswerOf(Device device, String teacher) {
        View row = device.find(teacher + " | ");
        while (row.findViewById(R.id.btn_video) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_video).performClick();
    }

    private static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private static int radio(Device device, String id) {
        return shadowOf(((ImageView) device.find(id)).getDrawable()).getCreatedFromResId();
    }

    /** Logged in, a locked answer (¥1 to hear) asks to be bought: the sheet shows its order. */
    private static Device openPaySheet() throws Exception {
        Device device = TestApp.startLoggedIn();
        playAnswerOf(device, "张静");
        device.pump(1000);
        assertEquals("支付金额 ¥1", text(device, "tv_price"));
        return device;
    }

    @Test
    public void paySheetShowsTheOrderAndEndsAtTheRefusal() throws Exception {
        Device device = openPaySheet();
        assertTrue(text(device, "layout2").matches("订单编号： \\d+"));
        assertEquals("去付款 ¥1", text(device, "btn_submit"));
        assertEquals(R.drawable.radio_xz, radio(device, "radio_xiaolu")); // the chosen way is marked
        assertEquals(R.drawable.radio_nomal, radio(device, "radio_alipay"));
        device.step("tap btn_submit"); // 小鹿币, chosen at first
        device.pump(800);
        assertEquals("小鹿币余额不足", ShadowToast.getTextOfLatestToast());
        device.step("tap layout_alipay");
        device.step("tap btn_submit");
        device.pump(800);
        assertEquals("暂不支持在线支付", ShadowToast.getTextOfLatestToast());
        assertNotNull(device.find("btn_submit")); // the sheet stays open, unpaid
    }

    @Test
    public void wechatPayNeedsWechat() throws Exception {
        Device device = openPaySheet();
        device.step("tap layout_weixin");
        device.step("tap btn_submit");
        device.pump(300);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
