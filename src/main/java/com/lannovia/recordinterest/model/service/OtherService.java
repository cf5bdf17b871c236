package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.BannerInfo;
import com.lannovia.recordinterest.model.bean.HomeAdInfo;
import com.lannovia.recordinterest.model.bean.LikeInfo;
import com.lannovia.recordinterest.model.bean.MessageInfo;
import com.lannovia.recordinterest.model.bean.OSSInfo;
import com.lannovia.recordinterest.model.bean.PersonalPageInfo;
import com.lannovia.recordinterest.model.bean.TypeInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 其他聚合接口
 */
public interface OtherService {

    /**
     * 获取OSS授权Token信息
     * 参数：unique --- 对应的唯一值
     */
    @FormUrlEncoded
    @POST("public/getAuthenticationToken")
    Observable<BaseEntity<OSSInfo>> getAuthenticationToken(@Field("unique") String unique);

    /**
     * 获取首页轮播图
     */
    @POST("/home/lists")
    Observable<BaseEntity<List<BannerInfo>>> getBanner();

    /**
     * 获取首页文字滚动广告
     */
    @POST("/home/msglist")
    Observable<BaseEntity<List<HomeAdInfo>>> getHomeAd();

    /**
     * 个人主页
     * 参数：参数 uid
     */
    @FormUrlEncoded
    @POST("/student/info")
    Observable<BaseEntity<PersonalPageInfo>> getPersonalPageInfo(@Field("utoken") String utoken, @Field("uid") String uid);

    /**
     * 提问分类列表
     */
    @POST("/question/questionType")
    Observable<BaseEntity<List<TypeInfo>>> getTypeList();

    /**
     * 发送短信验证码
     * 参数：phone --- 手机号   type --- 验证码类型
     */
    @FormUrlEncoded
    @POST("/user/sendSms")
    Observable<ResponseBody> sendCode(@Field("phone") String phone, @Field("type") String type);

    /**
     * 绑定手机号码
     * 参数：utoken --- 人员的用户token   phone --- 手机号  code --- 短信验证码
     */
    @FormUrlEncoded
    @POST("/user/bindPhone")
    Observable<ResponseBody> bindPhone(@Field("utoken") String utoken, @Field("phone") String phone, @Field("code") String code);

    /**
     * 获取客服二维码
     */
    @POST("/index/getKefuCode")
    Observable<ResponseBody> getKefuCode();

    /**
     * 邀请老师开群
     * 参数：gid --- 群ID号
     */
    @FormUrlEncoded
    @POST("/user/userInviteTeacherOpenGroup")
    Observable<ResponseBody> inviteTeacher(@Field("utoken") String utoken, @Field("gid") String gid);

    /**
     * 上传文件
     */
    @POST("/public/uploadFile")
    Observable<ResponseBody> upLoadFiles(@Body RequestBody body);

    /**
     * 保存喜欢
     * 参数：uid --- 用户ID  islike --- 是否喜欢
     */
    @FormUrlEncoded
    @POST("/student/savelike")
    Observable<ResponseBody> saveLike(@Field("utoken") String utoken, @Field("uid") String uid,
                                      @Field("islike") String islike);

    /**
     * 获取用户喜欢的用户信息
     * params  utoken  会员的token
     * return  members 会员对应老师的集合
     */
    @FormUrlEncoded
    @POST("/student/getspecialist")
    Observable<BaseEntity<List<LikeInfo>>> getMyLike(@Field("utoken") String utoken, @Field("pages") String pages,
                                                     @Field("limit") String limit);

    /**
     * 评价订单
     * 参数：id --- 订单ID号  star --- 星级
     */
    @FormUrlEncoded
    @POST("/question/commOrder")
    Observable<ResponseBody> savePingjia(@Field("utoken") String utoken, @Field("id") String id,
                                         @Field("star") String star);

    /**
     * 使用会员卡
     * 参数：code - 卡号 gid - 圈子ID
     */
    @FormUrlEncoded
    @POST("/vipcard/useVipCard")
    Observable<ResponseBody> useVipCard(@Field("utoken") String utoken, @Field("code") String code,
                                        @Field("gid") String gid);

    /**
     * 用户协议，注册协议等
     * params  type  类型 ---- yszc 为隐私政策, yhzc 为用户注册协议, jzxyzc 为加盟合作协议, yhxy 为用户协议,
     */
    @FormUrlEncoded
    @POST("/index/agreement")
    Observable<ResponseBody> agreement(@Field("type") String type);

    /**
     * 关于我们
     */
    @POST("/student/regard")
    Observable<ResponseBody> aboutUs();

    /**
     * 标记消息已读
     * 参数：mids --- 消息ID
     */
    @FormUrlEncoded
    @POST("/msg/readMsg")
    Observable<ResponseBody> readMsg(@Field("utoken") String utoken, @Field("mids") String mids);

    /**
     * 意见反馈
     * 参数：content 意见反馈内容，type 是类型
     */
    @FormUrlEncoded
    @POST("/student/savefeedback")
    Observable<ResponseBody> saveFeedback(@Field("utoken") String utoken, @Field("content") String content,
                                          @Field("type") String type);

    /**
     * 我的消息
     * 参数：utoken --- 人员的用户token   pages --- 页码  limit --- 每页条数
     */
    @FormUrlEncoded
    @POST("/msg/myList")
    Observable<BaseEntity<List<MessageInfo>>> getMsgList(@Field("utoken") String utoken, @Field("pages") String pages,
                                                         @Field("limit") String limit);

    /**
     * 删除消息
     * 参数：messageId  消息ID号
     */
    @FormUrlEncoded
    @POST("/msg/delMsg")
    Observable<ResponseBody> delMsg(@Field("utoken") String utoken, @Field("mid") String messageId);

    /**
     * 绑定微信
     * 参数：wxid --- 微信id
     */
    @FormUrlEncoded
    @POST("/user/bindWx")
    Observable<ResponseBody> bindWX(@Field("utoken") String utoken, @Field("wxid") String wxid);

    /**
     * 保存极光推送id
     * 参数：regid --- 极光推送id  isteacher --- 是否为老师
     */
    @FormUrlEncoded
    @POST("user/saveRegId")
    Observable<ResponseBody> saveRegId(@Field("utoken") String utoken, @Field("regid") String regid,
                                       @Field("isteacher") String isTeacher);
}
