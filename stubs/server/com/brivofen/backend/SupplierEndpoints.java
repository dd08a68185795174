package com.brivofen.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend replacement written for this project (stands in for the app's real server): suppliers
 * (KftBackendApi): GET /be/api/supplier (by businessId + name; data null when there is none),
 * GET /be/api/suppliers (businessId, status 1/0, searchWord, orderBy updateTime), POST/PUT
 * /be/api/supplier (code 101 = name already used in the business), DELETE /be/api/suppliers (the
 * rows stay with status false, so orders keep their supplier names). Table "suppliers"; updateTime
 * and timestamp are seconds (dao.Supplier reads updateTime as a number).
 */
public final class SupplierEndpoints implements Endpoints {
    private static final String[] FIELDS = {"name", "linker", "telephone", "email", "address", "currencyId",
            "financeDay", "productPrefix", "cardImageIds", "discount"};

    @Override
    public void register(Router r) {
        r.get("/be/api/supplier", req -> {
            long businessId = Catalog.businessId(req);
            for (JsonObject s : active(req, businessId))
                if (req.str("name", "").trim().equalsIgnoreCase(Json.str(s, "name", "").trim())) return supplier(req, s);
            return null;
        });
        r.get("/be/api/suppliers", req -> {
            List<JsonObject> rows = Paging.search(Paging.where(req.table("suppliers").all(), req, "businessId"),
                    req.str("searchWord"), "name", "linker", "telephone", "sn");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : Catalog.newestFirst(rows))
                if (!req.has("status") || Json.bool(s, "status", true) == req.bool("status", true)) out.add(supplier(req, s));
            return Paging.page(req, out);
        });
        r.post("/be/api/supplier", req -> supplier(req, save(req, req.json(), null)));
        r.put("/be/api/supplier", req -> {
            JsonObject row = req.table("suppliers").get(req.lng("id", 0));
            if (row == null) throw new Router.Fail(404, "no such supplier " + req.str("id"));
            return supplier(req, save(req, req.json(), row));
        });
        r.delete("/be/api/suppliers", req -> {
            int count = 0;
            for (long id : Catalog.ids(req, "ids")) {
                JsonObject row = req.table("suppliers").get(id);
                if (row == null || !Json.bool(row, "status", true)) continue;
                row.addProperty("status", false);
                row.addProperty("updateTime", Catalog.seconds());
                count++;
            }
            return Json.obj("count", count);
        });
    }

    private static List<JsonObject> active(Req req, long businessId) {
        return req.table("suppliers").find(s -> Json.lng(s, "businessId", 0) == businessId && Json.bool(s, "status", true));
    }

    /** Creates (existing == null) or updates a supplier from the app's fields; 101 when the name is taken. */
    static JsonObject save(Req req, JsonObject in, JsonObject existing) {
        long businessId = existing != null ? Json.lng(existing, "businessId", 0) : Json.lng(in, "businessId", 0) > 0
                ? Json.lng(in, "businessId", 0) : Catalog.businessId(req);
        String name = Json.str(in, "name", Json.str(existing, "name", ""));
        if (name.trim().isEmpty()) throw new Router.Fail(1, "supplier name is empty");
        if (Catalog.taken(active(req, businessId), "name", name, existing == null ? 0 : existing.get("id").getAsLong()))
            throw new Router.Fail(101, "supplier " + name + " already exists");
        JsonObject row = existing != null ? existing : new JsonObject();
        for (String f : FIELDS) if (in.has(f)) row.add(f, in.get(f).deepCopy());
        if (existing == null) {
            row.addProperty("businessId", businessId);
            row.addProperty("status", true);
            req.table("suppliers").insert(row);
            row.addProperty("sn", String.format("S%04d", row.get("id").getAsLong()));
        }
        row.addProperty("updateTime", Catalog.seconds());
        row.addProperty("timestamp", Catalog.seconds());
        return row;
    }

    /** The active supplier of that name (CompanyInfo of a scanned product), created when missing; its id. */
    static long findOrCreate(Req req, long businessId, JsonObject company) {
        String name = Json.str(company, "name", "").trim();
        if (name.isEmpty()) return 0;
        for (JsonObject s : active(req, businessId))
            if (name.equalsIgnoreCase(Json.str(s, "name", "").trim())) return s.get("id").getAsLong();
        String phone = Json.str(company, "phone1", "");
        return save(req, Json.obj("businessId", businessId, "name", name, "linker", Json.str(company, "contactName", ""),
                "telephone", phone.isEmpty() ? Json.str(company, "phone2", "") : phone,
                "address", Json.str(company, "address", "")), null).get("id").getAsLong();
    }

    /** A supplier as dao.Supplier reads it. */
    static JsonObject supplier(Req req, JsonObject row) {
        JsonObject s = row.deepCopy();
        long id = row.get("id").getAsLong();
        s.addProperty("currencyName", Json.str(req.table("currencies").get(Json.lng(row, "currencyId", 0)), "name", ""));
        s.addProperty("businessName", Json.str(req.table("businesses").get(Json.lng(row, "businessId", 0)), "name", ""));
        s.add("cardImages", Catalog.images(req.store, row.get("cardImageIds")));
        s.addProperty("productCount", req.table("products").find(p -> Json.lng(p, "supplierId", 0) == id).size());
        return s;
    }
}
