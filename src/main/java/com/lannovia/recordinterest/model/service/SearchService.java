/*
 * Declares one Retrofit form POST for search whose reply stays a raw ResponseBody that the caller
 * decodes and closes.
 */
package com.lannovia.recordinterest.model.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchService {

    /**
     * The Java parameter is named page, but the form key actually sent is pages.
     */
    @FormUrlEncoded
    @POST("/index/searchList")
    Observable<ResponseBody> getSearchResult(@Field("utoken") String utoken,
                                             @Field("keys") String keys,
                                             @Field("type") String type,
                                             @Field("pages") String page,
                                             @Field("limit") String limit);
}
