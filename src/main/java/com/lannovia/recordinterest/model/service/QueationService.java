/*
 * Declares the question endpoints as a Retrofit interface; ServiceFactory.getQueationService turns
 * it into a proxy whose methods each build one POST request. The two calls with no parameters send
 * no form fields of their own. The others send form fields keyed by their @Field names. Gson
 * decodes the typed replies into BaseEntity wrappers, while saveQueation hands back the raw
 * ResponseBody. Each returned Observable is cold, so nothing is sent until it is subscribed.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.base.BaseEntity;
import com.lannovia.recordinterest.model.bean.PriceInfo;
import com.lannovia.recordinterest.model.bean.QuestionDetail;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.model.bean.QuestionType;
import com.lannovia.recordinterest.model.bean.TeacherInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QueationService {

    @POST("/question/questionType")
    Observable<BaseEntity<List<QuestionType>>> getQueationType();

    @POST("/public/questionPrice")
    Observable<BaseEntity<PriceInfo>> getQuestionPrice();

    @FormUrlEncoded
    @POST("/question/suijiTeacher")
    Observable<BaseEntity<List<TeacherInfo>>> getOtherTeacher(@Field("utoken") String utoken,
                                                              @Field("tid") String tid,
                                                              @Field("urgent") String urgent);

    /**
     * The reply is not run through Gson, so the caller must read and close the ResponseBody
     * itself. uids and pics are single strings, so any multiple values must already be packed into
     * them by the caller.
     */
    @FormUrlEncoded
    @POST("/question/saveQuestion")
    Observable<ResponseBody> saveQueation(@Field("utoken") String utoken,
                                          @Field("info") String info,
                                          @Field("type") String type,
                                          @Field("teacher") String teacher,
                                          @Field("urgent") String urgent,
                                          @Field("questiontype") String questiontype,
                                          @Field("uids") String uids,
                                          @Field("pics") String pics);

    @FormUrlEncoded
    @POST("/question/myGroupQuestionList")
    Observable<BaseEntity<List<QuestionInfoNew>>> getHisQuestionList(@Field("utoken") String utoken,
                                                                     @Field("gid") String gid,
                                                                     @Field("pages") String pages,
                                                                     @Field("limit") String limit);

    /**
     * Paging values are strings, so the caller formats the page number and page size before the
     * call; getHisQuestionList pages the same way but filters by gid instead of type.
     */
    @FormUrlEncoded
    @POST("/question/questionList")
    Observable<BaseEntity<List<QuestionInfoNew>>> getQueationList(@Field("utoken") String utoken,
                                                                  @Field("type") String type,
                                                                  @Field("pages") String pages,
                                                                  @Field("limit") String limit);

    @FormUrlEncoded
    @POST("/question/info")
    Observable<BaseEntity<QuestionDetail>> getQueationDetail(@Field("utoken") String utoken,
                                                             @Field("qid") String qid);
}
