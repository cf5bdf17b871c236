/*
 * Drives the app through the consultation square, where public consultations are listed, and
 * checks four things: the description screen shown before the onlook right is bought, the expert
 * list, the room an onlooker reads after buying, and the paging of the onlookers' messages. Each
 * test starts its own device through TestApp or OrderSteps and reaches the square through
 * Consult.openSquare. It finds rows by the text of a title or name through Rows, so seeded order
 * does not matter. The app never completes a payment: the pay sheet ends at the balance toast, and
 * a right is bought only when Consult.markShownOrderPaid marks the shown order paid. The last test
 * writes extra messages straight into the backend store before its device starts.
 */
package com.lannovia.recordinterest.consult;

import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.order.OrderSteps;
import com.lannovia.recordinterest.tutor.Rows;
import com.lannovia.recordinterest.ui.chat.wechat.WechatActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatDetailActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatListActivityV2;
import com.lannovia.recordinterest.ui.chat.wechat.WechatTeacherListActivity;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubs.device.Device;
import stubs.device.DeviceRunner;
import stubs.server.BackendServer;

import static com.lannovia.recordinterest.consult.Consult.text;
import static com.lannovia.recordinterest.order.OrderSteps.tap;
import static com.lannovia.recordinterest.order.OrderSteps.toast;
import static com.lannovia.recordinterest.order.OrderSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The consultation square, a consultation's
 * description and its onlook right, choosing an expert, and the room as an onlooker sees it.
 */
@RunWith(DeviceRunner.class)
public class ConsultSquareTest {

