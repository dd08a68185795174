package com.brivofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend replacement written for this project (stands in for the app's real server): returns to
 * suppliers (/be/api/return/* of ContainerApi). Boxes marked for return on the packing screens are
 * put in the caller's return cart against arrival lines (POST /be/api/return/arrived-carts; no more
 * than the line's boxes not yet packed or returned), and POST /be/api/return/carts/save-suppliers
 * makes one return order per supplier from the cart. Returned boxes count against the arrival
 * line (they can no longer be packed). Totals come from the lines and the purchase price.
 * Tables: returnCarts, returnOrders, returnDetails.
 */
public final class ReturnEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        r.post("/be/api/return/arrived-carts", req -> {
            long batch = req.lng("arrivedOrderId", 0), user = Trade.id(req.user(), "id");
            JsonArray ids = new JsonArray();
            for (JsonElement e : Trade.objects(req, "details")) {
                JsonObject d = e.getAsJsonObject(), a = req.table("arrivedDetails").get(Json.lng(d, "id", 0));
                if (a == null || batch > 0 && Trade.id(a, "orderId") != batch) throw new Router.Fail(1, "no such arrival line " + Json.lng(d, "id", 0));
                double box = Trade.d(d, "boxNumber"), inCart = Trade.sum(Trade.where(req, "returnCarts", "arrivedDetailId", Trade.id(a, "id")), "boxNumber");
                double free = Trade.r(Trade.d(a, "boxNumber") - ArrivalEndpoints.used(req, a) - inCart);
                if (box <= 0) continue;
                if (box > free) throw new Router.Fail(3, Json.str(Trade.purchaseLine(req, a), "productNumber", "") + ": only " + free + " boxes can be returned");
                ids.add(req.table("returnCarts").insert(Json.obj("userId", user, "businessId", Trade.id(Trade.row(req, "arrivedOrders", Trade.id(a, "orderId")), "businessId"),
                        "arrivedOrderId", Trade.id(a, "orderId"), "arrivedDetailId", Trade.id(a, "id"), "purchaseDetailId", Trade.id(a, "purchaseDetailId"),
                        "productId", Trade.id(a, "productId"), "supplierId", Trade.id(a, "supplierId"), "boxNumber", box)).get("id"));
            }
            return Json.obj("cartIds", ids, "count", ids.size());
        });
        r.post("/be/api/return/carts/save-suppliers", req -> {
            long user = Trade.id(req.user(), "id");
            Set<Long> suppliers = new HashSet<>(Trade.ids(req, "supplierIds"));
            List<JsonObject> carts = req.table("returnCarts").find(c -> Trade.id(c, "userId") == user && (suppliers.isEmpty() || suppliers.contains(Trade.id(c, "supplierId"))));
            if (carts.isEmpty()) throw new Router.Fail(1, "the return cart is empty");
            JsonArray made = new JsonArray();
            for (Map.Entry<Long, List<JsonObject>> e : Trade.group(carts, c -> Trade.id(c, "supplierId")).entrySet()) {
                JsonObject o = Trade.newDoc(req, "returnOrders", "RT", "createDateTime", Json.obj("supplierId", e.getKey(),
                        "currencyId", Trade.supplierCurrency(req, e.getKey()), "returned", false, "settled", false, "memo", "", "imageIds", new JsonArray()));
                o.addProperty("businessId", Trade.id(e.getValue().get(0), "businessId"));
                for (JsonObject c : e.getValue()) {
                    JsonObject l = Json.obj("orderId", Trade.id(o, "id"), "createDateTime", Json.now());
                    for (String k : new String[]{"arrivedOrderId", "arrivedDetailId", "purchaseDetailId", "productId", "supplierId", "boxNumber"}) l.add(k, c.get(k));
                    req.table("returnDetails").insert(l);
                    req.table("returnCarts").delete(Trade.id(c, "id"));
                }
                made.add(Json.obj("id", o.get("id"), "orderNo", o.get("orderNo")));
            }
            JsonObject first = made.get(0).getAsJsonObject();
            return Json.obj("count", made.size(), "id", first.get("id"), "orderNo", first.get("orderNo"), "orders", made);
        });
        r.get("/be/api/return/orders", req -> Trade.page(req, list(req)));
        r.get("/be/api/return/orders/stat", req -> {
            List<JsonObject> orders = list(req), lines = new ArrayList<>();
            for (JsonObject o : orders) lines.addAll(Trade.where(req, "returnDetails", "orderId", Trade.id(o, "id")));
            return Json.obj("supplierCount", Trade.group(orders, o -> Trade.id(o, "supplierId")).size(),
                    "productCount", Trade.group(lines, l -> Trade.id(l, "productId")).size(), "detailsCount", lines.size(),
                    "totalBoxNumber", Trade.sum(orders, "totalBoxNumber"), "totalNumber", Trade.sum(orders, "totalNumber"),
                    "totalPrice", Trade.sum(orders, "totalPrice"), "returnBoxNumber", Trade.sum(orders, "totalBoxNumber"),
                    "returnTotalNumber", Trade.sum(orders, "totalNumber"), "boxNumber", Trade.sum(orders, "totalBoxNumber"), "orderNo", "");
        });
        r.get("/be/api/return/details", this::details);
        r.delete("/be/api/return/details", req -> {
            long n = 0, orderId = req.lng("orderId", 0);
            for (long id : Trade.ids(req, "detailIds")) {
                JsonObject l = req.table("returnDetails").get(id);
                if (l != null && Trade.id(l, "orderId") == orderId && !Json.bool(Trade.row(req, "returnOrders", orderId), "returned", false))
                    n += req.table("returnDetails").delete(id) ? 1 : 0;
            }
            return Trade.count(n);
        });
        r.delete("/be/api/return/orders", req -> {
            long n = 0;
            for (long id : Trade.ids(req, "ids")) {
                JsonObject o = req.table("returnOrders").get(id);
                if (o == null || Json.bool(o, "returned", false)) continue;
                for (JsonObject l : Trade.where(req, "returnDetails", "orderId", id)) req.table("returnDetails").delete(Trade.id(l, "id"));
                n += req.table("returnOrders").delete(id) ? 1 : 0;
            }
            return Trade.count(n);
        });
    }

    /** A return order as zhaohuo.bean.ReturnOrder reads it, totals from its lines. */
    private static JsonObject order(Req req, JsonObject row) {
        JsonObject o = row.deepCopy(), s = Trade.row(req, "suppliers", Trade.id(row, "supplierId"));
        double box = 0, number = 0, price = 0, volume = 0;
        for (JsonObject l : Trade.where(req, "returnDetails", "orderId", Trade.id(row, "id"))) {
            JsonObject p = Trade.purchaseLine(req, l);
            double b = Trade.d(l, "boxNumber"), n = Trade.pieces(p, b);
            box += b;
            number += n;
            price += n * Trade.d(p, "unitPrice");
            volume += b * Trade.d(p, "boxVolume");
        }
        o.addProperty("supplierName", Json.str(s, "name", ""));
        o.addProperty("supplierLinker", Json.str(s, "linker", ""));
        o.addProperty("supplierTelephone", Json.str(s, "telephone", ""));
        o.addProperty("currencyName", Trade.currencyName(req, Trade.id(row, "currencyId")));
        o.addProperty("totalBoxNumber", Trade.r(box));
        o.addProperty("totalNumber", Trade.r(number));
        o.addProperty("totalPrice", Trade.r(price));
        o.addProperty("totalVolume", Trade.r(volume));
        o.add("images", Trade.images(req, Trade.array(row, "imageIds")));
        o.addProperty("orderDateTime", Json.str(row, "createDateTime", ""));
        return o;
    }

    private static List<JsonObject> list(Req req) {
        int returned = req.integer("returned", 2);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : req.table("returnOrders").all())
            if ((returned != 0 && returned != 1) || Json.bool(row, "returned", false) == (returned == 1)) out.add(order(req, row));
        return Trade.newestFirst(Trade.filter(req, out, "createDateTime", o -> Collections.singleton(Trade.id(o, "supplierId")),
                "orderNo", "supplierName", "operatorUsername", "memo"));
    }

    /** GET /be/api/return/details: the order's lines by product (bean.ReturnProduct) and its stat. */
    private Object details(Req req) {
        JsonObject row = req.table("returnOrders").get(req.lng("orderId", 0));
        if (row == null) throw new Router.Fail(1, "no such return order");
        JsonObject o = order(req, row);
        List<JsonObject> ls = Trade.where(req, "returnDetails", "orderId", Trade.id(row, "id")), products = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> e : Trade.group(ls, l -> Trade.id(l, "productId")).entrySet()) {
            JsonArray skus = new JsonArray();
            JsonObject first = Trade.purchaseLine(req, e.getValue().get(0));
            for (JsonObject l : e.getValue()) {
                JsonObject p = Trade.purchaseLine(req, l);
                double b = Trade.d(l, "boxNumber"), n = Trade.pieces(p, b);
                skus.add(Json.obj("id", Trade.id(l, "id"), "color", Json.str(p, "color", ""), "size", Json.str(p, "size", ""),
                        "boxNumber", b, "totalNumber", n, "totalPrice", Trade.r(n * Trade.d(p, "unitPrice"))));
            }
            products.add(Json.obj("productId", e.getKey(), "productNumber", Json.str(first, "productNumber", ""),
                    "productTitle", Json.str(first, "title", ""), "productImage", Trade.lineImage(req, first),
                    "unitPrice", Trade.d(first, "unitPrice"), "list", skus));
        }
        JsonObject stat = Json.obj("productCount", products.size(), "returnAccount", row.get("returnAccount"));
        for (String k : new String[]{"currencyId", "orderDateTime", "currencyName", "orderNo", "operatorUsername", "supplierName",
                "supplierLinker", "supplierTelephone", "memo", "totalPrice", "totalNumber", "totalBoxNumber", "supplierId"})
            stat.add(k, o.get(k));
        JsonObject page = Paging.page(req, products);
        return Json.obj("total", page.get("total"), "products", page.get("list"), "stat", stat);
    }
}
