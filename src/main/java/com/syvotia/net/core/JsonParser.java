/*
 * Parses JSON object text into a TreeMap through Gson and RequestManager.toValue. An array or a
 * plain value makes the cast throw ClassCastException.
 */
package com.syvotia.net.core;

import com.syvotia.net.request.RequestManager;

import java.util.TreeMap;

/**
 * JSON 对象文字转成 TreeMap（值的类型同请求结果，见 RequestManager.toValue）
 */
public class JsonParser {

    @SuppressWarnings("unchecked")
    public static TreeMap<String, Object> parse(String json) {
        return (TreeMap<String, Object>) RequestManager.toValue(com.google.gson.JsonParser.parseString(json));
    }
}
