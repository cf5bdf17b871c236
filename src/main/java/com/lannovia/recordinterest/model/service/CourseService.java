/*
 * Retrofit endpoints for small-class courses: listing, detail, group listings, the user's own
 * course orders, and order deletion. Every call sends the user token as utoken, and paging values
 * go as strings in pages and limit.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.CourseDetail;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.bean.MyCourseDetail;
import com.lannovia.recordinterest.model.bean.OrderForCourse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getCourseList and getGroupCourseList both yield CourseInfo lists, while getMyCourseList yields
 * OrderForCourse records. Detail lookups differ in their key: getCourseDetail takes a course id
 * plus a devicetoken field, and getMyCourseDetial takes an order id sent as oid. delMyCourse
 * returns a raw ResponseBody, so success must be read from the body by the caller.
 */
public interface CourseService {

    /**
     * 小班课列表
     * 参数：type --- 课程列表 全部 0  非会员 1 会员 2 我的课程 3
     */
    @FormUrlEncoded
    @POST("/smallclass/lists")
    Observable<BaseEntity<List<CourseInfo>>> getCourseList(@Field("utoken") String utoken, @Field("type") String type,
                                                           @Field("pages") String pages, @Field("limit") String limit);

    /**
     * 小班课详情
     * 参数：id --- 小班课ID
     */
    @FormUrlEncoded
    @POST("/smallclass/info")
    Observable<BaseEntity<CourseDetail>> getCourseDetail(@Field("utoken") String utoken, @Field("id") String id,
                                                         @Field("devicetoken") String deviceToken);

    /**
     * 群小班课列表
     * 参数：gid --- 群ID号
     */
    @FormUrlEncoded
    @POST("/smallclass/myGroupClassList")
    Observable<BaseEntity<List<CourseInfo>>> getGroupCourseList(@Field("utoken") String utoken, @Field("gid") String gid,
                                                                @Field("pages") String pages, @Field("limit") String limit);

    /**
     * 我的小班课订单详情
     * 参数：oid --- 订单ID
     */
    @FormUrlEncoded
    @POST("/smallclass/myClassInfo")
    Observable<BaseEntity<MyCourseDetail>> getMyCourseDetial(@Field("utoken") String utoken, @Field("oid") String oid);

    /**
     * 我的小班课列表
     * page  limit
     */
    @FormUrlEncoded
    @POST("/smallclass/myClassList")
    Observable<BaseEntity<List<OrderForCourse>>> getMyCourseList(@Field("utoken") String utoken, @Field("pages") String pages, @Field("limit") String limit);

    /**
     * 申请删除我的小班课订单
     * oid  订单id 多个，号隔开
     */
    @FormUrlEncoded
    @POST("/smallclass/delMyOrders")
    Observable<ResponseBody> delMyCourse(@Field("utoken") String utoken, @Field("oid") String oid);

}
