/*
 * Converts nested maps and collections into org.json objects and returns their text. A
 * JSONException is logged and yields null.
 */
package com.drarania.burialpoint.statsdk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Map、Collection（可嵌套）转 JSON 文本；其他对象（含 JSONObject）取 toString()，null 得 null。
 */
public class JsonUtil {

    public static String toJSONString(Object obj) {
        try {
            return obj == null ? null : toJson(obj).toString();
        } catch (JSONException e) {
            StatLog.d("JsonUtil", "toJSONString: " + e);
            return null;
        }
    }

    private static Object toJson(Object obj) throws JSONException {
        if (obj instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet()) {
                // Keys go through String.valueOf, so a null key becomes "null". Null values become
                // JSONObject.NULL, so the key is kept. A NaN or infinite number as a map value
                // makes put throw, and the whole call then returns null.
                json.put(String.valueOf(e.getKey()), e.getValue() == null ? JSONObject.NULL : toJson(e.getValue()));
            }
            return json;
        }
        if (obj instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object o : (Collection<?>) obj) {
                array.put(o == null ? JSONObject.NULL : toJson(o));
            }
            return array;
        }
        // Other values are handed to JSONObject or JSONArray unchanged.
        return obj;
    }
}
