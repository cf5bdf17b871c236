/*
 * Tests the 导师 tab: the type tabs built from the backend, the experts each type lists, the row and
 * answer-button routes to an expert's page and answers, and expert search. shownList finds the
 * ViewPager page actually in view by settling the pager's scroll and matching a page's left edge
 * to the scroll offset. shownExperts reads the names from that page's list through Rows.texts.
 * findText walks a view tree depth first, looking for a TextView whose text equals the string
 * given.
 */
package com.lannovia.recordinterest.tutor;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.homepage.HisAnswerActivity;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.search.SearchTeacherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 导师 tab — teacher-type tabs, the experts of each type, searching experts. */
@RunWith(DeviceRunner.class)
public class TutorTabTest {

    /** Opens the 导师 tab (no login needed). */
    static Device tutorTab() throws Exception {
        Device d = TestApp.startAtHome();
        d.step("tap 导师");
        d.pump(1500);
        return d;
    }

    /** The list of the type tab shown: the pager's page that lies in its view once a frame has run its scroll. */
    public static View shownList(Device d) {
        ViewPager pager = (ViewPager) d.find("viewpager_layout");
        // computeScroll settles a pending smooth scroll, so getScrollX gives the position after a
        // tab switch and not before it.
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages lie side by side, and the one shown has a width and starts at the scroll
            // offset. For example, if each page is 1080 wide and the second tab is chosen, scrollX
            // is 1080 and the page whose left edge is 1080 is returned.
            if (page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
                return TestApp.view(page, "xrecyclerview_base");
            }
        }
        throw new AssertionError("no page in the pager's view");
    }

    /** The names of the experts the shown type tab lists. */
    static List<String> shownExperts(Device d) throws Exception {
        return Rows.texts(d, shownList(d), "tv_teacher_name");
    }

    @Test
    public void typeTabsComeFromTheBackendAndEachListsItsExperts() throws Exception {
        Device d = tutorTab();
        // 全部 first, then the backend's first-level types
        View tabLayout = d.find("tab_layout");
        // findText checks only that each tab is present, not the order the tabs are in.
        for (String t : new String[]{"全部", "升学规划", "职业发展", "心理成长"}) {
            assertTrue(t, findText(tabLayout, t));
        }
        // The 全部 list holds every expert, in the order the backend gives them.
        assertEquals(Arrays.asList("王志远", "李晓", "张静"), shownExperts(d));

        d.step("tap 职业发展");
        d.pump(1500);
        assertEquals(Arrays.asList("李晓"), shownExperts(d));
        d.step("tap 心理成长");
        d.pump(1500);
        assertEquals(Arrays.asList("张静"), shownExperts(d));

        // back to the tab from another one: the type tab left open shows its rows again
        d.step("tap 首页");
        d.pump(1500);
        d.step("tap 导师");
        d.pump(1500);
        // The expected list is the 心理成长 one, so a tab that fell back to 全部 on return would fail
        // here.
        assertEquals(Arrays.asList("张静"), shownExperts(d));
    }

    @Test
    public void anExpertRowOpensHisPageAndItsAnswerButtonHisAnswers() throws Exception {
        Device d = tutorTab();
        Rows.row(d, shownList(d), "tv_teacher_name", "王志远").performClick();
        d.pump(1500);
        assertTrue(d.top() instanceof PersonalPageActivityV3);
        assertEquals("王志远", text(d, "tv_username"));
        d.step("back");
        d.pump(500);

        // 他的回答 · 查看
        Rows.view(d, shownList(d), "tv_teacher_name", "王志远", "btn_look").performClick();
        d.pump(1500);
        assertTrue(d.top() instanceof HisAnswerActivity);
        View answers = d.top().findViewById(R.id.xrecyclerview_base);
        assertTrue(Rows.texts(d, answers, "question_content").contains("孩子物理成绩一般，但想学计算机，选科怎么选？"));
        // Each answerer's name carries a trailing " | " separator, and the comparison includes it.
        for (String answerer : Rows.texts(d, answers, "answer_username")) {
            assertEquals("王志远 | ", answerer);
        }
    }

    @Test
    public void searchFindsExpertsByNameAndOpensTheFoundOnesPage() throws Exception {
        Device d = tutorTab();
        d.step("tap title_right_img");
        d.pump(800);
        assertTrue(d.top() instanceof SearchTeacherActivity);

        // an empty keyword is not sent
        d.step("tap search_img");
        d.pump(1100);
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        // A one-character keyword is already enough to match by name.
        d.step("type edittext_found 李");
        d.step("tap search_img");
        d.pump(1500);
        View results = d.top().findViewById(R.id.recycler_search);
        assertEquals(Arrays.asList("李晓"), Rows.texts(d, results, "tv_teacher_name"));

        // nothing matches: the empty view replaces the list
        d.step("type edittext_found 无此导师");
        d.step("tap search_img");
        d.pump(1500);
        // Both the empty view and the list are checked, because the list stays in the layout and
        // is only set to GONE.
        assertEquals(View.VISIBLE, d.top().findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, results.getVisibility());

        d.step("type edittext_found 李");
        d.step("tap search_img");
        d.pump(1500);
        // The second search brings the list back, and the results view found earlier is the same
        // view, so it is reused here.
        Rows.row(d, results, "tv_teacher_name", "李晓").performClick();
        d.pump(1500);
        assertTrue(d.top() instanceof PersonalPageActivityV3);
        assertEquals("李晓", text(d, "tv_username"));
    }

    static String text(Device d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    private static boolean findText(View v, String text) {
        // contentEquals compares against whatever CharSequence the TextView holds, a Spanned
        // included, without calling toString.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        // Groups recurse into each child in turn, and the first match returns at once, so the
        // search stops as soon as it succeeds.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (findText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
