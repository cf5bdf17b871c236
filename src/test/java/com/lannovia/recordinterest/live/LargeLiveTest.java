/*
 * Tests the large live room that the home tab's live banner opens. enterLive starts a logged-in
 * app, taps 首页 and then the banner, waits 2000 ms and checks that LargeLiveActivity is on top, so
 * each test begins in the room and changes tabs by their visible labels. Room data comes from the
 * backend server; the countdown test first loads an extra live into the server's store, before it
 * enters the room. Messages and questions sent in one test are kept by the backend, so the checks
 * use unique text or look for particular rows.
 */
package com.lannovia.recordinterest.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.chat.largelive.LargeLiveActivity;
import com.lannovia.recordinterest.ui.chat.largelive.largeLiveMyRedEnvelopeActivity;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.wasabeef.richeditor.RichEditor;
import stubs.device.Device;
import stubs.device.DeviceRunner;
import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The large live room from the home tab's live banner, and its five tabs. */
@RunWith(DeviceRunner.class)
public class LargeLiveTest {

    /**
     * The banner only shows when the backend holds a live, and the 2000 ms pump lets the room load
     * before the instanceof check.
     */
    private static Device enterLive() throws Exception {
        Device d = TestApp.startLoggedIn();
        d.step("tap 首页");
        d.pump(800);
        d.step("tap rl_largelive_layout");
        d.pump(2000);
        assertTrue(d.top() instanceof LargeLiveActivity);
        return d;
    }

    private static String text(Device d, String id) {
        // Throws NullPointerException when no view matches the id and ClassCastException when the
        // view is not a TextView.
        return ((TextView) d.find(id)).getText().toString();
    }

    /** The live on air plays in the player; the five tabs; sharing opens the share board. */
    @Test
    public void roomPlaysTheLiveWithTabsAndShares() throws Exception {
        Device d = enterLive();
        SuperPlayerView player = (SuperPlayerView) d.find("superVodPlayerView");
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(1, player.getPlayState());
        assertNotNull(d.find("选科与志愿公开课 ▶"));
        // The tab label is the assertion message, so a failure names the missing tab.
        for (String tab : new String[]{"热议", "简介", "问答", "我的", "线下咨询"}) {
            assertNotNull(tab, d.find(tab));
        }
        d.step("tap iv_share_large_live");
        d.pump(300);
        // Tapping share opens the share board, whose WeChat button reads 微信好友.
        assertEquals("微信好友", text(d, "btn_wechat"));
        d.step("tap btn_wechat");
        d.pump(300);
        // No share completes here, so the WeChat share ends with the cancelled-share toast.
        assertEquals("您取消了分享", ShadowToast.getTextOfLatestToast());
    }

