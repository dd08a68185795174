package com.brivofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend replacement written for this project (stands in for the app's real server): containers
 * (packing) and pre-containers ("simulation") of KftBackendApi / ContainerApi. A container packs
 * boxes of arrival lines (POST /be/api/container/arrived-details); what an arrival line can still
 * take is its boxes minus those packed and returned. A pre-container plans boxes of purchase lines
 * before or after they arrive (POST /be/api/simulation/container/details). Container totals
 * (boxes, pieces, price, volume) come from their lines; "full" means the packed volume reached
 * maxVolume. Tables: containerOrders (isPre tells the two kinds apart), containerDetails,
 * simulationDetails.
 */
public final class ContainerEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        for (boolean pre : new boolean[]{false, true}) {
            String one = pre ? "/be/api/simulation/container/order" : "/be/api/container/order";
            String lines = pre ? "simulationDetails" : "containerDetails";
            r.get(pre ? one : "/be/api/container/orders", req -> list(req, pre));
            r.post(one, req -> container(req, create(req, pre)));
            r.put(one, req -> {
                JsonObject c = row(req, req.lng("id", 0), pre), in = req.json();
                if (Json.has(in, "containerNo")) unique(req, pre, Json.str(in, "containerNo", ""), Trade.id(c, "id"));
                for (String k : new String[]{"type", "maxVolume", "companyNo", "containerNo", "sealingCode", "imageIds", "index", "memo"})
                    if (Json.has(in, k)) c.add(k, in.get(k).deepCopy());
                return Json.obj("id", Trade.id(c, "id"), "count", 1, "name", Json.str(c, "containerNo", ""));
            });
            r.delete(pre ? one : "/be/api/container/orders", req -> {
                long n = 0;
                for (long id : Trade.ids(req, "ids")) {
                    JsonObject c = req.table("containerOrders").get(id);
                    if (c == null || Json.bool(c, "isPre", false) != pre || committed(c)) continue;
                    for (JsonObject l : Trade.where(req, lines, "containerOrderId", id)) req.table(lines).delete(Trade.id(l, "id"));
                    n += req.table("containerOrders").delete(id) ? 1 : 0;
                }
                return Trade.count(n);
            });
            r.delete(pre ? "/be/api/simulation/container/details" : "/be/api/container/details", req -> {
                long n = 0, orderId = req.lng("orderId", 0);
                if (!pre && committed(row(req, orderId, false))) throw new Router.Fail(1, "the container was already submitted");
                for (long id : Trade.ids(req, "detailIds")) {
                    JsonObject l = req.table(lines).get(id);
                    if (l != null && Trade.id(l, "containerOrderId") == orderId) n += req.table(lines).delete(id) ? 1 : 0;
                }
                return Trade.count(n);
            });
            r.get(pre ? "/be/api/simulation/container/details" : "/be/api/container/details/supplier", req -> details(req, pre));
        }
        r.post("/be/api/container/arrived-details", req -> {
            JsonObject c = row(req, req.lng("containerOrderId", 0), false);
            if (committed(c)) throw new Router.Fail(1, "the container was already submitted");
            long batch = req.lng("arrivedOrderId", 0);
            for (JsonElement e : Trade.objects(req, "details")) {
                JsonObject d = e.getAsJsonObject(), a = req.table("arrivedDetails").get(Json.lng(d, "id", 0));
                if (a == null || batch > 0 && Trade.id(a, "orderId") != batch) throw new Router.Fail(1, "no such arrival line " + Json.lng(d, "id", 0));
                double box = Trade.d(d, "boxNumber"), free = Trade.r(Trade.d(a, "boxNumber") - ArrivalEndpoints.used(req, a));
                if (box <= 0) continue;
                if (box > free) throw new Router.Fail(3, Json.str(Trade.purchaseLine(req, a), "productNumber", "") + ": only " + free + " boxes left to pack");
                add(req, "containerDetails", c, a, "arrivedDetailId", box).addProperty("arrivedOrderId", Trade.id(a, "orderId"));
            }
            return container(req, c);
        });
        r.post("/be/api/simulation/container/details", req -> {
            JsonObject c = row(req, req.lng("containerOrderId", 0), true);
            long orderId = req.lng("orderId", 0);
            for (JsonElement e : Trade.objects(req, "details")) {
                JsonObject d = e.getAsJsonObject(), p = req.table("purchaseDetails").get(Json.lng(d, "id", 0));
                if (p == null || orderId > 0 && Trade.id(p, "orderId") != orderId) throw new Router.Fail(1, "no such order line " + Json.lng(d, "id", 0));
                double box = Trade.d(d, "boxNumber"), free = Trade.r(Trade.d(p, "boxNumber") - planned(req, p) - returned(req, p));
                if (box <= 0) continue;
                if (box > free) throw new Router.Fail(3, Json.str(p, "productNumber", "") + ": only " + free + " boxes left to plan");
                add(req, "simulationDetails", c, p, "purchaseDetailId", box).addProperty("status", req.str("status", ""));
            }
            return container(req, c);
        });
        r.get("/be/api/container/products/arrived-all", this::arrivedProducts);
        r.get("/be/api/simulation/container/products/all", this::plannedProducts);
        r.get("/be/api/simulation/container/products/detail", req -> {
            JsonObject order = OrderEndpoints.order(req, OrderEndpoints.orderRow(req, false, req.lng("orderId", 0)), false);
            long productId = req.lng("productId", 0);
            List<JsonObject> ls = req.table("purchaseDetails").find(l -> Trade.id(l, "orderId") == Trade.id(order, "id") && Trade.id(l, "productId") == productId);
            List<JsonObject> skus = new ArrayList<>();
            for (JsonObject l : ls)
                skus.add(Json.obj("id", Trade.id(l, "id"), "color", Json.str(l, "color", ""), "size", Json.str(l, "size", ""),
                        "boxNumber", Trade.d(l, "boxNumber"), "checkNumber", 0, "arrivedBoxNumber", Trade.arrived(req, Trade.id(l, "id")),
                        "containerBoxNumber", planned(req, l), "returnBoxNumber", returned(req, l)));
            JsonObject stat = Json.obj("boxNumber", Trade.sum(skus, "boxNumber"), "totalBoxNumber", Trade.sum(skus, "boxNumber"),
                    "containerBoxNumber", Trade.sum(skus, "containerBoxNumber"), "returnBoxNumber", Trade.sum(skus, "returnBoxNumber"),
                    "arrivedBoxNumber", Trade.sum(skus, "arrivedBoxNumber"), "productCount", 1, "detailsCount", skus.size());
            return Trade.page(req, skus, "stat", stat, "operatorUsername", Json.str(order, "operatorUsername", ""),
                    "orderNo", Json.str(order, "orderNo", ""), "orderId", Trade.id(order, "id"), "supplierId", Trade.id(order, "supplierId"),
                    "supplierName", Json.str(order, "supplierName", ""), "product", ArrivalEndpoints.product(req, ls, false));
        });
        r.get("/be/api/purchase/product/container-returns", this::records);
    }

    private static JsonObject row(Req req, long id, boolean pre) {
        JsonObject c = req.table("containerOrders").get(id);
        if (c == null || Json.bool(c, "isPre", false) != pre) throw new Router.Fail(1, "no such container " + id);
        return c;
    }

    private static boolean committed(JsonObject c) {
        return Json.bool(c, "oceanShippinged", false) || Json.bool(c, "purchased", false);
    }

    private static void unique(Req req, boolean pre, String containerNo, long self) {
        long business = Trade.businessId(req);
        for (JsonObject c : req.table("containerOrders").all())
            if (Json.bool(c, "isPre", false) == pre && Trade.id(c, "businessId") == business && Trade.id(c, "id") != self
                    && containerNo.trim().equalsIgnoreCase(Json.str(c, "containerNo", "").trim()))
                throw new Router.Fail(101, "container number " + containerNo + " exists");
    }

    private static JsonObject create(Req req, boolean pre) {
        String no = req.str("containerNo", "").trim();
        if (no.isEmpty() || Trade.d(req.json(), "maxVolume") <= 0)
            throw new Router.Fail(1, "container number and volume are needed");
        unique(req, pre, no, 0);
        long business = Trade.businessId(req);
        int index = req.integer("index", 0);
        if (index <= 0) for (JsonObject c : req.table("containerOrders").all())
            if (Json.bool(c, "isPre", false) == pre && Trade.id(c, "businessId") == business) index = Math.max(index, (int) Json.lng(c, "index", 0));
        JsonObject c = Json.obj("isPre", pre, "type", req.str("type", "Small"), "maxVolume", Trade.d(req.json(), "maxVolume"),
                "containerNo", no, "companyNo", req.str("companyNo", ""), "sealingCode", req.str("sealingCode", ""),
                "index", req.has("index") && req.integer("index", 0) > 0 ? index : index + 1, "imageIds", new JsonArray(), "memo", "",
                "oceanShippinged", false, "purchased", false, "kftOsOrders", new JsonArray(), "kftPoOrders", new JsonArray());
        return Trade.newDoc(req, "containerOrders", pre ? "SC" : "CT", "orderDateTime", c);
    }

    /** Adds boxes of a source line (arrival or purchase line) to a container, merging per source line. */
    private static JsonObject add(Req req, String table, JsonObject c, JsonObject source, String sourceKey, double box) {
        long sourceId = Trade.id(source, "id");
        for (JsonObject l : Trade.where(req, table, "containerOrderId", Trade.id(c, "id")))
            if (Trade.id(l, sourceKey) == sourceId) {
                l.addProperty("boxNumber", Trade.r(Trade.d(l, "boxNumber") + box));
                l.addProperty("createDateTime", Json.now());
                return l;
            }
        JsonObject p = sourceKey.equals("purchaseDetailId") ? source : Trade.purchaseLine(req, source);
        return req.table(table).insert(Json.obj("containerOrderId", Trade.id(c, "id"), sourceKey, sourceId,
                "purchaseDetailId", Trade.id(p, "id"), "purchaseOrderId", Trade.id(p, "orderId"), "productId", Trade.id(p, "productId"),
                "supplierId", Trade.id(p, "supplierId"), "boxNumber", box, "createDateTime", Json.now(),
                "operatorUsername", Json.str(req.user(), "username", "")));
    }

    /** Boxes of a purchase line planned into pre-containers. */
    static double planned(Req req, JsonObject purchaseLine) {
        return Trade.sum(Trade.where(req, "simulationDetails", "purchaseDetailId", Trade.id(purchaseLine, "id")), "boxNumber");
    }

    /** Boxes of a purchase line sent back (through its arrival lines). */
    static double returned(Req req, JsonObject purchaseLine) {
        double n = 0;
        for (JsonObject a : Trade.where(req, "arrivedDetails", "purchaseDetailId", Trade.id(purchaseLine, "id")))
            n += Trade.returned(req, Trade.id(a, "id"));
        return Trade.r(n);
    }

    private static List<JsonObject> lines(Req req, JsonObject c) {
        return Trade.where(req, Json.bool(c, "isPre", false) ? "simulationDetails" : "containerDetails", "containerOrderId", Trade.id(c, "id"));
    }

    /** A container line priced from its purchase line: pieces, price, volume, currency. */
    private static JsonObject priced(Req req, JsonObject l) {
        JsonObject p = Trade.purchaseLine(req, l), o = p.deepCopy();
        double box = Trade.d(l, "boxNumber"), n = Trade.pieces(p, box);
        o.addProperty("id", Trade.id(l, "id"));
        o.addProperty("boxNumber", box);
        o.addProperty("totalNumber", n);
        o.addProperty("totalPrice", Trade.r(n * Trade.d(p, "unitPrice")));
        o.addProperty("totalVolume", Trade.r(box * Trade.d(p, "boxVolume")));
        o.addProperty("currencyId", Trade.id(Trade.row(req, "purchaseOrders", Trade.id(p, "orderId")), "currencyId"));
        return o;
    }

    /** The container as zhaohuo.bean.ContainerOrder reads it, totals from its lines. */
    static JsonObject container(Req req, JsonObject c) {
        JsonObject o = c.deepCopy();
        List<JsonObject> ls = new ArrayList<>();
        for (JsonObject l : lines(req, c)) ls.add(priced(req, l));
        for (String k : new String[]{"totalNumber", "totalPrice", "totalVolume"}) o.addProperty(k, Trade.sum(ls, k));
        o.addProperty("totalBoxNumber", Trade.sum(ls, "boxNumber"));
        o.add("images", Trade.images(req, Trade.array(c, "imageIds")));
        o.add("containerImages", Trade.images(req, Trade.array(c, "imageIds")));
        o.addProperty("full", Trade.d(c, "maxVolume") > 0 && Trade.d(o, "totalVolume") >= Trade.d(c, "maxVolume"));
        return o;
    }

    private Object list(Req req, boolean pre) {
        List<JsonObject> out = new ArrayList<>();
        int full = req.integer("full", 2);
        String no = req.str("containerNo", "").trim().toLowerCase();
        for (JsonObject c : req.table("containerOrders").all()) {
            if (Json.bool(c, "isPre", false) != pre) continue;
            JsonObject o = container(req, c);
            if ((full == 0 || full == 1) && Json.bool(o, "full", false) != (full == 1)) continue;
            if (!no.isEmpty() && !(Json.str(c, "containerNo", "") + " " + Json.str(c, "companyNo", "") + " " + Json.str(c, "orderNo", "")).toLowerCase().contains(no))
                continue;
            out.add(o);
        }
        out = Trade.newestFirst(Trade.filter(req, out, "orderDateTime", null));
        JsonObject stat = Json.obj("totalBoxNumber", Trade.sum(out, "totalBoxNumber"), "totalNumber", Trade.sum(out, "totalNumber"),
                "totalPrice", Trade.sum(out, "totalPrice"), "containerBoxNumber", Trade.sum(out, "totalBoxNumber"),
                "containerTotalNumber", Trade.sum(out, "totalNumber"), "boxNumber", Trade.sum(out, "totalBoxNumber"), "detailsCount", out.size());
        return Trade.page(req, out, "stat", stat);
    }

    /** Lines by purchase order (bean.ContainerDetail) → product → source order (arrival batch / purchase order) → SKU. */
    private Object details(Req req, boolean pre) {
        JsonObject c = row(req, req.lng("orderId", 0), pre), info = container(req, c);
        List<JsonObject> ls = lines(req, c), groups = new ArrayList<>();
        ls.sort((a, b) -> Long.compare(Trade.id(a, "supplierId"), Trade.id(b, "supplierId")));
        Map<Long, Double> currencies = new LinkedHashMap<>();
        for (Map.Entry<Long, List<JsonObject>> byOrder : Trade.group(ls, l -> Trade.id(l, "purchaseOrderId")).entrySet()) {
            JsonObject po = OrderEndpoints.order(req, Trade.row(req, "purchaseOrders", byOrder.getKey()), false);
            String currency = Json.str(po, "currencyName", "");
            JsonArray products = new JsonArray();
            for (Map.Entry<Long, List<JsonObject>> byProduct : Trade.group(byOrder.getValue(), l -> Trade.id(l, "productId")).entrySet()) {
                JsonArray orders = new JsonArray();
                JsonObject first = priced(req, byProduct.getValue().get(0));
                for (Map.Entry<Long, List<JsonObject>> bySource : Trade.group(byProduct.getValue(), l -> Trade.id(l, pre ? "purchaseOrderId" : "arrivedOrderId")).entrySet()) {
                    JsonArray skus = new JsonArray();
                    for (JsonObject l : bySource.getValue()) {
                        JsonObject s = priced(req, l);
                        currencies.merge(Trade.id(s, "currencyId"), Trade.d(s, "totalPrice"), Double::sum);
                        skus.add(Json.obj("id", Trade.id(l, "id"), "productId", byProduct.getKey(), "color", Json.str(s, "color", ""),
                                "size", Json.str(s, "size", ""), "boxNumber", Trade.d(s, "boxNumber"), "packingBox", Trade.d(s, "packingBox"),
                                "totalNumber", Trade.d(s, "totalNumber"), "unitPrice", Trade.d(s, "unitPrice"), "totalPrice", Trade.d(s, "totalPrice"),
                                "currencyName", currency, "title", Json.str(s, "title", ""), "totalVolume", Trade.d(s, "totalVolume")));
                    }
                    JsonObject source = pre ? po : Trade.row(req, "arrivedOrders", bySource.getKey());
                    orders.add(Json.obj("orderId", bySource.getKey(), "orderNo", Json.str(source, "orderNo", ""), "list", skus));
                }
                products.add(Json.obj("productId", byProduct.getKey(), "productNumber", Json.str(first, "productNumber", ""),
                        "productTitle", Json.str(first, "title", ""), "unitPrice", Trade.d(first, "unitPrice"),
                        "productImage", Trade.lineImage(req, first), "list", orders));
            }
            groups.add(Json.obj("supplierId", Trade.id(po, "supplierId"), "supplierName", Json.str(po, "supplierName", ""),
                    "purchaseOrderId", byOrder.getKey(), "purchaseOrderNo", Json.str(po, "orderNo", ""), "currencyName", currency, "products", products));
        }
        JsonArray cur = new JsonArray();
        for (Map.Entry<Long, Double> e : currencies.entrySet())
            cur.add(Json.obj("currencyId", e.getKey(), "currencyName", Trade.currencyName(req, e.getKey()), "totalPrice", Trade.r(e.getValue())));
        info.add("currencies", cur);
        info.addProperty("productCount", Trade.group(ls, l -> Trade.id(l, "productId")).size());
        info.addProperty("supplierCount", Trade.group(ls, l -> Trade.id(l, "supplierId")).size());
        return Trade.page(req, groups, "containerOrder", info);
    }

    /** bean.ContainerProduct of one product's lines (arrival lines, or purchase lines when planned). */
    private static JsonObject product(Req req, List<JsonObject> ls, boolean planned) {
        JsonObject first = planned ? ls.get(0) : Trade.purchaseLine(req, ls.get(0));
        JsonObject po = OrderEndpoints.order(req, Trade.row(req, "purchaseOrders", Trade.id(first, "orderId")), false);
        JsonObject doc = planned ? po : Trade.row(req, "arrivedOrders", Trade.id(ls.get(0), "orderId"));
        double box = 0, packed = 0, ret = 0, arrived = 0, price = 0;
        for (JsonObject l : ls) {
            JsonObject p = planned ? l : Trade.purchaseLine(req, l);
            double b = Trade.d(l, "boxNumber");
            box += b;
            packed += planned ? planned(req, l) : Trade.packed(req, Trade.id(l, "id"));
            ret += planned ? returned(req, l) : Trade.returned(req, Trade.id(l, "id"));
            arrived += planned ? Trade.arrived(req, Trade.id(l, "id")) : b;
            price += Trade.pieces(p, b) * Trade.d(p, "unitPrice");
        }
        String eta = Json.str(po, "etaDateTime", "");
        JsonObject product = Trade.row(req, "products", Trade.id(first, "productId"));
        return Json.obj("orderId", Trade.id(doc, "id"), "orderNo", Json.str(doc, "orderNo", ""),
                "orderDateTime", Json.str(doc, planned ? "createDateTime" : "orderDateTime", ""), "operatorId", Trade.id(doc, "operatorId"),
                "businessId", Trade.id(doc, "businessId"), "containerStatus", packed + ret >= box ? "Done" : "Not",
                "supplierId", Trade.id(po, "supplierId"), "supplierName", Json.str(po, "supplierName", ""),
                "id", Trade.id(first, "productId"), "productId", Trade.id(first, "productId"), "purchaseOrderId", Trade.id(po, "id"),
                "productNumber", Json.str(first, "productNumber", ""), "productTitle", Json.str(first, "title", ""),
                "unitPrice", Trade.d(first, "unitPrice"), "packingBox", Trade.d(first, "packingBox"), "boxNumber", Trade.r(box),
                "totalNumber", Trade.pieces(first, box), "containerBoxNumber", Trade.r(packed), "returnBoxNumber", Trade.r(ret),
                "image", Trade.lineImage(req, first), "totalPrice", Trade.r(price),
                "etaDateTime", eta.isEmpty() ? Json.str(po, "createDateTime", "") : eta,
                "arrivedBoxNumber", Trade.r(arrived), "arrivedTotalNumber", Trade.pieces(first, arrived), "area", Trade.area(req, product));
    }

    /** GET /be/api/container/products/arrived-all: received products (per batch) with packed/returned boxes. */
    private Object arrivedProducts(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (List<JsonObject> ls : Trade.group(req.table("arrivedDetails").all(), a -> Trade.id(a, "orderId") + "/" + Trade.id(a, "productId")).values())
            out.add(product(req, ls, false));
        return Trade.page(req, products(req, out, req.str("type", "")));
    }

    /** GET /be/api/simulation/container/products/all: purchased products with boxes planned into pre-containers. */
    private Object plannedProducts(Req req) {
        List<JsonObject> out = new ArrayList<>();
        String status = req.str("status", "");
        Set<String> areas = new HashSet<>();
        for (String a : req.str("areas", "").split(",")) if (!a.trim().isEmpty()) areas.add(a.trim());
        for (List<JsonObject> ls : Trade.group(req.table("purchaseDetails").all(), l -> Trade.id(l, "orderId") + "/" + Trade.id(l, "productId")).values()) {
            JsonObject p = product(req, ls, true);
            double box = Trade.d(p, "boxNumber"), arrived = Trade.d(p, "arrivedBoxNumber");
            if (status.equalsIgnoreCase("noArrived") && arrived >= box || status.equalsIgnoreCase("arrived") && arrived <= 0) continue;
            if (!areas.isEmpty() && !areas.contains(Json.str(p, "area", ""))) continue;
            out.add(p);
        }
        return Trade.page(req, products(req, out, ""));
    }

    private static List<JsonObject> products(Req req, List<JsonObject> rows, String containerStatus) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows)
            if (containerStatus.isEmpty() || containerStatus.equalsIgnoreCase(Json.str(p, "containerStatus", ""))) out.add(p);
        return Trade.newestFirst(Trade.filter(req, out, "orderDateTime", p -> Collections.singleton(Trade.id(p, "supplierId")),
                "productTitle", "productNumber", "supplierName", "orderNo"));
    }

    /** GET /be/api/purchase/product/container-returns: the packing and return records of one product of an order. */
    private Object records(Req req) {
        long orderId = req.lng("purchaseOrderId", 0), productId = req.lng("productId", 0);
        List<JsonObject> purchase = req.table("purchaseDetails").find(l -> (orderId <= 0 || Trade.id(l, "orderId") == orderId) && Trade.id(l, "productId") == productId);
        List<JsonObject> arrivals = new ArrayList<>(), packed = new ArrayList<>(), returned = new ArrayList<>(), list = new ArrayList<>();
        for (JsonObject l : purchase) arrivals.addAll(Trade.where(req, "arrivedDetails", "purchaseDetailId", Trade.id(l, "id")));
        for (JsonObject a : arrivals) {
            packed.addAll(Trade.where(req, "containerDetails", "arrivedDetailId", Trade.id(a, "id")));
            returned.addAll(Trade.where(req, "returnDetails", "arrivedDetailId", Trade.id(a, "id")));
        }
        for (boolean ret : new boolean[]{false, true})
            for (Map.Entry<Long, List<JsonObject>> e : Trade.group(ret ? returned : packed, l -> Trade.id(l, ret ? "orderId" : "containerOrderId")).entrySet()) {
                JsonObject doc = Trade.row(req, ret ? "returnOrders" : "containerOrders", e.getKey());
                String time = "";
                double number = 0;
                for (JsonObject l : e.getValue()) {
                    time = Json.str(l, "createDateTime", "").compareTo(time) > 0 ? Json.str(l, "createDateTime", "") : time;
                    number += Trade.pieces(Trade.purchaseLine(req, l), Trade.d(l, "boxNumber"));
                }
                list.add(Json.obj("orderId", e.getKey(), "orderNo", Json.str(doc, ret ? "orderNo" : "containerNo", ""), "orderDateTime", time,
                        "operatorUsername", Json.str(doc, "operatorUsername", ""), "boxNumber", Trade.sum(e.getValue(), "boxNumber"),
                        "totalNumber", Trade.r(number), "containerType", ret ? "" : Json.str(doc, "type", ""), "type", ret ? "Return" : "Container"));
            }
        list.sort((a, b) -> Json.str(b, "orderDateTime", "").compareTo(Json.str(a, "orderDateTime", "")));
        JsonObject stat = ArrivalEndpoints.withPurchased(req, ArrivalEndpoints.stat(req, arrivals), purchase);
        return Trade.page(req, list, "stat", stat, "product", ArrivalEndpoints.product(req, purchase, false));
    }
}
