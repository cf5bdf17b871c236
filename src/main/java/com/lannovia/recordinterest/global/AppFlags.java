/*
 * Holds plain public static fields with no accessors or locking, shared by all code in the
 * process. Any class can read, set or reset them.
 */
package com.lannovia.recordinterest.global;

/**
 * 进程内共享的状态标记（定位、页面刷新、支付结果等）。进程重启后回到初始值。
 */
public class AppFlags {

    /** 当前定位 */
    public static String province = "";
    /**
     * Location strings start empty rather than null, so they can be compared or concatenated
     * without a null check.
     */
    public static String city = "";
    public static String adcode = "";

    /** 个人信息页选择的省市 */
    public static String chosenProvince = "";
    /**
     * Each chosen place keeps both its display name and its id as strings.
     */
    public static String chosenProvinceId = "";
    public static String chosenCity = "";
    public static String chosenCityId = "";
    public static String chosenAdcode = "";

    /** 聊天记录清空 / 加载完成 */
    public static boolean clearGroupChat = false;
    public static boolean groupMsgCleared = false;
    public static boolean groupChatLoaded = false;
    public static boolean groupMsgLoaded = false;
    public static boolean shouldClearMessages = false;
    public static boolean clearLargeLiveChat = false;
    public static boolean largeLiveChatLoaded = false;
    public static boolean clearWechatMessages = false;
    public static boolean wechatMessagesLoaded = false;

    /** 页面跳转 / 刷新 */
    public static boolean jumpToExpertCircle = false;
    public static boolean refreshCircleList = false;
    public static boolean subscribeChanged = false;
    public static boolean needRefreshOrder = false;
    public static boolean needEnterQuickchatRoom = false;

    /** 支付结果 */
    public static boolean paySuccessFlag = false;
    public static boolean wxPaySuccess = false;
}