    /** A live not begun yet shows, instead of the player, the time to its start counting down each second. */
    @Test
    public void upcomingLiveCountsDownToItsStart() throws Exception {
        // Divided by 1000 because begin_time and create_time are written in seconds.
        long now = System.currentTimeMillis() / 1000;
        // The temp file goes in target, which must exist relative to the working directory.
        File live = File.createTempFile("live", ".json", new File("target"));
        // The live starts 7200 s (two hours) after now, so it is still upcoming when the room
        // opens.
        Files.write(live.toPath(), ("{\"lives\": [{\"lq_biglive_id\": \"902\", \"groupid\": \"live902\", \"biglive_status\": \"1\","
                + " \"begin_time\": \"" + (now + 7200) + "\", \"create_time\": \"" + now + "\", \"biglive_title\": \"强基计划说明会\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        // The backend's port is read from the app.backend property; the live must be loaded before
        // enterLive so the room reads it.
        BackendServer.storeOf(URI.create(System.getProperty("app.backend")).getPort()).load(live);
        Device d = enterLive();
        assertNull(d.find("superVodPlayerView"));
        assertNotNull(d.find("layout_header_background"));
        String tip = text(d, "tv_coursebegintimetip");
        // A few seconds pass before the text is read, so it begins 01:59:; for example 7195 s left
        // reads 01:59:55.
        assertTrue(tip, tip.startsWith("距离大直播开始：01:59:"));
        // 2100 ms covers at least two one-second ticks, so the text must have changed.
        d.pump(2100);
        assertNotEquals(tip, text(d, "tv_coursebegintimetip"));
    }

    /** The hot discussion shows the live's chat; a sent text shows and is kept; entering counts. */
    @Test
    public void hotDiscussionShowsHistoryAndSendsText() throws Exception {
        Device d = enterLive();
        assertEquals("1200人讨论", text(d, "tv_largelive_count"));
        assertNotNull(d.find("直播里能问选科的问题吗？"));
        // The nanoTime suffix makes the message unique, because the backend keeps messages sent by
        // earlier runs.
        String msg = "老师讲得很清楚 " + System.nanoTime();
        d.step("type input " + msg);
        d.step("tap tv_send");
        d.pump(1200);
        TestApp.assertBubbleOnScreen(d.find(msg));
        // A sent message clears the input box.
        assertEquals("", text(d, "input"));
        // come back: the backend lists the message and counts this viewer's entrance
        d.step("back");
        d.pump(1100);
        d.step("tap rl_largelive_layout");
        d.pump(2000);
        // The count was 1200 on first entry; entering again adds one, giving 1201.
        assertEquals("1201人讨论", text(d, "tv_largelive_count"));
        assertNotNull(d.find(msg));
    }

    /** An empty message is refused with a prompt and nothing is sent. */
    @Test
    public void emptyDiscussionTextIsRefused() throws Exception {
        Device d = enterLive();
        // The typed text is only spaces, which must count as empty.
        d.step("type input    ");
        d.step("tap tv_send");
        d.pump(800);
        assertEquals("聊天内容为空", ShadowToast.getTextOfLatestToast());
        // No rightPanel is on screen, so no sent message appears.
        assertNull(d.find("rightPanel"));
    }

    /** The introduction tab shows the live's introduction. */
    @Test
    public void introductionShowsTheLiveInfo() throws Exception {
        Device d = enterLive();
        d.step("tap 简介");
        d.pump(500);
        // The introduction is shown in a RichEditor, whose getHtml returns the text exactly.
        assertEquals("新高考选科与志愿填报公开课，现场答疑。", ((RichEditor) d.find("editor")).getHtml());
    }

    /** All questions of the live with their answers. */
    @Test
    public void allQuestionsListsQuestionsAndAnswers() throws Exception {
        Device d = enterLive();
        d.step("tap 问答");
        d.pump(1200);
        assertEquals("直播里能问选科的问题吗？", text(d, "tv_question_content"));
        assertEquals("陈妈妈", text(d, "tv_teacher_name"));
        assertEquals("可以，直播最后半小时集中回答选科问题。", text(d, "tv_answer_content"));
        assertEquals("深圳规划中心", text(d, "tv_answer_from_address"));
    }

    /** A question asked in the discussion shows under 我的 and among all questions. */
    @Test
    public void askedQuestionShowsUnderMine() throws Exception {
        Device d = enterLive();
        // Before any question is asked, 我的 shows the empty-list text 暂无提问.
        d.step("tap 我的");
        d.pump(1200);
        assertNotNull(d.find("暂无提问"));
        d.step("tap 热议");
        d.pump(600);
        d.step("type input 物理不好能选计算机吗？");
        // tv_ask is tapped before tv_send so the typed text is sent as a question instead of a
        // chat message.
        d.step("tap tv_ask");
        d.pump(600);
        d.step("tap tv_send");
        d.pump(1500);
        d.step("tap 我的");
        d.pump(1200);
        assertNull(d.find("暂无提问"));
        assertEquals("物理不好能选计算机吗？", text(d, "tv_question_content"));
        // The question is listed under the asking user's name, 小林.
        assertEquals("小林", text(d, "tv_teacher_name"));
    }

    /** My red envelopes (tickets) from the 我的 tab. */
    @Test
    public void myRedEnvelopesAreListed() throws Exception {
        Device d = enterLive();
        d.step("tap 我的");
        d.pump(1000);
        d.step("tap iv_my_red_envelope");
        d.pump(1500);
        // The activity class name starts with a lower-case letter and is used as it stands.
        assertTrue(d.top() instanceof largeLiveMyRedEnvelopeActivity);
        assertEquals("我的红包", text(d, "tv_title_text"));
        assertEquals("规划咨询体验券", text(d, "tv_red_envelope_name"));
        assertEquals("到店咨询一次", text(d, "tv_details"));
    }

    /** The offline advisory tab lists the plan centres. */
    @Test
    public void advisoryListsPlanCentres() throws Exception {
        Device d = enterLive();
        d.step("tap 线下咨询");
        d.pump(1200);
        // find matches visible text as well as ids, so the first centre is found by its name.
        View first = d.find("深圳规划中心");
        assertNotNull(first);
        assertNotNull(d.find("plan_sz"));
        View list = first;
        // Climbs from the centre's view to the list that holds it; the loop expects a RecyclerView
        // among the ancestors, and without one the cast fails at the root.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
        d.pump(300);
        assertNotNull(d.find("杭州规划中心"));
        assertNotNull(d.find("plan_hz"));
    }
}
