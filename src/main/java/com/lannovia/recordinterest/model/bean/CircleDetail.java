/*
 * Holds the detail of one circle as plain string fields, a nested group section and a ShareInfo
 * reference. The nested GroupBean gathers a count, a group id, a role, a title, a state, one chat
 * message in ChatBean and a list of TeacherBean entries. Every accessor reads or writes its field
 * directly except ChatBean.getSxb_ccontent, which returns a decoded form of content that passes
 * the Base64 check.
 */
package com.lannovia.recordinterest.model.bean;

import android.text.TextUtils;

import com.lannovia.recordinterest.utils.UnicodeUtil;

import java.util.List;

public class CircleDetail {

    /**
     * Values such as likes, price, tprice, turgent and voicesecond are Strings, so any arithmetic
     * or comparison needs parsing by the caller, and an absent value is null rather than 0.
     */
    private String name;
    private String pic;
    private String voiceinfo;
    private String voicesecond;
    private String info;
    private String likes;
    private String has;
    private String codeurl;
    /**
     * This refers to the nested CircleDetail.GroupBean, not the top-level GroupBean of the same
     * package, because a member class shadows a same-package type of the same name inside this
     * class body.
     */
    private GroupBean group;
    private String turgent;
    private String tprice;
    private String price;

    private String created; // 创建时间
    private String unickname;
    private String uheader;
    /**
     * is_disable and has_group are String flags, so their meaning depends on the text they hold
     * rather than on a boolean.
     */
    private String is_disable;
    private String has_group;

    private ShareInfo share;

    public String getIs_disable() {
        return is_disable;
    }

    public void setIs_disable(String is_disable) {
        this.is_disable = is_disable;
    }

    public String getHas_group() {
        return has_group;
    }

    public void setHas_group(String has_group) {
        this.has_group = has_group;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public String getTprice() {
        return tprice;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }

    public String getTurgent() {
        return turgent;
    }

    public void setTurgent(String turgent) {
        this.turgent = turgent;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVoicesecond() {
        return voicesecond;
    }

    public void setVoicesecond(String voicesecond) {
        this.voicesecond = voicesecond;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVoiceinfo() {
        return voiceinfo;
    }

    public void setVoiceinfo(String voiceinfo) {
        this.voiceinfo = voiceinfo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getHas() {
        return has;
    }

    public void setHas(String has) {
        this.has = has;
    }

    public String getCodeurl() {
        return codeurl;
    }

    public void setCodeurl(String codeurl) {
        this.codeurl = codeurl;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    /**
     * Distinct from the top-level GroupBean in this package, though both carry role, groupid and
     * similar chat fields; code outside CircleDetail must write CircleDetail.GroupBean to reach
     * this one.
     */
    public static class GroupBean {

        /**
         * count and role are primitives, so an instance that never had them set reports 0, which
         * cannot be told apart from an explicit zero.
         */
        private int count;
        private String groupid;
        private ChatBean chat;
        private List<TeacherBean> teacher;
        private int role;
        private String sxb_gtitle;

        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getSxb_gtitle() {
            return sxb_gtitle;
        }

        public void setSxb_gtitle(String sxb_gtitle) {
            this.sxb_gtitle = sxb_gtitle;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getGroupid() {
            return groupid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public ChatBean getChat() {
            return chat;
        }

        public void setChat(ChatBean chat) {
            this.chat = chat;
        }

        /**
         * Returns the stored list itself, so changes made by a caller show up in this bean; it is
         * null unless a list was set.
         */
        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        public void setTeacher(List<TeacherBean> teacher) {
            this.teacher = teacher;
        }

        /**
         * Holds one chat message's fields for the group section. Its content getter decodes like
         * the other chat beans, while the other fields are returned exactly as stored.
         */
        public static class ChatBean {

            private String sxb_ccontent;
            private String sxb_ctype;

            /**
             * sxb_ctime and msgseq are Strings, so ordering messages by them needs numeric
             * parsing; plain string order puts "10" before "9".
             */
            private String sxb_ctime;
            private String msgseq;
            private String unickname;

            public String getSxb_ctime() {
                return sxb_ctime;
            }

            public void setSxb_ctime(String sxb_ctime) {
                this.sxb_ctime = sxb_ctime;
            }

            public String getUnickname() {
                return unickname;
            }

            public void setUnickname(String unickname) {
                this.unickname = unickname;
            }

            public String getSxb_ccontent() {
                // Null or empty content comes back unchanged. Content that UnicodeUtil.isBase64
                // accepts is decoded with NO_WRAP into a String using the platform default
                // charset. Any exception during decoding falls back to the raw stored text, so the
                // getter does not throw on malformed input.
                try {
                    if(!TextUtils.isEmpty(sxb_ccontent)) {
                        if (UnicodeUtil.isBase64(sxb_ccontent)) {
                            return new String(android.util.Base64.decode(sxb_ccontent, android.util.Base64.NO_WRAP));
                        } else {
                            return sxb_ccontent;
                        }
                    }
                }catch (Exception e){
                    return sxb_ccontent;
                }
                return sxb_ccontent;
            }

            public void setSxb_ccontent(String sxb_ccontent) {
                this.sxb_ccontent = sxb_ccontent;
            }

            public String getSxb_ctype() {
                return sxb_ctype;
            }

            public void setSxb_ctype(String sxb_ctype) {
                this.sxb_ctype = sxb_ctype;
            }

            public String getMsgseq() {
                return msgseq;
            }

            public void setMsgseq(String msgseq) {
                this.msgseq = msgseq;
            }
        }

        /**
         * A teacher entry inside the group section, holding only a uid, uheader and unickname as
         * strings.
         */
        public static class TeacherBean {

            private String uid;
            private String uheader;
            private String unickname;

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
