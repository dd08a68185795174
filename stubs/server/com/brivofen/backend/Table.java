package com.brivofen.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Backend replacement written for this project (stands in for the app's real server): one
 * in-memory table of JSON rows keyed by their numeric "id", with its own id sequence. Callers hold
 * the server-wide lock (Router runs every handler under it).
 */
public final class Table {
    private final Map<Long, JsonObject> rows = new LinkedHashMap<>();
    private long seq;

    /** Stores row (as given, not copied); an id of 0 or none gets the next number of the sequence. */
    public JsonObject insert(JsonObject row) {
        long id = Json.lng(row, "id", 0);
        if (id <= 0) {
            id = ++seq;
            row.addProperty("id", id);
        } else {
            seq = Math.max(seq, id);
        }
        rows.put(id, row);
        return row;
    }

    public JsonObject get(long id) {
        return rows.get(id);
    }

    /** Merges patch into the row with this id; null when there is no such row. */
    public JsonObject update(long id, JsonObject patch) {
        JsonObject row = rows.get(id);
        if (row == null) return null;
        Json.merge(row, patch);
        row.addProperty("id", id);
        return row;
    }

    public boolean delete(long id) {
        return rows.remove(id) != null;
    }

    /** All rows in insertion order (a copy of the list; the rows themselves are live). */
    public List<JsonObject> all() {
        return new ArrayList<>(rows.values());
    }

    public List<JsonObject> find(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows.values()) if (test.test(row)) out.add(row);
        return out;
    }

    /** First row whose key equals value (compared as text, ignoring case); null if none. */
    public JsonObject first(String key, Object value) {
        for (JsonObject row : rows.values())
            if (String.valueOf(value).equalsIgnoreCase(Json.str(row, key, null))) return row;
        return null;
    }

    public int size() {
        return rows.size();
    }
}
