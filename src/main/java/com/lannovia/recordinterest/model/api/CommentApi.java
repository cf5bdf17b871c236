package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.CommentGroup;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Both calls send the same type and pid fields. addComment returns Observable<ResponseBody> rather than a Result, so
 * it declares no bean for the reply. Paging values are passed as strings.
 */
public interface CommentApi {

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("/public/commList")
    Observable<Result<List<CommentGroup>>> listComments(@Field("utoken") String token,
                                               @Field("type") String type,
                                               @Field("pid") String pid,
                                               @Field("pages") String pages,
                                               @Field("limit") String limit);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("/public/comment")
    Observable<ResponseBody> addComment(@Field("utoken") String token,
                     @Field("type") String type,
                     @Field("pid") String pid,
                     @Field("info") String info);
}
