/*
 * Retrofit endpoints for posting comments and reading them page by page, keyed by a type string
 * and a parent id pid.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.CommentGroup;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * addComment returns the raw ResponseBody, so the caller parses the result itself, and its Java
 * parameter content is sent as the form field info. getCommList instead decodes into BaseEntity.
 */
public interface CommentService {

    /**
     * 添加评论
     * type  --- 添加的类型 [home:首页评论,question：问答评论,answer:回答评论,vip:会员评论]
     */
    @FormUrlEncoded
    @POST("/public/comment")
    Observable<ResponseBody> addComment(@Field("utoken") String utoken, @Field("type") String type,
                                        @Field("pid") String pid, @Field("info") String content);

    /**
     * 评论列表
     * type  --- 添加的类型 [home:首页评论,question：问答评论,answer:回答评论,vip:会员评论]
     */
    @FormUrlEncoded
    @POST("/public/commList")
    Observable<BaseEntity<List<CommentGroup>>> getCommList(@Field("utoken") String utoken, @Field("type") String type, @Field("pid") String pid, @Field("pages") String pages, @Field("limit") String limit);
}
