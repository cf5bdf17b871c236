/*
 * Declares two Retrofit form POSTs keyed by type and pid. One lists the matching UserInfo entries
 * page by page inside a BaseEntity, and the other posts a new entry.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.UserInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ZanService {

    @FormUrlEncoded
    @POST("/public/laudList")
    Observable<BaseEntity<List<UserInfo>>> getZanList(@Field("utoken") String utoken,
                                                      @Field("type") String type,
                                                      @Field("pid") String pid,
                                                      @Field("pages") String pages,
                                                      @Field("limit") String limit);

    /**
     * The reply is not decoded by Gson, so the caller reads and closes the ResponseBody itself.
     */
    @FormUrlEncoded
    @POST("/public/laud")
    Observable<ResponseBody> addZan(@Field("utoken") String utoken,
                                    @Field("type") String type,
                                    @Field("pid") String pid);
}
