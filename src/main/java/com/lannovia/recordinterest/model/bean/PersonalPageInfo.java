/*
 * Carries the data for a profile page as a flat set of string fields, two lists of TextBean
 * entries and a ShareInfo, each reached through a plain getter and setter. Nothing is computed.
 * Prices, counts, ratings and yes/no flags are all stored as the text they were given, and callers
 * must parse or compare them. Several price fields and two pairs of location fields sit side by
 * side with no rule linking them. The class does not implement Serializable, so Java serialization
 * cannot write it as it stands.
 */
package com.lannovia.recordinterest.model.bean;

import java.util.List;

public class PersonalPageInfo {
    /**
     * uheader : 头像
     * unickname : 昵称
     * tinfo : 标签介绍
     * tgoods : 擅长主题
     * provName : 省
     * cityName : 市
     * tposition : 职位
     * price : 700
     * scorenumber : 4.2
     * scorevalue : 91%
     * consulting_number : 65
     * consulting_today_number : 8
     * label : [{"label":"标签"},{"label":"标签"}]
     * servercity : [{"servicecity":"地区"},{"servicecity":"地区"}]
     * is_dredge : 1 是否开通
     * uid : 老师id
     * consulting_price : 咨询价格
     * consulting_type: 0单次 1包月
     * consulting_id:单次咨询id
     * consulting_status: 1 是单次咨询
     */

    private String uheader;
    private String unickname;
    /**
     * uid is a String, so compare ids with equals and not ==.
     */
    private String uid;
    private String tinfo;
    private String tposition;
    /**
     * ucity and uprov are separate from cityName and provName further down. Setting one pair
     * leaves the other unchanged, so code that reads the pair that was never set gets null.
     */
    private String ucity;
    private String uprov;
    /**
     * starCount is text like every other value here, so any numeric use needs parsing first.
     */
    private String starCount;
    private String tgoods;
    private String cityName;
    private String provName;
    /**
     * price holds text such as the sample 700. Doing arithmetic on it needs Integer.parseInt or
     * similar, which throws NumberFormatException on null, an empty string or non-numeric text.
     */
    private String price;
    /**
     * scorenumber can hold a decimal such as the sample 4.2, so parse it with Double.parseDouble
     * rather than Integer.parseInt. Integer.parseInt("4.2") throws NumberFormatException.
     */
    private String scorenumber;
    /**
     * scorevalue can carry a percent sign, as in the sample 91%. Strip the trailing % before
     * parsing; otherwise parsing "91%" throws NumberFormatException.
     */
    private String scorevalue;
    private String islike;
    /**
     * is_dredge and the other yes/no fields are strings. Test them as "1".equals(value), which
     * gives false on null instead of throwing.
     */
    private String is_dredge;
    /**
     * The total and today's counts are independent strings. Nothing here checks that today's count
     * stays within the total.
     */
    private String consulting_number;
    private String consulting_today_number;
    /**
     * consulting_price, consulting_yprice, cprice and pprice are independent, and no setter
     * updates one from another. A caller that changes one price must set every other price field
     * it shows itself.
     */
    private String consulting_price;
    private String consulting_yprice;
    private String consulting_id; //单次咨询id
    private String consulting_type; //0 单次 1 包月
    private String cprice; //单次价格
    private String pprice; //包月原价
    /**
     * label and servercity share the element type TextBean. Both stay null until their setters are
     * called, so loops over them should check for null first.
     */
    private List<TextBean> label;
    private List<TextBean> servercity;
    private String pic;
    /**
     * The ShareInfo is held as given, and getShare returns that same object.
     */
    private ShareInfo share;
    private String imgtext;
    private String private_price; //私信咨询价格
    private String hasGroupStatus; //是否还有福利
    private String teacherGroupStatus; //是否是推荐老师
    private String is_consulting; //是否开通词条
    private String consulting_pprice;//包月价格
    private String consulting_score_rate; //咨询好评率
    private String consulting_score_number; //咨询服务评分
    private String consulting_status; //1 是单次咨询
    private String uinfo;
    private String sign;
    /**
     * youhuiprice is one more separate price string. Nothing here relates it to price or tprice.
     */
    private String youhuiprice;
    private String isbuy;
    private String turgent;
    /**
     * likeStatus is stored apart from islike, and nothing here keeps the two in step.
     */
    private String likeStatus; //1 收藏 0未收藏
    private String tprice;
    private String is_disable;//1 暂停接单 0

    public String getIs_disable() {
        return is_disable;
    }

