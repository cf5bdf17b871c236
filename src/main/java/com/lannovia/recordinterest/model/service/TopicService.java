/*
 * Declares the Retrofit form POSTs for topics: three return pages of TopicInfo and one returns a
 * single TopicDetail, each wrapped in BaseEntity by the Gson converter. All four send utoken
 * first, and the list calls page through string pages and limit values that the caller formats.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.TopicDetail;
import com.lannovia.recordinterest.model.bean.TopicInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TopicService {

    @FormUrlEncoded
    @POST("/dynamic/lists")
    Observable<BaseEntity<List<TopicInfo>>> getTopicList(@Field("utoken") String utoken,
                                                         @Field("ishot") String ishot,
                                                         @Field("pages") String pages,
                                                         @Field("limit") String limit);

    /**
     * Takes the same fields as getTopicList and decodes to the same type; only the path differs,
     * so choosing between them is a matter of which endpoint the caller wants.
     */
    @FormUrlEncoded
    @POST("/group/myDynamicList")
    Observable<BaseEntity<List<TopicInfo>>> getMyTopicList(@Field("utoken") String utoken,
                                                           @Field("ishot") String ishot,
                                                           @Field("pages") String pages,
                                                           @Field("limit") String limit);

    @FormUrlEncoded
    @POST("/dynamic/infos")
    Observable<BaseEntity<TopicDetail>> getTopicDetail(@Field("utoken") String utoken,
                                                       @Field("id") String id);

    /**
     * Filters by uid instead of ishot; the paging fields match the other list calls.
     */
    @FormUrlEncoded
    @POST("/group/groupDynamic")
    Observable<BaseEntity<List<TopicInfo>>> getGroupTopicList(@Field("utoken") String utoken,
                                                              @Field("uid") String uid,
                                                              @Field("pages") String pages,
                                                              @Field("limit") String limit);
}
