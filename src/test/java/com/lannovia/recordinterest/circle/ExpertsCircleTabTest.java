package com.lannovia.recordinterest.circle;

import android.view.View;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.ExpertCircleActivity;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcDetailActivityV2;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The 专家圈 tab, its 订阅 page (my circles) and its 话题 page (the topic feed). */
@RunWith(DeviceRunner.class)
public class ExpertsCircleTabTest {

    private static final String RESUME = "简历的第一屏写什么";   // circle 102, never bought here
    private static final String CHOICE = "新高考选科的三个原则"; // circle 101, bought in some tests

    /** Two pages 订阅/话题; logged out the 订阅 page is empty; the corner button opens all circles without the notice. */
    @Test
    public void tabShowsSubscribeAndTopicPagesAndOpensAllCircles() throws Exception {
        Device d = TestApp.startAtHome();
        tab(d, 1);
        assertNotNull(d.find("订阅"));
        assertNotNull(d.find("话题"));
        assertEquals("快去把喜欢的专家添加进来", text(d.find("empty_text")));
        tab(d, 0);
        tab(d, 1);
        assertEquals("the empty view comes back with the tab", "快去把喜欢的专家添加进来", text(d.find("empty_text")));
        d.step("tap iv_all_circle");
        d.pump(1200);
        assertTrue(d.top() instanceof ExpertCircleActivity);
        assertSame("no activation notice from this entry", d.top().getWindow().getDecorView(), d.topWindow());
    }

    /** The 订阅 page lists the circles the user bought, and one opens its detail. */
    @Test
    public void subscribePageListsBoughtCircleAndOpensItsDetail() throws Exception {
        Device d = TestApp.startLoggedIn();
        CircleSteps.buyZhiyuanCircle(d);
        tab(d, 1);
        assertNotNull(d.find("志远升学圈"));
        assertNull("a circle not bought is not listed", d.find("李晓职场圈"));
        d.step("tap 志远升学圈");
        d.pump(1500);
        assertTrue(d.top() instanceof CircleDetailActivity);
        assertEquals("志远升学圈", text(d.find("tv_title")));
    }

    /** The feed lists topics; a like names the liker under the topic, a second tap takes it back. */
    @Test
    public void topicFeedLikeNamesTheLikerAndUnlikes() throws Exception {
        Device d = TestApp.startLoggedIn();
        tab(d, 1);
        d.step("tap 话题");
        d.pump(1500);
        assertNotNull(row(d.topWindow(), RESUME));
        assertNull(TestApp.view(row(d.topWindow(), RESUME), "layout_zan"));
        tapInRow(d, RESUME, "img_zan");
        d.pump(1000);
        assertEquals("小林 觉得很赞", text(TestApp.view(row(d.topWindow(), RESUME), "praiseListView")));
        d.pump(200);
        tapInRow(d, RESUME, "img_zan");
        d.pump(1000);
        assertNull("unliked: no likers left", TestApp.view(row(d.topWindow(), RESUME), "layout_zan"));
    }

    /** A topic of a circle not bought keeps its comments, detail and large images locked. */
    @Test
    public void topicFeedLocksTopicsOfUnboughtCircles() throws Exception {
        Device d = TestApp.startLoggedIn();
        tab(d, 1);
        d.step("tap 话题");
        d.pump(1500);
        tapInRow(d, RESUME, "pinglun_img");
        d.pump(300);
        assertEquals("请先订阅相关专家圈", toast());
        assertSame("no comment box", d.top().getWindow().getDecorView(), d.topWindow());
        d.step("tap " + RESUME);
        d.pump(500);
        assertTrue(d.top() instanceof MainActivity);
        tapInRow(d, RESUME, "iv_image");
        d.pump(300);
        assertEquals("请购买后查看大图", toast());
        assertSame(d.top().getWindow().getDecorView(), d.topWindow());
    }

    /** A like needs a login: logged out, the refusal opens the login screen. */
    @Test
    public void likeWithoutLoginOpensLogin() throws Exception {
        Device d = TestApp.startAtHome();
        tab(d, 1);
        d.step("tap 话题");
        d.pump(1500);
        tapInRow(d, RESUME, "img_zan");
        d.pump(1000);
        assertTrue(d.top() instanceof LoginActivity);
    }

    /** On a bought circle's topic the comment box posts (an empty one is refused) and the row shows it. */
    @Test
    public void topicFeedCommentOnBoughtTopicShowsInItsRow() throws Exception {
        Device d = TestApp.startLoggedIn();
        CircleSteps.buyZhiyuanCircle(d);
        tab(d, 1);
        d.step("tap 话题");
        d.pump(1500);
        CircleSteps.swipePast(d, RESUME);
        tapInRow(d, CHOICE, "pinglun_img");
        d.pump(300);
        assertNotNull("comment box", d.find("et_comment"));
        d.step("tap tv_addcomment");
        d.pump(300);
        assertEquals("请输入评论内容", toast());
        d.step("type et_comment 资料很全，谢谢");
        d.pump(1000);
        d.step("tap tv_addcomment");
        d.pump(1500);
        View r = row(d.topWindow(), CHOICE);
        assertEquals("小林: 资料很全，谢谢", text(TestApp.view(r, "tv_text")));
    }

    /** A bought topic opens its detail, its image opens large; the author's face opens the author's page. */
    @Test
    public void topicFeedOpensTopicImageAndAuthor() throws Exception {
        Device d = TestApp.startLoggedIn();
        CircleSteps.buyZhiyuanCircle(d);
        tab(d, 1);
        d.step("tap 话题");
        d.pump(1500);
        CircleSteps.swipePast(d, RESUME);
        tapInRow(d, CHOICE, "iv_image");
        d.pump(500);
        assertEquals("1/1", text(d.find("1/1")));
        d.step("back");
        d.pump(300);
        d.step("tap " + CHOICE);
        d.pump(1500);
        assertTrue(d.top() instanceof TopIcDetailActivityV2);
        d.step("back");
        d.pump(1000);
        tapInRow(d, CHOICE, "img_header");
        d.pump(1500);
        assertTrue(d.top() instanceof PersonalPageActivityV3);
    }
}