    public void setIs_disable(String is_disable) {
        this.is_disable = is_disable;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTinfo() {
        return tinfo;
    }

    public void setTinfo(String tinfo) {
        this.tinfo = tinfo;
    }

    public String getTgoods() {
        return tgoods;
    }

    public void setTgoods(String tgoods) {
        this.tgoods = tgoods;
    }

    public String getHasGroupStatus() {
        return hasGroupStatus;
    }

    public void setHasGroupStatus(String hasGroupStatus) {
        this.hasGroupStatus = hasGroupStatus;
    }

    public String getTeacherGroupStatus() {
        return teacherGroupStatus;
    }

    public void setTeacherGroupStatus(String teacherGroupStatus) {
        this.teacherGroupStatus = teacherGroupStatus;
    }

    public String getStarCount() {
        return starCount;
    }

    public void setStarCount(String starCount) {
        this.starCount = starCount;
    }

    public String getConsulting_score_rate() {
        return consulting_score_rate;
    }

    public void setConsulting_score_rate(String consulting_score_rate) {
        this.consulting_score_rate = consulting_score_rate;
    }

    public String getConsulting_score_number() {
        return consulting_score_number;
    }

    public void setConsulting_score_number(String consulting_score_number) {
        this.consulting_score_number = consulting_score_number;
    }

    public String getConsulting_price() {
        return consulting_price;
    }

    public void setConsulting_price(String consulting_price) {
        this.consulting_price = consulting_price;
    }

    public String getPrivate_price() {
        return private_price;
    }

    public void setPrivate_price(String private_price) {
        this.private_price = private_price;
    }

    public String getConsulting_number() {
        return consulting_number;
    }

    public void setConsulting_number(String consulting_number) {
        this.consulting_number = consulting_number;
    }

    public String getConsulting_today_number() {
        return consulting_today_number;
    }

    public void setConsulting_today_number(String consulting_today_number) {
        this.consulting_today_number = consulting_today_number;
    }

    public String getCprice() {
        return cprice;
    }

    /**
     * The value is stored without trimming or validation, so an empty or non-numeric string passes
     * through unchanged.
     */
    public void setCprice(String cprice) {

        this.cprice = cprice;
    }

    public String getPprice() {
        return pprice;
    }

    public void setPprice(String pprice) {
        this.pprice = pprice;
    }

    public String getConsulting_yprice() {
        return consulting_yprice;
    }

    public void setConsulting_yprice(String consulting_yprice) {
        this.consulting_yprice = consulting_yprice;
    }

    public String getConsulting_pprice() {
        return consulting_pprice;
    }

    public void setConsulting_pprice(String consulting_pprice) {
        this.consulting_pprice = consulting_pprice;
    }

    public String getIs_consulting() {
        return is_consulting;
    }

    public void setIs_consulting(String is_consulting) {
        this.is_consulting = is_consulting;
    }

    public String getConsulting_status() {
        return consulting_status;
    }

    public void setConsulting_status(String consulting_status) {
        this.consulting_status = consulting_status;
    }

    public String getConsulting_type() {
        return consulting_type;
    }

    public void setConsulting_type(String consulting_type) {
        this.consulting_type = consulting_type;
    }

    public String getConsulting_id() {
        return consulting_id;
    }

    public void setConsulting_id(String consulting_id) {
        this.consulting_id = consulting_id;
    }

    public String getYouhuiprice() {
        return youhuiprice;
    }

    public void setYouhuiprice(String youhuiprice) {
        this.youhuiprice = youhuiprice;
    }

    public String getScorenumber() {
        return scorenumber;
    }

    public void setScorenumber(String scorenumber) {
        this.scorenumber = scorenumber;
    }

    public String getScorevalue() {
        return scorevalue;
    }

    public void setScorevalue(String scorevalue) {
        this.scorevalue = scorevalue;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    /**
     * tprice is another price kept as plain text, separate from price and the consulting prices.
     */
    public String getTprice() {
        return tprice;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }

    /**
     * isbuy and turgent are flag strings, read and written as given.
     */
    public String getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public String getTurgent() {
        return turgent;
    }

    public void setTurgent(String turgent) {
        this.turgent = turgent;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUheader() {
        return uheader;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
    }

    public String getUprov() {
        return uprov;
    }

    public void setUprov(String uprov) {
        this.uprov = uprov;
    }

    public String getUcity() {
        return ucity;
    }

    public void setUcity(String ucity) {
        this.ucity = ucity;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getImgtext() {
        return imgtext;
    }

    public void setImgtext(String imgtext) {
        this.imgtext = imgtext;
    }

    public String getTposition() {
        return tposition;
    }

    public void setTposition(String tposition) {
        this.tposition = tposition;
    }

    public String getUinfo() {
        return uinfo;
    }

    public void setUinfo(String uinfo) {
        this.uinfo = uinfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getIs_dredge() {
        return is_dredge;
    }

    public void setIs_dredge(String is_dredge) {
        this.is_dredge = is_dredge;
    }

    /**
     * Returns the held list itself, so adding to or removing from it changes this page's data. A
     * list that was never set comes back as null.
     */
    public List<TextBean> getLabel() {
        return label;
    }

    public void setLabel(List<TextBean> label) {
        this.label = label;
    }

    public List<TextBean> getServercity() {
        return servercity;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show through here.
     */
    public void setServercity(List<TextBean> servercity) {
        this.servercity = servercity;
    }
}
