/*
 * Holds the details of the current quick chat room in static fields, so the teacher list writes
 * them and any later screen in the same process reads the same values through plain getters and
 * setters. Each set overwrites the previous value and nothing in the class clears them, so data
 * from an earlier room stays until it is replaced.
 */
package com.lannovia.recordinterest.ui.quickchat;

/**
 * 快聊直播间的当前会话信息
 */
public class QuickchatSession {
    /**
     * Starts as an empty string, so getExtraInfo returns "" rather than null before any set;
     * teacherId, nickname and headerUrl below start as null.
     */
    private static String extraInfo = "";
    private static String teacherId;
    private static String nickname;
    private static String headerUrl;

    public static String getHeaderUrl() {
        return headerUrl;
    }

    /**
     * 当前老师头像 url
     */
    public static void setHeaderUrl(String headerUrl) {
        QuickchatSession.headerUrl = headerUrl;
    }

    public static String getDuration() {
        return duration;
    }

    public static void setDuration(String duration) {
        QuickchatSession.duration = duration;
    }

    /**
     * 已购时长
     */
    private static String duration;
    /**
     * Numeric fields keep Java defaults until set: 0 for the ints and 0.0 for price and unitPrice,
     * so getRoomNumber returns 0 when no room was stored.
     */
    private static int payMode;
    private static String roomName;
    private static int screenMode;
    private static int liveMode;
    private static String sessionId = "";
    private static double price;
    private static double unitPrice;
    /**
     * Apart from extraInfo, only appKey and sessionId have initial values: a fixed key and an
     * empty string.
     */
    private static String appKey = "FSD";
    private static String remark;
    private static int connectType;                    // 连接类型
    /**
     * Stores the reference passed in, so getCallInfo hands back that same object and changes made
     * to it are seen by every reader.
     */
    private static SdkUserInfo callInfo;
    private static int roomNumber;                     // 房间号


    public static int getConnectType() {
        return connectType;
    }

    public static void setScreenMode(int screenMode) {
        QuickchatSession.screenMode = screenMode;
    }

    public static void setConnectType(int connectType) {
        QuickchatSession.connectType = connectType;
    }

    public static String getTeacherId() {
        return teacherId;
    }

    public static void setTeacherId(String teacherId) {
        QuickchatSession.teacherId = teacherId;
    }

    public static String getRoomName() {
        return roomName;
    }

    public static void setRoomName(String roomName) {
        QuickchatSession.roomName = roomName;
    }

    public static String getNickname() {
        return nickname;
    }

    public static void setNickname(String nickname) {
        QuickchatSession.nickname = nickname;
    }

    public static int getScreenMode() {
        return screenMode;
    }

    public static void setLiveMode(int liveMode) {
        QuickchatSession.liveMode = liveMode;
    }

    public static int getRoomNumber() {
        return roomNumber;
    }

    /**
     * The list activity passes a value parsed with Integer.valueOf from the teacher's room number
     * string.
     */
    public static void setRoomNumber(int lRoomNumber) {
        roomNumber = lRoomNumber;
    }

    public static String getRemark() {
        return remark;
    }
    /**
     * Writes remark, which is separate from extraInfo despite the parameter name.
     */
    public static void setRemark(String extra) {
        remark = extra;
    }

    public static int getPayMode() {
        return payMode;
    }

    public static void setPayMode(int mode) {
        payMode = mode;
    }

    /**
     * Builds the text by string concatenation, so room 1024 gives "1024" and an unset room gives
     * "0".
     */
    public static String getRoomNumberText() {
        return roomNumber + "";
    }

    public static SdkUserInfo getCallInfo() {
        return callInfo;
    }

    public static void setCallInfo(SdkUserInfo callInfo) {
        QuickchatSession.callInfo = callInfo;
    }


    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String pAppKey) {
        appKey = pAppKey;
    }

    public static int getLiveMode() {
        return liveMode;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String pSessionId) {
        sessionId = pSessionId;
    }

    public static double getPrice() {
        return price;
    }

    public static void setPrice(double pPrice) {
        price = pPrice;
    }

    public static double getUnitPrice() {
        return unitPrice;
    }

    public static void setUnitPrice(double pUnitPrice) {
        unitPrice = pUnitPrice;
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static void setExtraInfo(String pExtraInfo) {
        extraInfo = pExtraInfo;
    }
}
