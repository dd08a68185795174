package com.brivofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Backend replacement written for this project (stands in for the app's real server): helpers
 * shared by the order, arrival, container and return areas (OrderEndpoints, ArrivalEndpoints,
 * ContainerEndpoints, ReturnEndpoints). Order lines keep a copy of the product's packing and price
 * taken when the line was made; pieces = boxes x packingBox (1 when the product has none).
 * Products, suppliers and currencies are read from the catalog tables ("products", "suppliers",
 * "currencies"); images from the shared "images" table.
 */
final class Trade {
    private Trade() {
    }

    static double d(JsonObject o, String key) {
        if (!Json.has(o, key)) return 0;
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Rounds away floating point noise (4 decimals). */
    static double r(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    static long id(JsonObject o, String key) {
        return Json.lng(o, key, 0);
    }

    static JsonObject row(Req req, String table, long id) {
        JsonObject row = req.table(table).get(id);
        return row == null ? new JsonObject() : row;
    }

    static List<JsonObject> where(Req req, String table, String key, long value) {
        return req.table(table).find(o -> id(o, key) == value);
    }

    static double sum(List<JsonObject> rows, String key) {
        double s = 0;
        for (JsonObject o : rows) s += d(o, key);
        return r(s);
    }

    /** Ids from a JSON body array (e.g. "ids", "detailIds"). */
    static List<Long> ids(Req req, String key) {
        List<Long> out = new ArrayList<>();
        JsonElement e = req.json().get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
        return out;
    }

    /** Ids from a comma-separated parameter ("1,2,3"); null when the request has none. */
    static Set<Long> csv(Req req, String key) {
        String s = req.str(key);
        if (s == null || s.trim().isEmpty()) return null;
        Set<Long> out = new HashSet<>();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add((long) Double.parseDouble(p.trim()));
        return out;
    }

    static JsonArray objects(Req req, String key) {
        JsonElement e = req.json().get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static long businessId(Req req) {
        return req.lng("businessId", Json.lng(req.user(), "businessId", 0));
    }

    /** The order number: prefix, date and the row's id, e.g. PO202401150007. */
    static String orderNo(String prefix, JsonObject row) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id(row, "id"));
    }

    /** Inserts a new document row owned by the caller (business, operator, time) and numbers it. */
    static JsonObject newDoc(Req req, String table, String prefix, String timeKey, JsonObject row) {
        JsonObject user = req.user();
        row.addProperty("businessId", businessId(req));
        row.addProperty("operatorId", id(user, "id"));
        row.addProperty("operatorUsername", Json.str(user, "username", ""));
        row.addProperty(timeKey, Json.now());
        req.table(table).insert(row);
        row.addProperty("orderNo", orderNo(prefix, row));
        return row;
    }

    /** yyyy-MM-dd[ HH:mm:ss] date inside [start, end]; a date-only end takes the whole day. */
    static boolean inRange(String date, String start, String end) {
        if (date == null) date = "";
        if (start != null && !start.isEmpty() && date.compareTo(start) < 0) return false;
        if (end != null && !end.isEmpty()) {
            String e = end.length() <= 10 ? end + " 99" : end;
            if (date.compareTo(e) > 0) return false;
        }
        return true;
    }

    /**
     * The list filters the app sends: businessId, date range (startDateTime/endDateTime on
     * dateKey), operatorIds, supplierIds (supplierOf gives a row's supplier ids; null = no such
     * filter) and a searchWord over the given fields.
     */
    static List<JsonObject> filter(Req req, List<JsonObject> rows, String dateKey, Function<JsonObject, Set<Long>> supplierOf, String... searchFields) {
        Set<Long> ops = csv(req, "operatorIds"), sups = csv(req, "supplierIds");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Paging.where(rows, req, "businessId")) {
            if (!inRange(Json.str(o, dateKey, ""), req.str("startDateTime"), req.str("endDateTime"))) continue;
            if (ops != null && !ops.contains(id(o, "operatorId"))) continue;
            if (sups != null && supplierOf != null) {
                Set<Long> s = new HashSet<>(supplierOf.apply(o));
                s.retainAll(sups);
                if (s.isEmpty()) continue;
            }
            out.add(o);
        }
        return Paging.search(out, req.str("searchWord"), searchFields);
    }

    /** Newest first (highest id); an orderBy the app sends is applied on top by Paging (stable sort). */
    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(id(b, "id"), id(a, "id")));
        return out;
    }

    /** A page of the given rows as {"total", "list"} plus the extra fields. */
    static JsonObject page(Req req, List<JsonObject> rows, Object... extra) {
        JsonObject out = Paging.page(req, rows);
        for (int i = 0; i + 1 < extra.length; i += 2) out.add((String) extra[i], Json.tree(extra[i + 1]));
        return out;
    }

    static JsonObject count(long n) {
        return Json.obj("count", n);
    }

    // ---- catalog look-ups ----

    static JsonObject image(Req req, long imageId) {
        JsonObject img = imageId <= 0 ? null : req.store.table("", "images").get(imageId);
        if (img == null) return null;
        return Json.obj("id", imageId, "url", Json.str(img, "url", ""), "thumbnailUrl", Json.str(img, "thumbnailUrl", ""),
                "path", Json.str(img, "path", ""), "thumbnailStaticUrl", Json.str(img, "thumbnailStaticUrl", ""));
    }

    static JsonArray images(Req req, JsonArray ids) {
        JsonArray out = new JsonArray();
        if (ids != null) for (JsonElement e : ids) {
            JsonObject img = image(req, e.getAsLong());
            if (img != null) out.add(img);
        }
        return out;
    }

    /** FileInfo (id, filename, url, staticUrl, thumbnailUrl) for each id. */
    static JsonArray files(Req req, JsonArray ids) {
        JsonArray out = new JsonArray();
        if (ids != null) for (JsonElement e : ids) {
            JsonObject img = req.store.table("", "images").get(e.getAsLong());
            if (img != null) out.add(Json.obj("id", e.getAsLong(), "filename", Json.str(img, "name", ""),
                    "url", Json.str(img, "url", ""), "staticUrl", Json.str(img, "url", ""), "thumbnailUrl", Json.str(img, "thumbnailUrl", "")));
        }
        return out;
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The product's main image id (imageId, else its first image). */
    static long productImageId(JsonObject product) {
        long id = id(product, "imageId");
        JsonArray ids = array(product, "imageIds");
        return id > 0 || ids.size() == 0 ? id : ids.get(0).getAsLong();
    }

    static String currencyName(Req req, long currencyId) {
        return Json.str(row(req, "currencies", currencyId), "name", "");
    }

    static String currencyCode(Req req, long currencyId) {
        return Json.str(row(req, "currencies", currencyId), "code", "");
    }

    /** The product fields an order line keeps (copied when the line is made). */
    static JsonObject productCopy(Req req, long productId) {
        JsonObject p = req.table("products").get(productId);
        if (p == null) throw new Router.Fail(1, "no such product " + productId);
        JsonObject line = Json.obj("productId", productId, "supplierId", id(p, "supplierId"));
        for (String k : new String[]{"productNumber", "barcode", "title"}) line.addProperty(k, Json.str(p, k, ""));
        for (String k : new String[]{"unitPrice", "taxPrice", "packingBox", "packingBigBag", "packingBag", "boxVolume", "boxWeight"})
            line.addProperty(k, d(p, k));
        line.addProperty("imageId", productImageId(p));
        if (productImageId(p) <= 0 && p.has("image") && p.get("image").isJsonObject()) line.add("image", p.get("image").deepCopy());
        return line;
    }

    /** The image a line copied from its product (ImageInfo), or null. */
    static JsonObject lineImage(Req req, JsonObject line) {
        JsonObject img = image(req, id(line, "imageId"));
        return img != null || !line.has("image") || !line.get("image").isJsonObject() ? img : line.getAsJsonObject("image");
    }

    /** The area a product is sold from: the product's "area" (or extras.area), else its supplier's. */
    static String area(Req req, JsonObject product) {
        String a = Json.str(product, "area", null);
        if (a == null && product.has("extras") && product.get("extras").isJsonObject())
            a = Json.str(product.getAsJsonObject("extras"), "area", null);
        if (a == null) a = Json.str(row(req, "suppliers", id(product, "supplierId")), "area", null);
        return a == null || a.trim().isEmpty() ? null : a.trim();
    }

    // ---- order line arithmetic ----

    static double packing(JsonObject line) {
        double p = d(line, "packingBox");
        return p > 0 ? p : 1;
    }

    static double pieces(JsonObject line, double boxes) {
        return r(boxes * packing(line));
    }

    /** Groups rows by a key, keeping first-seen order. */
    static <K> Map<K, List<JsonObject>> group(List<JsonObject> rows, Function<JsonObject, K> key) {
        Map<K, List<JsonObject>> out = new LinkedHashMap<>();
        for (JsonObject o : rows) out.computeIfAbsent(key.apply(o), k -> new ArrayList<>()).add(o);
        return out;
    }

    /** Boxes of the purchase line received (arrival lines made from it). */
    static double arrived(Req req, long purchaseDetailId) {
        return sum(where(req, "arrivedDetails", "purchaseDetailId", purchaseDetailId), "boxNumber");
    }

    /** Boxes of an arrival line packed into containers / sent back. */
    static double packed(Req req, long arrivedDetailId) {
        return sum(where(req, "containerDetails", "arrivedDetailId", arrivedDetailId), "boxNumber");
    }

    static double returned(Req req, long arrivedDetailId) {
        return sum(where(req, "returnDetails", "arrivedDetailId", arrivedDetailId), "boxNumber");
    }

    /** The purchase line an arrival/container/return row was made from. */
    static JsonObject purchaseLine(Req req, JsonObject row) {
        return row(req, "purchaseDetails", id(row, "purchaseDetailId"));
    }

    /** Currency totals [{code, name, totalPrice}] (zhaohuo.bean.CurrencyInfo) of priced lines. */
    static JsonArray currencyInfos(Req req, Map<Long, Double> byCurrency) {
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, Double> e : byCurrency.entrySet())
            out.add(Json.obj("id", e.getKey(), "currencyId", e.getKey(), "code", currencyCode(req, e.getKey()),
                    "name", currencyName(req, e.getKey()), "currencyName", currencyName(req, e.getKey()), "totalPrice", r(e.getValue())));
        return out;
    }

    static long supplierCurrency(Req req, long supplierId) {
        return id(row(req, "suppliers", supplierId), "currencyId");
    }
}
