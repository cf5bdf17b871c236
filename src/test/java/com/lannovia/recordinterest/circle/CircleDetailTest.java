/*
 * Checks a bought expert circle's detail page: who may open it, its header and action buttons, the
 * group chat entry, each tab of its pager, the guest list, the search inside the circle and the
 * introduction. Most tests start from CircleSteps.openBoughtCircle. The first test buys the circle
 * itself, to show the list opens the subscribe page before the purchase and the detail after. page
 * taps a tab and returns the pager's shown page, so the tab asserts see only that tab's content.
 */
package com.lannovia.recordinterest.circle;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.chat.groupui.GroupChatActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleGuestListActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.FileDisplayActivityV2;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcDetailActivityV2;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.other.ContentActivity;
import com.lannovia.recordinterest.ui.other.HtmlActivity;
import com.lannovia.recordinterest.ui.search.SearchCircleActivity;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.Collections;

import jp.wasabeef.richeditor.RichEditor;
import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.circle.CircleSteps.row;
import static com.lannovia.recordinterest.circle.CircleSteps.tab;
import static com.lannovia.recordinterest.circle.CircleSteps.tapInRow;
import static com.lannovia.recordinterest.circle.CircleSteps.text;
import static com.lannovia.recordinterest.circle.CircleSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A bought circle's detail, its tabs, actions, group chat, guests, search inside and intro. */
@RunWith(DeviceRunner.class)
public class CircleDetailTest {

    /**
     * Used both to find the question in the 问答 tab and as a tap target, in the tab test and in the
     * search test.
     */
    private static final String QUESTION = "孩子物理成绩一般，但想学计算机，选科怎么选？";

    /** The page the detail's pager shows after its tab with this title is tapped. */
    private static View page(Device d, String tabTitle) throws Exception {
        // The tap and 1500 ms of pumping let the pager settle on the tab and its list load;
        // TestApp.page then returns the shown view, so lookups stay within that tab.
        d.step("tap " + tabTitle);
        d.pump(1500);
        return TestApp.page((ViewPager) d.find("viewpager_layout"));
    }

    /** The list opens the detail only for a bought circle; bought (by test code), the header and tabs show. */
    @Test
    public void detailOpensOnlyForBoughtCircleAndShowsHeaderAndTabs() throws Exception {
        Device d = TestApp.startLoggedIn();
        tab(d, 1);
        d.step("tap iv_all_circle");
        d.pump(1200);
        d.step("tap 志远升学圈");
        d.pump(1500);
        // A freshly logged-in user has not bought the circle, so the list sends the tap to
        // SubScribeActivityV2.
        assertTrue("not bought: the subscribe page, not the detail", d.top() instanceof SubScribeActivityV2);
        // Two backs leave the subscribe page and the circle list before the purchase.
        d.step("back");
        d.pump(300);
        d.step("back");
        d.pump(300);
        // After buyZhiyuanCircle, the same path through the list must now open the detail instead.
        CircleSteps.buyZhiyuanCircle(d);
        tab(d, 1);
        d.step("tap iv_all_circle");
        d.pump(1200);
        d.step("tap 志远升学圈");
        d.pump(2000);
        assertTrue(d.top() instanceof CircleDetailActivity);
        assertEquals("志远升学圈", text(d.find("tv_title")));
        // The header shows the subscriber count, the 续订 label a buyer sees instead of a first
        // purchase, and a 00:30 video length.
        assertEquals("321订阅", text(d.find("tv_count_subscribe")));
        assertEquals("续订", text(d.find("btn_subscribe")));
        assertEquals("00:30", text(d.find("tv_seconds")));
        assertEquals("李晓", text(d.find("tv_name1")));
        assertEquals("共1人", text(d.find("tv_guest_num")));
        // Guards the header against being laid out beneath the title bar.
        assertTrue("the header shows below the title bar", CircleSteps.belowTitleBar(d, "tv_guest_num"));
        // All four tab titles must be present in the tree.
        for (String title : Arrays.asList("话题", "问答", "小课", "文档")) {
            assertNotNull("tab " + title, d.find(title));
        }
        // Tapping the video area opens the player, whose total time matches the 00:30 shown in the
        // header.
        d.step("tap layout_video");
        d.pump(1500);
        assertEquals("00:30", text(d.find("tv_time_total")));
    }

