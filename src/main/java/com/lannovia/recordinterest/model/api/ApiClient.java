/*
 * Provides one shared Retrofit instance, built on first use, and each create method returns a
 * service proxy for one API interface from it. Every call goes through one OkHttp client with
 * 30-second connect and read timeouts. That client first runs a newly built RequestParams on the
 * chain and then a network logging interceptor. Replies are parsed by Gson and returned as RxJava
 * 2 types, and THREAD_TRANSFORMER moves that work off the main thread and delivers results back to
 * it. resetRetrofit replaces the shared instance, which affects only proxies created after the
 * swap.
 */
package com.lannovia.recordinterest.model.api;

import io.reactivex.ObservableTransformer;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.http.RequestParams;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.PhoneUtils;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口请求封装
 */
public class ApiClient {

    /**
     * Both base URLs can be overridden by JVM system properties, which are read once when the
     * class loads; because the fields are final, a later property change or resetRetrofit leaves
     * them as they are.
     */
    public static final String BASE_URL = System.getProperty("app.backend", "https://app.studyapp.example");
    public static final String H5_URL = System.getProperty("app.h5", "http://h5.studyapp.example");

    private static final int CONNECT_TIMEOUT = 30;
    private static final int READ_TIMEOUT = 30;

    /**
     * volatile so the unsynchronized null check in getRetrofit cannot observe a half-built
     * instance published by another thread.
     */
    private static volatile Retrofit retrofit;

    /**
     * Use through compose(): the request is made and disposed on the io scheduler, and onNext and
     * onError run on the Android main thread, so subscribers may touch views.
     */
    public static ObservableTransformer THREAD_TRANSFORMER = observable -> observable
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    private ApiClient() {
    }

    /**
     * These values are read again for each request, so timestamp is the time it is sent. provs
     * and citys are left out entirely while they are empty.
     */
    private static RequestParams buildCommonParams() {
        RequestParams.Builder builder = new RequestParams.Builder();
        if (!Logger.isEmpty(AppFlags.province)) {
            builder = builder.addParam("provs", AppFlags.province);
        }
        if (!Logger.isEmpty(AppFlags.city)) {
            builder = builder.addParam("citys", AppFlags.city);
        }
        // These four parameters go on every request, and the device id is looked up again through
        // MyApplication's context each time.
        return builder.addParam("ostype", "Android")
                .addParam("timestamp", DateUtil.getCurrentDate())
                .addParam("version", "2.2.7")
                .addParam("devicetoken", PhoneUtils.getUniqueId(MyApplication.getContext())).build();
    }

    private static okhttp3.logging.HttpLoggingInterceptor buildLogInterceptor() {
        okhttp3.logging.HttpLoggingInterceptor logInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        // Level NONE makes this interceptor log nothing; raising the level here turns on logging
        // for every API at once.
        logInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
        return logInterceptor;
    }

    private static OkHttpClient buildHttpClient() {
        // The application interceptor runs once per call, before retries and redirects. The
        // network interceptor runs on each request actually sent, after it, so any logging sees
        // the request as RequestParams left it.
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> buildCommonParams().intercept(chain))
                .addNetworkInterceptor(buildLogInterceptor())
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance is built, and the
     * inner check stops two threads that both saw null from each building a client.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .baseUrl(BASE_URL)
                            .client(buildHttpClient())
                            .build();
                }
            }
        }
        return retrofit;
    }

    /**
     * Builds and publishes a new instance without taking the lock. Proxies already returned by the
     * create methods stay bound to the old Retrofit and its client, so callers must call create
     * again to use the new one.
     */
    public static void resetRetrofit() {
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .client(buildHttpClient())
                .build();
    }

    /**
     * Each create call returns a new proxy over the shared Retrofit, and the first call of any of
     * them triggers the lazy build.
     */
    public static UserApi createUserApi() {
        return getRetrofit().create(UserApi.class);
    }

    public static HomeApi createHomeApi() {
        return getRetrofit().create(HomeApi.class);
    }

    public static CourseApi createCourseApi() {
        return getRetrofit().create(CourseApi.class);
    }

    public static QuestionApi createQuestionApi() {
        return getRetrofit().create(QuestionApi.class);
    }

    public static CircleApi createCircleApi() {
        return getRetrofit().create(CircleApi.class);
    }

    public static TeacherApi createTeacherApi() {
        return getRetrofit().create(TeacherApi.class);
    }

    public static SubscribeApi createSubscribeApi() {
        return getRetrofit().create(SubscribeApi.class);
    }

    public static AddressApi createAddressApi() {
        return getRetrofit().create(AddressApi.class);
    }

    public static PayApi createPayApi() {
        return getRetrofit().create(PayApi.class);
    }

    public static QuestionOrderApi createQuestionOrderApi() {
        return getRetrofit().create(QuestionOrderApi.class);
    }

    public static TopicApi createTopicApi() {
        return getRetrofit().create(TopicApi.class);
    }

    public static CommentApi createCommentApi() {
        return getRetrofit().create(CommentApi.class);
    }

    public static LaudApi createLaudApi() {
        return getRetrofit().create(LaudApi.class);
    }

    public static SearchApi createSearchApi() {
        return getRetrofit().create(SearchApi.class);
    }

    public static EmojiApi createEmojiApi() {
        return getRetrofit().create(EmojiApi.class);
    }

    public static WalletApi createWalletApi() {
        return getRetrofit().create(WalletApi.class);
    }

    public static ChatApi createChatApi() {
        return getRetrofit().create(ChatApi.class);
    }

    public static ConsultingApi createConsultingApi() {
        return getRetrofit().create(ConsultingApi.class);
    }

    public static ProgramCenterApi createProgramCenterApi() {
        return getRetrofit().create(ProgramCenterApi.class);
    }

    public static LargeLiveApi createLargeLiveApi() {
        return getRetrofit().create(LargeLiveApi.class);
    }

}
