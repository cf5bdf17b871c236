/*
 * Declares two Retrofit form POSTs: one returns a list of SubScribeInfo for the token, the other a
 * single SubScribeInfo for a given uid. Gson decodes both into BaseEntity wrappers.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.SubScribeInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SubScribeService {

    @FormUrlEncoded
    @POST("/student/lists")
    Observable<BaseEntity<List<SubScribeInfo>>> getMySubScribeList(@Field("utoken") String utoken);

    @FormUrlEncoded
    @POST("/group/statistics")
    Observable<BaseEntity<SubScribeInfo>> getSubScribeInfo(@Field("utoken") String utoken,
                                                           @Field("uid") String uid);
}
