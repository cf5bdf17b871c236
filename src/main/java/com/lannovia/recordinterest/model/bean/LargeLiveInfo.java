/*
 * Holds one large live broadcast record as plain data: an info part with identifiers, times, URLs
 * and status, and a share part with link, picture, title and text, both reached through the outer
 * object's getters and setters. Every value is a String kept exactly as set, with no parsing,
 * validation or defaults, so an unset field reads back as null. The outer class and both nested
 * classes implement Serializable, so Java serialization can write the whole object graph as long
 * as each nested object is either present or null.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * renaming a field changes that value, and objects serialized earlier then fail to deserialize
 * with InvalidClassException.
 */
public class LargeLiveInfo implements Serializable {

    /**
     * Both parts start as null and stay null until set, so callers must check getInfo and getShare
     * before reading nested fields.
     */
    private InfoBean info;
    private ShareBean share;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * This class must stay Serializable: serializing a LargeLiveInfo whose share holds a
     * non-Serializable object throws NotSerializableException.
     */
    public static class ShareBean implements Serializable{

        private String sharelink;
        private String sharePic;
        private String shareTitle;
        private String shareContent;
        private String friendCircle;
        private String friendCirclePic;

        public String getSharelink() {
            return sharelink;
        }

        public void setSharelink(String sharelink) {
            this.sharelink = sharelink;
        }

        public String getSharePic() {
            return sharePic;
        }

        public void setSharePic(String sharePic) {
            this.sharePic = sharePic;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getFriendCircle() {
            return friendCircle;
        }

        public void setFriendCircle(String friendCircle) {
            this.friendCircle = friendCircle;
        }

        public String getFriendCirclePic() {
            return friendCirclePic;
        }

        public void setFriendCirclePic(String friendCirclePic) {
            this.friendCirclePic = friendCirclePic;
        }
    }

    /**
     * The same rule applies as for ShareBean. Field names are part of the default serialized form,
     * so renaming one breaks reading objects written before the change.
     */
    public static class InfoBean implements Serializable {

        private String lq_biglive_id;
        /**
         * Times are stored as raw strings in whatever format the setter received, and any
         * comparison or parsing is left to callers.
         */
        private String create_time;
        private String biglive_number;
        private String begin_time;
        private String biglive_cover;
        private String biglive_info;
        private String biglive_title;
        /**
         * The play, push and playback URLs are separate fields, and nothing here checks that they
         * are well formed or belong to the same broadcast.
         */
        private String biglive_play_url;
        private String biglive_push_url;
        private String biglive_playback_url;
        private String groupid;
        private String biglive_pics;
        /**
         * The status is text, so callers must compare it with String equality rather than ==.
         */
        private String biglive_status;

        public String getBiglive_info() {
            return biglive_info;
        }

        public void setBiglive_info(String biglive_info) {
            this.biglive_info = biglive_info;
        }

        public String getBiglive_cover() {
            return biglive_cover;
        }

        public void setBiglive_cover(String biglive_cover) {
            this.biglive_cover = biglive_cover;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getLq_biglive_id() {
            return lq_biglive_id;
        }

        public void setLq_biglive_id(String lq_biglive_id) {
            this.lq_biglive_id = lq_biglive_id;
        }

        public String getBiglive_push_url() {
            return biglive_push_url;
        }

        public void setBiglive_push_url(String biglive_push_url) {
            this.biglive_push_url = biglive_push_url;
        }

        public String getBiglive_play_url() {
            return biglive_play_url;
        }

        public void setBiglive_play_url(String biglive_play_url) {
            this.biglive_play_url = biglive_play_url;
        }

        public String getBiglive_title() {
            return biglive_title;
        }

        public void setBiglive_title(String biglive_title) {
            this.biglive_title = biglive_title;
        }

        public String getBiglive_pics() {
            return biglive_pics;
        }

        public void setBiglive_pics(String biglive_pics) {
            this.biglive_pics = biglive_pics;
        }

        public String getGroupid() {
            return groupid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public String getBiglive_number() {
            return biglive_number;
        }

        public void setBiglive_number(String biglive_number) {
            this.biglive_number = biglive_number;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getBiglive_playback_url() {
            return biglive_playback_url;
        }

        public void setBiglive_playback_url(String biglive_playback_url) {
            this.biglive_playback_url = biglive_playback_url;
        }

        public String getBiglive_status() {
            return biglive_status;
        }

        public void setBiglive_status(String biglive_status) {
            this.biglive_status = biglive_status;
        }
    }
}
