/*
 * Declares chat, group-room and call-order endpoints for Retrofit, which turns each method into an
 * HTTP POST against the shared base URL. Two request styles are mixed. JSON methods take a
 * caller-built RequestBody and declare the JSON content type by header. Form methods send named
 * @Field values, and Retrofit leaves out any field whose value is null. Typed replies come back
 * inside a Result wrapper parsed by Gson, while untyped ones come back as a raw ResponseBody for
 * the caller to read. Several pairs post to the same path and differ only by an extra pages field,
 * so both variants reach one server endpoint.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest.model.bean.GroupBulletinInfo;
import com.lannovia.recordinterest.model.bean.GroupDetailInfo;
import com.lannovia.recordinterest.model.bean.GroupMsgBean;
import com.lannovia.recordinterest.model.bean.GroupProfileInfo;
import com.lannovia.recordinterest.model.bean.OrderForMyQuickchat;
import com.lannovia.recordinterest.model.bean.QuichchatGoodsInfo;
import com.lannovia.recordinterest.model.bean.QuichchatOrderInfo;
import com.lannovia.recordinterest.model.bean.QuichchatTeacherInfo;
import com.lannovia.recordinterest.model.bean.QuickchatCallInfo;
import com.lannovia.recordinterest.model.bean.QuickchatOrderLogInfo;
import com.lannovia.recordinterest.model.bean.TeacherStatus;
import com.lannovia.recordinterest.model.bean.Usersiginfo;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 聊天
 */
public interface ChatApi {

    /**
     * Every path here starts with a slash, so Retrofit resolves it from the host root of BASE_URL
     * and drops any path segment the base URL carries. The field layout of the JSON body is
     * decided entirely by the caller.
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/getTeacherState")
    Observable<Result<TeacherStatus>> getTeacherState(@Body RequestBody requestBody);

    /**
     * Unlike every other method here, this one returns a plain Call rather than an Observable.
     * Nothing is sent until the caller runs execute() or enqueue(), and the reply is parsed
     * straight into Usersiginfo with no Result wrapper. The query string after index.php is part
     * of the fixed path, so svc and cmd go out with every login request.
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/index.php?svc=account&cmd=login")
    Call<Usersiginfo> login(@Body RequestBody requestBody);



    /**
     * 聊天室信息
     */
    @FormUrlEncoded
    @POST("/im/groupindex")
    Observable<Result<GroupDetailInfo>> getGroupIndex(@Field("utoken") String utoken, @Field("gid") String groupId,
                                             @Field("source") String source);

    /**
     * 聊天室详情
     */
    @FormUrlEncoded
    @POST("/im/groupinfo")
    Observable<Result<GroupProfileInfo>> getGroupInfo(@Field("utoken") String utoken, @Field("gid") String groupId);

    /**
     * 聊天室管理员列表
     */
    @FormUrlEncoded
    @POST("/im/groupteacherlist")
    Observable<Result<List<ChatProfileInfo>>> getGroupTeachers(@Field("utoken") String utoken, @Field("gid") String groupId);

    /**
     * 聊天室成员列表
     */
    @FormUrlEncoded
    @POST("/im/groupuserlist")
    Observable<Result<List<ChatProfileInfo>>> getGroupMembers(@Field("utoken") String utoken, @Field("gid") String groupId);

    /**
     * 聊天室成员列表
     */
    @FormUrlEncoded
    @POST("/im/groupuserlist")
    Observable<Result<List<ChatProfileInfo>>> getGroupMembersPaged(@Field("utoken") String utoken, @Field("gid") String groupId,
                                                          @Field("pages") String pages);

    /**
     * 发布公告列表
     */
    @FormUrlEncoded
    @POST("/im/groupnoticelist")
    Observable<Result<List<GroupBulletinInfo>>> getGroupNotices(@Field("utoken") String utoken, @Field("gid") String groupId);

    /**
     * 发布公告列表
     */
    @FormUrlEncoded
    @POST("/im/groupnoticelist")
    Observable<Result<List<GroupBulletinInfo>>> getGroupNoticesPaged(@Field("utoken") String utoken, @Field("gid") String groupId, @Field("pages") String pages);


    /**
     * 发送聊天消息
     */
    @Headers("Content-Type:application/json")
    @POST("/im/groupmsgsend")
    Observable<ResponseBody> sendGroupMsg(@Body RequestBody requestBody);


    /**
     * 发送推送消息
     */
    @Headers("Content-Type:application/json")
    @POST("/im/grouppush")
    Observable<ResponseBody> pushGroupMsg(@Body RequestBody requestBody);

    /**
     * 删除消息
     */
    @Headers("Content-Type:application/json")
    @POST("/im/groupdelmsg")
    Observable<ResponseBody> deleteGroupMsg(@Body RequestBody requestBody);

    /**
     * 聊天记录
     */
    @FormUrlEncoded
    @POST("/im/groupmsglist")
    Observable<Result<List<GroupMsgBean>>> getGroupMessages(@Field("utoken") String utoken, @Field("gid") String groupId,
                                    @Field("cid") String cId, @Field("limit") String limit, @Field("isteacher") String isteacher
            , @Field("role") int role);

    /**
     * Entries arrive as a list inside Result. Like every /sxb method from here to the end of the
     * interface, all input goes in the JSON body, so any paging or filter keys are whatever the
     * caller puts there.
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/orderLog")
    Observable<Result<List<QuickchatOrderLogInfo>>> getOrderLog(@Body RequestBody requestBody);

    /**
     * 课程详情
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/callInfo")
    Observable<Result<List<QuickchatCallInfo>>> getCallInfo(@Body RequestBody requestBody);

    /**
     * 上下课设置
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/teacherState")
    Observable<ResponseBody> updateTeacherState(@Body RequestBody requestBody);

    /**
     * 接通失败
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/callAbnormal")
    Observable<ResponseBody> reportCallAbnormal(@Body RequestBody requestBody);

    /**
     * 添加评价
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/addEvaluation")
    Observable<ResponseBody> addEvaluation(@Body RequestBody requestBody);

    /**
     * 结束上课
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/attendEnd")
    Observable<ResponseBody> endAttend(@Body RequestBody requestBody);

    /**
     * 结束课程
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/callEnd")
    Observable<ResponseBody> endCall(@Body RequestBody requestBody);

    /**
     * 开始上课
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/attendStart")
    Observable<ResponseBody> startAttend(@Body RequestBody requestBody);

    /**
     * 开始课程
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/callStart")
    Observable<ResponseBody> startCall(@Body RequestBody requestBody);

    /**
     * 创建订单
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/addCallOrder")
    Observable<Result<QuichchatOrderInfo>> addCallOrder(@Body RequestBody requestBody);


    /**
     * 创建订单
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/addAuditOrder")
    Observable<Result<QuichchatOrderInfo>> addAuditOrder(@Body RequestBody requestBody);


    /**
     * 老师拨打时长费用
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/teacherPriceTime")
    Observable<Result<List<QuichchatGoodsInfo>>> getTeacherPriceTime(@Body RequestBody requestBody);

    /**
     * 老师列表
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/teacherList")
    Observable<Result<List<QuichchatTeacherInfo>>> getTeacherList(@Body RequestBody requestBody);

    /**
     * 老师拨打课程
     */
    @Headers("Content-Type:application/json")
    @POST("/sxb/myCallOrder")
    Observable<Result<List<OrderForMyQuickchat>>> getMyCallOrders(@Body RequestBody requestBody);

}
