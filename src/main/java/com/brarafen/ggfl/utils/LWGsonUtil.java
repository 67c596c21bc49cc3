package com.brarafen.ggfl.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gson 解析工具
 */
public class LWGsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Parses a JSON object; returns null for empty text or text that does not parse.
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        if (LWStrUtil.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a JSON array into a modifiable list; returns null for empty text or text that does
     * not parse as such an array.
     */
    public static <T> List<T> stringToArray(String json, Class<T[]> clazz) {
        if (LWStrUtil.isEmpty(json)) {
            return null;
        }
        try {
            T[] array = gson.fromJson(json, clazz);
            if (array == null) {
                return null;
            }
            return new ArrayList<T>(Arrays.asList(array));
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
