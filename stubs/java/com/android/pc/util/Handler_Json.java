// Stand-in for the LoonAndroid IoC library (com.android.pc.util): turns JSON text into maps, lists and strings.
package com.android.pc.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class Handler_Json {
    private Handler_Json() {
    }

    /**
     * A JSON object becomes a LinkedHashMap&lt;String,Object&gt;, an array an ArrayList&lt;Object&gt;
     * (empty for []), every scalar its String form (null becomes "null"). String values that are
     * themselves JSON objects or arrays are parsed too. Text that is not valid JSON is returned as is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T JsonToCollection(String json) {
        return (T) convert(json);
    }

    private static Object convert(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        try {
            if (s.startsWith("{")) {
                JSONObject obj = new JSONObject(s);
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, convert(obj.getString(key)));
                }
                return map;
            }
            if (s.startsWith("[")) {
                JSONArray array = new JSONArray(s);
                ArrayList<Object> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    list.add(convert(array.getString(i)));
                }
                return list;
            }
        } catch (JSONException e) {
            return text;
        }
        return text;
    }
}
