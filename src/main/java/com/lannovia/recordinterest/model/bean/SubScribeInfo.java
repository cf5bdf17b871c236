/*
 * Holds one subscription item as strings plus a ShareInfo: descriptive text, counts, price and the
 * creator's details, each behind a getter and setter with no other logic. Counts such as likes and
 * questionCount are text, so they must be parsed before any arithmetic. The class does not
 * implement Serializable.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 资讯订阅mode
 */
public class SubScribeInfo {
    private String courseArrange;
    /**
     * has is a flag kept as a string, so compare it as text.
     */
    private String has;
    /**
     * voicesecond is stored as text. Using it as a duration needs parsing, and Integer.parseInt
     * throws NumberFormatException on null or an empty string.
     */
    private String voicesecond;
    private String dingyuenotice;
    private String id;
    private String name;
    private String unickname;
    private String uheader;
    private String pic;
    private String price;
    private String voiceinfo;
    private String info;
    /**
     * The four counts are set independently. Nothing here totals or checks them against each
     * other.
     */
    private String likes;
    private String dynamicCount;
    private String smallCount;
    private String questionCount;
    private String created;
    /**
     * share is held as given and returned as the same object, so changes made through getShare
     * alter this item.
     */
    private ShareInfo share;

    public String getCourseArrange() {
        return courseArrange;
    }

    public void setCourseArrange(String courseArrange) {
        this.courseArrange = courseArrange;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public String getDingyuenotice() {
        return dingyuenotice;
    }

    public void setDingyuenotice(String dingyuenotice) {
        this.dingyuenotice = dingyuenotice;
    }

    public String getVoicesecond() {
        return voicesecond;
    }

    public void setVoicesecond(String voicesecond) {
        this.voicesecond = voicesecond;
    }

    public String getHas() {
        return has;
    }

    public void setHas(String has) {
        this.has = has;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(String dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public String getSmallCount() {
        return smallCount;
    }

    public void setSmallCount(String smallCount) {
        this.smallCount = smallCount;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
