/*
 * Checks the group profile opened from the circle's group chat: tutor and member counts, the push
 * switch, clearing history, the tutor and member lists and the bulletin list. openProfile is the
 * shared entry. It enters the chat, closes the notice, taps the title's right image and asserts
 * GroupProfileActivity is on top before handing back the device. Several tests leave with back and
 * come in again, so a change must have been stored behind the screen and read back, not only
 * shown.
 */
package com.lannovia.recordinterest.chat;

import com.lannovia.recordinterest.ui.chat.groupui.GroupBulletinListActivity;
import com.lannovia.recordinterest.ui.chat.groupui.GroupChatActivity;
import com.lannovia.recordinterest.ui.chat.groupui.GroupMemberListActivityV2;
import com.lannovia.recordinterest.ui.chat.groupui.GroupProfileActivity;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.widget.CustomSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.chat.CircleChat.bubbles;
import static com.lannovia.recordinterest.chat.CircleChat.later;
import static com.lannovia.recordinterest.chat.CircleChat.scrollToOldest;
import static com.lannovia.recordinterest.chat.CircleChat.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The group profile, its member and tutor lists and the bulletin list. */
@RunWith(DeviceRunner.class)
public class GroupProfileTest {

    private static Device openProfile() throws Exception {
        Device d = CircleChat.enter();
        d.step("tap tv_iknow");
        later(d);
        d.step("tap title_right_img");
        d.pump(1200);
        // Failing here stops each test early if the title image no longer opens the profile,
        // rather than at a confusing later lookup.
        assertTrue(d.top() instanceof GroupProfileActivity);
        return d;
    }

    /** Tutors, members, name, notice; the push switch is set in the backend and read back. */
    @Test
    public void profileShowsGroupAndKeepsPushSwitch() throws Exception {
        Device d = openProfile();
        // 共2人 counts the tutors, while the member count below reads 共1人, so tutors are not counted
        // among members.
        assertEquals("共2人", text(d, "tv_tutorcount"));
        assertNotNull(d.find("王志远"));
        assertNotNull(d.find("李晓"));
        // the demo user, a member since buying the circle
        assertEquals("共1人", text(d, "tv_groupmembercount"));
        assertNotNull(d.find("小林"));
        assertEquals("志远升学圈交流群", text(d, "tv_groupname"));
        assertEquals("群公告", text(d, "iv_enterbulletin"));
        // The switch starts checked, and a single tap turns it off; the success toast confirms the
        // change was accepted.
        assertTrue(((CustomSwitch) d.find("cs_animator")).getChecked());
        d.step("tap cs_animator");
        d.pump(800);
        assertEquals("群消息提醒设置成功", ShadowToast.getTextOfLatestToast());
        d.step("back");
        d.pump(600);
        assertTrue(d.top() instanceof GroupChatActivity);
        d.step("tap title_right_img");
        d.pump(1200);
        // After leaving to the chat and reopening the profile the switch reads unchecked, so its
        // state was loaded again rather than kept by the screen.
        assertFalse(((CustomSwitch) d.find("cs_animator")).getChecked());
    }

    /** Clearing the history (confirmed) empties the chat, also when it is entered again. */
    @Test
    public void clearedHistoryStaysCleared() throws Exception {
        Device d = openProfile();
        // The clear button first asks for confirmation; only 确认清空 carries out the delete.
        d.step("tap tv_groupmsgclear");
        d.pump(300);
        d.step("tap 确认清空");
        d.pump(800);
        assertEquals("删除聊天记录成功", ShadowToast.getTextOfLatestToast());
        // Two backs leave the profile and the chat for the circle detail, and the chat is entered
        // again from there, so the history is read anew.
        d.step("back");
        d.pump(600);
        d.step("back");
        d.pump(1100);
        d.step("tap layout_groupchat_circle");
        d.pump(1500);
        assertTrue(d.top() instanceof GroupChatActivity);
        // scrollToOldest reaches the top of the list, where the question and its answer would be
        // in the tree had they survived the clear.
        scrollToOldest(d);
        assertEquals(0, bubbles(d, "老师好，高考志愿怎么选专业？"));
        assertNull(d.find("先看兴趣，再看就业方向。"));
    }

    /** The tutor list opens a tutor's page; the member list shows the members. */
    @Test
    public void tutorAndMemberLists() throws Exception {
        Device d = openProfile();
        d.step("tap tv_tutorcount");
        d.pump(1200);
        // The tutor count opens GroupMemberListActivityV2 titled 群聊导师, and tapping a tutor opens
        // the personal page with uid 102.
        assertTrue(d.top() instanceof GroupMemberListActivityV2);
        assertEquals("群聊导师", text(d, "tv_title_text"));
        d.step("tap 李晓");
        d.pump(800);
        assertTrue(d.top() instanceof PersonalPageActivityV3);
        assertEquals("102", d.top().getIntent().getStringExtra("uid"));
        // Two backs return from the personal page and the tutor list to the profile before the
        // member count is tapped.
        d.step("back");
        d.pump(600);
        d.step("back");
        d.pump(600);
        d.step("tap tv_groupmembercount");
        d.pump(1200);
        // The member count opens a list titled 群聊成员 whose only name is the demo user.
        assertEquals("群聊成员", text(d, "tv_title_text"));
        assertEquals("小林", text(d, "tv_name"));
    }

    /** The bulletin list shows the group's notices. */
    @Test
    public void bulletinListShowsNotices() throws Exception {
        Device d = openProfile();
        d.step("tap iv_enterbulletin");
        d.pump(1200);
        assertTrue(d.top() instanceof GroupBulletinListActivity);
        // The list shows the same notice text as the chat's notice dialog, together with its title
        // and the poster's name.
        assertEquals("群公告", text(d, "tv_bulletin_title"));
        assertEquals("本周六晚八点直播答疑，欢迎提前留言问题。", text(d, "tv_bulletin_content"));
        assertEquals("王志远", text(d, "tv_bulletin_name"));
    }
}
