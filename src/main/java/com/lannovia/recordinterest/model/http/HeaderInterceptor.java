/*
 * OkHttp interceptor that adds every entry of the map given at construction to each outgoing
 * request as a header, then sends the rebuilt request down the chain.
 */
package com.lannovia.recordinterest.model.http;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * 为每个请求添加统一的请求头
 */
class HeaderInterceptor implements Interceptor {
    private Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        super();
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder build = chain.request().newBuilder();
        if (this.headers != null && this.headers.size() > 0) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                // addHeader appends rather than replaces, so a name already on the request ends up
                // with two values.
                build.addHeader(key, headers.get(key)).build();
            }
        }
        return chain.proceed(build.build());
    }
}
