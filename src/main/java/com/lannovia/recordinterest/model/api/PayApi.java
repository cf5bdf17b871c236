/*
 * Declares Retrofit calls for paying and buying. They read an order, fetch payment parameters for
 * it, buy a group, course, answer or onlooker access, create a consulting request, withdraw money
 * and report a coin payment. Only getPayOrderInfo and getPayParams decode their replies into
 * Result beans; every other call returns the raw ResponseBody. Each call sends the utoken value in
 * its form.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.PayInfo;
import com.lannovia.recordinterest.model.bean.PayParams;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getPayOrderInfo and getPayParams both send the order id as the id field, and getPayParams also
 * passes payType as the type field. buyAnswer and buyNewAnswer post the same answerid field and
 * differ only in path. createConsulting sends pics as one String, so several pictures must already
 * be joined by the caller. withdraw sends the amount as text under the count key.
 */
public interface PayApi {

    /**
     * 获取订单信息
     */
    @FormUrlEncoded
    @POST("/pay/orderInfo")
    Observable<Result<PayInfo>> getPayOrderInfo(@Field("utoken") String token,
                                       @Field("id") String orderId);

    /**
     * 获取支付参数
     */
    @FormUrlEncoded
    @POST("/pay/getPayParams")
    Observable<Result<PayParams>> getPayParams(@Field("utoken") String token,
                                      @Field("id") String orderId,
                                      @Field("type") String payType);

    /**
     * 购买群
     */
    @FormUrlEncoded
    @POST("/group/buyGroup")
    Observable<ResponseBody> buyGroup(@Field("utoken") String token,
                   @Field("gid") String groupId);

    /**
     * 购买课程
     */
    @FormUrlEncoded
    @POST("/course/buycourse")
    Observable<ResponseBody> buyCourse(@Field("utoken") String token,
                    @Field("cid") String courseId);

    /**
     * 创建定制文章提问
     */
    @FormUrlEncoded
    @POST("/consulting/createconsulting")
    Observable<ResponseBody> createConsulting(@Field("utoken") String token,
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
    Observable<ResponseBody> createOnlookers(@Field("utoken") String token,
                          @Field("lq_consulting_id") String consultingId);

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("/withdraw/withDraw")
    Observable<ResponseBody> withdraw(@Field("utoken") String token,
                   @Field("count") String money);

    /**
     * 鹿币支付通知
     */
    @FormUrlEncoded
    @POST("/pay/luCoinNotice")
    Observable<ResponseBody> noticeLuCoinPayment(@Field("utoken") String token,
                              @Field("ordernumber") String orderNumber);

    /**
     * 购买回答
     */
    @FormUrlEncoded
    @POST("/answer/buyAnswer")
    Observable<ResponseBody> buyAnswer(@Field("utoken") String token,
                    @Field("answerid") String answerId);

    /**
     * 购买回答(新接口)
     */
    @FormUrlEncoded
    @POST("/answer/newBuyAnswer")
    Observable<ResponseBody> buyNewAnswer(@Field("utoken") String token,
                       @Field("answerid") String answerId);


}
