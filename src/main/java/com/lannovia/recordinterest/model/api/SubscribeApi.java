package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.SubScribeInfo;
import com.lannovia.recordinterest.model.bean.SubScribeInfoV2;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 定阅相关
 */
public interface SubscribeApi {


    /**
     * 定阅课程 列表
     */
    @Headers("Content-Type:application/json")
    @POST("/student/lists")
    Observable<Result<List<SubScribeInfoV2>>> getSubscribeListV2(@Body RequestBody requestBody);


    /**
     * 定阅课程 列表
     */
    @FormUrlEncoded
    @POST("/student/lists")
    Observable<Result<List<SubScribeInfo>>> getSubscribeList(@Field("utoken") String utoken);

    /**
     * 定阅课程 统计信息
     */
    @FormUrlEncoded
    @POST("/group/statistics")
    Observable<Result<SubScribeInfo>> getGroupStatistics(@Field("utoken") String utoken, @Field("uid") String uid);

}
