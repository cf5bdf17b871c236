/*
 * Declares Retrofit calls behind the large live-broadcast feature: the landing data, paged
 * question, red-envelope and advisory lists, chat history, sending a chat message and entering a
 * room. Most list calls send pages and limit. listLiveChatMessages instead sends a cid with a
 * limit. The question lists, chat history and room entry name the broadcast through lq_biglive_id.
 * Typed replies come back inside Result beans, while sendChatMessage and enterLiveRoom return the
 * raw ResponseBody.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.LargeLiveAdvisoryBean;
import com.lannovia.recordinterest.model.bean.LargeLiveAllQuestionBean;
import com.lannovia.recordinterest.model.bean.LargeLiveChatMsgItemInfo;
import com.lannovia.recordinterest.model.bean.LargeLiveInfo;
import com.lannovia.recordinterest.model.bean.LargeLiveMyRedEnvelopeBean;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * getLargeLiveInfo and sendChatMessage add a Content-Type: application/json header. For
 * sendChatMessage, Retrofit applies that media type to the supplied RequestBody, so the caller
 * must put JSON text in it. getLargeLiveInfo has no parameters, so it posts an empty body with the
 * header attached. The other calls are form-encoded, and each sends utoken.
 */
public interface LargeLiveApi {

    /**
     * 大型直播首页
     */
    @Headers("Content-Type:application/json")
    @POST("/biglive/index")
    Observable<Result<LargeLiveInfo>> getLargeLiveInfo();

    /**
     * 获取问答列表
     */
    @FormUrlEncoded
    @POST("/biglive/getquestionlist")
    Observable<Result<List<LargeLiveAllQuestionBean>>> listLiveQuestions(@Field("utoken") String token,
                                                                @Field("pages") String pages,
                                                                @Field("limit") String limit,
                                                                @Field("lq_biglive_id") String liveId);

    /**
     * 获取提问列表
     */
    @FormUrlEncoded
    @POST("/biglive/getmyquestionlist")
    Observable<Result<List<LargeLiveAllQuestionBean>>> listMyLiveQuestions(@Field("utoken") String token,
                                                                  @Field("pages") String pages,
                                                                  @Field("limit") String limit,
                                                                  @Field("lq_biglive_id") String liveId);

    /**
     * 获取红包列表
     */
    @FormUrlEncoded
    @POST("/biglive/getmyticketlist")
    Observable<Result<List<LargeLiveMyRedEnvelopeBean>>> listMyRedEnvelopes(@Field("utoken") String token,
                                                                   @Field("pages") String pages,
                                                                   @Field("limit") String limit);

    /**
     * 获取策划中心列表
     */
    @FormUrlEncoded
    @POST("/biglive/getplancenterlist")
    Observable<Result<List<LargeLiveAdvisoryBean>>> listLiveAdvisories(@Field("utoken") String token,
                                                              @Field("pages") String pages,
                                                              @Field("limit") String limit);

    /**
     * 获取聊天信息
     */
    @FormUrlEncoded
    @POST("/biglive/getchatlist")
    Observable<Result<List<LargeLiveChatMsgItemInfo>>> listLiveChatMessages(@Field("utoken") String token,
                                                                   @Field("lq_biglive_id") String liveId,
                                                                   @Field("cid") String cid,
                                                                   @Field("limit") String limit);

    /**
     * 发送聊天信息
     */
    @Headers("Content-Type:application/json")
    @POST("/biglive/sendchat")
    Observable<ResponseBody> sendChatMessage(@Body RequestBody rb);

    /**
     * 获取入口页信息
     */
    @FormUrlEncoded
    @POST("/biglive/entrance")
    Observable<ResponseBody> enterLiveRoom(@Field("utoken") String token,
                        @Field("lq_biglive_id") String liveId,
                        @Field("groupid") String groupId);
}
