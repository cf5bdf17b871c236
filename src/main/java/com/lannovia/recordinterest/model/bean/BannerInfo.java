/*
 * Read-only holder for one home banner entry: picture, target url, inserttype, tid and isbuy, all
 * as strings.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 首页轮播图
 */
public class BannerInfo {
    /**
     * Neither the picture nor the url is checked here, so either may be null if it was absent.
     */
    private String pic;
    private String url;
    private String inserttype;
    private String tid;
    private String isbuy;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getInserttype() {
        return inserttype;
    }

    public String getTid() {
        return tid;
    }

    public String getIsbuy() {
        return isbuy;
    }
}
