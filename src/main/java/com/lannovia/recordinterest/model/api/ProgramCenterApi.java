/*
 * Declares two Retrofit form posts for program-center orders: a paged list filtered by status, and
 * the service entries for one order. Both send utoken and decode into Result-wrapped lists.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.ProgramCenterOrderItemInfo;
import com.lannovia.recordinterest.model.bean.ProgramCenterServiceListItemInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getProgramServiceInfo sends the order id as the id field along with service_type. It decodes the
 * reply as a list of ProgramCenterServiceListItemInfo rather than as a single bean.
 */
public interface ProgramCenterApi {

    /**
     * 程序中心订单列表
     */
    @FormUrlEncoded
    @POST("/tosorders/lists")
    Observable<Result<List<ProgramCenterOrderItemInfo>>> listProgramOrders(@Field("utoken") String token,
                                                                  @Field("status") String status,
                                                                  @Field("pages") String pages,
                                                                  @Field("limit") String limit);

    /**
     * 程序中心订单服务详情
     */
    @FormUrlEncoded
    @POST("/tosorders/info")
    Observable<Result<List<ProgramCenterServiceListItemInfo>>> getProgramServiceInfo(@Field("utoken") String token,
                                                                            @Field("id") String service_order_id,
                                                                            @Field("service_type") String serviceType);
}