    /** Renew, a refused code, share (cancelled by the stand-in), ask the owner, the tool bag. */
    @Test
    public void detailActionsRenewCodeShareAskAndTools() throws Exception {
        Device d = CircleSteps.openBoughtCircle();
        d.step("tap btn_subscribe");
        d.pump(1500);
        assertTrue(d.top() instanceof SubScribeActivityV2);
        // Renewing leads to the subscribe page priced ¥199 with the 续订 label.
        assertEquals("¥199 | 续订", text(d.find("tv_price")));
        d.step("back");
        d.pump(800);
        d.step("tap btn_code");
        d.pump(300);
        // Confirming with an empty box is refused with 请输入邀请码 before any code is checked.
        d.step("tap btn_sure");
        d.pump(300);
        assertEquals("请输入邀请码", toast());
        d.step("type et_code VIP2023");
        d.pump(1000);
        // The typed code VIP2023 is then refused with 无效激活码.
        d.step("tap btn_sure");
        d.pump(1200);
        assertEquals("无效激活码", toast());
        d.step("tap iv_share");
        d.pump(300);
        d.step("tap btn_pengyouquan");
        d.pump(300);
        // The 您取消了分享 toast shows the share ended on its cancel path.
        assertEquals("您取消了分享", toast());
        d.step("tap layout_ask");
        d.pump(1200);
        // Asking leads to AskActivity addressed to the circle's owner, at ¥20 a question.
        assertTrue(d.top() instanceof AskActivity);
        assertEquals("王志远", text(d.find("tv_teachernamesub")));
        assertEquals("¥20 | 立即提问", text(d.find("btn_submit")));
        d.step("back");
        d.pump(800);
        d.step("tap layout_toolbag");
        d.pump(1200);
        // The tool bag opens an HtmlActivity page.
        assertTrue(d.top() instanceof HtmlActivity);
    }

    /** The group chat entry logs into IM first, then opens the circle's group. */
    @Test
    public void groupChatEntryOpensTheCircleGroup() throws Exception {
        Device d = CircleSteps.openBoughtCircle();
        d.step("tap layout_groupchat_circle");
        // 2500 ms covers the IM login and opening the group before the chat activity is checked.
        d.pump(2500);
        assertTrue(d.top() instanceof GroupChatActivity);
    }

    /** The 话题 tab lists this circle's topics only; a like names the liker; a topic opens. */
    @Test
    public void topicsTabListsCircleTopicsLikesAndOpens() throws Exception {
        Device d = CircleSteps.openBoughtCircle();
        View topics = page(d, "话题");
        assertEquals("2023 志愿填报参考资料", text(TestApp.view(topics, "tv_title")));
        // A topic belonging to the other circle must not appear on this circle's page.
        assertNull("another circle's topic", row(topics, "简历的第一屏写什么"));
        // tapInRow taps the like icon inside that topic's row; the row's praise line then names
        // the current user.
        tapInRow(d, "2023 志愿填报参考资料", "img_zan");
        d.pump(1000);
        assertEquals("小林 觉得很赞", text(TestApp.view(row(topics, "2023 志愿填报参考资料"), "praiseListView")));
        d.step("tap 2023 志愿填报参考资料");
        d.pump(1500);
        assertTrue(d.top() instanceof TopIcDetailActivityV2);
    }

    /** The 问答 tab lists the circle's answered questions; one opens; an answer not bought asks for payment. */
    @Test
    public void questionsTabOpensQuestionAndAsksToPayForAnswer() throws Exception {
        Device d = CircleSteps.openBoughtCircle();
        View questions = page(d, "问答");
        assertTrue(TestApp.texts(questions, "question_content").contains(QUESTION));
        // swipePast moves the list past the question so the row showing 当前¥1听 can be reached by
        // tapInRow.
        CircleSteps.swipePast(d, QUESTION);
        tapInRow(d, "当前¥1听", "btn_video");
        d.pump(1500);
        // The listen button of an answer not bought opens a payment dialog for ¥1, and btn_close
        // dismisses it without paying.
        assertEquals("支付金额 ¥1", text(d.find("tv_price")));
        d.step("tap btn_close");
        d.pump(300);
        d.step("tap " + QUESTION);
        d.pump(1500);
        assertTrue(d.top() instanceof QuestionDetailActivity);
    }

