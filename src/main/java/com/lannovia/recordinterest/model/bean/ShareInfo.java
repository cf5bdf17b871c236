/*
 * Six share strings: link, title, picture, content and a separate text and picture for the friend
 * circle, all read-only. Every field is a String, which is serializable, so an instance can be
 * written through Java serialization or passed inside OrderDetailQuestion without error.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

/**
 * 分享信息
 */
public class ShareInfo implements Serializable {
    private String sharelink;
    private String shareTitle;
    private String sharePic;
    private String shareContent;
    private String friendCircle;
    private String friendCirclePic;

    public String getSharelink() {
        return sharelink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getFriendCircle() {
        return friendCircle;
    }

    public String getFriendCirclePic() {
        return friendCirclePic;
    }
}
