/*
 * Declares Retrofit calls for the user's question orders: order detail, a paged order list by
 * type, cancel reasons and cancelling, the order log, rating an order and a paged expert list.
 * Detail, lists and log decode into Result beans, while cancelling and rating return the raw
 * ResponseBody. listCancelReasons takes no arguments and posts an empty body; every other call
 * sends utoken.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.OrderCancle;
import com.lannovia.recordinterest.model.bean.OrderDetailQuestion;
import com.lannovia.recordinterest.model.bean.OrderForCircle;
import com.lannovia.recordinterest.model.bean.OrderForMyQuesion;
import com.lannovia.recordinterest.model.bean.OrderLogInfo;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * rateQuestionOrder posts the same utoken, id and star fields to the same /question/commOrder path
 * as the HomeApi method of that name. getMyQuestionDetail reads /question/myQuestionInfo into an
 * OrderDetailQuestion bean, unlike the /question/info path that QuestionApi uses.
 * cancelQuestionOrder sends the order id together with a qxid value. listExperts decodes its
 * entries as OrderForCircle.
 */
public interface QuestionOrderApi {

    /**
     * 获取问答详情
     */
    @FormUrlEncoded
    @POST("/question/myQuestionInfo")
    Observable<Result<OrderDetailQuestion>> getMyQuestionDetail(@Field("utoken") String token,
                                                       @Field("id") String id);

    /**
     * 获取问答订单列表
     */
    @FormUrlEncoded
    @POST("/question/myQuestion")
    Observable<Result<List<OrderForMyQuesion>>> listMyQuestions(@Field("utoken") String token,
                                                      @Field("type") String type,
                                                      @Field("pages") String page,
                                                      @Field("limit") String limit);

    /**
     * 取消原因列表
     */
    @POST("/question/qxOrderValList")
    Observable<Result<List<OrderCancle>>> listCancelReasons();

    /**
     * 取消问答订单
     */
    @FormUrlEncoded
    @POST("/question/qxOrders")
    Observable<ResponseBody> cancelQuestionOrder(@Field("utoken") String token,
                              @Field("id") String id,
                              @Field("qxid") String qxId);

    /**
     * 提问日志
     */
    @FormUrlEncoded
    @POST("/question/QuestionLog")
    Observable<Result<List<OrderLogInfo>>> listQuestionLogs(@Field("utoken") String token,
                                                   @Field("id") String id);

    /**
     * 评价
     */
    @FormUrlEncoded
    @POST("/question/commOrder")
    Observable<ResponseBody> rateQuestionOrder(@Field("utoken") String token,
                            @Field("id") String id,
                            @Field("star") String star);

    /**
     * 专家列表
     */
    @FormUrlEncoded
    @POST("/experts/lists")
    Observable<Result<List<OrderForCircle>>> listExperts(@Field("utoken") String token,
                                                @Field("pages") String page,
                                                @Field("limit") String limit);
}
