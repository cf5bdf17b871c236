/*
 * Covers global search opened from the home tab's search box. openSearch and search are the shared
 * steps, and their 1100 ms pumps are longer than the one-second window in which a repeated tap on
 * the same view is dropped, so consecutive searches each run. The tests check that keywords are
 * stored in preferences under historyJson, shown again, reused and cleared; that each result tab
 * opens its own kind of item; that blank and unmatched keywords are handled; and that answers in
 * the results either play or ask for payment.
 */
package com.lannovia.recordinterest.search;

import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.home.Home;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.search.SearchAllActivityV2;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;
import com.lannovia.recordinterest.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.home.Home.assertOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Global search from the home tab's search box. */
@RunWith(DeviceRunner.class)
public class SearchTest {

    static void openSearch(Device d) throws Exception {
        // edittext_layout is the home tab's search box, so the home tab must be showing.
        d.step("tap edittext_layout");
        d.pump(1100);
        assertOn(d, SearchAllActivityV2.class);
    }

    static void search(Device d, String keyword) throws Exception {
        // The keyword is typed before search_img is tapped, because the search reads the field at
        // the moment of the tap.
        d.step("type edittext_found " + keyword);
        d.step("tap search_img");
        d.pump(1100);
    }

    // Keywords are kept (preferences), reused with a tap, and cleared
    @Test
    public void searchHistoryIsKeptReusedAndCleared() throws Exception {
        Device d = TestApp.startAtHome();
        openSearch(d);
        // A fresh start has no stored keywords, so the history section is absent.
        assertNull(d.find("search_history_layout"));
        search(d, "选科");
        d.step("tap btn_back");
        d.pump(300);
        openSearch(d);
        assertNotNull(d.find("search_history_layout"));
        // Tapping a stored keyword runs its search again and shows the matching question.
        d.step("tap 选科");
        d.pump(1000);
        assertNotNull(d.find("孩子物理成绩一般，但想学计算机，选科怎么选？"));
        d.step("tap btn_back");
        d.pump(300);
        openSearch(d);
        // Clearing asks for confirmation; only 确定 empties the list.
        d.step("tap btn_clear");
        d.pump(300);
        d.step("tap 确定");
        d.pump(300);
        assertNull(d.find("search_history_layout"));
        // After clearing, the stored history is the empty string, which is also what a blank
        // search leaves behind.
        assertEquals("", SpUtil.getString("historyJson"));
    }

    // Each tab lists its own kind of result from the stand-in and opens it
    @Test
    public void eachTabListsItsResultsAndOpensThem() throws Exception {
        Device d = TestApp.startLoggedIn();
        // Returns to the home tab after login so openSearch finds the search box.
        Home.homeTab(d);
        openSearch(d);
        search(d, "选科");
        d.step("tap 孩子物理成绩一般，但想学计算机，选科怎么选？");
        d.pump(1000);
        assertOn(d, QuestionDetailActivity.class);
        d.step("back");
        d.pump(500);

        d.step("tap 话题");
        d.pump(1000);
        d.step("tap 新高考选科的三个原则");
        d.pump(1100);
        // A topic from a circle the user has not subscribed to opens nothing and shows a toast
        // instead.
        assertEquals("请先订阅相关圈子", ShadowToast.getTextOfLatestToast());

        d.step("tap 专家圈");
        d.pump(1000);
        d.step("tap 志远升学圈");
        d.pump(1000);
        assertOn(d, SubScribeActivityV2.class);
        d.step("back");
        d.pump(500);

        d.step("tap 专家");
        d.pump(600);
        search(d, "王志远");
        d.step("tap tv_teacher_name");
        d.pump(1000);
        assertOn(d, PersonalPageActivityV3.class);
        // The personal page receives the teacher's uid as a string extra.
        assertEquals("101", d.top().getIntent().getStringExtra("uid"));
        d.step("back");
        d.pump(500);

        d.step("tap 小课");
        d.pump(600);
        search(d, "自我介绍");
        // Each tab after the first needs its own search, run from that tab.
        d.step("tap 三分钟自我介绍");
        d.pump(1000);
        assertOn(d, CoursePlayActivity.class);
    }

    // the keyword is checked before any search; an unmatched one says so
    @Test
    public void searchNeedsAKeywordAndSaysWhenNothingIsFound() throws Exception {
        Device d = TestApp.startAtHome();
        openSearch(d);
        // A keyword of only spaces is rejected like an empty one, and nothing is added to the
        // history.
        search(d, "   ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtil.getString("historyJson"));
        search(d, "不存在的词");
        // An unmatched keyword shows the empty-result message.
        assertNotNull(d.find("什么都没有搜索到哦..."));
    }

    // A free answer in the results plays; a locked one asks to pay (the refusal keeps it locked)
    @Test
    public void answersInTheResultsPlayOrAskToBePaidFor() throws Exception {
        Device d = TestApp.startLoggedIn();
        Home.homeTab(d);
        openSearch(d);
        search(d, "面试");
        // The first btn_video in the results belongs to a free answer, so it plays at once and the
        // player shows its teacher.
        d.step("tap btn_video");
        d.pump(800);
        assertEquals("李晓", Home.text(d, "tv_teacher_name"));
        search(d, "选科");
        d.step("tap btn_video");
        d.pump(1000);
        // Searching 选科 finds a locked answer, whose button opens the ¥1 pay sheet instead of
        // playing.
        assertEquals("支付金额 ¥1", Home.text(d, "tv_price"));
        d.step("tap btn_submit");
        d.pump(800);
        assertEquals("小鹿币余额不足", ShadowToast.getTextOfLatestToast());
    }
}
