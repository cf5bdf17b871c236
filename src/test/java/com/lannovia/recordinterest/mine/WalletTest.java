package com.lannovia.recordinterest.mine;

import android.view.View;

import com.lannovia.recordinterest.order.OrderSteps;
import com.lannovia.recordinterest.ui.mine.ChongZhiActivity;
import com.lannovia.recordinterest.ui.mine.WalletActivity;
import com.lannovia.recordinterest.ui.mine.WithdrawalsActivity;
import com.lannovia.recordinterest.ui.mine.XiaoluRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Calendar;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.mine.MineTest.startAtMine;
import static com.lannovia.recordinterest.mine.MineTest.text;
import static com.lannovia.recordinterest.order.OrderSteps.rowWith;
import static com.lannovia.recordinterest.order.OrderSteps.shownPage;
import static com.lannovia.recordinterest.order.OrderSteps.tap;
import static com.lannovia.recordinterest.order.OrderSteps.toast;
import static com.lannovia.recordinterest.order.OrderSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The wallet, withdrawal, recharging 小鹿币, recharge cards and the recharge records. */
@RunWith(DeviceRunner.class)
public class WalletTest {

    /** The wallet shows the balance and its records: all, incoming (入账) and outgoing (出账). */
    @Test
    public void walletShowsBalanceAndRecordsByDirection() throws Exception {
        Device d = startAtMine();
        tap(d, "钱包");
        waitFor(d, WalletActivity.class, 2000);
        d.pump(800);
        assertEquals("150.00", text(d, "balance"));
        assertNotNull(rowWith(d, "流水号 SEED1972", 2000));
        assertNotNull(rowWith(d, "流水号 SEED1971", 2000));
        tap(d, "入账");
        assertNotNull(OrderSteps.text(rowWith(d, "流水号 SEED1971", 2000), "+160.00"));
        assertNull(OrderSteps.text(shownPage(d.topWindow()), "SEED1972"));
        tap(d, "出账");
        View out = rowWith(d, "流水号 SEED1972", 2000);
        assertNotNull(OrderSteps.text(out, "-10.00"));
        assertNotNull(OrderSteps.text(out, "提现"));
        assertNull(OrderSteps.text(shownPage(d.topWindow()), "SEED1971"));
    }

    /** Withdrawal opens only on Sundays (the app reads the phone's clock); other days show the notes. */
    @Test
    public void withdrawalOpensOnlyOnSunday() throws Exception {
        Device d = startAtMine();
        tap(d, "钱包");
        waitFor(d, WalletActivity.class, 2000);
        d.pump(800);
        // the app keeps its own entry hidden; its handler stays wired, so it is pressed as the code wires it
        View entry = d.top().findViewById(com.lannovia.recordinterest.R.id.withdrawals);
        assertEquals(View.GONE, entry.getVisibility());
        entry.performClick();
        d.pump(500);
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            waitFor(d, WithdrawalsActivity.class, 2000);
            assertEquals("可提现 150.0", text(d, "text_some"));
            tap(d, "text_whole");
            tap(d, "btn_ok");
            assertEquals("暂不支持提现", toast(d, "暂不支持提现", 3000));
        } else {
            assertTrue(d.top() instanceof WalletActivity);
            assertNotNull(waitFor(d, "tv_ok", 2000));
        }
    }

    /** A recharge creates an order, the pay sheet refuses payment, and the coin balance does not grow. */
    @Test
    public void rechargeIsRefusedAndTheBalanceStays() throws Exception {
        Device d = startAtMine();
        tap(d, "小鹿币充值");
        waitFor(d, ChongZhiActivity.class, 2000);
        d.pump(800);
        assertEquals("0", text(d, "text_mycoin"));
        tap(d, "layout_18");
        assertEquals(View.VISIBLE, d.find("img_18").getVisibility());
        tap(d, "立即充值");
        waitFor(d, "tv_price", 3000);
        assertEquals("支付金额 ¥18", text(d, "tv_price"));
        assertNull(d.find("layout_xiaolu")); // coins are not bought with coins
        tap(d, "layout_alipay");
        tap(d, "btn_submit");
        assertEquals("暂不支持在线支付", toast(d, "暂不支持在线支付", 3000));
        tap(d, "btn_close");
        d.pump(300);
        assertEquals("0", text(d, "text_mycoin"));
        // and the backend still holds 20
        d.step("back");
        d.pump(300);
        tap(d, "小鹿币充值");
        waitFor(d, ChongZhiActivity.class, 2000);
        d.pump(800);
        assertEquals("0", text(d, "text_mycoin"));
    }

    /** A recharge card: empty and malformed codes are refused by the app, any other by the backend. */
    @Test
    public void rechargeCardIsRefused() throws Exception {
        Device d = startAtMine();
        tap(d, "小鹿币充值");
        waitFor(d, ChongZhiActivity.class, 2000);
        tap(d, "激活卡充值");
        waitFor(d, "et_code", 2000);
        tap(d, "btn_sure");
        assertEquals("请输入有效激活码", toast(d, "请输入有效激活码", 1000));
        d.step("type et_code AB-12");
        tap(d, "btn_sure");
        assertEquals("请输入有效激活码", toast(d, "请输入有效激活码", 1000));
        d.step("type et_code XLB2026AB");
        tap(d, "btn_sure");
        assertEquals("无效激活码", toast(d, "无效激活码", 3000));
        assertNotNull(d.find("et_code")); // the card dialog stays for another try
    }

    /** The recharge records list the past recharges (the seed's one failed). */
    @Test
    public void rechargeRecordsListThePastRecharges() throws Exception {
        Device d = startAtMine();
        tap(d, "小鹿币充值");
        waitFor(d, ChongZhiActivity.class, 2000);
        tap(d, "充值记录");
        waitFor(d, XiaoluRechargeActivity.class, 2000);
        waitFor(d, "2023-11-18 09:00", 3000);
        assertNotNull(d.find("充值失败"));
        assertNotNull(d.find("¥20"));
    }
}
