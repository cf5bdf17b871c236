package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.TeacherInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 老师请求
 */
public interface TeacherApi {

    /**
     * 群内老师列表
     */
    @FormUrlEncoded
    @POST("/group/groupallteacherinfo")
    Observable<Result<List<TeacherInfo>>> getGroupAllTeachers(@Field("utoken") String uToken, @Field("gid") String groupId);


    /**
     * 搜索老师
     */
    @FormUrlEncoded
    @POST("/teacher/teacherList")
    Observable<Result<List<TeacherInfo>>> searchTeachers(@Field("utoken") String uToken, @Field("like") String like,
                                                @Field("type") String type, @Field("pages") String pages, @Field("limit") String limit);
}
