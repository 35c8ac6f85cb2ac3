/*
 * Converts between JSON text and objects with one shared Gson. Null, empty or malformed input
 * yields null instead of an exception.
 */
package com.selvirel.cache.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selvirel.util.DLog;

/**
 * JSON to and from objects; unreadable text gives null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        // Returns before Gson sees empty text.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            DLog.warn("JsonUtil", "bad json for " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
