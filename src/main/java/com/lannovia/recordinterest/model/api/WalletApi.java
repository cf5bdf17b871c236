/*
 * Declares Retrofit calls for the wallet: topping up, activating a card, and paged bill lists for
 * money and for the coin balance. Every call sends utoken as a form field.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.BillInfo;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * rechargeWallet and activateCard return the raw ResponseBody. Both bill lists decode into
 * Result-wrapped BillInfo lists, share the type, pages and limit fields and differ only in path.
 * The price and pwd values are sent as plain form text.
 */
public interface WalletApi {

    /**
     * 充值
     */
    @FormUrlEncoded
    @POST("/pay/rechargeMoney")
    Observable<ResponseBody> rechargeWallet(@Field("utoken") String token,
                         @Field("price") String price);

    /**
     * 账单列表
     */
    @FormUrlEncoded
    @POST("/withdraw/walletlist")
    Observable<Result<List<BillInfo>>> listWalletBills(@Field("utoken") String token,
                                              @Field("type") String type,
                                              @Field("pages") String pages,
                                              @Field("limit") String limit);

    /**
     * 激活卡
     */
    @FormUrlEncoded
    @POST("/pay/activatecard")
    Observable<ResponseBody> activateCard(@Field("utoken") String token,
                       @Field("pwd") String pwd);

    /**
     * 鹿币账单
     */
    @FormUrlEncoded
    @POST("/withdraw/myLucoin")
    Observable<Result<List<BillInfo>>> listMyLucoinBills(@Field("utoken") String token,
                                                @Field("type") String type,
                                                @Field("pages") String pages,
                                                @Field("limit") String limit);
}
