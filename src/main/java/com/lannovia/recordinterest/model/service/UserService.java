/*
 * Declares the account endpoints as a Retrofit interface: logins, registration, password reset,
 * profile read and update, and user types. The logins, register, forgetPwd and getUserInfo each
 * return a UserInfo inside BaseEntity through Gson, and each sends isteacher from a parameter
 * named asTeacherLogin. The two profile-setting calls return the raw ResponseBody for the caller
 * to read and close.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.model.bean.UserType;
import com.lannovia.recordinterest.model.bean.UserTypeDetail;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserService {

    /**
     * pwd is form-encoded into the request body as given; nothing here transforms it first.
     */
    @FormUrlEncoded
    @POST("/user/login")
    Observable<BaseEntity<UserInfo>> loginByPwd(@Field("phone") String phone,
                                                @Field("pwd") String pwd,
                                                @Field("isteacher") String asTeacherLogin);

    @FormUrlEncoded
    @POST("/user/kjLogin")
    Observable<BaseEntity<UserInfo>> loginByCode(@Field("phone") String phone,
                                                 @Field("code") String code,
                                                 @Field("isteacher") String asTeacherLogin);

    @FormUrlEncoded
    @POST("/user/wxLogin")
    Observable<BaseEntity<UserInfo>> loginByWX(@Field("unionid") String unionid,
                                               @Field("nickname") String nickname,
                                               @Field("headpic") String headpic,
                                               @Field("isteacher") String asTeacherLogin);

    @FormUrlEncoded
    @POST("/user/reg")
    Observable<BaseEntity<UserInfo>> register(@Field("phone") String phone,
                                              @Field("code") String code,
                                              @Field("pwd") String pwd,
                                              @Field("isteacher") String asTeacherLogin);

    @FormUrlEncoded
    @POST("/user/getInfo")
    Observable<BaseEntity<UserInfo>> getUserInfo(@Field("utoken") String utoken,
                                                 @Field("isteacher") String asTeacherLogin);

    /**
     * Unlike the other paths, this one has no leading slash. Retrofit therefore resolves it
     * against the base URL's path instead of the host root, and the two agree only while the base
     * URL has no path of its own.
     */
    @FormUrlEncoded
    @POST("user/forgetPwd")
    Observable<BaseEntity<UserInfo>> forgetPwd(@Field("phone") String phone,
                                               @Field("code") String code,
                                               @Field("pwd") String pwd,
                                               @Field("isteacher") String asTeacherLogin);

    @POST("/usertype/list")
    Observable<BaseEntity<List<UserType>>> getUserTypeList();

    @FormUrlEncoded
    @POST("/usertype/usertype")
    Observable<BaseEntity<UserTypeDetail>> getUserTypeDetail(@Field("id") String id);

    @FormUrlEncoded
    @POST("/user/setUser")
    Observable<ResponseBody> upDataUserInfo(@Field("utoken") String utoken,
                                            @Field("uheader") String uheader,
                                            @Field("unickname") String unickname,
                                            @Field("sex") String sex,
                                            @Field("uinfo") String uinfo,
                                            @Field("uprov") String uprov,
                                            @Field("ucity") String ucity);

    @FormUrlEncoded
    @POST("/user/setUserType")
    Observable<ResponseBody> setUserType(@Field("utoken") String utoken,
                                         @Field("utype") String utype);
}
