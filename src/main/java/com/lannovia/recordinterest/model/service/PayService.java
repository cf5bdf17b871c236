/*
 * Retrofit endpoints for buying a course, circle or answer and for fetching what a payment needs.
 * The three buying calls return a raw ResponseBody, so any order id they yield must be parsed by
 * the caller. getPayInfo and getPayParams then take an order id in the form field id.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.PayInfo;
import com.lannovia.recordinterest.model.bean.PayParams;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getPayParams also takes a type string that selects the payment channel. Each call sends the user
 * token as utoken.
 */
public interface PayService {

    /**
     * 购买小班课，点击下一步生成订单
     * 参数：id：产品id token：用户token
     */
    @FormUrlEncoded
    @POST("/smallclass/buyClass")
    Observable<ResponseBody> getCourseOrderId(@Field("utoken") String utoken, @Field("id") String id);

    /**
     * 购买圈子，生成订单
     * 参数：gid：圈子id token：用户token
     */
    @FormUrlEncoded
    @POST("/group/buyGroup")
    Observable<ResponseBody> getCircleOrderId(@Field("utoken") String utoken, @Field("gid") String gid);

    /**
     * 获取支付必要信息
     * 参数：id --- 订单ID号
     */
    @FormUrlEncoded
    @POST("/pay/orderInfo")
    Observable<BaseEntity<PayInfo>> getPayInfo(@Field("utoken") String utoken, @Field("id") String id);

    /**
     * 获取支付params
     * 参数：id --- 订单ID号，type --- 1:微信小程序,2:微信app，ali为支付宝
     */
    @FormUrlEncoded
    @POST("/pay/getPayParams")
    Observable<BaseEntity<PayParams>> getPayParams(@Field("utoken") String utoken, @Field("id") String id,
                                                   @Field("type") String type);

    /**
     * 购买回答，生成订单
     * 参数：answerid --- 回答ID
     */
    @FormUrlEncoded
    @POST("/answer/buyAnswer")
    Observable<ResponseBody> getAnswerOrderId(@Field("utoken") String utoken, @Field("answerid") String answerid);

}
