package com.brivofen.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Backend replacement written for this project (stands in for the app's real server): messages
 * and pre-order product confirmations (KftBackendApi). A product comment or a confirmation notifies
 * the product's creator / the pre-order's creator and the author of the comment replied to (never
 * the writer): table "messages" (toUserId, fromUserId, type, content, read). GET
 * /be/api/messages/my/reply lists the caller's messages (type list, read 0/1, other = all,
 * productId, searchWord); POST /be/api/messages/my/read?ids=[..] marks them read.
 * Confirmations: POST /be/api/pre-purchase/product/confirm (code 1 = the caller already confirmed
 * this product of this pre-order), GET /be/api/pre-purchase/product/confirms (top level, or the
 * replies of parentId, with the confirmed / not confirmed counts and whether the caller has
 * confirmed: confirmed_type), POST /be/api/pre-purchase/products/confirm (approves products of a
 * pre-order: a product counts as confirmed in a pre-order once a top-level "confirms" row of it says
 * confirmed; approving sets the caller's row so, or adds one with an empty memo).
 */
public final class MessageEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        r.get("/be/api/messages/my/reply", this::messages);
        r.post("/be/api/messages/my/read", req -> {
            long me = Catalog.me(req);
            int count = 0;
            for (long id : Catalog.ids(req, "ids")) {
                JsonObject m = req.table("messages").get(id);
                if (m == null || Json.lng(m, "toUserId", 0) != me) continue;
                m.addProperty("read", true);
                count++;
            }
            return Json.obj("count", count);
        });
        r.post("/be/api/pre-purchase/product/confirm", this::confirm);
        r.get("/be/api/pre-purchase/product/confirms", this::confirms);
        r.post("/be/api/pre-purchase/products/confirm", req -> {
            JsonObject me = req.user();
            long orderId = req.lng("prePurchaseOrderId", 0), myId = me.get("id").getAsLong();
            Table confirms = req.table("confirms");
            int count = 0;
            for (long productId : Catalog.ids(req, "productIds")) {
                if (req.table("products").get(productId) == null) continue;
                List<JsonObject> top = confirms.find(c -> Json.lng(c, "prePurchaseOrderId", 0) == orderId
                        && Json.lng(c, "productId", 0) == productId && Json.lng(c, "parentId", 0) == 0);
                JsonObject mine = null;
                boolean done = false;
                for (JsonObject c : top) {
                    if (Json.bool(c, "confirmed", false)) done = true;
                    if (Json.lng(c, "creatorId", 0) == myId) mine = c;
                }
                if (!done && mine != null) mine.addProperty("confirmed", true);
                else if (!done)
                    confirms.insert(Json.obj("prePurchaseOrderId", orderId, "productId", productId, "parentId", 0,
                            "confirmed", true, "memo", "", "creatorId", myId, "creatorUsername", Json.str(me, "username", ""),
                            "createDateTime", Json.now()));
                count++;
            }
            return Json.obj("count", count, "id", orderId);
        });
    }

    /** Stores a message of type to each of the users (0 = none; the writer and repeats left out). */
    static void send(Req req, String type, JsonObject content, long... toUserIds) {
        long me = Catalog.me(req);
        Set<Long> to = new LinkedHashSet<>();
        for (long id : toUserIds) if (id > 0 && id != me && Catalog.user(req, id) != null) to.add(id);
        for (long id : to)
            req.table("messages").insert(Json.obj("businessId", Json.lng(req.user(), "businessId", 0), "toUserId", id,
                    "fromUserId", me, "type", type, "content", content, "read", false, "createDateTime", Json.now()));
    }

    private Object messages(Req req) {
        long me = Catalog.me(req), productId = req.lng("productId", 0);
        List<String> types = Arrays.asList(req.str("type", "").toLowerCase().split(","));
        String read = req.str("read", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Catalog.newestFirst(req.table("messages").all())) {
            JsonObject content = Json.has(m, "content") ? m.getAsJsonObject("content") : new JsonObject();
            if (Json.lng(m, "toUserId", 0) != me) continue;
            if (!req.str("type", "").isEmpty() && !types.contains(Json.str(m, "type", "").toLowerCase())) continue;
            if ((read.equals("0") || read.equals("1")) && Json.bool(m, "read", false) != read.equals("1")) continue;
            if (productId > 0 && Json.lng(content, "productId", 0) != productId) continue;
            boolean confirm = Json.str(m, "type", "").equalsIgnoreCase("PrePurchaseProductConfirm");
            JsonObject c = confirm ? req.table("confirms").get(Json.lng(content, "confirmId", 0))
                    : req.table("comments").get(Json.lng(content, "commentId", 0));
            long from = Json.lng(m, "fromUserId", 0);
            JsonObject msg = m.deepCopy();
            msg.add("comment", c == null ? Json.obj("memo", "") : c.deepCopy());
            msg.addProperty("fromUsername", Catalog.username(req, from));
            msg.addProperty("toUsername", Catalog.username(req, me));
            msg.add("fromUserAvatar", Catalog.avatar(req, from));
            msg.add("toUserAvatar", Catalog.avatar(req, me));
            msg.addProperty("memo", Json.str(msg.getAsJsonObject("comment"), "memo", ""));
            msg.addProperty("productNumber", Json.str(content, "productNumber", ""));
            out.add(msg);
        }
        return Paging.page(req, Paging.search(out, req.str("searchWord"), "memo", "fromUsername", "productNumber"));
    }

    /** A confirmation as zhaohuo.bean.Confirm reads it. */
    private static JsonObject confirm(Req req, JsonObject c) {
        long id = c.get("id").getAsLong();
        JsonObject out = c.deepCopy();
        out.addProperty("orderId", Json.lng(c, "prePurchaseOrderId", 0));
        out.add("creatorAvatar", Catalog.avatar(req, Json.lng(c, "creatorId", 0)));
        out.addProperty("replyCount", req.table("confirms").find(x -> Json.lng(x, "parentId", 0) == id).size());
        return out;
    }

    private Object confirm(Req req) {
        JsonObject me = req.user();
        long myId = me.get("id").getAsLong(), orderId = req.lng("prePurchaseOrderId", 0);
        long productId = req.lng("productId", 0), parentId = req.lng("parentId", 0);
        Table confirms = req.table("confirms");
        JsonObject parent = parentId > 0 ? confirms.get(parentId) : null;
        if (parentId > 0 && parent == null) throw new Router.Fail(404, "no such confirmation " + parentId);
        JsonObject product = req.table("products").get(productId);
        if (product == null) throw new Router.Fail(404, "no such product " + productId);
        if (parentId == 0 && !confirms.find(c -> Json.lng(c, "prePurchaseOrderId", 0) == orderId
                && Json.lng(c, "productId", 0) == productId && Json.lng(c, "parentId", 0) == 0
                && Json.lng(c, "creatorId", 0) == myId).isEmpty())
            throw new Router.Fail(1, "already confirmed");
        JsonObject c = confirms.insert(Json.obj("prePurchaseOrderId", orderId, "productId", productId,
                "parentId", parentId, "confirmed", req.bool("confirmed", false), "memo", req.str("memo", ""),
                "creatorId", myId, "creatorUsername", Json.str(me, "username", ""), "createDateTime", Json.now()));
        JsonObject order = req.table("prePurchaseOrders").get(orderId);
        long orderOwner = Json.lng(order, "creatorId", Json.lng(order, "operatorId", 0));
        send(req, "PrePurchaseProductConfirm", Json.obj("productId", productId, "prePurchaseOrderId", orderId,
                "prePurchaseOrderNo", Json.str(order, "orderNo", ""), "productNumber", Json.str(product, "productNumber", ""),
                "confirmId", c.get("id")), orderOwner, parent == null ? 0 : Json.lng(parent, "creatorId", 0));
        return confirm(req, c);
    }

    private Object confirms(Req req) {
        long orderId = req.lng("prePurchaseOrderId", 0), productId = req.lng("productId", 0);
        long parentId = req.lng("parentId", 0), me = Catalog.me(req);
        List<JsonObject> rows = Catalog.newestFirst(req.table("confirms").find(c ->
                (orderId <= 0 || Json.lng(c, "prePurchaseOrderId", 0) == orderId)
                        && (productId <= 0 || Json.lng(c, "productId", 0) == productId)
                        && Json.lng(c, "parentId", 0) == parentId));
        boolean mine = false;
        for (JsonObject c : rows) if (parentId == 0 && Json.lng(c, "creatorId", 0) == me) mine = true;
        rows = Paging.search(rows, req.str("searchWord"), "memo", "creatorUsername");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) out.add(confirm(req, c));
        JsonObject page = Paging.page(req, out);
        int yes = 0, pageYes = 0, pageSize = page.getAsJsonArray("list").size();
        for (JsonObject c : rows) if (Json.bool(c, "confirmed", false)) yes++;
        for (int i = 0; i < pageSize; i++)
            if (Json.bool(page.getAsJsonArray("list").get(i).getAsJsonObject(), "confirmed", false)) pageYes++;
        return Json.merge(page, Json.obj("totalConfirmedCount", yes, "totalNotConfirmedCount", rows.size() - yes,
                "pageConfirmedCount", pageYes, "pageNotConfirmedCount", pageSize - pageYes, "confirmed_type", mine));
    }
}
