/*
 * Holds tag strings for EventBus.post and @Subscribe tags. A post reaches a subscriber only when
 * the two strings are equal.
 */
package com.lannovia.recordinterest.event;

/**
 * 事件定义
 */

public class EventNames {

    /**
     * 评价成功
     */
    public final static String ORDER_EVALUATION_SUCCESS = "OrderWechatjudgeActivity_EVALUATION_SUCCESS";

    /**
     * The string values are the keys, so two constants with equal values would reach the same
     * subscribers.
     */
    public final static String ORDER_EVALUATION_TOP_READ_NUM = "OrderWechatjudgeActivity_EVALUATION_TOPREADNUM";

    // 取消微信订单成功
    public static final String ORDER_CANCEL_SUCCESS = "CancleWechatOrderSuccess";

    //支付成功
    public static final String PAY_WECHAT_SUCCESS = "payWechatSuccess";

    public static final String HOT_DISCUSS_COMMON = "hotdiscuss_common";

    public static final String FOUND_FRAGMENT_LOCATION = "foundfragment_location";

    public static final String HOT_DISCUSS_SEND_ASK = "hotdiscuss_sendask";

}
