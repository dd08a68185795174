package com.brivofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Backend replacement written for this project (stands in for the app's real server): another
 * site's product looked up through its QR code (MainActivity / ScanProActivity). The scanned site
 * is the Host the request goes to; it lets in the customers who know its "customerPassword" (a
 * field of its entry in the data file).
 * POST /be/api/cai/customer/register {site, name, password, companyName, companyPhone,
 * companyContact, companyAddress} → {id, name, site} and a row of the scanned site's table
 * "customerSites"; code 101 = wrong password.
 * GET /be/api/cai/customer/product?id= with headers Cai-Customer-Site / -Name / -Password (URL
 * encoded) → zhaohuo.bean.CaiProduct; code 100 = not a customer of this site, 101 = wrong password,
 * 102 = customer barred ("banned": true on its row), 1 = no such product.
 */
public final class CustomerEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        r.open("POST", "/be/api/cai/customer/register", req -> {
            JsonObject site = scannedSite(req);
            if (!req.str("password", "").equals(Json.str(site, "customerPassword", null)))
                throw new Router.Fail(101, "wrong password");
            String from = req.str("site", "").trim().toLowerCase(), name = req.str("name", "").trim();
            if (name.isEmpty()) name = req.str("companyName", "").trim();
            if (name.isEmpty()) throw new Router.Fail(1, "customer name is empty");
            JsonObject row = customer(req, from, name);
            JsonObject data = Json.obj("site", from, "name", name, "companyName", req.str("companyName", ""),
                    "companyPhone", req.str("companyPhone", ""), "companyContact", req.str("companyContact", ""),
                    "companyAddress", req.str("companyAddress", ""), "updateTime", Json.now());
            if (row == null) row = req.table("customerSites").insert(Json.merge(data, Json.obj("createTime", Json.now())));
            else Json.merge(row, data);
            return Json.obj("id", row.get("id"), "name", name, "site", from);
        });
        r.open("GET", "/be/api/cai/customer/product", req -> {
            JsonObject site = scannedSite(req);
            JsonObject customer = customer(req, header(req, "Cai-Customer-Site").toLowerCase(), header(req, "Cai-Customer-Name"));
            if (customer == null) throw new Router.Fail(100, "not a customer of " + req.host);
            if (!header(req, "Cai-Customer-Password").equals(Json.str(site, "customerPassword", null)))
                throw new Router.Fail(101, "wrong password");
            if (Json.bool(customer, "banned", false)) throw new Router.Fail(102, "access denied");
            JsonObject row = req.table("products").get(req.lng("id", 0));
            if (row == null || !Json.bool(row, "status", true)) throw new Router.Fail(1, "no such product " + req.str("id"));
            return caiProduct(req, ProductEndpoints.product(req, row));
        });
    }

    /** The site the request was sent to; its own tables answer (a token sent along is the customer's site's). */
    private static JsonObject scannedSite(Req req) {
        req.session = null;
        JsonObject site = req.store.site(req.host);
        if (site == null) throw new Router.Fail(100, "no site " + req.host);
        return site;
    }

    private static JsonObject customer(Req req, String from, String name) {
        for (JsonObject c : req.table("customerSites").all())
            if (from.equalsIgnoreCase(Json.str(c, "site", "")) && name.equals(Json.str(c, "name", ""))) return c;
        return null;
    }

    private static String header(Req req, String name) {
        String v = req.headers.getFirst(name);
        try {
            return v == null ? "" : URLDecoder.decode(v, StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return v.trim();
        }
    }

    private static String setting(Req req, String name) {
        return Json.str(req.table("settings").first("name", name), "value", "");
    }

    private static JsonObject caiProduct(Req req, JsonObject p) {
        JsonArray images = Json.has(p, "images") ? p.getAsJsonArray("images") : new JsonArray();
        JsonObject image = Json.has(p, "image") ? p.getAsJsonObject("image") : null;
        String company = setting(req, "CompanyName"), contact = setting(req, "CompanyContact");
        String phone = setting(req, "CompanyPhone"), address = setting(req, "CompanyAddress");
        return Json.obj("id", p.get("id"), "productNumber", Json.str(p, "productNumber", ""),
                "factoryProductNumber", Json.str(p, "factoryProductNumber", ""), "title", Json.str(p, "title", ""),
                "title1", Json.str(p, "title", ""), "title2", "",
                "image", image, "images", images, "kftImage", image, "kftImages", images,
                "packingBox", p.get("packingBox"), "packingBag", p.get("packingBag"), "unitPrice", p.get("unitPrice"),
                "boxWeight", p.get("boxWeight"), "boxVolume", p.get("boxVolume"),
                "currencyName", Json.str(p, "currencyName", ""), "categoryName", Json.str(p, "categoryName", ""),
                "extras", Json.has(p, "extras") ? p.get("extras") : new JsonObject(),
                "company", Json.obj("name", company, "contactName", contact, "phone1", phone, "phone2", "", "address", address),
                "supplier", Json.obj("CompanyName", company, "CompanyContact", contact, "CompanyPhone", phone,
                        "CompanyAddress", address));
    }
}
