/*
 * Covers the course home with its type tabs, each tab's list, the free area, search, and opening a
 * course, which needs a login. openCourses is the shared route into a tab: it taps the home
 * button, checks for CourseActivityV2, chooses the tab and returns the pager's current page.
 * CoursePlayTest reuses openCourses, and the tab test reads the tab strip through shownTexts. The
 * tall screen qualifier lets every row of a list be laid out, so whole lists can be compared.
 */
package com.lannovia.recordinterest.course;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.course.CourseActivityV2;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.search.SearchCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The course home (type tabs), the lists, searching, opening a course (login required). */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h2000dp-mdpi") // a tall screen: whole lists fit
public class CourseListTest {

    /** 优选小课 from the home tab, on the tab of this name; returns that tab's page. */
    static View openCourses(Device d, String tab) throws Exception {
        // btn_course on the home tab must open CourseActivityV2; the assertion fails early if
        // another screen came up.
        d.step("tap btn_course");
        d.pump(1500);
        assertTrue(d.top() instanceof CourseActivityV2);
        d.step("tap " + tab);
        d.pump(1200);
        // TestApp.page returns the page the pager shows now, so the rows read belong to the chosen
        // tab only.
        return TestApp.page((ViewPager) d.top().findViewById(R.id.viewpager_layout));
    }

    @Test
    public void courseHomeShowsTypeTabsAndEachTabListsItsCourses() throws Exception {
        Device d = TestApp.startAtHome();
        View all = openCourses(d, "全部");
        // 全部 first, then the backend's first-level types
        assertEquals(Arrays.asList("全部", "升学规划", "职业发展", "心理成长"), shownTexts(d.top().findViewById(R.id.tab_layout)));
        // The 全部 tab lists every seeded course, in the order the backend returns them.
        assertEquals(Arrays.asList("志愿填报全攻略", "三分钟自我介绍", "考前情绪调节", "选科直播答疑", "面试表达进阶"),
                texts(all, "course_title"));
        d.step("tap 职业发展");
        d.pump(1200);
        View career = TestApp.page((ViewPager) d.top().findViewById(R.id.viewpager_layout));
        assertEquals(Arrays.asList("三分钟自我介绍", "面试表达进阶"), texts(career, "course_title"));
    }

    @Test
    public void freeAreaListsOnlyFreeAnswersAndCourses() throws Exception {
        Device d = TestApp.startAtHome();
        // The free area opens on its answers page; only the free answer is listed there.
        d.step("tap btn_free");
        d.pump(1200);
        View answers = TestApp.page((ViewPager) d.top().findViewById(R.id.viewpager_layout));
        assertEquals(Arrays.asList("第一次面试实习岗位，自我介绍说多长合适？"), texts(answers, "question_content"));
        d.step("tap 免费小课");
        d.pump(1200);
        View page = TestApp.page((ViewPager) d.top().findViewById(R.id.viewpager_layout));
        // The free courses tab lists only the three free courses from the full list of five.
        assertEquals(Arrays.asList("三分钟自我介绍", "选科直播答疑", "面试表达进阶"), texts(page, "course_title"));
    }

    @Test
    public void openingACourseWithoutLoginAsksToLogIn() throws Exception {
        Device d = TestApp.startAtHome();
        openCourses(d, "全部");
        d.step("tap 三分钟自我介绍");
        d.pump(1000);
        // A guest tapping a course gets this toast and the login screen instead of the player.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof LoginActivity);
    }

    @Test
    public void searchFindsCoursesAndOpensOneAfterLogin() throws Exception {
        Device d = TestApp.startLoggedIn();
        // Taps the 首页 tab so that btn_course on it can be tapped.
        d.step("tap 首页");
        openCourses(d, "全部");
        d.step("tap title_right_img");
        d.pump(800);
        assertTrue(d.top() instanceof SearchCourseActivity);
        // Searching with an empty box only shows this toast.
        d.step("tap search_img");
        d.pump(1100);
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        d.step("type edittext_found 面试");
        d.step("tap search_img");
        d.pump(1200);
        // Results come in recycler_search; only courses whose titles match 面试 are listed.
        View results = d.top().findViewById(R.id.recycler_search);
        assertEquals(Arrays.asList("三分钟自我介绍", "面试表达进阶"), texts(results, "course_title"));
        d.step("tap 三分钟自我介绍");
        d.pump(1500);
        assertTrue(d.top() instanceof CoursePlayActivity);
        assertEquals("三分钟自我介绍", ((TextView) d.find("tv_course_name")).getText().toString());
    }

    /** The non-empty texts shown under a view, in order. */
    static List<String> shownTexts(View v) {
        // The walk is depth first, with a view's own text before its children's, so the result
        // follows screen order within the tree.
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so hidden
        // tabs or labels never appear.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Only TextViews with non-empty text count, so empty labels do not add "" entries.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(shownTexts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
