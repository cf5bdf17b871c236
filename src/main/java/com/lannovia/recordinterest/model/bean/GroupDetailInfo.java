/*
 * Read-only holder for a group's home data: a title, a teacher reusing GroupProfileInfo's nested
 * TeacherBean type, and a notice.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 群聊首页信息（im/groupindex）
 */
public class GroupDetailInfo {
    private String title;
    private GroupProfileInfo.TeacherBean teacher;
    private NoticeBean notice;

    public String getTitle() {
        return title;
    }

    public GroupProfileInfo.TeacherBean getTeacher() {
        return teacher;
    }

    public NoticeBean getNotice() {
        return notice;
    }
}
