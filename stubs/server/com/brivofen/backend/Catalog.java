package com.brivofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Backend replacement written for this project (stands in for the app's real server): helpers the
 * catalog areas share (current business, image and user look-ups, id lists, filters).
 */
final class Catalog {
    private Catalog() {
    }

    /** The request's businessId, else the logged-in user's current business. */
    static long businessId(Req req) {
        long id = req.lng("businessId", 0);
        return id > 0 ? id : Json.lng(req.user(), "businessId", 0);
    }

    /** An uploaded image as the app's ImageInfo (id, url, thumbnailUrl, path, thumbnailStaticUrl); null if none. */
    static JsonObject image(Store store, long id) {
        JsonObject img = id <= 0 ? null : store.table("", "images").get(id);
        if (img == null) return null;
        return Json.obj("id", id, "url", Json.str(img, "url", ""), "thumbnailUrl", Json.str(img, "thumbnailUrl", ""),
                "path", Json.str(img, "path", ""), "thumbnailStaticUrl", Json.str(img, "thumbnailStaticUrl", ""));
    }

    /** The images of a list of ids (unknown ids left out). */
    static JsonArray images(Store store, JsonElement ids) {
        JsonArray out = new JsonArray();
        if (ids == null || !ids.isJsonArray()) return out;
        for (JsonElement e : ids.getAsJsonArray()) {
            JsonObject img = e.isJsonPrimitive() ? image(store, e.getAsLong()) : null;
            if (img != null) out.add(img);
        }
        return out;
    }

    static JsonObject user(Req req, long id) {
        return req.table("users").get(id);
    }

    static String username(Req req, long id) {
        return Json.str(user(req, id), "username", "");
    }

    static JsonObject avatar(Req req, long userId) {
        return image(req.store, Json.lng(user(req, userId), "avatarId", 0));
    }

    static long me(Req req) {
        return req.user().get("id").getAsLong();
    }

    /**
     * The ids a request carries under name: a JSON array in the body, or text from the query
     * string ("[1, 2]" as Retrofit writes a list, or "1,2").
     */
    static List<Long> ids(Req req, String name) {
        List<Long> out = new ArrayList<>();
        JsonElement e = req.json().get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
            return out;
        }
        return csv(req.str(name));
    }

    /** Numbers in a text such as "3,5" or "[3, 5]". */
    static List<Long> csv(String text) {
        List<Long> out = new ArrayList<>();
        if (text == null) return out;
        for (String s : text.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (s.isEmpty()) continue;
            try {
                out.add((long) Double.parseDouble(s));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return out;
    }

    /** Rows in reverse insertion order (newest first). */
    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** Another row of the list (not the one with id self) whose key equals value, ignoring case. */
    static boolean taken(List<JsonObject> rows, String key, String value, long self) {
        if (value == null || value.trim().isEmpty()) return false;
        for (JsonObject r : rows)
            if (Json.lng(r, "id", 0) != self && value.trim().equalsIgnoreCase(Json.str(r, key, "").trim())) return true;
        return false;
    }

    /** A page {total, list} with extra top-level fields. */
    static JsonObject page(Req req, List<JsonObject> rows, Object... extra) {
        return Json.merge(Paging.page(req, rows), Json.obj(extra));
    }
}
