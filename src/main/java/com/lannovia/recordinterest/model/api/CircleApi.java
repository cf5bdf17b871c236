/*
 * Declares Retrofit calls for group endpoints: recommended groups, a paged group list and one
 * group's detail. All three are form posts carrying the utoken value, and their replies decode
 * into Result wrappers around CirecleInfo or CircleDetail beans.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.CircleDetail;
import com.lannovia.recordinterest.model.bean.CirecleInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CircleApi {

    /**
     * 首页推荐的群
     */
    @FormUrlEncoded
    @POST("/home/recommend")
    Observable<Result<List<CirecleInfo>>> listRecommendCircles(@Field("utoken") String token);

    /**
     * 群列表
     */
    @FormUrlEncoded
    @POST("/group/lists")
    Observable<Result<List<CirecleInfo>>> listCircles(@Field("utoken") String token,
                                             @Field("type") String type,
                                             @Field("pages") String pages,
                                             @Field("limit") String limit);

    /**
     * 群详情
     */
    @FormUrlEncoded
    @POST("/group/info")
    Observable<Result<CircleDetail>> getCircleDetail(@Field("utoken") String token,
                                            @Field("uid") String circleId,
                                            @Field("isteacher") String isTeacher);
}
