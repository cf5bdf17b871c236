package com.lannovia.recordinterest.model.api;

import b.a.x;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.LargeLiveAdvisoryBean;
import com.lannovia.recordinterest.model.bean.LargeLiveAllQuestionBean;
import com.lannovia.recordinterest.model.bean.LargeLiveChatMsgItemInfo;
import com.lannovia.recordinterest.model.bean.LargeLiveInfo;
import com.lannovia.recordinterest.model.bean.LargeLiveMyRedEnvelopeBean;

import d.ad;
import d.af;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LargeLiveApi {

    /**
     * 大型直播首页
     */
    @Headers("Content-Type:application/json")
    @POST("/biglive/index")
    x<Result<LargeLiveInfo>> getLargeLiveInfo();

    /**
     * 获取问答列表
     */
    @FormUrlEncoded
    @POST("/biglive/getquestionlist")
    x<Result<List<LargeLiveAllQuestionBean>>> listLiveQuestions(@Field("utoken") String token,
                                                                @Field("pages") String pages,
                                                                @Field("limit") String limit,
                                                                @Field("lq_biglive_id") String liveId);

    /**
     * 获取提问列表
     */
    @FormUrlEncoded
    @POST("/biglive/getmyquestionlist")
    x<Result<List<LargeLiveAllQuestionBean>>> listMyLiveQuestions(@Field("utoken") String token,
                                                                  @Field("pages") String pages,
                                                                  @Field("limit") String limit,
                                                                  @Field("lq_biglive_id") String liveId);

    /**
     * 获取红包列表
     */
    @FormUrlEncoded
    @POST("/biglive/getmyticketlist")
    x<Result<List<LargeLiveMyRedEnvelopeBean>>> listMyRedEnvelopes(@Field("utoken") String token,
                                                                   @Field("pages") String pages,
                                                                   @Field("limit") String limit);

    /**
     * 获取策划中心列表
     */
    @FormUrlEncoded
    @POST("/biglive/getplancenterlist")
    x<Result<List<LargeLiveAdvisoryBean>>> listLiveAdvisories(@Field("utoken") String token,
                                                              @Field("pages") String pages,
                                                              @Field("limit") String limit);

    /**
     * 获取聊天信息
     */
    @FormUrlEncoded
    @POST("/biglive/getchatlist")
    x<Result<List<LargeLiveChatMsgItemInfo>>> listLiveChatMessages(@Field("utoken") String token,
                                                                   @Field("lq_biglive_id") String liveId,
                                                                   @Field("cid") String cid,
                                                                   @Field("limit") String limit);

    /**
     * 发送聊天信息
     */
    @Headers("Content-Type:application/json")
    @POST("/biglive/sendchat")
    x<af> sendChatMessage(@Body ad rb);

    /**
     * 获取入口页信息
     */
    @FormUrlEncoded
    @POST("/biglive/entrance")
    x<af> enterLiveRoom(@Field("utoken") String token,
                        @Field("lq_biglive_id") String liveId,
                        @Field("groupid") String groupId);
}
