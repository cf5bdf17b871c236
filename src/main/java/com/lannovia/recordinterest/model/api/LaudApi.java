package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.UserInfo;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 点赞接口
 */
public interface LaudApi {

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/public/laud")
    Observable<ResponseBody> laud(@Field("utoken") String uToken, @Field("type") String type, @Field("pid") String targetId);

    /**
     * 获取喜欢列表
     */
    @FormUrlEncoded
    @POST("/public/laudList")
    Observable<Result<List<UserInfo>>> getLaudList(@Field("utoken") String uToken, @Field("type") String type, @Field("pid") String targetId,
                                          @Field("pages") String pages, @Field("limit") String limit);

}
