/*
 * Thin wrappers over JSONObject opt methods. A missing key yields the fallback instead of an
 * exception, and getInt and getLong also fall back on values that cannot be read as numbers.
 */
package com.raltatia.sdk.current.common.utils;

import org.json.JSONObject;

public class JsonUtils {
    public static int getInt(JSONObject json, String key, int fallback) {
        return json.optInt(key, fallback);
    }

    public static long getLong(JSONObject json, String key, long fallback) {
        return json.optLong(key, fallback);
    }

    public static String getString(JSONObject json, String key, String fallback) {
        return json.optString(key, fallback);
    }
}
