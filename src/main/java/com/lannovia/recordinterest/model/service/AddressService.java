/*
 * Declares a Retrofit endpoint that posts a form-encoded aid field to /public/getCitys and emits
 * the region list wrapped in BaseEntity, as an RxJava Observable.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.AddressInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AddressService {

    /**
     * 获取地址列表
     * 参数：aid --- 地址ID号 0 默认为0为省级，其它为对应的下一级
     */
    @FormUrlEncoded
    @POST("/public/getCitys")
    Observable<BaseEntity<List<AddressInfo>>> getProvinceList(@Field("aid") String aid);
}
