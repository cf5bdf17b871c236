package com.lannovia.recordinterest.question;

import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.ui.search.SearchQusetionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching questions from 问答, and buying a found locked answer (ends at the refusal). */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class QuestionSearchTest {

    @Test
    public void searchListsMatchingQuestionsAndALockedOneGoesToThePaySheet() throws Exception {
        Device d = TestApp.startLoggedIn();
        d.step("tap 首页");
        d.step("tap btn_answer");
        d.pump(1200);
        d.step("tap title_right_img");
        d.pump(800);
        assertTrue(d.top() instanceof SearchQusetionActivity);

        // an empty keyword is not sent
        d.step("tap search_img");
        d.pump(1100); // the app drops a second tap on the same view within a second
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        d.step("type edittext_found 选科");
        d.step("tap search_img");
        d.pump(1200);
        View results = d.top().findViewById(R.id.recycler_search);
        assertEquals(Arrays.asList("孩子物理成绩一般，但想学计算机，选科怎么选？"), texts(results, "question_content"));

        // the found question opens its detail on the first tap
        d.step("tap 孩子物理成绩一般，但想学计算机，选科怎么选？");
        d.pump(1000);
        assertTrue(d.top() instanceof QuestionDetailActivity);
        d.step("back");
        d.pump(500);

        // the found answer is locked: its price opens the pay sheet, and paying is refused
        TestApp.view(results, "btn_video").performClick();
        d.pump(1200);
        assertEquals("去付款 ¥1", ((TextView) d.find("btn_submit")).getText().toString());
        d.step("tap btn_submit");
        d.pump(800);
        assertEquals("小鹿币余额不足", ShadowToast.getTextOfLatestToast());
        d.step("tap btn_close");
        d.pump(200);

        // nothing matches: the empty view
        d.step("type edittext_found 火星移民");
        d.step("tap search_img");
        d.pump(1200);
        assertEquals(View.VISIBLE, d.top().findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }
}
