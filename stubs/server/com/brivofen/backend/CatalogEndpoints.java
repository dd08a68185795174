package com.brivofen.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend replacement written for this project (stands in for the app's real server): the
 * product store's lists (KftBackendApi): categories (GET/DELETE /be/api/product/categories,
 * GET /be/api/product/category/levelones with "children", POST/PUT /be/api/product/category;
 * code 101 = name already used under the same parent), tags (GET /be/api/tags, POST/PUT
 * /be/api/tag; 101 = name taken), product classes (GET /be/api/pclasses with product "count" and
 * "childrenCount"), currencies (GET /be/api/currencies), extension fields (GET /be/api/extra-fields,
 * POST/PUT /be/api/extra-field; code 1 = name taken), operators (GET /be/api/users, the site's
 * users as dao.Operator) and shipping marks (GET /be/api/shipping-marks).
 * Extension fields are product fields: the app asks with type "Product", and with "Base" or "Stat"
 * (its own groups of fixed fields, never stored here) for the same product fields, so these three
 * types are one.
 */
public final class CatalogEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        r.get("/be/api/product/categories", req -> {
            List<JsonObject> rows = Paging.where(req.table("categories").all(), req, "businessId");
            if (req.lng("parentId", -1) >= 0) rows = Paging.where(rows, req, "parentId");
            return Paging.page(req, Paging.search(rows, req.str("searchWord"), "name", "code"));
        });
        r.get("/be/api/product/category/levelones", this::levelOnes);
        r.post("/be/api/product/category", req -> category(req, null));
        r.put("/be/api/product/category", req -> {
            JsonObject row = req.table("categories").get(req.lng("id", 0));
            if (row == null) throw new Router.Fail(404, "no such category " + req.str("id"));
            return category(req, row);
        });
        r.delete("/be/api/product/categories", req -> {
            Table categories = req.table("categories");
            int count = 0;
            for (long id : Catalog.ids(req, "ids")) {
                for (JsonObject child : categories.find(c -> Json.lng(c, "parentId", 0) == id))
                    categories.delete(child.get("id").getAsLong());
                if (categories.delete(id)) count++;
            }
            return Json.obj("count", count);
        });

        r.get("/be/api/tags", req -> Paging.page(req,
                Paging.search(Paging.where(req.table("tags").all(), req, "businessId"), req.str("searchWord"), "name", "code")));
        r.post("/be/api/tag", req -> tag(req, null));
        r.put("/be/api/tag", req -> {
            JsonObject row = req.table("tags").get(req.lng("id", 0));
            if (row == null) throw new Router.Fail(404, "no such tag " + req.str("id"));
            return tag(req, row);
        });

        r.get("/be/api/pclasses", req -> {
            List<JsonObject> rows = Paging.where(req.table("pclasses").all(), req, "businessId");
            if (req.has("parentId") && req.lng("parentId", -1) != -1) rows = Paging.where(rows, req, "parentId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : Paging.search(rows, req.str("searchWord"), "name")) {
                long id = row.get("id").getAsLong();
                JsonObject p = row.deepCopy();
                p.addProperty("count", req.table("products").find(x -> Json.lng(x, "pclassId", 0) == id).size());
                p.addProperty("childrenCount", req.table("pclasses").find(x -> Json.lng(x, "parentId", 0) == id).size());
                out.add(p);
            }
            return Paging.page(req, out);
        });

        r.get("/be/api/currencies", req -> Paging.page(req,
                Paging.search(req.table("currencies").all(), req.str("searchWord"), "name", "code")));

        r.get("/be/api/extra-fields", req -> {
            List<JsonObject> rows = Paging.where(req.table("extraFields").all(), req, "businessId");
            if (req.has("type")) {
                String type = fieldType(req.str("type"));
                rows.removeIf(f -> !type.equalsIgnoreCase(fieldType(Json.str(f, "type", ""))));
            }
            return Paging.page(req, Paging.search(rows, req.str("searchWord"), "name", "title"));
        });
        r.post("/be/api/extra-field", req -> {
            long businessId = Catalog.businessId(req);
            String name = req.str("name", req.str("title", "")).trim();
            if (name.isEmpty()) throw new Router.Fail(2, "field name is empty");
            List<JsonObject> same = req.table("extraFields").find(f -> Json.lng(f, "businessId", 0) == businessId);
            if (Catalog.taken(same, "name", name, 0) || Catalog.taken(same, "title", name, 0))
                throw new Router.Fail(1, "field " + name + " already exists");
            return req.table("extraFields").insert(Json.obj("businessId", businessId, "name", name,
                    "title", req.str("title", name), "code", "extra-" + name, "type", fieldType(req.str("type")),
                    "dataType", req.str("dataType", "String"), "show", true));
        });
        r.put("/be/api/extra-field", req -> {
            Table fields = req.table("extraFields");
            JsonObject row = fields.get(req.lng("id", 0));
            if (row == null) throw new Router.Fail(404, "no such field " + req.str("id"));
            long id = row.get("id").getAsLong(), businessId = Json.lng(row, "businessId", 0);
            List<JsonObject> same = fields.find(f -> Json.lng(f, "businessId", 0) == businessId);
            String title = req.str("title");
            if (Catalog.taken(same, "title", title, id) || Catalog.taken(same, "name", title, id))
                throw new Router.Fail(1, "field " + title + " already exists");
            if (title != null) row.addProperty("title", title);
            if (req.has("type")) row.addProperty("type", fieldType(req.str("type")));
            if (req.has("dataType")) row.addProperty("dataType", req.str("dataType"));
            return row;
        });

        r.get("/be/api/users", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : Paging.search(req.table("users").all(), req.str("searchWord"), "username", "cellphone")) {
                out.add(Json.obj("id", u.get("id"), "businessId", Json.lng(u, "businessId", 0),
                        "username", Json.str(u, "username", ""), "cellphone", Json.str(u, "cellphone", ""),
                        "avatarId", Json.lng(u, "avatarId", 0), "avatar", Catalog.image(req.store, Json.lng(u, "avatarId", 0)),
                        "status", Json.bool(u, "status", true) && !Json.bool(u, "closed", false),
                        "role", Json.str(u, "role", "")));
            }
            return Paging.page(req, out);
        });

        r.get("/be/api/shipping-marks", req -> Paging.page(req, Paging.search(
                Paging.where(req.table("shippingMarks").all(), req, "businessId"), req.str("searchWord"), "name", "contactName")));
    }

    private static String fieldType(String type) {
        return type == null || type.isEmpty() || type.equalsIgnoreCase("Base") || type.equalsIgnoreCase("Stat")
                ? "Product" : type;
    }

    /**
     * Level-one categories (parentId 0) with their subcategories under "children"; a search word
     * keeps the groups whose name/code or any child's matches (a matching group keeps all children).
     */
    private Object levelOnes(Req req) {
        Table categories = req.table("categories");
        String word = req.str("searchWord", "").trim().toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject group : Paging.where(categories.all(), req, "businessId")) {
            if (Json.lng(group, "parentId", 0) != 0) continue;
            long id = group.get("id").getAsLong();
            List<JsonObject> children = categories.find(c -> Json.lng(c, "parentId", 0) == id);
            if (!word.isEmpty() && Paging.search(List.of(group), word, "name", "code").isEmpty()) {
                children = Paging.search(children, word, "name", "code");
                if (children.isEmpty()) continue;
            }
            JsonObject g = group.deepCopy();
            g.add("children", Json.array(children));
            out.add(g);
        }
        return Paging.page(req, out);
    }

    private static JsonObject category(Req req, JsonObject existing) {
        Table categories = req.table("categories");
        long businessId = existing != null ? Json.lng(existing, "businessId", 0) : Catalog.businessId(req);
        long parentId = existing != null ? Json.lng(existing, "parentId", 0) : Math.max(0, req.lng("parentId", 0));
        String name = req.str("name", Json.str(existing, "name", "")).trim();
        if (name.isEmpty()) throw new Router.Fail(2, "category name is empty");
        List<JsonObject> siblings = categories.find(c -> Json.lng(c, "businessId", 0) == businessId
                && Json.lng(c, "parentId", 0) == parentId);
        if (Catalog.taken(siblings, "name", name, existing == null ? 0 : existing.get("id").getAsLong()))
            throw new Router.Fail(101, "category " + name + " already exists");
        if (parentId > 0 && categories.get(parentId) == null) throw new Router.Fail(404, "no such category " + parentId);
        JsonObject row = existing != null ? existing : new JsonObject();
        row.addProperty("name", name);
        if (req.has("code")) row.addProperty("code", req.str("code"));
        row.addProperty("timestamp", Catalog.seconds());
        if (existing != null) return row;
        row.addProperty("businessId", businessId);
        row.addProperty("parentId", parentId);
        row.addProperty("level", parentId > 0 ? Json.lng(categories.get(parentId), "level", 1) + 1 : 1);
        return categories.insert(row);
    }

    private static JsonObject tag(Req req, JsonObject existing) {
        Table tags = req.table("tags");
        long businessId = existing != null ? Json.lng(existing, "businessId", 0) : Catalog.businessId(req);
        String name = req.str("name", "").trim();
        if (name.isEmpty()) throw new Router.Fail(2, "tag name is empty");
        if (Catalog.taken(tags.find(t -> Json.lng(t, "businessId", 0) == businessId), "name", name,
                existing == null ? 0 : existing.get("id").getAsLong()))
            throw new Router.Fail(101, "tag " + name + " already exists");
        JsonObject row = existing != null ? existing : new JsonObject();
        row.addProperty("name", name);
        row.addProperty("timestamp", Catalog.seconds());
        if (existing != null) return row;
        row.addProperty("businessId", businessId);
        return tags.insert(row);
    }
}
