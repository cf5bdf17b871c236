/*
 * Declares the consultation endpoints under /consulting for Retrofit, each sent as an HTTP POST to
 * the shared base URL. All but sendConsultingChat are form-encoded. The user token goes as utoken,
 * a single consultation is named by lq_consulting_id, and list calls take pages and limit as
 * strings, so callers convert numbers before calling. Replies parsed by Gson arrive inside Result,
 * while the two sending calls return a raw ResponseBody and leave any success check to the caller.
 * A null argument to a form method drops that field from the request rather than sending an empty
 * value.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.WechatEvaluationDetail;
import com.lannovia.recordinterest.model.bean.WechatItemInfo;
import com.lannovia.recordinterest.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest.model.bean.WechatOrderDetail;
import com.lannovia.recordinterest.model.bean.WechatOrderItemInfo;
import com.lannovia.recordinterest.model.bean.WechatRoomDetail;
import com.lannovia.recordinterest.model.bean.WechatTadeDetail;
import com.lannovia.recordinterest.model.bean.WechatTeacherFillInfo;
import com.lannovia.recordinterest.model.bean.WechatTeacherInfo;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * getConsultingChats and getOnlookerChats take the same five fields and differ only in path, so
 * switching between the two histories needs only a change of method. getConsultingComment and
 * sendConsultingComment both key on lq_consulting_id, and the send call adds comment_grade and
 * comment_content as strings. sendConsultingChat is the only method with a JSON body, so the shape
 * of its payload is set entirely by the caller.
 */
public interface ConsultingApi {

    /**
     * 微信课状态查询
     */
    @FormUrlEncoded
    @POST("/consulting/consultinginfo")
    Observable<Result<WechatOrderDetail>> getConsultingInfo(@Field("utoken") String utoken, @Field("lq_consulting_id") String consultId);


    /**
     * 微信课老师列表
     */
    @FormUrlEncoded
    @POST("/consulting/consultingteacherlist")
    Observable<Result<List<WechatTeacherInfo>>> getConsultingTeachers(@Field("utoken") String utoken, @Field("pages") String pages, @Field("limit") String limit);


    /**
     * 微信课信息
     */
    @FormUrlEncoded
    @POST("/consulting/teacherconsultinglist")
    Observable<Result<WechatTadeDetail>> getTeacherConsultings(@Field("utoken") String utoken, @Field("pages") String pages, @Field("limit") String limit,
                                                     @Field("tid") String tid);
    /**
     * 微信课聊天记录
     */
    @FormUrlEncoded
    @POST("/consulting/consultingchatlist")
    Observable<Result<List<WechatMsgItemInfo>>> getConsultingChats(@Field("utoken") String utoken, @Field("lq_consulting_id") String consultId,
                                                    @Field("cid") String cid, @Field("groupid") String groupid,
                                                    @Field("limit") String limit);



    /**
     * 微信课老师认证界面
     */
    @FormUrlEncoded
    @POST("/consulting/teacherconsultinginfo")
    Observable<Result<WechatTeacherFillInfo>> getTeacherConsultingInfo(@Field("utoken") String utoken, @Field("tid") String tid);


    /**
     * 微信课信息
     */
    @FormUrlEncoded
    @POST("/consulting/consultinglist")
    Observable<Result<List<WechatItemInfo>>> getConsultingList(@Field("utoken") String utoken, @Field("pages") String pages, @Field("limit") String limit);

    /**
     * 我的咨询列表
     */
    @FormUrlEncoded
    @POST("/consulting/consultingorderlist")
    Observable<Result<List<WechatOrderItemInfo>>> getConsultingOrders(@Field("utoken") String utoken, @Field("type") String type,
                                                             @Field("pages") String pages, @Field("limit") String limit);


    /**
     * 微信观课记录
     */
    @FormUrlEncoded
    @POST("/consulting/onlookerschatlist")
    Observable<Result<List<WechatMsgItemInfo>>> getOnlookerChats(@Field("utoken") String utoken, @Field("lq_consulting_id") String consultId,
                                                            @Field("cid") String cid, @Field("groupid") String groupid,
                                                            @Field("limit") String limit);


    /**
     * 微信课评价
     */
    @FormUrlEncoded
    @POST("/consulting/consultingcommentInfo")
    Observable<Result<WechatEvaluationDetail>> getConsultingComment(@Field("utoken") String utoken, @Field("lq_consulting_id") String consultId);


    /**
     * 微信课评价
     */
    @FormUrlEncoded
    @POST("/consulting/consultingcomment")
    Observable<ResponseBody> sendConsultingComment(@Field("utoken") String utoken, @Field("comment_grade") String comment_grade,
                                              @Field("comment_content") String comment_content, @Field("lq_consulting_id") String consultId);


    /**
     * 微信课首页
     */
    @FormUrlEncoded
    @POST("/consulting/consultinghomepage")
    Observable<Result<WechatRoomDetail>> getConsultingHomepage(@Field("utoken") String utoken, @Field("lq_consulting_id") String consultId);

    /**
     * 在线咨询
     * @param requestBody 咨询
     * @return 在线咨询消息
     */
    @Headers("Content-Type:application/json")
    @POST("/consulting/sendconsultingchat")
    Observable<ResponseBody> sendConsultingChat(@Body RequestBody requestBody);
}
