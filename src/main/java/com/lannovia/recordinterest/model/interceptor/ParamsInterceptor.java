/*
 * OkHttp interceptor that adds a fixed map of common parameters to every request passing through
 * it. For a form body, it copies the existing fields and appends the parameters as new form
 * fields. For any other request, including JSON bodies and bodyless GETs, it leaves the body
 * unchanged and appends the parameters to the URL query string. Instances are created through the
 * Builder or a subclass.
 */
package com.lannovia.recordinterest.model.interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 为每个请求添加公共参数：表单请求加在表单里，其他请求（JSON、无参数）加在 URL 上
 */
public class ParamsInterceptor implements Interceptor {
    private Map<String, String> params;

    protected ParamsInterceptor(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody oldForm = (FormBody) body;
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < oldForm.size(); i++) {
                // Existing fields are copied with addEncoded so values already encoded are not
                // encoded a second time.
                form.addEncoded(oldForm.encodedName(i), oldForm.encodedValue(i));
            }
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The parameters are appended rather than replaced, so a key already in the form
                // ends up sent twice.
                form.add(param.getKey(), param.getValue());
            }
            // Keeps the original method and swaps in the rebuilt form body.
            return chain.proceed(request.newBuilder().method(request.method(), form.build()).build());
        }
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // addQueryParameter encodes the value and appends it, so a key already in the query
            // string is repeated, not replaced.
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }

    public static class Builder {
        /**
         * Insertion order is kept, and a repeated addParam key overwrites the earlier value.
         */
        private Map<String, String> params = new LinkedHashMap<>();

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public ParamsInterceptor build() {
            return new ParamsInterceptor(params);
        }
    }
}
