/*
 * Retrofit endpoints for interest circles. Each posts form fields, including the user token, and
 * returns an RxJava Observable that sends the request only when subscribed; paging values travel
 * as strings.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.CircleDetail;
import com.lannovia.recordinterest.model.bean.CirecleInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * In getCircleDetail, the Java parameter id is sent under the form field name uid, not id.
 */
public interface CircleService {

    /**
     * 圈子列表
     * 参数：type --- 0:找话题 1:我加入的
     */
    @FormUrlEncoded
    @POST("/group/lists")
    Observable<BaseEntity<List<CirecleInfo>>> getCircleList(@Field("utoken") String utoken, @Field("type") String type,
                                                            @Field("pages") String pages, @Field("limit") String limit);

    /**
     * 首页圈子列表
     */
    @FormUrlEncoded
    @POST("/home/recommend")
    Observable<BaseEntity<List<CirecleInfo>>> getHomeCircleList(@Field("utoken") String utoken);

    /**
     * 圈子详情
     * 参数：uid --- 圈子ID
     */
    @FormUrlEncoded
    @POST("/group/info")
    Observable<BaseEntity<CircleDetail>> getCircleDetail(@Field("utoken") String utoken, @Field("uid") String id);
}
