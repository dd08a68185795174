package com.brivofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend replacement written for this project (stands in for the app's real server): arrivals
 * (receipt) of KftBackendApi: /be/api/arrived/* and the purchase-side views of what was received
 * (/be/api/purchase/details/products, /be/api/purchase/details/product). Counted boxes go into the
 * caller's arrival cart (POST /be/api/arrived/carts: purchase line ids and boxes; or
 * .../carts/purchases: everything still missing of whole orders), and .../carts/save turns cart
 * rows into one arrival batch (arrived order) whose lines point at the purchase lines. The
 * received boxes of a purchase line are the sum of its arrival lines, and feed the purchased vs
 * received statistics. Lines already packed into a container or returned cannot be deleted or go
 * below those boxes. Tables: arrivedCarts, arrivedOrders, arrivedDetails.
 */
public final class ArrivalEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        r.post("/be/api/arrived/carts", req -> {
            JsonObject order = OrderEndpoints.orderRow(req, false, req.lng("purchaseOrderId", 0));
            JsonArray ids = new JsonArray();
            for (JsonElement e : Trade.objects(req, "details")) {
                JsonObject d = e.getAsJsonObject(), line = req.table("purchaseDetails").get(Json.lng(d, "purchaseDetailId", 0));
                if (line == null || Trade.id(line, "orderId") != Trade.id(order, "id"))
                    throw new Router.Fail(1, "no such line in order " + Json.str(order, "orderNo", ""));
                if (Trade.d(d, "boxNumber") <= 0) continue;
                ids.add(cart(req, line, Trade.d(d, "boxNumber")).get("id"));
            }
            return Json.obj("cartIds", ids, "count", ids.size());
        });
        r.post("/be/api/arrived/carts/save", req -> {
            List<Long> ids = Trade.ids(req, "arrivedCartIds");
            long user = Trade.id(req.user(), "id"), business = req.lng("businessId", 0);
            List<JsonObject> carts = req.table("arrivedCarts").find(c -> Trade.id(c, "userId") == user
                    && (ids.isEmpty() ? business <= 0 || Trade.id(c, "businessId") == business : ids.contains(Trade.id(c, "id"))));
            return save(req, carts, Trade.objects(req, "arrivedProductImages"));
        });
        r.post("/be/api/arrived/carts/purchases", req -> {
            List<JsonObject> carts = new ArrayList<>();
            JsonArray ids = new JsonArray();
            for (long orderId : Trade.ids(req, "purchaseOrderIds")) {
                OrderEndpoints.orderRow(req, false, orderId);
                for (JsonObject line : Trade.where(req, "purchaseDetails", "orderId", orderId)) {
                    long lineId = Trade.id(line, "id");
                    double missing = Trade.d(line, "boxNumber") - Trade.arrived(req, lineId)
                            - Trade.sum(req.table("arrivedCarts").find(c -> Trade.id(c, "purchaseDetailId") == lineId), "boxNumber");
                    if (missing <= 0) continue;
                    JsonObject c = cart(req, line, Trade.r(missing));
                    carts.add(c);
                    ids.add(c.get("id"));
                }
            }
            JsonObject out = Json.obj("cartIds", ids, "count", ids.size());
            if (req.integer("saveArrived", 0) == 1 && !carts.isEmpty()) Json.merge(out, save(req, carts, new JsonArray()));
            return out;
        });
        r.get("/be/api/arrived/orders", req -> {
            List<JsonObject> list = new ArrayList<>(), lines = new ArrayList<>(), today = new ArrayList<>();
            for (JsonObject row : req.table("arrivedOrders").all()) list.add(arrivedOrder(req, row));
            list = Trade.newestFirst(Trade.filter(req, list, "orderDateTime", o -> ids(o, "supplierIds"),
                    "orderNo", "operatorUsername", "supplierNames"));
            for (JsonObject o : list) {
                List<JsonObject> ls = Trade.where(req, "arrivedDetails", "orderId", Trade.id(o, "id"));
                lines.addAll(ls);
                if (Json.str(o, "orderDateTime", "").startsWith(Json.now().substring(0, 10))) today.addAll(ls);
            }
            Set<Long> sups = Trade.csv(req, "supplierIds");
            long business = Trade.businessId(req);
            List<JsonObject> purchased = req.table("purchaseDetails").find(l -> (sups == null || sups.contains(Trade.id(l, "supplierId")))
                    && Trade.id(Trade.row(req, "purchaseOrders", Trade.id(l, "orderId")), "businessId") == business);
            return Trade.page(req, list, "stat", withPurchased(req, stat(req, lines), purchased), "todayStat", stat(req, today));
        });
        r.delete("/be/api/arrived/orders", req -> {
            long n = 0;
            for (long id : Trade.ids(req, "ids")) {
                List<JsonObject> ls = Trade.where(req, "arrivedDetails", "orderId", id);
                if (req.table("arrivedOrders").get(id) == null || ls.stream().anyMatch(l -> used(req, l) > 0)) continue;
                for (JsonObject l : ls) req.table("arrivedDetails").delete(Trade.id(l, "id"));
                n += req.table("arrivedOrders").delete(id) ? 1 : 0;
            }
            return Trade.count(n);
        });
        r.put("/be/api/arrived/detail", req -> {
            JsonObject l = req.table("arrivedDetails").get(req.lng("id", 0));
            if (l == null) throw new Router.Fail(1, "no such arrival line");
            double box = Trade.d(req.json(), "boxNumber");
            if (box < used(req, l)) throw new Router.Fail(3, used(req, l) + " boxes are already packed or returned");
            if (box <= 0) req.table("arrivedDetails").delete(Trade.id(l, "id"));
            else l.addProperty("boxNumber", box);
            return Json.obj("id", Trade.id(l, "id"), "count", 1);
        });
        r.get("/be/api/arrived/details", this::details);
        r.delete("/be/api/arrived/details", req -> {
            long n = 0, orderId = req.lng("orderId", 0);
            for (long id : Trade.ids(req, "detailIds")) {
                JsonObject l = req.table("arrivedDetails").get(id);
                if (l == null || Trade.id(l, "orderId") != orderId || used(req, l) > 0) continue;
                n += req.table("arrivedDetails").delete(id) ? 1 : 0;
            }
            return Trade.count(n);
        });
        r.get("/be/api/arrived/purchase-product/orders", this::productOrders);
        r.get("/be/api/arrived/details/product", req -> {
            JsonObject order = req.table("arrivedOrders").get(req.lng("orderId", 0));
            if (order == null) throw new Router.Fail(1, "no such arrival batch");
            long productId = req.lng("productId", 0);
            List<JsonObject> ls = req.table("arrivedDetails").find(l -> Trade.id(l, "orderId") == Trade.id(order, "id") && Trade.id(l, "productId") == productId);
            List<JsonObject> skus = new ArrayList<>();
            for (JsonObject l : ls) {
                JsonObject p = Trade.purchaseLine(req, l);
                double box = Trade.d(l, "boxNumber");
                skus.add(Json.obj("id", Trade.id(l, "id"), "color", Json.str(p, "color", ""), "size", Json.str(p, "size", ""),
                        "boxNumber", box, "checkNumber", 0, "arrivedBoxNumber", box,
                        "containerBoxNumber", Trade.packed(req, Trade.id(l, "id")), "returnBoxNumber", Trade.returned(req, Trade.id(l, "id"))));
            }
            JsonObject supplier = Trade.row(req, "suppliers", ls.isEmpty() ? 0 : Trade.id(ls.get(0), "supplierId"));
            return Trade.page(req, skus, "stat", stat(req, ls), "operatorUsername", Json.str(order, "operatorUsername", ""),
                    "orderNo", Json.str(order, "orderNo", ""), "orderId", Trade.id(order, "id"), "supplierId", Trade.id(supplier, "id"),
                    "supplierName", Json.str(supplier, "name", ""), "product", product(req, ls, true));
        });
        r.get("/be/api/purchase/details/products", this::purchaseProducts);
        r.get("/be/api/purchase/details/product", req -> {
            JsonObject order = OrderEndpoints.order(req, OrderEndpoints.orderRow(req, false, req.lng("orderId", 0)), false);
            long productId = req.lng("productId", 0);
            List<JsonObject> ls = req.table("purchaseDetails").find(l -> Trade.id(l, "orderId") == Trade.id(order, "id") && Trade.id(l, "productId") == productId);
            List<JsonObject> skus = new ArrayList<>(), arrivals = new ArrayList<>();
            for (JsonObject l : ls) {
                long id = Trade.id(l, "id");
                List<JsonObject> as = Trade.where(req, "arrivedDetails", "purchaseDetailId", id);
                arrivals.addAll(as);
                double packed = 0, returned = 0;
                for (JsonObject a : as) {
                    packed += Trade.packed(req, Trade.id(a, "id"));
                    returned += Trade.returned(req, Trade.id(a, "id"));
                }
                skus.add(Json.obj("id", id, "color", Json.str(l, "color", ""), "size", Json.str(l, "size", ""),
                        "boxNumber", Trade.d(l, "boxNumber"), "checkNumber", 0, "arrivedBoxNumber", Trade.sum(as, "boxNumber"),
                        "containerBoxNumber", Trade.r(packed), "returnBoxNumber", Trade.r(returned)));
            }
            return Trade.page(req, skus, "stat", withPurchased(req, stat(req, arrivals), ls), "supplierId", Trade.id(order, "supplierId"),
                    "operatorUsername", Json.str(order, "operatorUsername", ""), "orderNo", Json.str(order, "orderNo", ""),
                    "supplierName", Json.str(order, "supplierName", ""), "product", product(req, ls, false));
        });
    }

    private static JsonObject cart(Req req, JsonObject line, double box) {
        JsonObject order = Trade.row(req, "purchaseOrders", Trade.id(line, "orderId"));
        return req.table("arrivedCarts").insert(Json.obj("userId", Trade.id(req.user(), "id"), "businessId", Trade.id(order, "businessId"),
                "purchaseOrderId", Trade.id(order, "id"), "purchaseDetailId", Trade.id(line, "id"), "productId", Trade.id(line, "productId"),
                "supplierId", Trade.id(line, "supplierId"), "boxNumber", box, "createDateTime", Json.now()));
    }

    /** Turns cart rows into one arrival batch; answers SimpleData {id, orderId, orderNo, count}. */
    private static JsonObject save(Req req, List<JsonObject> carts, JsonArray productImages) {
        if (carts.isEmpty()) throw new Router.Fail(1, "the arrival cart is empty");
        JsonObject order = Trade.newDoc(req, "arrivedOrders", "AR", "orderDateTime", Json.obj("productImages", productImages));
        order.addProperty("businessId", Trade.id(carts.get(0), "businessId"));
        for (JsonObject c : carts) {
            JsonObject l = Json.obj("orderId", Trade.id(order, "id"), "createDateTime", Json.now());
            for (String k : new String[]{"purchaseOrderId", "purchaseDetailId", "productId", "supplierId", "boxNumber"}) l.add(k, c.get(k));
            req.table("arrivedDetails").insert(l);
            req.table("arrivedCarts").delete(Trade.id(c, "id"));
        }
        return Json.obj("id", Trade.id(order, "id"), "orderId", Trade.id(order, "id"), "orderNo", Json.str(order, "orderNo", ""), "count", carts.size());
    }

    /** Boxes of an arrival line already packed or returned. */
    static double used(Req req, JsonObject arrivalLine) {
        long id = Trade.id(arrivalLine, "id");
        return Trade.r(Trade.packed(req, id) + Trade.returned(req, id));
    }

    private static Set<Long> ids(JsonObject o, String key) {
        Set<Long> out = new HashSet<>();
        for (JsonElement e : Trade.array(o, key)) out.add(e.getAsLong());
        return out;
    }

    /** An arrival line joined with its purchase line: pieces, price, currency. */
    static JsonObject joined(Req req, JsonObject a) {
        JsonObject p = Trade.purchaseLine(req, a), o = p.deepCopy();
        double box = Trade.d(a, "boxNumber"), n = Trade.pieces(p, box);
        o.addProperty("id", Trade.id(a, "id"));
        o.addProperty("boxNumber", box);
        o.addProperty("totalNumber", n);
        o.addProperty("totalPrice", Trade.r(n * Trade.d(p, "unitPrice")));
        o.addProperty("currencyId", Trade.id(Trade.row(req, "purchaseOrders", Trade.id(p, "orderId")), "currencyId"));
        return o;
    }

    /** zhaohuo.bean.ArrivedStat of arrival lines (received, packed and returned boxes/pieces). */
    static JsonObject stat(Req req, List<JsonObject> arrivals) {
        double box = 0, number = 0, price = 0, packed = 0, packedN = 0, ret = 0, retN = 0;
        Map<Long, Double> currency = new LinkedHashMap<>();
        Set<Long> products = new HashSet<>(), suppliers = new HashSet<>();
        for (JsonObject a : arrivals) {
            JsonObject j = joined(req, a), p = Trade.purchaseLine(req, a);
            double pk = Trade.packed(req, Trade.id(a, "id")), rt = Trade.returned(req, Trade.id(a, "id"));
            box += Trade.d(j, "boxNumber");
            number += Trade.d(j, "totalNumber");
            price += Trade.d(j, "totalPrice");
            packed += pk;
            packedN += Trade.pieces(p, pk);
            ret += rt;
            retN += Trade.pieces(p, rt);
            currency.merge(Trade.id(j, "currencyId"), Trade.d(j, "totalPrice"), Double::sum);
            products.add(Trade.id(a, "productId"));
            suppliers.add(Trade.id(a, "supplierId"));
        }
        return Json.obj("productCount", products.size(), "supplierCount", suppliers.size(), "detailsCount", arrivals.size(),
                "boxNumber", Trade.r(box), "totalBoxNumber", Trade.r(box), "totalNumber", Trade.r(number), "totalPrice", Trade.r(price),
                "arrivedBoxNumber", Trade.r(box), "arrivedTotalNumber", Trade.r(number), "containerBoxNumber", Trade.r(packed),
                "containerTotalNumber", Trade.r(packedN), "returnBoxNumber", Trade.r(ret), "returnTotalNumber", Trade.r(retN),
                "currency", Trade.currencyInfos(req, currency), "orderNo", "");
    }

    /** Puts the purchased side (boxes, pieces, price of purchase lines) into a stat. */
    static JsonObject withPurchased(Req req, JsonObject stat, List<JsonObject> purchaseLines) {
        double box = 0, number = 0, price = 0;
        for (JsonObject l : purchaseLines) {
            box += Trade.d(l, "boxNumber");
            number += Trade.pieces(l, Trade.d(l, "boxNumber"));
            price += Trade.pieces(l, Trade.d(l, "boxNumber")) * Trade.d(l, "unitPrice");
        }
        stat.addProperty("boxNumber", Trade.r(box));
        stat.addProperty("totalBoxNumber", Trade.r(box));
        stat.addProperty("totalNumber", Trade.r(number));
        stat.addProperty("totalPrice", Trade.r(price));
        return stat;
    }

    /** One arrival batch as zhaohuo.bean.ArrivedOrder reads it. */
    static JsonObject arrivedOrder(Req req, JsonObject row) {
        JsonObject o = row.deepCopy();
        List<JsonObject> ls = Trade.where(req, "arrivedDetails", "orderId", Trade.id(row, "id"));
        JsonObject s = stat(req, ls);
        for (String k : new String[]{"totalNumber", "totalBoxNumber", "totalPrice", "currency"}) o.add(k, s.get(k));
        JsonArray images = new JsonArray(), supplierIds = new JsonArray();
        for (JsonElement e : Trade.array(row, "productImages")) images.addAll(Trade.images(req, Trade.array(e.getAsJsonObject(), "imageIds")));
        StringBuilder names = new StringBuilder();
        for (long id : Trade.group(ls, l -> Trade.id(l, "supplierId")).keySet()) {
            supplierIds.add(id);
            names.append(Json.str(Trade.row(req, "suppliers", id), "name", "")).append(' ');
        }
        o.add("images", images);
        o.add("supplierIds", supplierIds);
        o.addProperty("supplierNames", names.toString().trim());
        o.addProperty("businessName", Json.str(Trade.row(req, "businesses", Trade.id(row, "businessId")), "name", ""));
        o.addProperty("containered", ls.stream().anyMatch(l -> Trade.packed(req, Trade.id(l, "id")) > 0));
        o.addProperty("returned", ls.stream().anyMatch(l -> Trade.returned(req, Trade.id(l, "id")) > 0));
        return o;
    }

    /**
     * zhaohuo.bean.ArrivedProduct of one product's lines (purchase lines, or arrival lines when
     * arrivals is true): boxes/pieces ordered and received, price, volume, images.
     */
    static JsonObject product(Req req, List<JsonObject> lines, boolean arrivals) {
        if (lines.isEmpty()) return null;
        double box = 0, arrived = 0, number = 0, arrivedN = 0, price = 0, volume = 0;
        JsonObject p = arrivals ? Trade.purchaseLine(req, lines.get(0)) : lines.get(0);
        for (JsonObject l : lines) {
            JsonObject pl = arrivals ? Trade.purchaseLine(req, l) : l;
            double b = Trade.d(l, "boxNumber"), a = arrivals ? b : Trade.arrived(req, Trade.id(l, "id"));
            box += b;
            arrived += a;
            number += Trade.pieces(pl, b);
            arrivedN += Trade.pieces(pl, a);
            price += Trade.pieces(pl, b) * Trade.d(pl, "unitPrice");
            volume += b * Trade.d(pl, "boxVolume");
        }
        JsonObject product = Trade.row(req, "products", Trade.id(p, "productId"));
        JsonObject order = Trade.row(req, "purchaseOrders", Trade.id(p, "orderId"));
        String eta = Json.str(order, "etaDateTime", "");
        return Json.obj("id", Trade.id(p, "productId"), "productId", Trade.id(p, "productId"), "barcode", Json.str(p, "barcode", ""),
                "productNumber", Json.str(p, "productNumber", ""), "title", Json.str(p, "title", ""), "unitPrice", Trade.d(p, "unitPrice"),
                "packingBox", Trade.d(p, "packingBox"), "boxNumber", Trade.r(box), "totalNumber", Trade.r(number),
                "arrivedBoxNumber", Trade.r(arrived), "arrivedTotalNumber", Trade.r(arrivedN), "totalPrice", Trade.r(price),
                "totalVolume", Trade.r(volume), "image", Trade.lineImage(req, p),
                "images", Trade.images(req, Trade.array(product, "imageIds")),
                "etaDateTime", eta.isEmpty() ? Json.str(order, "createDateTime", "") : eta);
    }

    /** GET /be/api/arrived/details: one batch's lines by supplier → product → SKU (bean.ArrivedDetail). */
    private Object details(Req req) {
        JsonObject order = req.table("arrivedOrders").get(req.lng("orderId", 0));
        if (order == null) throw new Router.Fail(1, "no such arrival batch");
        List<JsonObject> ls = Trade.where(req, "arrivedDetails", "orderId", Trade.id(order, "id")), groups = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> bySupplier : Trade.group(ls, l -> Trade.id(l, "supplierId")).entrySet()) {
            JsonObject s = Trade.row(req, "suppliers", bySupplier.getKey());
            JsonArray products = new JsonArray();
            long currencyId = 0;
            for (Map.Entry<Long, List<JsonObject>> byProduct : Trade.group(bySupplier.getValue(), l -> Trade.id(l, "productId")).entrySet()) {
                JsonArray skus = new JsonArray();
                JsonObject first = null;
                for (JsonObject a : byProduct.getValue()) {
                    JsonObject j = joined(req, a);
                    currencyId = Trade.id(j, "currencyId");
                    if (first == null) first = j;
                    skus.add(Json.obj("id", Trade.id(a, "id"), "productId", byProduct.getKey(), "color", Json.str(j, "color", ""),
                            "size", Json.str(j, "size", ""), "boxNumber", Trade.d(j, "boxNumber"), "packingBox", Trade.d(j, "packingBox"),
                            "totalNumber", Trade.d(j, "totalNumber"), "unitPrice", Trade.d(j, "unitPrice"), "totalPrice", Trade.d(j, "totalPrice"),
                            "currencyName", Trade.currencyName(req, currencyId), "title", Json.str(j, "title", "")));
                }
                JsonObject img = Trade.lineImage(req, first);
                JsonArray images = new JsonArray();
                for (JsonElement e : Trade.array(order, "productImages"))
                    if (Json.lng(e.getAsJsonObject(), "productId", 0) == byProduct.getKey())
                        images.addAll(Trade.images(req, Trade.array(e.getAsJsonObject(), "imageIds")));
                products.add(Json.obj("productNumber", Json.str(first, "productNumber", ""), "productTitle", Json.str(first, "title", ""),
                        "productImageUrl", img == null ? "" : Json.str(img, "url", ""),
                        "productImageThumbnailUrl", img == null ? "" : Json.str(img, "thumbnailUrl", ""),
                        "unitPrice", Trade.d(first, "unitPrice"), "list", skus, "arrivedProductImages", images));
            }
            JsonObject st = stat(req, bySupplier.getValue());
            groups.add(Json.obj("supplierId", bySupplier.getKey(), "supplierName", Json.str(s, "name", ""),
                    "supplierLinker", Json.str(s, "linker", ""), "supplierTelephone", Json.str(s, "telephone", ""), "list", products,
                    "totalNumber", st.get("totalNumber"), "boxNumber", st.get("boxNumber"), "currencyId", currencyId,
                    "currencyName", Trade.currencyName(req, currencyId)));
        }
        JsonObject st = stat(req, ls), stat = Json.obj("orderNo", Json.str(order, "orderNo", ""), "orderDateTime", Json.str(order, "orderDateTime", ""));
        for (String k : new String[]{"totalPrice", "totalNumber", "totalBoxNumber", "productCount", "supplierCount", "detailsCount"}) stat.add(k, st.get(k));
        JsonArray currencies = new JsonArray();
        for (JsonElement c : st.getAsJsonArray("currency")) {
            JsonObject cur = Trade.row(req, "currencies", Json.lng(c.getAsJsonObject(), "id", 0)).deepCopy();
            cur.addProperty("name", Json.str(c.getAsJsonObject(), "name", ""));
            currencies.add(cur);
        }
        stat.add("currency", currencies);
        return Trade.page(req, groups, "stat", stat);
    }

    /** GET /be/api/arrived/purchase-product/orders: the batches that received one product of an order. */
    private Object productOrders(Req req) {
        long orderId = req.lng("purchaseOrderId", 0), productId = req.lng("productId", 0);
        List<JsonObject> purchase = req.table("purchaseDetails").find(l -> (orderId <= 0 || Trade.id(l, "orderId") == orderId) && Trade.id(l, "productId") == productId);
        List<JsonObject> arrivals = new ArrayList<>(), list = new ArrayList<>();
        for (JsonObject l : purchase) arrivals.addAll(Trade.where(req, "arrivedDetails", "purchaseDetailId", Trade.id(l, "id")));
        for (Map.Entry<Long, List<JsonObject>> e : Trade.group(arrivals, a -> Trade.id(a, "orderId")).entrySet()) {
            JsonObject batch = Trade.row(req, "arrivedOrders", e.getKey()), st = stat(req, e.getValue());
            list.add(Json.obj("orderId", e.getKey(), "orderNo", Json.str(batch, "orderNo", ""), "orderDateTime", Json.str(batch, "orderDateTime", ""),
                    "operatorUsername", Json.str(batch, "operatorUsername", ""), "totalNumber", st.get("totalNumber"), "boxNumber", st.get("boxNumber"),
                    "type", "Arrived"));
        }
        return Trade.page(req, Trade.newestFirst(list), "product", product(req, purchase, false),
                "stat", withPurchased(req, stat(req, arrivals), purchase));
    }

    /** GET /be/api/purchase/details/products: an order's products with ordered vs received boxes. */
    private Object purchaseProducts(Req req) {
        long orderId = req.lng("orderId", 0);
        JsonObject order = orderId > 0 ? OrderEndpoints.order(req, OrderEndpoints.orderRow(req, false, orderId), false) : new JsonObject();
        long business = Trade.businessId(req);
        List<JsonObject> lines = req.table("purchaseDetails").find(l -> orderId > 0 ? Trade.id(l, "orderId") == orderId
                : Trade.id(Trade.row(req, "purchaseOrders", Trade.id(l, "orderId")), "businessId") == business);
        List<JsonObject> all = new ArrayList<>(), list = new ArrayList<>(), arrivals = new ArrayList<>(), today = new ArrayList<>();
        for (List<JsonObject> ls : Trade.group(lines, l -> Trade.id(l, "orderId") + "/" + Trade.id(l, "productId")).values())
            all.add(product(req, ls, false));
        String arrived = req.str("arrived", "");
        for (JsonObject p : all) {
            double box = Trade.d(p, "boxNumber"), a = Trade.d(p, "arrivedBoxNumber");
            if (arrived.equals("not") && a > 0 || arrived.equals("partial") && (a <= 0 || a >= box) || arrived.equals("all") && a < box) continue;
            if (!Trade.inRange(Json.str(p, "etaDateTime", ""), req.str("etaStartDate"), req.str("etaEndDate"))) continue;
            list.add(p);
        }
        list = Paging.search(list, req.str("searchWord"), "title", "productNumber", "barcode");
        for (JsonObject l : lines) arrivals.addAll(Trade.where(req, "arrivedDetails", "purchaseDetailId", Trade.id(l, "id")));
        for (JsonObject a : arrivals)
            if (Json.str(Trade.row(req, "arrivedOrders", Trade.id(a, "orderId")), "orderDateTime", "").startsWith(Json.now().substring(0, 10))) today.add(a);
        JsonObject condition = Json.obj("totalBoxNumber", Trade.sum(list, "boxNumber"), "totalNumber", Trade.sum(list, "totalNumber"),
                "totalArrivedBoxNumber", Trade.sum(list, "arrivedBoxNumber"), "totalArrivedNumber", Trade.sum(list, "arrivedTotalNumber"));
        return Trade.page(req, list, "orderNo", Json.str(order, "orderNo", ""), "orderDateTime", Json.str(order, "createDateTime", ""),
                "supplierName", Json.str(order, "supplierName", ""), "operatorUsername", Json.str(order, "operatorUsername", ""),
                "conditionStat", condition, "stat", withPurchased(req, stat(req, arrivals), lines), "todayStat", stat(req, today));
    }
}
