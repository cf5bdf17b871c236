package com.lannovia.recordinterest.circle;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.expertscircle.circle.FileDisplayActivityV2;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcDetailActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.Collections;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.circle.CircleSteps.tapInRow;
import static com.lannovia.recordinterest.circle.CircleSteps.text;
import static com.lannovia.recordinterest.circle.CircleSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A topic's detail (text, image, voice, document, like, comment), its comments with replies, its likers. */
@RunWith(DeviceRunner.class)
public class TopicDetailTest {

    /** 2023 志愿填报参考资料 (image, voice, document; no comments or likes yet), from its circle's 话题 tab. */
    private static Device openScoresTopic() throws Exception {
        Device d = CircleSteps.openBoughtCircle();
        d.step("tap 2023 志愿填报参考资料");
        d.pump(1500);
        assertTrue(d.top() instanceof TopIcDetailActivityV2);
        return d;
    }

    /** 新高考选科的三个原则 (a comment with a reply, one like), found by the search inside its circle. */
    private static Device openChoiceTopic() throws Exception {
        Device d = CircleSteps.openBoughtCircle();
        d.step("tap iv_search");
        d.pump(800);
        d.step("type edittext_found 选科");
        d.step("tap search_img");
        d.pump(1500);
        d.step("tap 新高考选科的三个原则");
        d.pump(1500);
        assertTrue(d.top() instanceof TopIcDetailActivityV2);
        return d;
    }

    /** The list the detail's pager shows now. */
    private static View page(Device d) {
        return TestApp.page((ViewPager) d.find("viewpager_layout"));
    }

    /** Text, view count, the image (opens large), the voice (plays) and the document (opens its file page). */
    @Test
    public void detailShowsTextImageVoiceAndDocument() throws Exception {
        Device d = openScoresTopic();
        assertEquals("2023 志愿填报参考资料", text(d.find("tv_title")));
        assertEquals("整理了往年各批次分数线，供圈友参考。", text(d.find("tv_content")));
        assertEquals("32人浏览", text(d.find("tv_look_count")));
        d.step("tap iv_image");
        d.pump(500);
        assertNotNull(d.find("1/1"));
        d.step("back");
        d.pump(300);
        d.step("tap layout_video");
        d.pump(1500);
        assertEquals("2023 志愿填报参考资料", text(d.find("tv_teacher_name")));
        assertEquals("00:45", text(d.find("tv_time_total")));
        d.step("tap tv_document_name");
        d.pump(1000);
        assertTrue(d.top() instanceof FileDisplayActivityV2);
    }

    /** A like and a comment count up on the tabs; an empty comment is refused; the comment is listed. */
    @Test
    public void likeAndCommentCountUpOnTheTabs() throws Exception {
        Device d = openScoresTopic();
        assertNotNull(d.find("评论(0)"));
        d.step("tap layout_zan");
        d.pump(1000);
        assertNotNull(d.find("赞(1)"));
        d.step("tap comment_layout");
        d.pump(300);
        d.step("tap tv_addcomment");
        d.pump(300);
        assertEquals("请输入评论内容", toast());
        d.step("type et_comment 收藏了");
        d.pump(1000);
        d.step("tap tv_addcomment");
        d.pump(1500);
        assertNotNull(d.find("评论(1)"));
        assertEquals(Collections.singletonList("收藏了"), TestApp.texts(page(d), "tv_content"));
    }

    /** Comments show their replies; a reply to a comment goes under it, naming whom it answers. */
    @Test
    public void commentsShowRepliesAndReplyGoesUnderTheComment() throws Exception {
        Device d = openChoiceTopic();
        View comments = page(d);
        assertEquals(Collections.singletonList("很实用，孩子正纠结选物理还是历史。"), TestApp.texts(comments, "tv_content"));
        assertEquals(Collections.singletonList("王志远回复陈妈妈:可以先看目标专业的选科要求。"), TestApp.texts(comments, "tv_text"));
        // the comment's row has the list's width (inflated without a parent, it must still fill it)
        View row = CircleSteps.row(comments, "很实用，孩子正纠结选物理还是历史。");
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        tapInRow(d, "很实用，孩子正纠结选物理还是历史。", "btn_comment_group");
        d.pump(300);
        d.step("type et_comment 同意");
        d.step("tap tv_addcomment");
        d.pump(1500);
        assertEquals(Arrays.asList("王志远回复陈妈妈:可以先看目标专业的选科要求。", "小林回复陈妈妈:同意"),
                TestApp.texts(page(d), "tv_text"));
    }

    /** The 赞 tab lists who liked the topic; a like adds the user to it. */
    @Test
    public void likersTabListsWhoLiked() throws Exception {
        Device d = openChoiceTopic();
        d.step("tap 赞(1)");
        d.pump(1000);
        assertEquals(Collections.singletonList("陈妈妈"), TestApp.texts(page(d), "tv_name"));
        d.step("tap layout_zan");
        d.pump(1500);
        assertNotNull(d.find("赞(2)"));
        assertEquals(Arrays.asList("小林", "陈妈妈"), TestApp.texts(page(d), "tv_name"));
    }
}
