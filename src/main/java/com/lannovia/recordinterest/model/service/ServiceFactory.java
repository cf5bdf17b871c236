/*
 * Builds the single Retrofit instance the API interfaces run on and hands out proxies for them.
 * Each getter goes through getDefaultRetrofit, which lazily creates Retrofit on first use with the
 * client from getDefaultClient, so all services share one OkHttpClient with its timeouts and
 * interceptors. schedulersTransformer, applied with compose, moves the network work onto the io
 * scheduler and delivers results on the Android main thread.
 */
package com.lannovia.recordinterest.model.service;

import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.interceptor.ParamsInterceptor;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.PhoneUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API接口管理类
 */
public class ServiceFactory {

    /**
     * Read once when the class loads; the app.backend system property wins, otherwise the default
     * host is used. Because the Retrofit built from it is cached, changing the property afterwards
     * has no effect.
     */
    public static final String BASE_URL_RELEASE = System.getProperty("app.backend", "http://app.service-host.example");

    private static final int DEFAULT_TIMEOUT = 30;
    private static final int DEFAULT_READ_TIMEOUT = 30;

    /**
     * volatile so the double-checked locking in getDefaultRetrofit publishes a fully built
     * instance to other threads.
     */
    private static volatile Retrofit requestRetrofit;

    private ServiceFactory() {
    }

    /**
     * 基础参数
     */
    public static ParamsInterceptor getBaseParamsInterceptor() {
        // Each call builds a new interceptor, so the timestamp and the device id lookup are taken
        // anew every time.
        return new ParamsInterceptor.Builder()
                .addParam("ostype", "Android")
                .addParam("timestamp", DateUtil.getCurrentDate())
                .addParam("version", "1.0.4")
                .addParam("devicetoken", PhoneUtils.getUniqueId(MyApplication.getContext()))
                .build();
    }

    /**
     * 请求日志拦截器（不输出日志）
     */
    public static HttpLoggingInterceptor getLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs nothing; raising the level here
        // turns on logging for every request.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    /**
     * 获取 OkHttpClient
     */
    public static OkHttpClient getDefaultClient() {
        // The lambda rebuilds the params interceptor on every request, so timestamp reflects when
        // each request runs, not when the client was made. The network interceptor runs after this
        // application interceptor, and both timeouts are 30 seconds.
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> getBaseParamsInterceptor().intercept(chain))
                .addNetworkInterceptor(getLoggingInterceptor())
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 获取 Retrofit 实例
     */
    private static Retrofit getDefaultRetrofit() {
        // The unlocked check keeps later calls cheap. The second check inside the lock stops two
        // threads that both saw null from building two instances.
        if (requestRetrofit == null) {
            synchronized (ServiceFactory.class) {
                if (requestRetrofit == null) {
                    requestRetrofit = new Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .baseUrl(BASE_URL_RELEASE)
                            .client(getDefaultClient())
                            .build();
                }
            }
        }
        return requestRetrofit;
    }

    public static UserService getUserService() {
        // create returns a new proxy on each call, but every proxy shares the cached Retrofit and
        // its client.
        return getDefaultRetrofit().create(UserService.class);
    }

    public static OtherService getOtherService() {
        return getDefaultRetrofit().create(OtherService.class);
    }

    public static CourseService getCourseService() {
        return getDefaultRetrofit().create(CourseService.class);
    }

    public static QueationService getQueationService() {
        return getDefaultRetrofit().create(QueationService.class);
    }

    public static CircleService getCircleService() {
        return getDefaultRetrofit().create(CircleService.class);
    }

    public static TeacherService getTeacherService() {
        return getDefaultRetrofit().create(TeacherService.class);
    }

    public static SubScribeService getSubScribeService() {
        return getDefaultRetrofit().create(SubScribeService.class);
    }

    public static AddressService getAddressService() {
        return getDefaultRetrofit().create(AddressService.class);
    }

    public static PayService getPayService() {
        return getDefaultRetrofit().create(PayService.class);
    }

    public static OrderService getOrderService() {
        return getDefaultRetrofit().create(OrderService.class);
    }

    public static TopicService getTopicService() {
        return getDefaultRetrofit().create(TopicService.class);
    }

    public static CommentService getCommentService() {
        return getDefaultRetrofit().create(CommentService.class);
    }

    public static ZanService getZanService() {
        return getDefaultRetrofit().create(ZanService.class);
    }

    public static SearchService getSearchService() {
        return getDefaultRetrofit().create(SearchService.class);
    }

    /**
     * Raw types let it compose onto any Observable, at the cost of unchecked warnings at the call
     * site. subscribeOn and unsubscribeOn put the request and its disposal on the io pool, and
     * observeOn delivers results on the main thread.
     */
    public static ObservableTransformer schedulersTransformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    public static TestService getTestService() {
        return getDefaultRetrofit().create(TestService.class);
    }
}
