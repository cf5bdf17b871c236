/*
 * Declares Retrofit calls for courses: browsing and searching the catalogue, reading one course,
 * and listing, opening or deleting courses the user has bought. Calls that return data decode into
 * Result beans. deleteMyCourseOrder returns the raw ResponseBody, so its caller must read the
 * reply itself. getMyCourseDetail and deleteMyCourseOrder both send the order id as oid and both
 * sit under /smallclass rather than /course.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.CourseDetail;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.bean.MyCourseDetail;
import com.lannovia.recordinterest.model.bean.OrderForCourse;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * listCourses packs eight string fields into one form, so one endpoint serves type filters, tag
 * and group filters and keyword search. A null argument leaves its key out of the request, so
 * callers can omit filters they do not need.
 */
public interface CourseApi {

    /**
     * 课程列表
     */
    @FormUrlEncoded
    @POST("/course/courselist")
    Observable<Result<List<CourseInfo>>> listCourses(@Field("utoken") String token,
                                            @Field("type") String listType,
                                            @Field("tag_id") String tagId,
                                            @Field("gid") String circleId,
                                            @Field("pages") String pages,
                                            @Field("keys") String keywords,
                                            @Field("limit") String limit,
                                            @Field("isteacher") String isTeacher);

    /**
     * 课程详情
     */
    @FormUrlEncoded
    @POST("/course/courseinfo")
    Observable<Result<CourseDetail>> getCourseDetail(@Field("utoken") String token,
                                            @Field("cid") String courseId);

    /**
     * 我已购买的课程
     */
    @FormUrlEncoded
    @POST("/course/mycourselist")
    Observable<Result<List<OrderForCourse>>> listMyCourses(@Field("utoken") String token,
                                                  @Field("pages") String pages,
                                                  @Field("limit") String limit);

    /**
     * 已购课程详情
     */
    @FormUrlEncoded
    @POST("/smallclass/myClassInfo")
    Observable<Result<MyCourseDetail>> getMyCourseDetail(@Field("utoken") String token,
                                                @Field("oid") String orderId);

    /**
     * 删除已购课程
     */
    @FormUrlEncoded
    @POST("/smallclass/delMyOrders")
    Observable<ResponseBody> deleteMyCourseOrder(@Field("utoken") String token,
                              @Field("oid") String orderId);
}
