/*
 * Declares one Retrofit call that posts a form-encoded aid field to /public/getCitys and decodes
 * the reply into a Result holding a list of AddressInfo items.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.AddressInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AddressApi {

    /**
     * 获取地区列表
     */
    @FormUrlEncoded
    @POST("/public/getCitys")
    Observable<Result<List<AddressInfo>>> listCities(@Field("aid") String id);
}
