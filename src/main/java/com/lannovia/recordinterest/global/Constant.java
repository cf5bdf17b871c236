/*
 * Holds app-wide values in static fields: fixed string keys, a debug switch, the OSS bucket name,
 * and mutable flags and location strings that any class can read or overwrite. Being static and
 * non-final, the mutable fields hold whatever value was last assigned anywhere in the process.
 */
package com.lannovia.recordinterest.global;

public class Constant {

    /** 是否从H5页面返回 */
    public static boolean RETORN_FROM_H5 = false;
    /** 直接跳转到APP弟子圈详情 */
    public static boolean isTurnTo_circle = false;

    /** 调试开关 */
    public static final boolean DEBUG = true;

    /** 微信AppId */
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /** 微信AppSecret */
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    /** 用户UID */
    public static final String USER_UID = "user_uid";
    /** 用户Token */
    public static final String USER_TOKEN = "user_token";
    /** 用户昵称 */
    public static final String USER_NickName = "user_nickname";
    /** 用户头像 */
    public static final String USER_Header = "user_header";
    /** 用户刷新Token */
    public static final String USER_rToken = "user_rtoken";
    /** 用户信息 */
    public static final String USER_Info = "user_info";

    /** 时间戳 */
    public static final String LAST_TIME = "last_time";
    /** 唯一编号 */
    public static final String ONLY_NUMBER = "only_number";

    //-------------------- Oss 区域 ----------------------------
    public static final String OSS_BUCKET = "luquapp";

    public static final String ACCESS_KEY = "accessKey";
    public static final String SCRECT_KEY = "screctKey";
    public static final String SECURITY_TOKEN = "SecurityToken";
    //-------------------- Oss 区域 ----------------------------

    /** 用户定位 */
    public static String ADDRESS_PROVINCE = "";
    /**
     * Like ADDRESS_PROVINCE, these are non-final and start as empty strings, so readers must treat
     * an empty value as not yet set.
     */
    public static String ADDRESS_PROVINCE_ID = "";
    public static String ADDRESS_CITY = "";
    public static String ADDRESS_CITY_ID = "";

    /**
     * Mutable flag, false at class load; once set to true, it stays true until some code resets
     * it.
     */
    public static boolean PAY_SUCCESS = false;

    public static String BAIDU_PROVINCE = "";
    public static String BAIDU_CITY = "";

    public static final String OS_TYPE_ANDROID = "Android";
}
