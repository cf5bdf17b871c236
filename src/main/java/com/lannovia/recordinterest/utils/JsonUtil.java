/*
 * Converts beans, lists and maps to and from JSON through one shared Gson instance, and reads
 * single fields from a raw response string.
 */
package com.lannovia.recordinterest.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * JSON 解析（Gson）与原始返回串的字段读取
 */
public class JsonUtil {
    private static Gson gson = new Gson();

    public static String beanToJson(Object bean) {
        return gson.toJson(bean);
    }

    public static String listToJson(List<?> list) {
        return gson.toJson(list);
    }

    public static String parseMapToJson(Map<String, Object> map) {
        return gson.toJson(map);
    }

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * type must carry the element type, for example a TypeToken's getType(), because a plain Class
     * loses the list's generic type.
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * 读取 JSON 对象中某个字段的文本：数字、对象、数组都按原文返回；没有该字段或不是 JSON 时返回 ""
     */
    public static String getFieldValue(String json, String key) {
        try {
            // optString gives "" for a missing key, and input that is not valid JSON reaches the
            // catch block.
            return new JSONObject(json).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 返回串的 status 为 1 表示成功（同 Result.isSuccess）
     */
    public static boolean isSuccess(String json) {
        // A numeric 1 and a string "1" both read as "1", so either counts as success.
        return "1".equals(getFieldValue(json, "status"));
    }
}
