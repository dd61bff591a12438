/*
 * Turns an org.json object tree into plain Java collections. jsonToMap sends each key's value
 * through fromJson, and fromJson calls back into jsonToMap for nested objects and loops over
 * arrays, so nesting of any depth ends up as maps, lists, JSON scalars and null.
 */
package com.calrelin.android.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    /**
     * Nested objects become maps, arrays lists and JSONObject.NULL null; a null object gives an
     * empty map.
     */
    public static HashMap<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(json.opt(key)));
            }
        }
        return map;
    }

    private static Object fromJson(Object value) {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL is the library's marker for a JSON null. Turning it into a real null
        // keeps the key with a null value, so "n": null becomes key n mapped to null rather than a
        // missing key.
        return value == JSONObject.NULL ? null : value;
    }
}
