/*
 * Retrofit endpoints for the user's question orders: rating, cancelling, filtered listing, detail
 * and event log, plus a paged list of expert circles. Single-order calls identify the order
 * through the form field id and send the user token as utoken.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.OrderDetailQuestion;
import com.lannovia.recordinterest.model.bean.OrderForCircle;
import com.lannovia.recordinterest.model.bean.OrderForMyQuesion;
import com.lannovia.recordinterest.model.bean.OrderLogInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The listing filter type and the paging values are strings, such as "0" for every order.
 * markOrder_Question posts to the same /question/commOrder path with the same fields as
 * OtherService.savePingjia. Rating and cancelling return a raw ResponseBody, whereas the reads
 * decode into BaseEntity wrappers holding OrderForMyQuesion, OrderDetailQuestion, OrderLogInfo or
 * OrderForCircle.
 */
public interface OrderService {

    /**
     * 评价问题订单
     * 参数：id --- 订单ID号  star --- 星级
     */
    @FormUrlEncoded
    @POST("/question/commOrder")
    Observable<ResponseBody> markOrder_Question(@Field("utoken") String utoken, @Field("id") String id,
                                                @Field("star") String star);

    /**
     * 取消问题订单
     * 参数：id --- 订单ID号
     */
    @FormUrlEncoded
    @POST("/question/qxOrders")
    Observable<ResponseBody> cancleOrder_Question(@Field("utoken") String utoken, @Field("id") String id);

    /**
     * 我的问题订单
     * 参数：type --- 全部 0  匹配中 1 已清算 2 待评价 3
     */
    @FormUrlEncoded
    @POST("/question/myQuestion")
    Observable<BaseEntity<List<OrderForMyQuesion>>> getMyQuestionOrder(@Field("utoken") String utoken,
                                                                       @Field("type") String type,
                                                                       @Field("pages") String pages,
                                                                       @Field("limit") String limit);

    /**
     * 我的问题订单详情
     * 参数：id --- 订单ID号
     */
    @FormUrlEncoded
    @POST("/question/myQuestionInfo")
    Observable<BaseEntity<OrderDetailQuestion>> getMyQuestionOrderDetail(@Field("utoken") String utoken,
                                                                         @Field("id") String id);

    /**
     * 我的问题订单记录
     * 参数：id --- 订单ID号
     */
    @FormUrlEncoded
    @POST("/question/QuestionLog")
    Observable<BaseEntity<List<OrderLogInfo>>> getMyQuestionLog(@Field("utoken") String utoken,
                                                                @Field("id") String id);

    /**
     * 我的弟子圈
     * 参数：pages --- 页码  limit --- 每页条数
     */
    @FormUrlEncoded
    @POST("/experts/lists")
    Observable<BaseEntity<List<OrderForCircle>>> getCircleOrder(@Field("utoken") String utoken,
                                                                @Field("pages") String pages,
                                                                @Field("limit") String limit);
}
