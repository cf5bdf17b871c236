/*
 * Declares Retrofit calls for asking and browsing questions. They cover question types and price,
 * paged question lists, submitting a question, and unread counters for questions and consulting
 * items. They also cover question detail, viewing an answer, picking a random expert, group
 * questions and a program-center order count. Calls returning beans decode them inside Result; the
 * counter, mark-read, submit and view calls return the raw ResponseBody for the caller to read.
 * listQuestionTypes and getQuestionPrice take no arguments and post an empty body; every other
 * call is a form post carrying utoken.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest.base.Result;
import com.lannovia.recordinterest.model.bean.PriceInfo;
import com.lannovia.recordinterest.model.bean.QuestionDetail;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.model.bean.QuestionType;
import com.lannovia.recordinterest.model.bean.TeacherInfo;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * listQuestions and listFreeQuestions post to the same /question/questionList path, and the second
 * only adds the freeStatus field. Because Retrofit leaves out null fields, listFreeQuestions with
 * a null freeStatus sends the same form as listQuestions. listQuestionTypes reads
 * /question/questionType into QuestionType beans, while HomeApi reads that path into TypeInfo.
 * saveQuestion sends uids and pics as single strings, so the caller must combine multiple ids or
 * picture links. pickRandomTeacher sends its questionType argument under the tid key.
 * getProgramOrderNumbers uses the /tosorders path family shared with ProgramCenterApi.
 */
public interface QuestionApi {

    /**
     * 获取问题类别
     */
    @POST("/question/questionType")
    Observable<Result<List<QuestionType>>> listQuestionTypes();

    /**
     * 获取提问价格
     */
    @POST("/public/questionPrice")
    Observable<Result<PriceInfo>> getQuestionPrice();

    /**
     * 问题列表
     */
    @FormUrlEncoded
    @POST("/question/questionList")
    Observable<Result<List<QuestionInfoNew>>> listQuestions(@Field("utoken") String token,
                                                @Field("type") String qType,
                                                @Field("pages") String page,
                                                @Field("limit") String limit);

    /**
     * 问题列表(按免费状态)
     */
    @FormUrlEncoded
    @POST("/question/questionList")
    Observable<Result<List<QuestionInfoNew>>> listFreeQuestions(@Field("utoken") String token,
                                                    @Field("type") String qType,
                                                    @Field("freeStatus") String freeStatus,
                                                    @Field("pages") String page,
                                                    @Field("limit") String limit);

    /**
     * 提交问题
     */
    @FormUrlEncoded
    @POST("/question/saveQuestion")
    Observable<ResponseBody> saveQuestion(@Field("utoken") String token,
                       @Field("info") String info,
                       @Field("type") String type,
                       @Field("teacher") String tId,
                       @Field("urgent") String isUrgent,
                       @Field("questiontype") String qType,
                       @Field("uids") String questionToIds,
                       @Field("pics") String picUrls);

    /**
     * 标记我的问题数量已读
     */
    @FormUrlEncoded
    @POST("/question/readMyQuestionNumber")
    Observable<ResponseBody> markQuestionNumberRead(@Field("utoken") String token,
                                 @Field("type") String type);

    /**
     * 获取我的问题数量
     */
    @FormUrlEncoded
    @POST("/question/myQuestionNumbers")
    Observable<ResponseBody> getMyQuestionNumbers(@Field("utoken") String token);

    /**
     * 获取定制文章数量
     */
    @FormUrlEncoded
    @POST("/consulting/myconsultingnumbers")
    Observable<ResponseBody> getMyConsultingNumbers(@Field("utoken") String token);

    /**
     * 定制文章数量标记已读
     */
    @FormUrlEncoded
    @POST("/consulting/readmyconsultingnum")
    Observable<ResponseBody> markConsultingNumberRead(@Field("utoken") String token,
                                   @Field("type") String type);

    /**
     * 获取问答详情
     */
    @FormUrlEncoded
    @POST("/question/info")
    Observable<Result<QuestionDetail>> getQuestionDetail(@Field("utoken") String token,
                                                @Field("qid") String id,
                                                @Field("isteacher") String isTeacher);

    /**
     * 查看回答
     */
    @FormUrlEncoded
    @POST("/question/userSeeAnswer")
    Observable<ResponseBody> viewAnswer(@Field("utoken") String token,
                     @Field("aid") String answerId);

    /**
     * 随机获取专家
     */
    @FormUrlEncoded
    @POST("/question/suijiTeacher")
    Observable<Result<List<TeacherInfo>>> pickRandomTeacher(@Field("utoken") String token,
                                                   @Field("tid") String questionType,
                                                   @Field("urgent") String urgent);

    /**
     * 我的群问题
     */
    @FormUrlEncoded
    @POST("/question/myGroupQuestionList")
    Observable<Result<List<QuestionInfoNew>>> listGroupQuestions(@Field("utoken") String token,
                                                     @Field("gid") String groupId,
                                                     @Field("pages") String pages,
                                                     @Field("limit") String limit,
                                                     @Field("keys") String keys);

    /**
     * 程序中心订单数量
     */
    @FormUrlEncoded
    @POST("/tosorders/numbers")
    Observable<ResponseBody> getProgramOrderNumbers(@Field("utoken") String token);


}
