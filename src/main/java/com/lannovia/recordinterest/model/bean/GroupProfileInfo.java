/*
 * Carries a group's profile as a Serializable data holder with no logic beyond getters, setters
 * and toString. It holds a title, a push string, a notice, and two nested groups, one for teachers
 * and one for members. TeacherBean and MemberBean share the same shape, a count plus a list of
 * ChatProfileInfo entries. Their toString methods print the count followed by the list's own
 * string form. The count is stored separately from the list, and nothing here keeps the two in
 * agreement.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 教室信息
 */
public class GroupProfileInfo implements Serializable {

    /**
     * Null until set, like the other four fields; the getters return the stored reference and
     * never create defaults.
     */
    private TeacherBean teacher;
    private MemberBean member;
    private String title;
    private NoticeBean notice;
    /**
     * Kept as a string; this class never interprets its value.
     */
    private String push;


    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public static class TeacherBean implements Serializable {

        private int count;
        /**
         * getList and setList pass this reference straight through, so a caller that changes the
         * returned list changes what this bean holds.
         */
        private List<ChatProfileInfo> list;

        @Override
        public String toString() {
            // The list part uses each ChatProfileInfo's toString through the list's string form; a
            // null list prints as "null".
            return "TeacherBean{" +
                    "count=" + count +
                    ", list=" + list +
                    '}';
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ChatProfileInfo> getList() {
            return list;
        }

        public void setList(List<ChatProfileInfo> list) {
            this.list = list;
        }

        /**
         * Package-private holder for one teacher entry; it has an isgroup string that ListBeanX
         * lacks.
         */
        static class ListBean implements Serializable {
            private String unickname;
            private String uheader;
            private String uid;
            private String isgroup;


            @Override
            public String toString() {
                return "ListBean{" +
                        "unickname='" + unickname + '\'' +
                        ", uheader='" + uheader + '\'' +
                        ", uid='" + uid + '\'' +
                        ", isgroup='" + isgroup + '\'' +
                        '}';
            }

            public String getUnickname() {
                return unickname;
            }

            public void setUnickname(String unickname) {
                this.unickname = unickname;
            }

            public String getUheader() {
                return uheader;
            }

            public void setUheader(String uheader) {
                this.uheader = uheader;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getIsgroup() {
                return isgroup;
            }

            public void setIsgroup(String isgroup) {
                this.isgroup = isgroup;
            }
        }
    }

    public static class MemberBean implements Serializable {

        private int count;
        /**
         * As with TeacherBean, callers share this list reference through getList and setList.
         */
        private List<ChatProfileInfo> list;


        @Override
        public String toString() {
            return "MemberBean{" +
                    "count=" + count +
                    ", list=" + list +
                    '}';
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ChatProfileInfo> getList() {
            return list;
        }

        public void setList(List<ChatProfileInfo> list) {
            this.list = list;
        }

        /**
         * Package-private member entry with nickname, header and uid: the same as ListBean without
         * isgroup.
         */
        static class ListBeanX implements Serializable {
            private String unickname;
            private String uheader;
            private String uid;

            @Override
            public String toString() {
                return "ListBeanX{" +
                        "unickname='" + unickname + '\'' +
                        ", uheader='" + uheader + '\'' +
                        ", uid='" + uid + '\'' +
                        '}';
            }

            public String getUnickname() {
                return unickname;
            }

            public void setUnickname(String unickname) {
                this.unickname = unickname;
            }

            public String getUheader() {
                return uheader;
            }

            public void setUheader(String uheader) {
                this.uheader = uheader;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
