/*
 * Converts between JSON text and objects through one shared Gson instance, which reads into a
 * class, a List of a class or a String-keyed Map, and writes any object back to text.
 */
package com.brivofen.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * JSON to bean and back with Gson.
 */
public class Json2Bean {
    // A File is written as {"path": ...}, the way Gson writes it on a device.
    private static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(File.class, (JsonSerializer<File>) (src, type, context) -> {
                JsonObject obj = new JsonObject();
                obj.addProperty("path", src.getPath());
                return obj;
            })
            .create();

    public static <T> T getT(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> List<T> getList(String json, Class<T> cls) {
        // TypeToken.getParameterized builds List<cls> at runtime, since a class literal alone
        // would lose the element type and Gson would fill the list with LinkedTreeMap elements.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static <V> Map<String, V> getMap(String json, Class<V> cls) {
        return GSON.fromJson(json, TypeToken.getParameterized(Map.class, String.class, cls).getType());
    }

    public static String toJsonFromBean(Object obj) {
        return GSON.toJson(obj);
    }
}
