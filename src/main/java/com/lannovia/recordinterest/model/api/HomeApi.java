/*
 * Declares Retrofit calls for a mixed set of account, home-page, messaging, feedback, rating,
 * storage and upload endpoints. Methods that return a Result let the converter build beans such as
 * BannerInfo, MessageInfo or OSSInfo. Methods returning ResponseBody hand back the raw reply for
 * the caller to parse. Most calls are form posts keyed by the utoken value. Five take no
 * arguments, and uploadFile takes a prebuilt request body instead of form fields.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.BannerInfo;
import com.lannovia.recordinterest.model.bean.HomeAdInfo;
import com.lannovia.recordinterest.model.bean.LikeInfo;
import com.lannovia.recordinterest.model.bean.MessageInfo;
import com.lannovia.recordinterest.model.bean.OSSInfo;
import com.lannovia.recordinterest.model.bean.PersonalPageInfo;
import com.lannovia.recordinterest.model.bean.TypeInfo;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeApi {

    /**
     * 保存RegId
     */
    @FormUrlEncoded
    @POST("user/saveRegId")
    Observable<ResponseBody> saveRegistrationId(@Field("utoken") String token,
                             @Field("regid") String registrationId,
                             @Field("isteacher") String isTeacher);

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("/user/sendSms")
    Observable<ResponseBody> sendSmsCode(@Field("phone") String phone,
                      @Field("type") String codeType);

    /**
     * 首页banner广告列表
     */
    @FormUrlEncoded
    @POST("/home/lists")
    Observable<Result<List<BannerInfo>>> listBanners(@Field("utoken") String token);

    /**
     * App消息
     */
    @FormUrlEncoded
    @POST("/index/appMsg")
    Observable<ResponseBody> getAppMessage(@Field("ostype") String osType,
                        @Field("version") String version);

    /**
     * 获取OSS token
     */
    @FormUrlEncoded
    @POST("public/getAuthenticationToken")
    Observable<Result<OSSInfo>> getOssToken(@Field("unique") String unique);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/student/savelike")
    Observable<ResponseBody> saveLike(@Field("utoken") String token,
                   @Field("uid") String uid,
                   @Field("islike") String likeFlag);

    /**
     * 点赞过的专家列表
     */
    @FormUrlEncoded
    @POST("/student/getspecialist")
    Observable<Result<List<LikeInfo>>> listSpecialLikes(@Field("utoken") String token,
                                               @Field("pages") String page,
                                               @Field("limit") String limit);

    /**
     * 关于我们
     */
    @POST("/student/regard")
    Observable<ResponseBody> getAboutUs();

    /**
     * 协议内容
     */
    @FormUrlEncoded
    @POST("/index/agreement")
    Observable<ResponseBody> getAgreement(@Field("type") String type);

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("/user/bindWx")
    Observable<ResponseBody> bindWechat(@Field("utoken") String token,
                     @Field("wxid") String wxId,
                     @Field("openid") String openId);

    /**
     * 绑定手机
     */
    @FormUrlEncoded
    @POST("/user/bindPhone")
    Observable<ResponseBody> bindPhone(@Field("utoken") String token,
                    @Field("phone") String phone,
                    @Field("code") String code);

    /**
     * 添加老师到群组
     */
    @FormUrlEncoded
    @POST("/user/userInviteTeacherOpenGroup")
    Observable<ResponseBody> inviteTeacherToGroup(@Field("utoken") String token,
                               @Field("gid") String groupId);

    /**
     * 获取Banner广播
     */
    @POST("/home/msglist")
    Observable<Result<List<HomeAdInfo>>> listHomeAds();

    /**
     * 获取个人详情页
     */
    @FormUrlEncoded
    @POST("/student/info")
    Observable<Result<PersonalPageInfo>> getPersonalPage(@Field("utoken") String token,
                                                @Field("uid") String uid);

    /**
     * 专家列表筛选类型
     */
    @FormUrlEncoded
    @POST("/teacherType/allTypes")
    Observable<Result<List<TypeInfo>>> listTeacherTypes(@Field("pid") String pId);

    /**
     * 提问类别
     */
    @POST("/question/questionType")
    Observable<Result<List<TypeInfo>>> listQuestionTypes();

    /**
     * 提个意见
     */
    @FormUrlEncoded
    @POST("/student/savefeedback")
    Observable<ResponseBody> saveFeedback(@Field("utoken") String token,
                       @Field("content") String content,
                       @Field("type") String type);

    /**
     * 获取消息
     */
    @FormUrlEncoded
    @POST("/msg/myList")
    Observable<Result<List<MessageInfo>>> listMessages(@Field("utoken") String token,
                                              @Field("pages") String pages,
                                              @Field("limit") String limit);

    /**
     * 上传文件
     */
    @POST("/public/uploadFile")
    Observable<ResponseBody> uploadFile(@Body RequestBody body);

    /**
     * 回答评价
     */
    @FormUrlEncoded
    @POST("/answer/answerComm")
    Observable<ResponseBody> rateAnswer(@Field("utoken") String token,
                     @Field("aid") String aid,
                     @Field("star") String star);

    /**
     * 提问评价
     */
    @FormUrlEncoded
    @POST("/question/commOrder")
    Observable<ResponseBody> rateQuestionOrder(@Field("utoken") String token,
                            @Field("id") String orderId,
                            @Field("star") String star);

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("/msg/delMsg")
    Observable<ResponseBody> deleteMessage(@Field("utoken") String token,
                        @Field("mid") String msgId);

    /**
     * 标记消息已读
     */
    @FormUrlEncoded
    @POST("/msg/readMsg")
    Observable<ResponseBody> markMessagesRead(@Field("utoken") String token,
                           @Field("mids") String msgIds);

    /**
     * 获取客服二维码
     */
    @POST("/index/getKefuCode")
    Observable<ResponseBody> getCustomerServiceCode();

    /**
     * 使用会员卡兑换
     */
    @FormUrlEncoded
    @POST("/vipcard/useVipCard")
    Observable<ResponseBody> useVipCard(@Field("utoken") String token,
                     @Field("code") String code,
                     @Field("gid") String groupId);

    /**
     * 获取OSS基础地址
     */
    @POST("/index/getOssBaseUrl")
    Observable<ResponseBody> getOssBaseUrl();
}