    @Test
    public void squareListsPublicConsultationsAndTheOnlookRightIsRefusedPayment() throws Exception {
        // Starts signed in, because the square asks a guest to log in (see squareAsksForALogin).
        Device d = TestApp.startLoggedIn();
        Consult.openSquare(d);
        // Rows.texts collects tv_wechat_title from every row of the square's recycler. containsAll
        // rather than equality lets other seeded consultations appear in any order, and the list
        // is passed as the message so a failure shows what was listed.
        List<String> titles = Rows.texts(d, d.top().findViewById(R.id.xrecyclerview_base), "tv_wechat_title");
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("转行做产品经理", "复读还是上专科？")));

        // not bought: the description, with the asker's evaluation, and the onlook price
        tap(d, Rows.row(d, d.top().findViewById(R.id.xrecyclerview_base), "tv_wechat_title", "转行做产品经理"));
        // Without a bought right the row opens the description screen, not the room. Waiting for
        // the asker's name ensures the detail data has loaded before any field is read.
        waitFor(d, WechatDetailActivity.class, 2000);
        waitFor(d, "陈妈妈", 2000);
        assertEquals("李晓", text(d, "tv_teacher_name"));
        assertEquals("做了三年测试，想转产品，怎么准备？", text(d, "tv_wechat_info"));
        assertEquals("思路很清楚，谢谢老师。", text(d, "tv_evaluate_info"));
        // The rating bar holds the asker's evaluation score, here all five selected.
        assertEquals(5, ((XLHRatingBar) d.find("ratingbar_pingjia")).getCountSelected());
        assertEquals("¥1 | 围观", text(d, "btn_submit"));

        // The first tap only opens the pay sheet (layout_xiaolu), which relabels the same
        // btn_submit with the price to pay.
        tap(d, "btn_submit");
        waitFor(d, "layout_xiaolu", 2000);
        assertEquals("去付款 ¥1", text(d, "btn_submit"));
        tap(d, "btn_submit");
        // The second tap pays from the coin balance, which is refused with this toast, so nothing
        // is bought.
        assertEquals("小鹿币余额不足", toast(d, "小鹿币余额不足", 2000));
        tap(d, "btn_close");
        // The sheet is closed, then back leaves the description screen; the pump lets the activity
        // finish before the row is tapped again.
        d.step("back");
        d.pump(300);

        // still locked: the row opens the description again, not the room
        tap(d, Rows.row(d, d.top().findViewById(R.id.xrecyclerview_base), "tv_wechat_title", "转行做产品经理"));
        // Landing on the description screen again, not WechatActivity, shows that the refused
        // payment granted no access.
        waitFor(d, WechatDetailActivity.class, 2000);
    }

    @Test
    public void squareAsksForALogin() throws Exception {
        // Starts as a guest, so the consult button must lead to the login screen.
        Device d = TestApp.startAtHome();
        tap(d, "首页");
        d.pump(500);
        tap(d, "btn_quickchat");
        waitFor(d, LoginActivity.class, 2000);
    }

    @Test
    public void choosingAnExpertListsThoseWhoConsultAndOpensHisPage() throws Exception {
        Device d = TestApp.startLoggedIn();
        Consult.openSquare(d);
        // iv_wechat on the square opens the list of experts who offer consultations.
        tap(d, "iv_wechat");
        waitFor(d, WechatTeacherListActivity.class, 2000);
        // Waits for a name so that the list has rows before they are read.
        waitFor(d, "tv_teacher_name", 2000);
        View list = d.top().findViewById(R.id.xrecyclerview_base);
        List<String> names = Rows.texts(d, list, "tv_teacher_name");
        assertTrue(names.toString(), names.containsAll(Arrays.asList("王志远", "李晓")));
        assertFalse(names.contains("张静")); // she offers no 微咨询

        // The row is clicked directly instead of through tap; this opens the expert's personal
        // page.
        Rows.row(d, list, "tv_teacher_name", "李晓").performClick();
        waitFor(d, PersonalPageActivityV3.class, 2000);
        waitFor(d, "tv_username", 2000);
        assertEquals("李晓", text(d, "tv_username"));
    }

    @Test
    public void aBoughtOnlookerReadsTheRoomAndWritesOnlyToTheOnlookers() throws Exception {
        Device d = TestApp.startLoggedIn();
        Consult.openSquare(d);
        tap(d, Rows.row(d, d.top().findViewById(R.id.xrecyclerview_base), "tv_wechat_title", "复读还是上专科？"));
        waitFor(d, WechatDetailActivity.class, 2000);
        // Waiting for the description text ensures the detail has loaded before the evaluation
        // block is checked.
        waitFor(d, "孩子今年分数不理想，纠结复读还是先上专科。", 2000);
        // no evaluation yet
        assertEquals(View.GONE, d.top().findViewById(R.id.rl_wechat_user_evaluate).getVisibility());
        tap(d, "btn_submit");
        waitFor(d, "layout_xiaolu", 2000);
        // Marks paid the order the open pay sheet shows, so the onlook right is bought without the
        // app's payment path.
        Consult.markShownOrderPaid(d);
        tap(d, "btn_close");
        // Back twice, first out of the description and then out of the square, so reopening the
        // square fetches the row again with the right now bought.
        d.step("back");
        d.pump(300);
        d.step("back");
        d.pump(300);

        Consult.openSquare(d);
        tap(d, Rows.row(d, d.top().findViewById(R.id.xrecyclerview_base), "tv_wechat_title", "复读还是上专科？"));
        // With the right bought, the same row now opens the room itself.
        waitFor(d, WechatActivity.class, 2000);
        waitFor(d, "input_onlooks", 2000);
        // Gives the room time to load its history before the title and tips are read.
        d.pump(1000);
        assertEquals("王志远 导师", text(d, "tv_title_text"));
        assertEquals("已结束 ·13人围观", text(d, "tv_teachertip"));
        // The parties' input bar is gone, so the onlooker cannot write into the consultation
        // itself.
        assertEquals(View.GONE, d.top().findViewById(R.id.layout_chat).getVisibility());
        // the two parties' history, without the onlookers' message
        assertEquals(Arrays.asList("请问出国留学要提前多久准备？", "建议至少提前一年准备语言考试。"), Consult.chat(d));

        // Text typed into the onlookers' own input and sent with its own button.
        d.step("type input_onlooks 围观的小林来了");
        tap(d, "btn_send_onlooks");
        waitFor(d, "围观的小林来了", 2000);
        // The sent message appears only in the onlookers' list.
        assertEquals(Arrays.asList("围观的小林来了"),
                Rows.texts(d, d.top().findViewById(R.id.list_onlooks), "tv_message"));
        // The parties' chat still has its two messages, so the onlooker's message did not join it.
        assertEquals(2, Consult.chat(d).size());

        // iv_message opens the onlookers' dialog. It shows the earlier onlooker message together
        // with the new one.
        tap(d, "iv_message");
        waitFor(d, "recycler_message_onlooks", 2000);
        List<String> onlookers = Rows.texts(d, d.find("recycler_message_onlooks"), "tv_wechat_info");
        assertTrue(onlookers.toString(), onlookers.containsAll(Arrays.asList("围观学习了", "围观的小林来了")));
    }

    @Test
    public void theOnlookersMessagesLoadPageByPageWithoutRepeats() throws Exception {
        // 35 more onlookers' messages in 复读还是上专科？, over a page (30) of the dialog
        List<Map<String, Object>> msgs = BackendServer.storeOf(URI.create(System.getProperty("app.backend")).getPort())
                .table("consultmsgs");
        // Each of the 35 rows gets id and sequence 5000+i (5001 to 5035) in consultation 801, with
        // rising times. The content is stored as Base64 of UTF-8 text, so the rows read back as
        // 围观留言1 to 围观留言35, and their being distinct is what the duplicate check below relies on.
        for (int i = 1; i <= 35; i++) {
            Map<String, Object> msg = new HashMap<>();
            msg.put("lq_consulting_cid", String.valueOf(5000 + i));
            msg.put("msgseq", String.valueOf(5000 + i));
            msg.put("lq_consulting_id", "801");
            msg.put("groupid", "consult801");
            msg.put("uid", "201");
            msg.put("sxb_ccontent", Base64.encodeToString(("围观留言" + i).getBytes("UTF-8"), Base64.NO_WRAP));
            msg.put("sxb_ctype", "1");
            msg.put("inserttype", "2");
            msg.put("duration", "0");
            msg.put("sxb_ctime", String.valueOf(1699900400 + i));
            msgs.add(msg);
        }
        // 陈妈妈 asked in it
        Device d = OrderSteps.startAs("13800000002");
        Consult.openSquare(d);
        tap(d, Rows.row(d, d.top().findViewById(R.id.xrecyclerview_base), "tv_wechat_title", "复读还是上专科？"));
        waitFor(d, WechatActivity.class, 2000);
        d.pump(800);
        tap(d, "iv_message");
        RecyclerView list = (RecyclerView) waitFor(d, "recycler_message_onlooks", 2000);
        d.pump(300);
        // scrolled to the end twice: the second page, then nothing more
        for (int i = 0; i < 2; i++) {
            // Scrolling to the last item and then reporting the IDLE scroll state by hand is what
            // drives the next page here. The first round must load page two, and the second must
            // add nothing.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            d.pump(300);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            d.pump(800);
        }
        List<String> onlookers = Rows.texts(d, list, "tv_wechat_info");
        // 35 added plus the one seeded message makes 36: 30 on the first page and 6 on the second.
        assertEquals(onlookers.toString(), 36, onlookers.size());
        // A set of the same size shows that neither the second page nor the later empty request
        // repeated a row.
        assertEquals(36, new HashSet<>(onlookers).size());
    }
}
