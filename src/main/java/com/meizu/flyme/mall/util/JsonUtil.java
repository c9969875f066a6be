/*
 * Thin wrappers around fastjson parsing that catch a JSONException, log it and return null instead
 * of throwing. parseJsonObject gives an untyped object, parseObject and parseArray bind to a
 * class, and parseObjectWithType takes a TypeReference so generic targets such as lists or maps
 * keep their element types. Only JSONException is caught; other runtime exceptions still reach the
 * caller.
 */
package com.meizu.flyme.mall.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

import java.util.List;

public class JsonUtil {
    private final static String TAG = "JsonUtil";

    /**
     * Callers must check for null, which is what malformed text produces.
     */
    public static final JSONObject parseJsonObject(String string) {
        JSONObject object = null;
        try {
            object = JSON.parseObject(string);
        } catch (JSONException e) {
            Log.e(TAG, "" + "JsonException:" + e.getMessage());
        }
        return object;
    }

    public static final <T> T parseObject(String text,Class<T> classOfT) {
        T object = null;
        try {
            object = JSON.parseObject(text, classOfT);
        } catch (JSONException e) {
            Log.e(TAG, "" + "JsonException:" + e.getMessage());
        }
        return object;
    }

    /**
     * List<T> 或者 Map<String, T> 等类型请使用此方法
     * String text = "[{\"id\":\"member\",\"name\":\"会员网站\"}]";
     * List<XTab> list = JsonUtil.parseObjectWithType(text, new TypeReference<List<XTab>>(){});
     */
    public static final <T> T parseObjectWithType(String text, TypeReference<T> type, Feature... features) {
        // The features are passed to the parser unchanged.
        T object = null;
        try {
            object = JSON.parseObject(text, type, features);
        } catch (JSONException e) {
            Log.e(TAG, "" + "JsonException:" + e.getMessage());
        }
        return object;
    }

    /**
     * Each element is bound to classOfT; a parse error gives null rather than an empty list.
     */
    public static final <T> List<T> parseArray(String text, Class<T> classOfT) {
        List<T> result = null;
        try {
            result = JSON.parseArray(text, classOfT);
        } catch (JSONException e) {
            Log.e(TAG, "" + "JsonException:" + e.getMessage());
        }
        return result;
    }
}