    /** The 小课 tab lists the circle owner's courses only. */
    @Test
    public void coursesTabListsCircleCourses() throws Exception {
        Device d = CircleSteps.openBoughtCircle();
        View courses = page(d, "小课");
        // A single course title means courses from outside the circle's owner are filtered out.
        assertEquals(Collections.singletonList("志愿填报全攻略"), TestApp.texts(courses, "course_title"));
    }

    /** The 文档 tab lists the circle's files; one opens its file page, which downloads it. */
    @Test
    public void documentsTabOpensAndDownloadsFile() throws Exception {
        Device d = CircleSteps.openBoughtCircle();
        View files = page(d, "文档");
        assertEquals("志愿填报参考.pdf", text(TestApp.view(files, "tv_document_name")));
        // The file row shows its name, a size of 200KB and the uploader's name.
        assertEquals("200KB", text(TestApp.view(files, "tv_document_size")));
        assertEquals("王志远", text(TestApp.view(files, "tv_uploader")));
        // The row is clicked directly, since the file name alone is not used as a tap target here.
        row(files, "志愿填报参考.pdf").performClick();
        d.pump(1200);
        assertTrue(d.top() instanceof FileDisplayActivityV2);
        assertEquals("志愿填报参考.pdf", text(d.find("tv_file_name")));
        d.step("tap btn_file_action");
        d.pump(2500);
        // After the download the action button reads 打开文件, and trying to open the file ends in the
        // toast saying no app can open it.
        assertEquals("打开文件", text(d.find("btn_file_action")));
        assertEquals("downloaded; this phone has no app for PDF", "没有可以打开该文件的应用", toast());
    }

    /** The guests row opens the guest list; a guest opens the guest's page. */
    @Test
    public void guestListOpensGuestPage() throws Exception {
        Device d = CircleSteps.openBoughtCircle();
        d.step("tap layout_guest_num");
        d.pump(1500);
        assertTrue(d.top() instanceof CircleGuestListActivity);
        // The guest list holds exactly one guest, and tapping that name opens the guest's personal
        // page.
        assertEquals(Collections.singletonList("李晓"), TestApp.texts(d.topWindow(), "tv_teacher_name"));
        d.step("tap 李晓");
        d.pump(1500);
        assertTrue(d.top() instanceof PersonalPageActivityV3);
    }

    /** Search inside the circle filters its topics and questions by keyword; no keyword, no search. */
    @Test
    public void searchInsideCircleFiltersByKeyword() throws Exception {
        Device d = CircleSteps.openBoughtCircle();
        d.step("tap iv_search");
        d.pump(800);
        assertTrue(d.top() instanceof SearchCircleActivity);
        d.step("tap search_img");
        d.pump(300);
        // Searching with an empty box shows no result tabs, so no search ran.
        assertNull("no keyword: no tabs", d.find("话题"));
        d.step("type edittext_found 选科");
        d.pump(1000);
        d.step("tap search_img");
        d.pump(1500);
        // With 选科 the first pager page lists only the one topic containing that keyword.
        View topics = TestApp.page((ViewPager) d.find("viewpager_layout"));
        assertEquals(Collections.singletonList("新高考选科的三个原则"), TestApp.texts(topics, "tv_title"));
        // The 问答 tab of the results holds the question, whose text contains 选科.
        View questions = page(d, "问答");
        assertTrue(TestApp.texts(questions, "question_content").contains(QUESTION));
    }

    /** The intro button opens the circle's introduction. */
    @Test
    public void introductionPageShowsCircleInfo() throws Exception {
        Device d = CircleSteps.openBoughtCircle();
        d.step("tap btn_introduce");
        d.pump(1000);
        assertTrue(d.top() instanceof ContentActivity);
        // getHtml reads the editor's content, which must equal the circle's introduction text
        // exactly.
        assertEquals("高考志愿、选科与留学规划，每周答疑。", ((RichEditor) d.find("editor")).getHtml());
    }
}
