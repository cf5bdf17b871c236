/*
 * Adds common parameters to requests the same way ParamsInterceptor does, built through its own
 * Builder.
 */
package com.lannovia.recordinterest.model.http;

import com.lannovia.recordinterest.model.interceptor.ParamsInterceptor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ApiClient 的公共参数拦截器，做法同 ParamsInterceptor
 */
public class RequestParams extends ParamsInterceptor {

    /**
     * Private, so instances come only from the Builder.
     */
    private RequestParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder {
        /**
         * Insertion-ordered, so parameters are added in the order they were given; repeating a key
         * keeps the last value.
         */
        private Map<String, String> params = new LinkedHashMap<>();

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestParams build() {
            return new RequestParams(params);
        }
    }
}
