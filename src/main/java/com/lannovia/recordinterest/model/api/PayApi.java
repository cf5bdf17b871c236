package com.lannovia.recordinterest.model.api;

import b.a.x;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.PayInfo;
import com.lannovia.recordinterest.model.bean.PayParams;

import d.af;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayApi {

    /**
     * 获取订单信息
     */
    @FormUrlEncoded
    @POST("/pay/orderInfo")
    x<Result<PayInfo>> getPayOrderInfo(@Field("utoken") String token,
                                       @Field("id") String orderId);

    /**
     * 获取支付参数
     */
    @FormUrlEncoded
    @POST("/pay/getPayParams")
    x<Result<PayParams>> getPayParams(@Field("utoken") String token,
                                      @Field("id") String orderId,
                                      @Field("type") String payType);

    /**
     * 购买群
     */
    @FormUrlEncoded
    @POST("/group/buyGroup")
    x<af> buyGroup(@Field("utoken") String token,
                   @Field("gid") String groupId);

    /**
     * 购买课程
     */
    @FormUrlEncoded
    @POST("/course/buycourse")
    x<af> buyCourse(@Field("utoken") String token,
                    @Field("cid") String courseId);

    /**
     * 创建定制文章提问
     */
    @FormUrlEncoded
    @POST("/consulting/createconsulting")
    x<af> createConsulting(@Field("utoken") String token,
                           @Field("tid") String tid,
                           @Field("consulting_title") String topicTitle,
                           @Field("consulting_content") String topicContent,
                           @Field("pics") String picList,
                           @Field("consulting_type") String topicType);

    /**
     * 购买定制文章的围观权
     */
    @FormUrlEncoded
    @POST("/consulting/createonlookers")
    x<af> createOnlookers(@Field("utoken") String token,
                          @Field("lq_consulting_id") String consultingId);

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("/withdraw/withDraw")
    x<af> withdraw(@Field("utoken") String token,
                   @Field("count") String money);

    /**
     * 鹿币支付通知
     */
    @FormUrlEncoded
    @POST("/pay/luCoinNotice")
    x<af> noticeLuCoinPayment(@Field("utoken") String token,
                              @Field("ordernumber") String orderNumber);

    /**
     * 购买回答
     */
    @FormUrlEncoded
    @POST("/answer/buyAnswer")
    x<af> buyAnswer(@Field("utoken") String token,
                    @Field("answerid") String answerId);

    /**
     * 购买回答(新接口)
     */
    @FormUrlEncoded
    @POST("/answer/newBuyAnswer")
    x<af> buyNewAnswer(@Field("utoken") String token,
                       @Field("answerid") String answerId);


}
