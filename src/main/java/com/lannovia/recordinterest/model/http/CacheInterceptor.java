package com.lannovia.recordinterest.model.http;

import android.content.Context;

import com.lannovia.recordinterest.utils.NetworkUtil;

import d.ac;
import d.ae;
import d.w;

import java.io.IOException;

/**
 * 有网络时响应缓存 10 秒，无网络时强制读取缓存
 */
class CacheInterceptor implements w {
    private Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public ae a(a_2 chain) throws IOException {
        ac request = chain.a();

        // Both branches assign it before it is read.
        ae originalResponse = null;

        //有网络时，则直接拿服务器数据
        if (NetworkUtil.isNetworkAvailable()) {
            // Online responses get max-age=10, so they count as fresh for ten seconds.
            String ccMaxAge = 10 + "";

            originalResponse = chain.a(request);
            request.g().toString();
            return originalResponse
                    .i()
                    .b("Pragma")
                    .b("Cache-Control")
                    .a("Cache-Control", "public, max-age=" + ccMaxAge)
                    .a();
        } else {
            originalResponse = chain
                    .a(request.f().a(d.d_2.b).d());

            // 60 * 60 * 24 * 3 = 259200 seconds, which is three days.
            int stale = 60 * 60 * 24 * 3;
            // Offline responses get only-if-cached with max-stale=259200.
            return originalResponse
                    .i()
                    .b("Pragma")
                    .b("Cache-Control")
                    .a("Cache-Control", "public, only-if-cached, max-stale=" + stale)
                    .a();

        }
    }

}
