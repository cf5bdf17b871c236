package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.FileInfo;
import com.lannovia.recordinterest.model.bean.TopicDetail;
import com.lannovia.recordinterest.model.bean.TopicInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 题目讨论
 */
public interface TopicApi {

    /**
     * 群内热门讨论
     */
    @FormUrlEncoded
    @POST("/group/groupHotDynamic")
    Observable<Result<List<TopicInfo>>> getHotTopics(@Field("utoken") String utoken, @Field("uid") String groupId);


    /**
     * 题目讨论列表
     */
    @FormUrlEncoded
    @POST("/dynamic/lists")
    Observable<Result<List<TopicInfo>>> getTopicList(@Field("utoken") String utoken, @Field("ishot") String ishot,
                                            @Field("pages") String pages, @Field("limit") String limit);


    /**
     * 聊天群问答
     */
    @FormUrlEncoded
    @POST("/group/groupDynamic")
    Observable<Result<List<TopicInfo>>> getGroupTopics(@Field("utoken") String utoken, @Field("uid") String groupId,
                                              @Field("pages") String pages, @Field("limit") String limit, @Field("keys") String keys);


    /**
     * 题目讨论详情
     */
    @FormUrlEncoded
    @POST("/dynamic/infos")
    Observable<Result<TopicDetail>> getTopicDetail(@Field("utoken") String utoken, @Field("id") String videoTopicId);


    /**
     * 我的提问列表
     */
    @FormUrlEncoded
    @POST("/group/myDynamicList")
    Observable<Result<List<TopicInfo>>> getMyTopics(@Field("utoken") String utoken, @Field("ishot") String ishot,
                                            @Field("pages") String pages, @Field("limit") String limit);


    /**
     * 聊天群文件
     */
    @FormUrlEncoded
    @POST("/group/groupdynamicfile")
    Observable<Result<List<FileInfo>>> getGroupFiles(@Field("utoken") String token, @Field("gid") String gId,
                                                @Field("pages") String pages, @Field("limit") String limit);
}
