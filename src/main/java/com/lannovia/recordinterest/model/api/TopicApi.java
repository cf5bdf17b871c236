package com.lannovia.recordinterest.model.api;

import b.a.x;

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
    x<Result<List<TopicInfo>>> getHotTopics(@Field("utoken") String utoken, @Field("uid") String groupId);


    /**
     * 题目讨论列表
     */
    @FormUrlEncoded
    @POST("/dynamic/lists")
    x<Result<List<TopicInfo>>> getTopicList(@Field("utoken") String utoken, @Field("ishot") String ishot,
                                            @Field("pages") String pages, @Field("limit") String limit);


    /**
     * 聊天群问答
     */
    @FormUrlEncoded
    @POST("/group/groupDynamic")
    x<Result<List<TopicInfo>>> getGroupTopics(@Field("utoken") String utoken, @Field("uid") String groupId,
                                              @Field("pages") String pages, @Field("limit") String limit, @Field("keys") String type);


    /**
     * 题目讨论详情
     */
    @FormUrlEncoded
    @POST("/dynamic/infos")
    x<Result<TopicDetail>> getTopicDetail(@Field("utoken") String utoken, @Field("id") String videoTopicId);


    /**
     * 我的提问列表
     */
    @FormUrlEncoded
    @POST("/group/myDynamicList")
    x<Result<List<TopicInfo>>> getMyTopics(@Field("utoken") String utoken, @Field("ishot") String ishot,
                                            @Field("pages") String pages, @Field("limit") String limit);


    /**
     * 聊天群文件
     */
    @FormUrlEncoded
    @POST("/group/groupdynamicfile")
    x<Result<List<FileInfo>>> getGroupFiles(@Field("utoken") String token, @Field("gid") String gId,
                                                @Field("pages") String pages, @Field("limit") String limit);
}
