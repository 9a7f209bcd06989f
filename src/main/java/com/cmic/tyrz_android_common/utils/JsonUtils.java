/*
 * Turns a map into a JSONObject one entry at a time; getJsonFromObjectMap returns that same object
 * as a string.
 */
package com.cmic.tyrz_android_common.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * One JSON object with the map's entries; JSONObject values stay nested objects. An entry that
     * JSON can't hold is left out.
     */
    public static JSONObject getJsonObjectFromMap(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                // org.json's put drops the key for a null value and throws for a non-finite
                // number; that exception is logged and the entry skipped.
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                RzLogUtils.e("JsonUtils", e);
            }
        }
        return json;
    }

    public static String getJsonFromObjectMap(Map<String, Object> map) {
        return getJsonObjectFromMap(map).toString();
    }
}
