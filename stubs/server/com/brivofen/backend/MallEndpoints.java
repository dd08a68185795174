package com.brivofen.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend replacement written for this project (stands in for the mall's server, reached by the
 * fixed mall host names): a mall sale order found by the QR code's store id and order id
 * (MallSaleOrderActivity): GET /be/api/mall/head-client/cai/import/sale/order and
 * .../sale/details with storeId and hId (appMallStoreId too when above 0).
 * The orders are the "mallSaleOrders" rows of any site in the data file: {id, storeId, hId, soId,
 * orderDateTime, currencyId, currencyCode, currencyName, appMallStore {id, storeId, storeName,
 * phone, email, currencyId, currencyCode, currencyName}, details [MallSaleDetail: id, productId,
 * color, size, soPrice, discount, minus, number, boxNumber, bagNumber, bigBagNumber, unitNumber,
 * totalPrice, productInfo {...MallProduct}]}. Sums and missing line totals are worked out here.
 * Code 1 = no such sale order.
 */
public final class MallEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        r.open("GET", "/be/api/mall/head-client/cai/import/sale/order", req -> {
            JsonObject order = find(req);
            JsonObject out = order.deepCopy();
            out.remove("details");
            out.addProperty("statusCode", 200);
            String[][] sums = {{"sumNumber", "number"}, {"sumBox", "boxNumber"}, {"sumBigBag", "bigBagNumber"},
                    {"sumBag", "bagNumber"}, {"sumUnit", "unitNumber"}, {"totalPrice", "totalPrice"}};
            for (String[] s : sums) {
                double sum = 0;
                for (JsonObject d : details(order)) sum += num(d, s[1]);
                out.addProperty(s[0], sum);
            }
            return out;
        });
        r.open("GET", "/be/api/mall/head-client/cai/import/sale/details", req -> {
            List<JsonObject> details = details(find(req));
            return Json.merge(Paging.page(req, details), Json.obj("statusCode", 200));
        });
    }

    private static JsonObject find(Req req) {
        String storeId = req.str("storeId", ""), hId = req.str("hId", "");
        long storeRow = req.lng("appMallStoreId", 0);
        for (String site : req.store.sites.keySet()) {
            for (JsonObject o : req.store.table(site, "mallSaleOrders").all()) {
                JsonObject store = Json.has(o, "appMallStore") ? o.getAsJsonObject("appMallStore") : new JsonObject();
                if (storeId.equals(Json.str(o, "storeId", Json.str(store, "storeId", ""))) && hId.equals(Json.str(o, "hId", ""))
                        && (storeRow <= 0 || storeRow == Json.lng(store, "id", 0))) return o;
            }
        }
        throw new Router.Fail(1, "no sale order " + hId + " of store " + storeId);
    }

    private static List<JsonObject> details(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        if (!Json.has(order, "details")) return out;
        for (JsonElement e : order.getAsJsonArray("details")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            if (!Json.has(d, "totalPrice"))
                d.addProperty("totalPrice", num(d, "soPrice") * num(d, "number") * (Json.has(d, "discount")
                        && num(d, "discount") > 0 ? num(d, "discount") : 1) - num(d, "minus"));
            out.add(d);
        }
        return out;
    }

    private static double num(JsonObject o, String key) {
        return Json.has(o, key) ? o.get(key).getAsDouble() : 0;
    }
}
