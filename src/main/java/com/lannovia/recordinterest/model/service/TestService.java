/*
 * Declares one Retrofit form POST that sends emoji text and returns the raw, undecoded
 * ResponseBody.
 */
package com.lannovia.recordinterest.model.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TestService {

    @FormUrlEncoded
    @POST("/emoji.php")
    Observable<ResponseBody> saveEmojiText(@Field("emoji") String emoji);
}
