/*
 * Shares one Gson for turning objects into JSON and JSON back into maps.
 */
package com.renvanex.ymnsdk.util.thridsdk;

import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON through Gson.
 */
public class YmnGsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * null (nothing cached) gives null.
     */
    public static Map getMapFrom(String json) {
        // With the raw Map type, numbers come back as Double and nested objects as maps.
        return GSON.fromJson(json, Map.class);
    }
}
