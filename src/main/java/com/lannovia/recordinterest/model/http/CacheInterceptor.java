/*
 * OkHttp interceptor that picks a caching policy by connectivity, as reported by NetworkUtil. With
 * a network, the request goes to the server and the response is rewritten as cacheable for 10
 * seconds. Without one, the request is re-sent with FORCE_CACHE, so OkHttp answers only from its
 * cache (a 504 if nothing is stored), and that response is marked usable up to three days stale.
 */
package com.lannovia.recordinterest.model.http;

import android.content.Context;

import com.lannovia.recordinterest.utils.NetworkUtil;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

/**
 * 有网络时响应缓存 10 秒，无网络时强制读取缓存
 */
class CacheInterceptor implements Interceptor {
    private Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response originalResponse = null;

        //有网络时，则直接拿服务器数据
        if (NetworkUtil.isNetworkAvailable()) {
            String ccMaxAge = 10 + "";

            originalResponse = chain.proceed(request);
            request.cacheControl().toString();
            return originalResponse
                    .newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, max-age=" + ccMaxAge)
                    .build();
        } else {
            originalResponse = chain
                    .proceed(request.newBuilder().cacheControl(okhttp3.CacheControl.FORCE_CACHE).build());

            // 60 * 60 * 24 * 3 = 259200 seconds, which is three days.
            int stale = 60 * 60 * 24 * 3;
            return originalResponse
                    .newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + stale)
                    .build();

        }
    }

}
