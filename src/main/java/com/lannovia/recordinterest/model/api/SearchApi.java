package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 搜索
 */
public interface SearchApi {

    /**
     * 搜索列表
     */
    @FormUrlEncoded
    @POST("/index/searchList")
    Observable<ResponseBody> searchList(@Field("utoken") String utoken, @Field("keys") String keys, @Field("type") String type, @Field("pages") String pages, @Field("limit") String limit);

}
