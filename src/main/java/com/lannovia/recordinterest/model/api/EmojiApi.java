package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * emoji
 */
public interface EmojiApi {

    /**
     * Sends one form field, emoji.
     */
    @FormUrlEncoded
    @POST("/emoji.php")
    Observable<ResponseBody> uploadEmoji(@Field("emoji") String emoji);

}
