package com.brivofen.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Backend replacement written for this project (stands in for the app's real server): the list
 * helpers. The app pages with "limit" and "offset" (offset = page * limit), may ask for a sort with
 * "orderBy" and "order" (asc/desc), and reads lists as {"total": all matching rows, "list": one page}.
 */
public final class Paging {
    private Paging() {
    }

    /** Sorts by the request's orderBy/order (when given) and cuts out the page limit/offset asks for. */
    public static JsonObject page(Req req, List<JsonObject> rows) {
        List<JsonObject> sorted = sort(rows, req.str("orderBy"), "desc".equalsIgnoreCase(req.str("order")));
        int total = sorted.size();
        int offset = (int) Math.max(0, req.lng("offset", 0));
        long limit = req.lng("limit", 0);
        int end = limit <= 0 ? total : (int) Math.min(total, offset + limit);
        List<JsonObject> list = offset >= total ? new ArrayList<>() : sorted.subList(offset, end);
        return Json.obj("total", total, "list", Json.array(list));
    }

    /** Rows where any of the fields contains word (ignoring case); all rows when word is empty. */
    public static List<JsonObject> search(List<JsonObject> rows, String word, String... fields) {
        if (word == null || word.trim().isEmpty()) return rows;
        String w = word.trim().toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            for (String f : fields) {
                String v = Json.str(row, f, null);
                if (v != null && v.toLowerCase().contains(w)) {
                    out.add(row);
                    break;
                }
            }
        }
        return out;
    }

    /**
     * Rows whose fields equal the request's parameters of the same names, for each of the fields
     * the request carries (e.g. where(rows, req, "businessId", "status")); compared as text, and
     * numbers as numbers (1 equals 1.0).
     */
    public static List<JsonObject> where(List<JsonObject> rows, Req req, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            boolean ok = true;
            for (String f : fields) {
                String want = req.str(f);
                if (want != null && !same(Json.str(row, f, null), want)) ok = false;
            }
            if (ok) out.add(row);
        }
        return out;
    }

    static boolean same(String a, String b) {
        if (a == null) return false;
        if (a.equalsIgnoreCase(b)) return true;
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static List<JsonObject> sort(List<JsonObject> rows, String field, boolean desc) {
        List<JsonObject> out = new ArrayList<>(rows);
        if (field == null || field.isEmpty()) return out;
        Comparator<JsonObject> c = (x, y) -> compare(x.get(field), y.get(field));
        out.sort(desc ? c.reversed() : c);
        return out;
    }

    private static int compare(JsonElement a, JsonElement b) {
        boolean na = a == null || a.isJsonNull(), nb = b == null || b.isJsonNull();
        if (na || nb) return na == nb ? 0 : na ? -1 : 1;
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber())
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        return (a.isJsonPrimitive() ? a.getAsString() : a.toString()).compareTo(b.isJsonPrimitive() ? b.getAsString() : b.toString());
    }
}
