package com.lannovia.recordinterest.model.http;

import d.ac;
import d.ae;
import d.w;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * 为每个请求添加统一的请求头
 */
class HeaderInterceptor implements w {
    private Map<String, String> headers;

    /**
     * Stored by reference, so later map changes reach later requests.
     */
    public HeaderInterceptor(Map<String, String> headers) {
        super();
        this.headers = headers;
    }

    @Override
    public ae a(a_2 chain) throws IOException {
        ac.a_2 build = chain.a().f();
        // With a null or empty map, nothing is added.
        if (this.headers != null && this.headers.size() > 0) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                build.b(key, headers.get(key)).d();
            }
        }
        return chain.a(build.d());
    }
}
