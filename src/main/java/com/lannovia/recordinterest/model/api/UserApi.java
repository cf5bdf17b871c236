package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.model.bean.UserType;
import com.lannovia.recordinterest.model.bean.UserTypeDetail;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户相关请求
 */
public interface UserApi {
    /**
     * 用户角色
     */
    @POST("/usertype/list")
    Observable<Result<List<UserType>>> getUserTypes();

    /**
     * 单个角色详情
     */
    @FormUrlEncoded
    @POST("/usertype/usertype")
    Observable<Result<UserTypeDetail>> getUserTypeDetail(@Field("id") String id);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("/user/getInfo")
    Observable<Result<UserInfo>> getUserInfo(@Field("utoken") String uToken,
                                    @Field("isteacher") String userType);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/user/login")
    Observable<Result<UserInfo>> login(@Field("phone") String phone, @Field("pwd") String pwd,
                              @Field("isteacher") String isteacher);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/user/reg")
    Observable<Result<UserInfo>> register(@Field("phone") String phone, @Field("code") String code,
                                 @Field("pwd") String pwd, @Field("isteacher") String isteacher);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("/user/wxLogin")
    Observable<Result<UserInfo>> loginWechat(@Field("unionid") String unionId, @Field("openid") String openId,
                                    @Field("nickname") String nickname, @Field("headpic") String headPic,
                                    @Field("isteacher") String userType);

    /**
     * 更新个人资料
     */
    @FormUrlEncoded
    @POST("/user/setUser")
    Observable<ResponseBody> updateUser(@Field("utoken") String token, @Field("uheader") String header,
                           @Field("unickname") String name, @Field("sex") String gender,
                           @Field("uinfo") String sign, @Field("uprov") String prov,
                           @Field("ucity") String city);

    /**
     * 更新省市
     */
    @FormUrlEncoded
    @POST("/user/setusercity")
    Observable<ResponseBody> updateUserCity(@Field("utoken") String token, @Field("areacode") String areacode);
    /**
     * 快捷登录
     */
    @FormUrlEncoded
    @POST("/user/kjLogin")
    Observable<Result<UserInfo>> loginQuick(@Field("phone") String phone, @Field("code") String code,
                                   @Field("isteacher") String isteacher);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("user/forgetPwd")
    Observable<Result<UserInfo>> resetPassword(@Field("phone") String phone, @Field("code") String code,
                                      @Field("pwd") String pwd, @Field("isteacher") String isteacher);

    /**
     * 设置身份类型
     */
    @FormUrlEncoded
    @POST("/user/setUserType")
    Observable<ResponseBody> updateUserType(@Field("utoken") String uToken, @Field("utype") String type);

}
