package com.brivofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend replacement written for this project (stands in for the app's real server): pre-purchase
 * orders (/be/api/pre-purchase/*) and purchase orders (/be/api/purchase/*) of KftBackendApi.
 * An order is made for one supplier (POST .../order) and filled with SKU lines from the app's cart
 * (POST .../details: productId, color, size, boxNumber; the same product/colour/size adds up).
 * Lines copy the product's price and packing; every total (pieces, price, tax price, volume,
 * weight, boxes, received boxes) is computed from the lines when answered. A pre-order is turned
 * into a purchase order by .../order/trans. Purchase lines that have arrivals cannot go below the
 * received boxes nor be deleted, and a paid order (orderStatus "Paid") takes no more lines.
 * .../order/share-excel (no login: the app downloads the link as is) answers the order as an xlsx
 * sheet with the template's columns (codes of ShareTemplateActivity and extra-field codes).
 * A product's order figures (ProductEndpoints.FIGURES) come from these lines, and a product saved with
 * syncPurchaseOrderId (ProductEndpoints.SAVED) refreshes its copy on that order's lines.
 * Tables: prePurchaseOrders/prePurchaseDetails, purchaseOrders/purchaseDetails, sizes.
 */
public final class OrderEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        for (boolean pre : new boolean[]{true, false}) {
            String base = pre ? "/be/api/pre-purchase" : "/be/api/purchase";
            String orders = pre ? "prePurchaseOrders" : "purchaseOrders", lines = pre ? "prePurchaseDetails" : "purchaseDetails";
            r.get(base + "/orders", req -> Trade.page(req, list(req, pre)));
            r.delete(base + "/orders", req -> {
                long n = 0;
                for (long id : Trade.ids(req, "ids")) {
                    List<JsonObject> ls = Trade.where(req, lines, "orderId", id);
                    if (req.table(orders).get(id) == null || (!pre && received(req, ls) > 0)) continue;
                    for (JsonObject l : ls) dropLine(req, lines, Trade.id(l, "id"));
                    n += req.table(orders).delete(id) ? 1 : 0;
                }
                return Trade.count(n);
            });
            r.post(base + "/order", req -> order(req, createOrder(req, pre, req.lng("supplierId", 0)), pre));
            r.get(base + "/order/products", req -> products(req, pre));
            r.open("GET", base + "/order/share-excel", req -> excel(req, pre));
            r.get(base + "/details", req -> details(req, pre, 0));
            r.get("/be/api/product" + base.substring(7) + "/details", req -> details(req, pre, req.lng("productId", 0)));
            r.post(base + "/details", req -> {
                JsonObject o = orderRow(req, pre, req.lng("orderId", 0));
                if ("Paid".equalsIgnoreCase(Json.str(o, "orderStatus", ""))) throw new Router.Fail(2, "the order is paid");
                for (JsonElement e : Trade.objects(req, "details")) addLine(req, pre, o, e.getAsJsonObject());
                return order(req, o, pre);
            });
            r.put(base + "/detail", req -> {
                JsonObject l = req.table(lines).get(req.lng("id", 0));
                if (l == null) throw new Router.Fail(1, "no such order line");
                double box = req.json().has("boxNumber") ? Trade.d(req.json(), "boxNumber") : Trade.d(l, "boxNumber");
                if (box <= 0) throw new Router.Fail(1, "the box number must be above 0");
                if (!pre && box < Trade.arrived(req, Trade.id(l, "id")))
                    throw new Router.Fail(3, "already received " + Trade.arrived(req, Trade.id(l, "id")) + " boxes");
                l.addProperty("boxNumber", box);
                for (String k : new String[]{"color", "size", "memo"})
                    if (Json.has(req.json(), k)) l.addProperty(k, Json.str(req.json(), k, ""));
                return line(req, l, pre);
            });
            r.delete(base + "/details", req -> {
                long n = 0, orderId = req.lng("orderId", 0);
                for (long id : Trade.ids(req, "detailIds")) {
                    JsonObject l = req.table(lines).get(id);
                    if (l == null || Trade.id(l, "orderId") != orderId || (!pre && Trade.arrived(req, id) > 0)) continue;
                    n += dropLine(req, lines, id) ? 1 : 0;
                }
                return Trade.count(n);
            });
        }
        r.post("/be/api/pre-purchase/order/trans", req -> {
            JsonObject p = orderRow(req, true, req.lng("id", 0));
            if (Json.bool(p, "transformed", false)) throw new Router.Fail(1, "the pre-order was already converted");
            JsonObject o = createOrder(req, false, Trade.id(p, "supplierId"));
            o.addProperty("preOrderId", Trade.id(p, "id"));
            o.addProperty("preOrderNo", Json.str(p, "orderNo", ""));
            for (String k : new String[]{"memo", "etaDateTime"}) if (p.has(k)) o.add(k, p.get(k).deepCopy());
            for (JsonObject l : Trade.where(req, "prePurchaseDetails", "orderId", Trade.id(p, "id"))) {
                JsonObject copy = l.deepCopy();
                copy.remove("id");
                copy.addProperty("orderId", Trade.id(o, "id"));
                req.table("purchaseDetails").insert(copy);
            }
            p.addProperty("transformed", true);
            p.addProperty("transformerId", Trade.id(o, "id"));
            return order(req, o, false);
        });
        r.get("/be/api/purchase/order", req -> order(req, orderRow(req, false, req.lng("id", 0)), false));
        r.put("/be/api/purchase/order", req -> {
            JsonObject o = orderRow(req, false, req.lng("id", 0));
            for (String k : new String[]{"attachmentIds", "memo", "etaDateTime", "orderStatus", "orderDateTime", "confirmed", "extras"})
                if (req.json().has(k)) o.add(k, req.json().get(k).deepCopy());
            return order(req, o, false);
        });
        r.get("/be/api/purchase/orders/stat", req -> {
            JsonObject s = Json.obj("id", 0, "orderNo", "", "businessId", Trade.businessId(req));
            String[] keys = {"totalNumber", "totalVolume", "totalWeight", "totalBoxNumber", "totalPrice", "totalTaxPrice",
                    "arrivedTotalNumber", "arrivedBoxNumber", "unpaid", "detailsCount"};
            List<JsonObject> all = list(req, false);
            for (String k : keys) s.addProperty(k, Trade.sum(all, k));
            s.addProperty("detailsCount", (long) Trade.d(s, "detailsCount"));
            return s;
        });
        r.get("/be/api/purchase/detail/sizes", this::sizes);
        ProductEndpoints.FIGURES.put("orders", OrderEndpoints::figures);
        ProductEndpoints.SAVED.put("orders", (req, product) -> {
            // a product edited from a purchase order (syncPurchaseOrderId) brings its new price/packing to that order's lines
            for (JsonObject l : Trade.where(req, "purchaseDetails", "orderId", req.lng("syncPurchaseOrderId", 0)))
                if (Trade.id(l, "productId") == Trade.id(product, "id")) Json.merge(l, Trade.productCopy(req, Trade.id(product, "id")));
        });
        r.post("/be/api/purchase/import-kft-sale-details", this::importSale);
    }

    /** A product's order figures (tbl.Product): orders using it, boxes/pieces/amounts not received yet, received, packed. */
    private static void figures(Req req, JsonObject p) {
        long id = Trade.id(p, "id");
        List<JsonObject> pre = Trade.where(req, "prePurchaseDetails", "productId", id), lines = Trade.where(req, "purchaseDetails", "productId", id);
        pre.removeIf(l -> Json.bool(Trade.row(req, "prePurchaseOrders", Trade.id(l, "orderId")), "transformed", false));
        double open = 0, openBox = 0, price = 0, tax = 0, total = 0, arrived = 0, packed = 0;
        for (JsonObject l : lines) {
            double box = Trade.d(l, "boxNumber"), a = Trade.arrived(req, Trade.id(l, "id")), left = Math.max(0, box - a);
            openBox += left;
            open += Trade.pieces(l, left);
            price += Trade.pieces(l, left) * Trade.d(l, "unitPrice");
            tax += Trade.pieces(l, left) * Trade.d(l, "taxPrice");
            total += Trade.pieces(l, box) * Trade.d(l, "unitPrice");
            arrived += Trade.pieces(l, a);
            for (JsonObject x : Trade.where(req, "arrivedDetails", "purchaseDetailId", Trade.id(l, "id")))
                packed += Trade.pieces(l, Trade.packed(req, Trade.id(x, "id")));
        }
        p.addProperty("prePurchaseOrderCount", Trade.group(pre, l -> Trade.id(l, "orderId")).size());
        p.addProperty("purchaseOrderCount", Trade.group(lines, l -> Trade.id(l, "orderId")).size());
        Object[] f = {"purchaseOrderNumber", open, "purchaseOrderPrice", price, "purchaseOrderTaxPrice", tax, "arrivedOrderNumber", arrived,
                "containerOrderNumber", packed, "customsOrderNumber", 0.0, "purchaseTotalPrice", total, "purchaseTotalBoxNumber", openBox};
        for (int i = 0; i < f.length; i += 2) p.addProperty((String) f[i], Trade.r((Double) f[i + 1]));
    }

    /** Deletes an order line with the pre-container plans made of it. */
    private static boolean dropLine(Req req, String table, long id) {
        if (table.equals("purchaseDetails"))
            for (JsonObject x : Trade.where(req, "simulationDetails", "purchaseDetailId", id)) req.table("simulationDetails").delete(Trade.id(x, "id"));
        return req.table(table).delete(id);
    }

    static JsonObject orderRow(Req req, boolean pre, long id) {
        JsonObject o = req.table(pre ? "prePurchaseOrders" : "purchaseOrders").get(id);
        if (o == null) throw new Router.Fail(1, "no such order " + id);
        return o;
    }

    private static JsonObject createOrder(Req req, boolean pre, long supplierId) {
        JsonObject s = req.table("suppliers").get(supplierId);
        if (s == null) throw new Router.Fail(1, "no such supplier " + supplierId);
        JsonObject o = Json.obj("supplierId", supplierId, "currencyId", Trade.id(s, "currencyId"), "memo", "",
                "attachmentIds", new JsonArray(), "confirmed", false);
        if (pre) o.addProperty("transformed", false);
        else o.addProperty("orderStatus", "NotPaid");
        Trade.newDoc(req, pre ? "prePurchaseOrders" : "purchaseOrders", pre ? "PP" : "PO", "createDateTime", o);
        o.addProperty("orderDateTime", Json.str(o, "createDateTime", ""));
        return o;
    }

    /** Adds one SKU line (ReqPurchase) to the order; the same product, colour and size adds boxes. */
    static JsonObject addLine(Req req, boolean pre, JsonObject order, JsonObject in) {
        long productId = Json.lng(in, "productId", 0);
        double box = Trade.d(in, "boxNumber");
        if (box <= 0) throw new Router.Fail(1, "the box number must be above 0");
        String color = Json.str(in, "color", ""), size = Json.str(in, "size", "");
        String table = pre ? "prePurchaseDetails" : "purchaseDetails";
        for (JsonObject l : Trade.where(req, table, "orderId", Trade.id(order, "id")))
            if (Trade.id(l, "productId") == productId && color.equals(Json.str(l, "color", "")) && size.equals(Json.str(l, "size", ""))) {
                l.addProperty("boxNumber", Trade.r(Trade.d(l, "boxNumber") + box));
                return l;
            }
        JsonObject l = Trade.productCopy(req, productId);
        l.addProperty("orderId", Trade.id(order, "id"));
        l.addProperty("color", color);
        l.addProperty("size", size);
        l.addProperty("boxNumber", box);
        if (Trade.d(in, "unitPrice") > 0) l.addProperty("unitPrice", Trade.d(in, "unitPrice"));
        l.addProperty("memo", Json.str(in, "memo", ""));
        l.addProperty("createDateTime", Json.now());
        return req.table(table).insert(l);
    }

    private static double received(Req req, List<JsonObject> lines) {
        double n = 0;
        for (JsonObject l : lines) n += Trade.arrived(req, Trade.id(l, "id"));
        return n;
    }

    /** One order line as tbl.PurOrderDetail reads it. */
    static JsonObject line(Req req, JsonObject l, boolean pre) {
        JsonObject o = l.deepCopy(), product = Trade.row(req, "products", Trade.id(l, "productId"));
        JsonObject order = Trade.row(req, pre ? "prePurchaseOrders" : "purchaseOrders", Trade.id(l, "orderId"));
        double box = Trade.d(l, "boxNumber"), n = Trade.pieces(l, box);
        o.addProperty("supplerId", Trade.id(l, "supplierId"));
        o.addProperty("supplerName", Json.str(Trade.row(req, "suppliers", Trade.id(l, "supplierId")), "name", ""));
        o.addProperty("totalNumber", n);
        o.addProperty("totalPrice", Trade.r(n * Trade.d(l, "unitPrice")));
        o.addProperty("totalTaxPrice", Trade.r(n * Trade.d(l, "taxPrice")));
        o.addProperty("totalVolume", Trade.r(box * Trade.d(l, "boxVolume")));
        for (String k : new String[]{"bigBagNumber", "bagNumber", "unitNumber", "checkNumber"}) o.addProperty(k, 0);
        o.addProperty("arrivedBoxNumber", pre ? 0 : Trade.arrived(req, Trade.id(l, "id")));
        JsonObject img = Trade.lineImage(req, l);
        o.add("productImage", img);
        o.addProperty("imageUrl", img == null ? "" : Json.str(img, "url", ""));
        o.add("productImages", Trade.images(req, Trade.array(product, "imageIds")));
        o.addProperty("productCategoryName", Json.str(Trade.row(req, "categories", Trade.id(product, "categoryId")), "name", ""));
        o.addProperty("etaDateTime", Json.str(order, "etaDateTime", ""));
        return o;
    }

    /** The order as dao.PurchaseOrder reads it, totals from its lines. */
    static JsonObject order(Req req, JsonObject row, boolean pre) {
        JsonObject o = row.deepCopy(), s = Trade.row(req, "suppliers", Trade.id(row, "supplierId"));
        o.addProperty("supplierName", Json.str(s, "name", ""));
        o.addProperty("supplierLinker", Json.str(s, "linker", ""));
        o.addProperty("supplierTelephone", Json.str(s, "telephone", ""));
        o.addProperty("currencyName", Trade.currencyName(req, Trade.id(row, "currencyId")));
        o.addProperty("orderDate", Json.str(row, "createDateTime", "").length() >= 10 ? Json.str(row, "createDateTime", "").substring(0, 10) : "");
        double number = 0, volume = 0, weight = 0, box = 0, price = 0, tax = 0, arrivedBox = 0, arrivedNumber = 0;
        List<JsonObject> lines = Trade.where(req, pre ? "prePurchaseDetails" : "purchaseDetails", "orderId", Trade.id(row, "id"));
        for (JsonObject l : lines) {
            double b = Trade.d(l, "boxNumber"), n = Trade.pieces(l, b), a = pre ? 0 : Trade.arrived(req, Trade.id(l, "id"));
            box += b;
            number += n;
            volume += b * Trade.d(l, "boxVolume");
            weight += b * Trade.d(l, "boxWeight");
            price += n * Trade.d(l, "unitPrice");
            tax += n * Trade.d(l, "taxPrice");
            arrivedBox += a;
            arrivedNumber += Trade.pieces(l, a);
        }
        Object[] totals = {"totalNumber", number, "totalVolume", volume, "totalWeight", weight, "totalBoxNumber", box,
                "totalPrice", price, "totalTaxPrice", tax, "arrivedBoxNumber", arrivedBox, "arrivedTotalNumber", arrivedNumber};
        for (int i = 0; i < totals.length; i += 2) o.addProperty((String) totals[i], Trade.r((Double) totals[i + 1]));
        o.addProperty("detailsCount", lines.size());
        // pre-order: how many of its products are confirmed; purchase order: its confirmed flag
        Set<Long> products = Trade.group(lines, l -> Trade.id(l, "productId")).keySet();
        long done = pre ? products.stream().filter(p -> confirmed(req, Trade.id(row, "id"), p)).count() : Json.bool(row, "confirmed", false) ? 1 : 0;
        o.addProperty("confirmStatus", done == 0 ? "NotConfirmed" : pre && done < products.size() ? "PartialConfirmed" : pre ? "AllConfirmed" : "Confirmed");
        o.addProperty("arrivedStatus", arrivedBox <= 0 ? "NotArrived" : arrivedBox >= box ? "AllArrived" : "PartialArrived");
        boolean paid = "Paid".equalsIgnoreCase(Json.str(row, "orderStatus", ""));
        o.addProperty("unpaid", pre || paid ? 0 : Trade.r(price));
        o.addProperty("unpaidAccount", pre || paid ? 0 : Trade.r(price));
        o.add("attachments", Trade.files(req, Trade.array(row, "attachmentIds")));
        o.add("images", Trade.images(req, Trade.array(row, "attachmentIds")));
        return o;
    }

    private static List<JsonObject> list(Req req, boolean pre) {
        List<JsonObject> out = new ArrayList<>();
        String transformed = req.str("transformed"), orderStatus = req.str("orderStatus"), arrived = req.str("arrivedStatus");
        for (JsonObject row : req.table(pre ? "prePurchaseOrders" : "purchaseOrders").all()) {
            // a converted pre-order leaves the pre-order list (the app drops its row) unless asked for
            if (transformed != null ? Json.bool(row, "transformed", false) != (transformed.equals("1") || transformed.equalsIgnoreCase("true"))
                    : pre && Json.bool(row, "transformed", false))
                continue;
            JsonObject o = order(req, row, pre);
            if (orderStatus != null && !orderStatus.equalsIgnoreCase(Json.str(o, "orderStatus", ""))) continue;
            if (arrived != null && !Json.str(o, "arrivedStatus", "").toLowerCase().startsWith(arrived.toLowerCase().replace("arrived", "")))
                continue;
            out.add(o);
        }
        return Trade.newestFirst(Trade.filter(req, out, "createDateTime", o -> Collections.singleton(Trade.id(o, "supplierId")),
                "orderNo", "supplierName", "operatorUsername", "memo"));
    }

    /** A product of a pre-order is confirmed when a top-level confirm row of it says so. */
    private static boolean confirmed(Req req, long preOrderId, long productId) {
        return !req.table("confirms").find(c -> Trade.id(c, "prePurchaseOrderId") == preOrderId
                && Trade.id(c, "productId") == productId && Trade.id(c, "parentId") == 0 && Json.bool(c, "confirmed", false)).isEmpty();
    }

    /** api.bean.PurStat of some lines of an order. */
    private static JsonObject stat(Req req, JsonObject order, List<JsonObject> lines) {
        JsonObject s = Json.obj("id", Trade.id(order, "id"), "supplierId", Trade.id(order, "supplierId"), "orderNo", Json.str(order, "orderNo", ""),
                "currencyId", Trade.id(order, "currencyId"), "currencyName", Json.str(order, "currencyName", ""),
                "supplierName", Json.str(order, "supplierName", ""), "supplierLinker", Json.str(order, "supplierLinker", ""),
                "supplierTelephone", Json.str(order, "supplierTelephone", ""));
        for (String k : new String[]{"totalPrice", "totalTaxPrice", "totalNumber", "boxNumber"})
            s.addProperty(k.equals("boxNumber") ? "totalBoxNumber" : k, Trade.sum(lines, k));
        s.addProperty("productCount", Trade.group(lines, l -> Trade.id(l, "productId")).size());
        s.addProperty("count", lines.size());
        return s;
    }

    private static JsonObject details(Req req, boolean pre, long productId) {
        JsonObject order = order(req, orderRow(req, pre, req.lng("orderId", 0)), pre);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : Trade.where(req, pre ? "prePurchaseDetails" : "purchaseDetails", "orderId", Trade.id(order, "id")))
            if (productId <= 0 || Trade.id(l, "productId") == productId) out.add(line(req, l, pre));
        return Trade.page(req, out, "stat", stat(req, order, out));
    }

    private static JsonObject products(Req req, boolean pre) {
        JsonObject order = order(req, orderRow(req, pre, req.lng("orderId", 0)), pre);
        List<JsonObject> lines = new ArrayList<>(), out = new ArrayList<>();
        for (JsonObject l : Trade.where(req, pre ? "prePurchaseDetails" : "purchaseDetails", "orderId", Trade.id(order, "id")))
            lines.add(line(req, l, pre));
        for (Map.Entry<Long, List<JsonObject>> e : Trade.group(lines, l -> Trade.id(l, "productId")).entrySet()) {
            JsonObject first = e.getValue().get(0);
            boolean confirmed = !pre || confirmed(req, Trade.id(order, "id"), e.getKey());
            out.add(Json.obj("orderId", Trade.id(order, "id"), "productId", e.getKey(),
                    "totalNumber", Trade.sum(e.getValue(), "totalNumber"), "totalBoxNumber", Trade.sum(e.getValue(), "boxNumber"),
                    "unitPrice", Trade.d(first, "unitPrice"), "totalPrice", Trade.sum(e.getValue(), "totalPrice"),
                    "totalTaxPrice", Trade.sum(e.getValue(), "totalTaxPrice"), "totalVolume", Trade.sum(e.getValue(), "totalVolume"),
                    "arrivedBoxNumber", Trade.sum(e.getValue(), "arrivedBoxNumber"),
                    "productNumber", Json.str(first, "productNumber", ""), "title", Json.str(first, "title", ""),
                    "image", first.get("productImage"), "confirmed", confirmed));
        }
        return Trade.page(req, out, "stat", stat(req, order, lines));
    }

    /**
     * The sizes used on order lines (dao.SizeGroup: id, businessId, type, count, createTime,
     * size): each size gets a row of table "sizes" the first time it is seen, count = lines using it.
     */
    private Object sizes(Req req) {
        long business = Trade.businessId(req);
        Table sizes = req.table("sizes");
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> lines = new ArrayList<>();
        for (boolean pre : new boolean[]{true, false})
            for (JsonObject l : req.table(pre ? "prePurchaseDetails" : "purchaseDetails").all())
                if (Trade.id(Trade.row(req, pre ? "prePurchaseOrders" : "purchaseOrders", Trade.id(l, "orderId")), "businessId") == business)
                    lines.add(l);
        for (JsonObject l : lines) {
            String size = Json.str(l, "size", "").trim();
            if (size.isEmpty()) continue;
            JsonObject s = null;
            for (JsonObject x : sizes.all()) if (Trade.id(x, "businessId") == business && size.equals(Json.str(x, "size", ""))) s = x;
            if (s == null) s = sizes.insert(Json.obj("businessId", business, "type", 0, "size", size, "createTime", Json.now(), "count", 0));
            if (!out.contains(s)) {
                s.addProperty("count", 0);
                out.add(s);
            }
            s.addProperty("count", Json.lng(s, "count", 0) + 1);
        }
        for (JsonObject x : sizes.all()) if (Trade.id(x, "businessId") == business && !out.contains(x)) {
            x.addProperty("count", 0);
            out.add(x);
        }
        out.sort((a, b) -> Long.compare(Json.lng(b, "count", 0), Json.lng(a, "count", 0)));
        return Trade.page(req, Paging.search(out, req.str("searchWord"), "size"));
    }

    /**
     * A mall sale order's lines (MallSaleDetail with productInfo) become a purchase order of the
     * supplier: products are matched by product number within the supplier, created when missing
     * and updated when updateProduct is true.
     */
    private Object importSale(Req req) {
        long supplierId = req.lng("supplierId", 0);
        JsonArray details = Trade.objects(req, "details");
        if (details.size() == 0) throw new Router.Fail(1, "no sale lines to import");
        JsonObject order = createOrder(req, false, supplierId);
        boolean update = req.bool("updateProduct", false);
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject(), info = d.has("productInfo") && d.get("productInfo").isJsonObject() ? d.getAsJsonObject("productInfo") : new JsonObject();
            String number = Json.str(info, "productNumber", "");
            JsonObject p = null;
            for (JsonObject x : req.table("products").find(x -> Trade.id(x, "supplierId") == supplierId))
                if (!number.isEmpty() && number.equalsIgnoreCase(Json.str(x, "productNumber", ""))) p = x;
            JsonObject fields = new JsonObject();
            for (String k : new String[]{"title", "productNumber", "customerProductNumber", "factoryProductNumber", "barcode", "memo"})
                if (Json.has(info, k)) fields.addProperty(k, Json.str(info, k, ""));
            for (String k : new String[]{"unitPrice", "packingBox", "packingBag", "packingBigBag"})
                if (Json.has(info, k)) fields.addProperty(k, Trade.d(info, k));
            if (info.has("tagNames")) fields.add("tagNames", info.get("tagNames").deepCopy());
            if (p == null) {
                JsonObject user = req.user();
                p = Json.merge(Json.obj("businessId", Trade.businessId(req), "supplierId", supplierId,
                        "currencyId", Trade.supplierCurrency(req, supplierId), "status", true, "recommended", false,
                        "imageId", 0, "imageIds", new JsonArray(), "creatorId", Trade.id(user, "id"),
                        "creatorUsername", Json.str(user, "username", ""), "createTime", Json.now(), "updateTime", Json.now(),
                        "timestamp", System.currentTimeMillis() / 1000), fields);
                req.table("products").insert(p);
            } else if (update) {
                Json.merge(p, fields).addProperty("updateTime", Json.now());
            }
            double box = Trade.d(d, "boxNumber"), pack = Trade.d(p, "packingBox");
            if (box <= 0) box = pack > 0 ? Trade.r(Trade.d(d, "number") / pack) : Trade.d(d, "number");
            JsonObject in = Json.obj("productId", Trade.id(p, "id"), "color", Json.str(d, "color", ""), "size", Json.str(d, "size", ""),
                    "boxNumber", box, "unitPrice", Trade.d(d, "soPrice"));
            if (box > 0) addLine(req, false, order, in);
        }
        return Json.obj("id", Trade.id(order, "id"), "orderId", Trade.id(order, "id"), "orderNo", Json.str(order, "orderNo", ""),
                "count", Trade.where(req, "purchaseDetails", "orderId", Trade.id(order, "id")).size());
    }

    private static final String[] LABELS = {"imageId", "Image", "title", "Product", "factoryProductNumber", "Factory No.",
            "productNumber", "Product No.", "unitPrice", "Price", "taxPrice", "Tax price", "barcode", "Barcode", "category", "Category",
            "tagNames", "Tags", "packingBox", "PCS/PKG", "packingBag", "PCS/CTN", "boxWeight", "KG/PKG", "boxVolume", "CBM/PKG",
            "color", "Colour", "size", "Size", "boxNumber", "PKG", "totalNumber", "PCS", "totalPrice", "Amount", "memo", "Memo",
            "etaDateTime", "Delivery"};

    /** The order's lines as an xlsx sheet: order head, one column per template code, totals row. */
    private static Object excel(Req req, boolean pre) throws Exception {
        JsonObject order = order(req, orderRow(req, pre, req.lng("orderId", 0)), pre);
        String columns = req.str("columns", "");
        List<String> codes = new ArrayList<>();
        for (String c : (columns.isEmpty() ? "imageId,title,productNumber,unitPrice,color,size,boxNumber,totalNumber,totalPrice" : columns).split(","))
            if (!c.trim().isEmpty()) codes.add(c.trim());
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = book.createSheet(Json.str(order, "orderNo", "order"));
            JsonObject mark = req.table("shippingMarks").get(req.lng("shippingMarkId", 0));
            String[][] head = {{"Order No.", Json.str(order, "orderNo", "")}, {"Supplier", Json.str(order, "supplierName", "")},
                    {"Date", Json.str(order, "createDateTime", "")}, {"Currency", Json.str(order, "currencyName", "")},
                    {"Shipping mark", mark == null ? "" : Json.str(mark, "name", "") + " " + Json.str(mark, "receiveAddress", "")}};
            int n = 0;
            for (String[] h : head) {
                Row row = sheet.createRow(n++);
                row.createCell(0).setCellValue(h[0]);
                row.createCell(1).setCellValue(h[1]);
            }
            Row header = sheet.createRow(++n);
            for (int i = 0; i < codes.size(); i++) header.createCell(i).setCellValue(label(req, codes.get(i)));
            double[] totals = new double[codes.size()];
            for (JsonObject l : Trade.where(req, pre ? "prePurchaseDetails" : "purchaseDetails", "orderId", Trade.id(order, "id"))) {
                JsonObject line = line(req, l, pre), product = Trade.row(req, "products", Trade.id(l, "productId"));
                Row row = sheet.createRow(++n);
                for (int i = 0; i < codes.size(); i++) {
                    String code = codes.get(i);
                    JsonObject field = req.table("extraFields").first("code", code);
                    JsonElement v = code.equals("category") ? line.get("productCategoryName")
                            : code.equals("imageId") ? (line.get("productImage").isJsonObject() ? line.getAsJsonObject("productImage").get("url") : null)
                            : line.has(code) ? line.get(code) : product.has(code) ? product.get(code)
                            : field != null && product.has("extras") ? product.getAsJsonObject("extras").get(Json.str(field, "name", "")) : null;
                    if (v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                        row.createCell(i).setCellValue(v.getAsDouble());
                        if (code.equals("boxNumber") || code.startsWith("total")) totals[i] += v.getAsDouble();
                    } else {
                        row.createCell(i).setCellValue(v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
            Row sum = sheet.createRow(++n);
            sum.createCell(0).setCellValue("Total");
            for (int i = 1; i < codes.size(); i++) if (totals[i] != 0) sum.createCell(i).setCellValue(Trade.r(totals[i]));
            book.write(out);
            return new Router.Raw("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", out.toByteArray());
        }
    }

    private static String label(Req req, String code) {
        for (int i = 0; i < LABELS.length; i += 2) if (LABELS[i].equals(code)) return LABELS[i + 1];
        JsonObject field = req.table("extraFields").first("code", code);
        return field == null ? code : Json.str(field, "title", code);
    }
}
