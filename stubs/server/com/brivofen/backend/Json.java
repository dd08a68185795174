package com.brivofen.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Backend replacement written for this project (stands in for the app's real server, which cannot
 * be had here): JSON helpers on Gson for the replacement server's endpoints.
 */
public final class Json {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    public static JsonElement parse(String text) {
        return text == null || text.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    /** Any value (JsonElement, Map, List, bean, primitive) as a JSON tree. */
    public static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** obj("id", 1, "name", "x") */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) o.add((String) keyValues[i], tree(keyValues[i + 1]));
        return o;
    }

    public static JsonArray array(Collection<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) a.add(tree(v));
        return a;
    }

    /** The app's answer shape (core.api.ResData): {"data": ..., "error": {"code", "message"}}. */
    public static JsonObject answer(Object data, int code, String message) {
        return obj("data", data, "error", obj("code", code, "message", message == null ? "" : message));
    }

    /** Copies every key of patch into target (null values too, as JSON null) and returns target. */
    public static JsonObject merge(JsonObject target, JsonObject patch) {
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) target.add(e.getKey(), e.getValue().deepCopy());
        return target;
    }

    public static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    public static String str(JsonObject o, String key, String def) {
        if (!has(o, key)) return def;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long lng(JsonObject o, String key, long def) {
        if (!has(o, key)) return def;
        try {
            return (long) Double.parseDouble(o.get(key).getAsString().trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static boolean bool(JsonObject o, String key, boolean def) {
        if (!has(o, key)) return def;
        String s = o.get(key).getAsString();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    /** Current time the way the app's beans show times: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
