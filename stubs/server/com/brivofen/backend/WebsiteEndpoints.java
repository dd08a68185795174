package com.brivofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend replacement written for this project (stands in for the app's real server): the sales
 * websites a packed container is sent to (ContainerApi: /be/api/kftwebsite/*, /be/api/kft/*) and
 * the product areas list. Websites are seed data (table "websites": name, site, username,
 * password, businessId, selected); PUT .../selected makes one the caller's business' current one.
 * For a container, POST /be/api/kft/ocean-shipping/details makes (or reuses) one shipping list on
 * the selected website and answers it with its paging (20 container lines a page); .../save-commit
 * submits it: the container is marked oceanShippinged and lists the document under kftOsOrders.
 * The purchase pair does the same with one purchase (stock-in) list per supplier of the container
 * (purchased, kftPoOrders). A submitted container cannot be submitted again. Table: websiteDocs.
 */
public final class WebsiteEndpoints implements Endpoints {
    private static final int PAGE = 20;

    @Override
    public void register(Router r) {
        r.get("/be/api/kftwebsite/websites", req -> Trade.page(req, Paging.search(websites(req), req.str("searchWord"), "name", "site", "username")));
        r.put("/be/api/kftwebsite/selected", req -> {
            JsonObject chosen = null;
            for (JsonObject w : websites(req)) if (Trade.id(w, "id") == req.lng("id", 0)) chosen = w;
            if (chosen == null) throw new Router.Fail(1, "no such website");
            for (JsonObject w : websites(req)) w.addProperty("selected", w == chosen);
            return Json.obj("id", Trade.id(chosen, "id"), "name", Json.str(chosen, "name", ""), "count", 1);
        });
        for (boolean shipping : new boolean[]{true, false}) {
            String base = shipping ? "/be/api/kft/ocean-shipping" : "/be/api/kft/purchase";
            r.post(base + "/details", req -> answer(req, shipping, docs(req, shipping), req.integer("page", 1)));
            r.post(base + "/save-commit", req -> {
                List<JsonObject> docs = docs(req, shipping);
                JsonObject c = req.table("containerOrders").get(req.lng("containerOrderId", 0));
                JsonArray listed = new JsonArray();
                for (JsonObject d : docs) {
                    d.addProperty("committed", true);
                    d.addProperty("commitDateTime", Json.now());
                    listed.add(Json.obj("kftOrderNo", Json.str(d, "no", ""), "kftOrderId", Trade.id(d, "id")));
                }
                c.addProperty(shipping ? "oceanShippinged" : "purchased", true);
                c.add(shipping ? "kftOsOrders" : "kftPoOrders", listed);
                return answer(req, shipping, docs, 1);
            });
        }
        r.get("/be/api/product/areas", req -> {
            Map<String, Integer> areas = new LinkedHashMap<>();
            long business = Trade.businessId(req);
            for (JsonObject p : req.table("products").all()) {
                String a = Trade.area(req, p);
                if (a != null && Trade.id(p, "businessId") == business) areas.merge(a, 1, Integer::sum);
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : areas.entrySet()) out.add(Json.obj("area", e.getKey(), "total", e.getValue()));
            out.sort((a, b) -> Long.compare(Json.lng(b, "total", 0), Json.lng(a, "total", 0)));
            return Trade.page(req, Paging.search(out, req.str("searchWord"), "area"));
        });
    }

    /** The websites of the caller's business (rows without a businessId belong to every business). */
    private static List<JsonObject> websites(Req req) {
        long business = Json.lng(req.user(), "businessId", 0);
        return req.table("websites").find(w -> !Json.has(w, "businessId") || Trade.id(w, "businessId") == business);
    }

    /**
     * The container's documents on the selected website, made when missing: one shipping list, or
     * one purchase list per supplier.
     */
    private static List<JsonObject> docs(Req req, boolean shipping) {
        JsonObject site = null;
        for (JsonObject w : websites(req)) if (Json.bool(w, "selected", false)) site = w;
        if (site == null) throw new Router.Fail(1, "choose a website first");
        JsonObject c = req.table("containerOrders").get(req.lng("containerOrderId", 0));
        if (c == null || Json.bool(c, "isPre", false)) throw new Router.Fail(1, "no such container " + req.lng("containerOrderId", 0));
        if (Json.bool(c, shipping ? "oceanShippinged" : "purchased", false))
            throw new Router.Fail(2, "container " + Json.str(c, "containerNo", "") + " was already submitted");
        List<JsonObject> lines = Trade.where(req, "containerDetails", "containerOrderId", Trade.id(c, "id"));
        if (lines.isEmpty()) throw new Router.Fail(1, "container " + Json.str(c, "containerNo", "") + " is empty");
        String kind = shipping ? "OceanShipping" : "Purchase";
        Table table = req.table("websiteDocs");
        List<JsonObject> out = new ArrayList<>();
        for (long supplierId : shipping ? List.of(0L) : new ArrayList<>(Trade.group(lines, l -> Trade.id(l, "supplierId")).keySet())) {
            JsonObject d = null;
            for (JsonObject x : table.all())
                if (kind.equals(Json.str(x, "kind", "")) && Trade.id(x, "containerOrderId") == Trade.id(c, "id")
                        && Trade.id(x, "websiteId") == Trade.id(site, "id") && Trade.id(x, "supplierId") == supplierId) d = x;
            if (d == null) {
                d = table.insert(Json.obj("kind", kind, "containerOrderId", Trade.id(c, "id"), "websiteId", Trade.id(site, "id"),
                        "supplierId", supplierId, "committed", false, "createDateTime", Json.now(), "syncSupplier", req.bool("syncSupplier", false)));
                d.addProperty("no", Trade.orderNo(shipping ? "OS" : "PI", d));
            }
            d.addProperty("lineCount", supplierId == 0 ? lines.size() : lines.stream().filter(l -> Trade.id(l, "supplierId") == supplierId).count());
            out.add(d);
        }
        return out;
    }

    /** GenerateData: the documents, their line count and the page asked for. */
    private static JsonObject answer(Req req, boolean shipping, List<JsonObject> docs, int page) {
        int total = 0;
        JsonArray list = new JsonArray();
        for (JsonObject d : docs) {
            total += Json.lng(d, "lineCount", 0);
            list.add(shipping ? Json.obj("id", Trade.id(d, "id"), "shippingId", Json.str(d, "no", ""))
                    : Json.obj("id", Trade.id(d, "id"), "poId", Json.str(d, "no", "")));
        }
        int pages = Math.max(1, (total + PAGE - 1) / PAGE);
        return Json.obj("total", total, "totalPage", pages, "page", Math.max(1, Math.min(page, pages)),
                shipping ? "oceanShippings" : "purchaseOrders", list, shipping ? "purchaseOrders" : "oceanShippings", new JsonArray());
    }
}
