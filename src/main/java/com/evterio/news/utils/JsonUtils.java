package com.evterio.news.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads one member of a JSON object text without throwing: a text that does not parse, or a
 * member that is missing or of another kind, gives null.
 */
public class JsonUtils {

    public static JSONArray safeParserJSONArrary(String json, String key) {
        try {
            JSONObject object = JSON.parseObject(json);
            return object == null ? null : object.getJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject safeParserJSONObject(String json, String key) {
        try {
            JSONObject object = JSON.parseObject(json);
            return object == null ? null : object.getJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }
}
