/*
 * Checks a course's 讨论 tab, which shows the course's IM group with its member count, its history
 * and a way to send to it. It also checks that a paid course not yet bought keeps that group
 * closed. Both tests open the course through CoursePlayTest.openCourse on a tall screen, so the
 * whole history fits.
 */
package com.lannovia.recordinterest.course;

import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A course's discussion tab, the course's IM group: its history and sending to it. */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class CourseDiscussTest {

    @Test
    public void discussionShowsTheGroupHistoryAndSendsAMessage() throws Exception {
        Device d = CoursePlayTest.openCourse("选科直播答疑");
        d.step("tap 讨论");
        d.pump(1500);
        // The header counts the group's members taking part.
        assertEquals("3人讨论", ((TextView) d.find("tv_largelive_count")).getText().toString());
        assertNotNull(d.find("本周直播讲新高考选科，有问题先在这里留言。"));
        assertNotNull(d.find("老师，物理和化学一定要一起选吗？"));

        d.step("type input 生物要不要选？");
        d.step("tap btn_send");
        d.pump(1500);
        // The sent message appears as a bubble on screen, and the input is cleared after sending.
        TestApp.assertBubbleOnScreen(d.find("生物要不要选？"));
        assertEquals("", ((TextView) d.find("input")).getText().toString());

        // the group keeps it: opened again, the history has it
        d.step("tap iv_back_courseplay");
        // Leaving the course and opening it again makes the tab fetch the group history anew, so
        // the message is shown because the group kept it, not because the view did.
        d.pump(500);
        d.step("tap 选科直播答疑");
        d.pump(1800);
        d.step("tap 讨论");
        d.pump(1500);
        assertNotNull(d.find("生物要不要选？"));
    }

    @Test
    public void aPaidCourseDiscussionStaysClosedBeforeBuying() throws Exception {
        Device d = CoursePlayTest.openCourse("志愿填报全攻略");
        d.step("tap 讨论");
        d.pump(1200);
        // A non-member gets this toast, and the input panel stays hidden, so nothing can be sent
        // to the group.
        assertEquals("您还不是该群成员", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, d.top().findViewById(R.id.input_panel).getVisibility());
    }
}
