package com.brivofen.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * Backend replacement written for this project (stands in for the app's real server): the product
 * store (KftBackendApi): GET/DELETE /be/api/products, GET/POST/PUT /be/api/product, product comments
 * and replies (GET /be/api/product/comments, POST /be/api/product/comment). Table "products" holds
 * ids (supplierId, categoryId, pclassId, imageId, imageIds); names, currency and images are looked
 * up when answering in the shape of tbl.Product. Code 101 = product number already used in the
 * business; deleting a product that orders use answers code 1.
 * Other areas add a product's order figures through FIGURES and hear of saved products through SAVED.
 */
public final class ProductEndpoints implements Endpoints {
    /**
     * Fills a product answer's order figures (purchaseOrderCount, prePurchaseOrderCount,
     * purchaseOrderNumber, purchaseOrderPrice, purchaseOrderTaxPrice, arrivedOrderNumber,
     * containerOrderNumber, customsOrderNumber, purchaseTotalPrice, purchaseTotalBoxNumber);
     * keyed by the area's name, called with the request and the answer object (which has "id").
     */
    public static final Map<String, BiConsumer<Req, JsonObject>> FIGURES = new ConcurrentHashMap<>();
    /** Told of each created/updated product (request, stored row), e.g. for syncPurchaseOrderId. */
    public static final Map<String, BiConsumer<Req, JsonObject>> SAVED = new ConcurrentHashMap<>();

    private static final String[] FIELDS = {"title", "productNumber", "barcode", "factoryProductNumber",
            "customerProductNumber", "unitPrice", "taxPrice", "packingBox", "packingBigBag", "packingBag", "boxVolume",
            "boxWeight", "categoryId", "pclassId", "supplierId", "recommended", "memo", "extras", "tagNames", "colors"};

    @Override
    public void register(Router r) {
        r.get("/be/api/products", this::list);
        r.delete("/be/api/products", this::delete);
        r.get("/be/api/product", req -> product(req, find(req)));
        r.post("/be/api/product", req -> save(req, null));
        r.put("/be/api/product", req -> save(req, find(req)));
        r.get("/be/api/product/comments", this::comments);
        r.post("/be/api/product/comment", this::comment);
    }

    private static JsonObject find(Req req) {
        JsonObject row = req.table("products").get(req.lng("id", 0));
        if (row == null) throw new Router.Fail(404, "no such product " + req.str("id"));
        return row;
    }

    /** One product as the app's tbl.Product reads it. */
    static JsonObject product(Req req, JsonObject row) {
        JsonObject p = row.deepCopy();
        JsonObject supplier = req.table("suppliers").get(Json.lng(row, "supplierId", 0));
        if (supplier != null) {
            p.addProperty("supplierName", Json.str(supplier, "name", ""));
            p.addProperty("currencyId", Json.lng(supplier, "currencyId", 0));
        }
        JsonObject currency = req.table("currencies").get(Json.lng(p, "currencyId", 0));
        p.addProperty("currencyName", Json.str(currency, "name", ""));
        JsonObject category = req.table("categories").get(Json.lng(row, "categoryId", 0));
        JsonObject parent = category == null ? null : req.table("categories").get(Json.lng(category, "parentId", 0));
        p.addProperty("categoryName", Json.str(category, "name", ""));
        p.addProperty("categoryName1", Json.str(parent != null ? parent : category, "name", ""));
        p.addProperty("categoryName2", parent != null ? Json.str(category, "name", "") : "");
        JsonObject pclass = req.table("pclasses").get(Json.lng(row, "pclassId", 0));
        p.addProperty("pclassName", Json.str(pclass, "name", ""));
        if (pclass != null) p.add("pclass", Json.obj("id", pclass.get("id"), "name", Json.str(pclass, "name", ""),
                "parentId", Json.lng(pclass, "parentId", 0)));
        JsonObject business = req.table("businesses").get(Json.lng(row, "businessId", 0));
        p.addProperty("businessName", Json.str(business, "name", ""));
        // uploaded pictures by id; a scanned product keeps the picture objects it came with
        JsonObject image = Catalog.image(req.store, Json.lng(row, "imageId", 0));
        if (image != null) p.add("image", image);
        if (Json.has(row, "imageIds")) p.add("images", Catalog.images(req.store, row.get("imageIds")));
        if (!Json.has(p, "image") && Json.has(p, "images") && p.getAsJsonArray("images").size() > 0)
            p.add("image", p.getAsJsonArray("images").get(0).deepCopy());
        if (Json.has(p, "image") && p.get("image").isJsonObject()) {
            p.addProperty("url", Json.str(p.getAsJsonObject("image"), "url", ""));
            p.addProperty("thumbnailUrl", Json.str(p.getAsJsonObject("image"), "thumbnailUrl", ""));
        }
        // the app reads a product's createTime as epoch milliseconds (first 10 digits = seconds)
        try {
            String created = Json.str(row, "createTime", "");
            if (created.contains("-")) p.addProperty("createTime", String.valueOf(
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created).getTime()));
        } catch (java.text.ParseException ignored) {
            // left as stored
        }
        for (BiConsumer<Req, JsonObject> f : FIGURES.values()) f.accept(req, p);
        return p;
    }

    private Object list(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        Table products = req.table("products");
        for (JsonObject row : Catalog.newestFirst(products.all())) rows.add(product(req, row));
        rows = Paging.search(Paging.where(rows, req, "businessId"), req.str("searchWord"),
                "title", "productNumber", "barcode", "factoryProductNumber", "customerProductNumber");
        boolean inPurchase = req.integer("inPurchase", 0) == 1;
        List<Long> suppliers = Catalog.csv(req.str("supplierIds")), creators = Catalog.csv(req.str("creatorIds"));
        List<Long> categories = Catalog.csv(req.str("categoryIds"));
        String tags = req.str("tagNames"), from = req.str("startCreateDate"), to = req.str("endCreateDate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows) {
            double price = Json.has(p, "unitPrice") ? p.get("unitPrice").getAsDouble() : 0;
            String created = Json.str(products.get(Json.lng(p, "id", 0)), "createTime", "");
            if (req.has("recommended") && Json.bool(p, "recommended", false) != (req.integer("recommended", 0) == 1)) continue;
            if (inPurchase && Json.lng(p, "purchaseOrderCount", 0) <= 0 && Json.lng(p, "purchaseOrderNumber", 0) <= 0) continue;
            if (req.has("minPrice") && price < Double.parseDouble(req.str("minPrice"))) continue;
            if (req.has("maxPrice") && price > Double.parseDouble(req.str("maxPrice"))) continue;
            if (from != null && !from.isEmpty() && created.compareTo(from) < 0) continue;
            if (to != null && !to.isEmpty() && created.substring(0, Math.min(created.length(), to.length())).compareTo(to) > 0) continue;
            if (!suppliers.isEmpty() && !suppliers.contains(Json.lng(p, "supplierId", 0))) continue;
            if (!creators.isEmpty() && !creators.contains(Json.lng(p, "creatorId", 0))) continue;
            if (!categories.isEmpty() && !inCategory(req, Json.lng(p, "categoryId", 0), categories)) continue;
            if (tags != null && !tags.isEmpty() && !hasTag(p, tags)) continue;
            out.add(p);
        }
        return Paging.page(req, out);
    }

    /** The category or its parent (a level-one category covers its subcategories) is in ids. */
    private static boolean inCategory(Req req, long categoryId, List<Long> ids) {
        if (ids.contains(categoryId)) return true;
        JsonObject c = req.table("categories").get(categoryId);
        return c != null && ids.contains(Json.lng(c, "parentId", 0));
    }

    private static boolean hasTag(JsonObject p, String tagNames) {
        if (!Json.has(p, "tagNames") || !p.get("tagNames").isJsonArray()) return false;
        for (String want : tagNames.split(","))
            for (JsonElement t : p.getAsJsonArray("tagNames"))
                if (want.trim().equalsIgnoreCase(t.getAsString().trim())) return true;
        return false;
    }

    private Object save(Req req, JsonObject existing) {
        JsonObject in = req.json();
        Table products = req.table("products");
        long businessId = existing != null ? Json.lng(existing, "businessId", 0) : Catalog.businessId(req);
        long self = existing == null ? 0 : existing.get("id").getAsLong();
        String number = Json.str(in, "productNumber", Json.str(existing, "productNumber", ""));
        if (Catalog.taken(products.find(p -> Json.lng(p, "businessId", 0) == businessId), "productNumber", number, self))
            throw new Router.Fail(101, "product number " + number + " already exists");
        JsonObject row = existing != null ? existing : new JsonObject();
        for (String f : FIELDS) if (in.has(f)) row.add(f, in.get(f).deepCopy());
        if (in.has("imageIds")) {
            row.add("imageIds", in.get("imageIds").deepCopy());
            row.addProperty("imageId", Json.lng(in, "imageId", 0));
            row.remove("image");
            row.remove("images");
        }
        // a product scanned from another site brings its pictures and its supplier as objects
        if (in.has("kftImage")) row.add("image", in.get("kftImage").deepCopy());
        if (in.has("kftImages")) row.add("images", in.get("kftImages").deepCopy());
        if (in.has("kftSupplier") && in.get("kftSupplier").isJsonObject())
            row.addProperty("supplierId", SupplierEndpoints.findOrCreate(req, businessId, in.getAsJsonObject("kftSupplier")));
        JsonObject supplier = req.table("suppliers").get(Json.lng(row, "supplierId", 0));
        if (supplier != null) row.addProperty("currencyId", Json.lng(supplier, "currencyId", 0));
        String now = Json.now();
        if (existing == null) {
            JsonObject me = req.user();
            row.addProperty("businessId", businessId);
            row.addProperty("status", true);
            row.add("creatorId", me.get("id"));
            row.addProperty("creatorUsername", Json.str(me, "username", ""));
            row.addProperty("createTime", now);
            products.insert(row);
        }
        row.addProperty("updateTime", now);
        row.addProperty("timestamp", Catalog.seconds());
        for (BiConsumer<Req, JsonObject> l : SAVED.values()) l.accept(req, row);
        return product(req, row);
    }

    private Object delete(Req req) {
        Table products = req.table("products");
        List<Long> ids = Catalog.ids(req, "ids");
        for (long id : ids) {
            JsonObject row = products.get(id);
            if (row == null) continue;
            JsonObject p = product(req, row);
            if (Json.lng(p, "purchaseOrderCount", 0) > 0 || Json.lng(p, "prePurchaseOrderCount", 0) > 0)
                throw new Router.Fail(1, "product " + Json.str(row, "productNumber", "") + " is used by orders");
        }
        int count = 0;
        for (long id : ids) if (products.delete(id)) count++;
        return Json.obj("count", count, "id", ids.isEmpty() ? 0 : ids.get(0));
    }

    /** A comment or reply as CommentInfo / ReplyInfo read it. */
    private static JsonObject comment(Req req, JsonObject c) {
        long id = c.get("id").getAsLong();
        JsonObject out = c.deepCopy();
        out.add("avatar", Catalog.avatar(req, Json.lng(c, "creatorId", 0)));
        out.addProperty("replyCount", req.table("comments").find(x -> Json.lng(x, "parentId", 0) == id).size());
        return out;
    }

    /**
     * Comments of a product (parentId absent: top level, with the vote tallies and whether the
     * caller has voted) or the replies of one comment (parentId). Newest first unless orderBy.
     */
    private Object comments(Req req) {
        long productId = req.lng("productId", 0), parentId = req.lng("parentId", 0), me = Catalog.me(req);
        List<JsonObject> rows = Catalog.newestFirst(req.table("comments").find(c ->
                (productId <= 0 || Json.lng(c, "productId", 0) == productId) && Json.lng(c, "parentId", 0) == parentId));
        int good = 0, bad = 0;
        boolean voted = false;
        for (JsonObject c : rows) {
            if (Json.bool(c, "vote", false)) good++;
            else bad++;
            if (Json.lng(c, "creatorId", 0) == me) voted = true;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Paging.search(rows, req.str("searchWord"), "memo", "creatorUsername")) out.add(comment(req, c));
        return Catalog.page(req, out, "godVote", good, "bedVote", bad, "voted", parentId == 0 && voted);
    }

    private Object comment(Req req) {
        JsonObject me = req.user();
        long productId = req.lng("productId", 0), parentId = req.lng("parentId", 0), myId = me.get("id").getAsLong();
        Table comments = req.table("comments");
        JsonObject parent = parentId > 0 ? comments.get(parentId) : null;
        if (parentId > 0 && parent == null) throw new Router.Fail(404, "no such comment " + parentId);
        if (productId <= 0 && parent != null) productId = Json.lng(parent, "productId", 0);
        JsonObject product = req.table("products").get(productId);
        if (product == null) throw new Router.Fail(404, "no such product " + productId);
        final long pid = productId;
        if (parentId == 0 && !comments.find(c -> Json.lng(c, "productId", 0) == pid && Json.lng(c, "parentId", 0) == 0
                && Json.lng(c, "creatorId", 0) == myId).isEmpty())
            throw new Router.Fail(1, "already commented on this product");
        JsonObject c = comments.insert(Json.obj("businessId", req.lng("businessId", Json.lng(product, "businessId", 0)),
                "productId", productId, "parentId", parentId, "memo", req.str("memo", ""), "vote", req.bool("vote", false),
                "confirmed", false, "creatorId", myId, "creatorUsername", Json.str(me, "username", ""),
                "createDateTime", Json.now()));
        JsonObject content = Json.obj("productId", productId, "commentId", c.get("id"),
                "productNumber", Json.str(product, "productNumber", ""));
        MessageEndpoints.send(req, "ProductComment", content, Json.lng(product, "creatorId", 0),
                parent == null ? 0 : Json.lng(parent, "creatorId", 0));
        return comment(req, c);
    }
}
