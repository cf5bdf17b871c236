/*
 * Collects parameters in a HashMap through chainable put calls, then serializes the whole map with
 * JsonUtil into a UTF-8 JSON RequestBody. A repeated key keeps only its last value.
 */
package com.lannovia.recordinterest.model.http;

import com.lannovia.recordinterest.utils.JsonUtil;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

/**
 * 收集参数并以 JSON 形式构建请求体
 */

public class JsonRequestBuilder {

    private Map<String, Object> params = new HashMap<>();

    public JsonRequestBuilder() {

    }

    public JsonRequestBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RequestBody toRequestBody() {
        String jsonParam = JsonUtil.parseMapToJson(params);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonParam);
    }

    /**
     * Returns the live map, so edits made through it change later bodies.
     */
    public Map<String, Object> getParams() {
        return params;
    }
}
