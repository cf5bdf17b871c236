/*
 * Declares one Retrofit form POST that fetches a page of TeacherInfo, decoded by Gson into a
 * BaseEntity.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.TeacherInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TeacherService {

    @FormUrlEncoded
    @POST("/teacher/teacherList")
    Observable<BaseEntity<List<TeacherInfo>>> getTeacherList(@Field("utoken") String utoken,
                                                             @Field("like") String like,
                                                             @Field("type") String type,
                                                             @Field("pages") String pages,
                                                             @Field("limit") String limit);
}
