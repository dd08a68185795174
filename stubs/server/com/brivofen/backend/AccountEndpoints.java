package com.brivofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend replacement written for this project (stands in for the app's real server): login and
 * the user's own account (api.UserApi): profile, password, current business, push device, trial
 * application, and the business (industry) list of KftBackendApi.
 * Login answers code 100 for an unknown user, 101 for a wrong password and 30 (message: the expiry
 * time in seconds) for an account or site marked "closed" in the data file; toTime and extend are
 * answered as the data file says and the app's own checks decide what they mean.
 */
public final class AccountEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        r.open("POST", "/be/api/user/login", this::login);
        r.open("POST", "/apply.php", this::apply);
        r.put("/be/api/my/profile", req -> profile(req, updateUser(req, req.user(), req.json()), null));
        r.put("/be/api/user", req -> {
            JsonObject user = req.table("users").get(req.lng("id", req.user().get("id").getAsLong()));
            if (user == null) throw new Router.Fail(100, "no such user");
            return profile(req, updateUser(req, user, req.json()), null);
        });
        r.put("/be/api/my/password", this::changePassword);
        r.put("/be/api/my/business", this::changeBusiness);
        r.get("/be/api/businesses", req -> Paging.page(req,
                Paging.search(businesses(req.store, req.site(), req.user()), req.str("searchWord"), "name", "code", "description")));
        r.post("/be/api/app/2/seller/umeng-push/register/android", req -> {
            Table devices = req.table("pushDevices");
            JsonObject row = devices.first("deviceToken", req.str("deviceToken", ""));
            JsonObject data = Json.obj("deviceToken", req.str("deviceToken", ""), "unitType", req.str("unitType", ""),
                    "os", req.str("os", "android"), "userId", req.user().get("id"), "updateTime", Json.now());
            return row == null ? devices.insert(data) : devices.update(row.get("id").getAsLong(), data);
        });
    }

    private Object login(Req req) {
        String username = req.str("username", "").trim(), password = req.str("password", "");
        JsonObject site = req.store.site(req.host);
        JsonObject user = site == null ? null : req.store.table(req.host, "users").first("username", username);
        if (user == null) throw new Router.Fail(100, "user does not exist");
        if (!password.equals(Json.str(user, "password", ""))) throw new Router.Fail(101, "wrong password");
        if (Json.bool(pick(user, site, "closed"), "closed", false))
            throw new Router.Fail(30, String.valueOf(Json.lng(pick(user, site, "toTime"), "toTime", 0)));
        Store.Session session = req.store.issueToken(req.host, user.get("id").getAsLong());
        user.addProperty("lastLoginTime", Json.now());
        return profile(req, user, session.token);
    }

    /** The user's own value of key when it has one, else the site's. */
    private static JsonObject pick(JsonObject user, JsonObject site, String key) {
        return user.has(key) ? user : site;
    }

    /** The user as the app's UserProfile bean reads it (never the password). */
    static JsonObject profile(Req req, JsonObject user, String token) {
        String siteName = req.session != null ? req.session.site : req.host;
        JsonObject site = req.store.site(siteName);
        JsonObject p = Json.obj("id", user.get("id"), "username", Json.str(user, "username", ""),
                "language", Json.str(user, "language", ""), "role", Json.str(user, "role", ""),
                "cellphone", Json.str(user, "cellphone", ""), "timezone", Json.str(user, "timezone", ""),
                "avatarId", Json.lng(user, "avatarId", 0),
                "toTime", Json.lng(pick(user, site, "toTime"), "toTime", 0),
                "extend", Json.lng(pick(user, site, "extend"), "extend", 0),
                "status", Json.bool(user, "status", true), "cellphoneVerified", Json.bool(user, "cellphoneVerified", false));
        if (token != null) p.addProperty("accessToken", token);
        JsonObject avatar = req.store.table("", "images").get(Json.lng(user, "avatarId", 0));
        if (avatar != null) p.add("avatar", avatar);
        List<JsonObject> businesses = businesses(req.store, siteName, user);
        p.add("businesses", Json.array(businesses));
        long current = Json.lng(user, "businessId", businesses.isEmpty() ? 0 : businesses.get(0).get("id").getAsLong());
        for (JsonObject b : businesses) if (b.get("id").getAsLong() == current) p.add("business", b);
        p.addProperty("businessId", current);
        return p;
    }

    /** The businesses (industries) the user belongs to: its "businesses" ids, or all of its site's. */
    static List<JsonObject> businesses(Store store, String site, JsonObject user) {
        Table table = store.table(site, "businesses");
        if (!Json.has(user, "businesses")) return table.all();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray("businesses")) {
            JsonObject b = table.get(id.getAsLong());
            if (b != null) out.add(b);
        }
        return out;
    }

    private static JsonObject updateUser(Req req, JsonObject user, JsonObject body) {
        for (String key : new String[]{"cellphone", "language", "timezone"})
            if (Json.has(body, key)) user.addProperty(key, Json.str(body, key, ""));
        if (Json.has(body, "avatarId")) {
            long avatarId = Json.lng(body, "avatarId", 0);
            if (avatarId > 0 && req.store.table("", "images").get(avatarId) == null)
                throw new Router.Fail(1, "no such image " + avatarId);
            user.addProperty("avatarId", avatarId);
        }
        return user;
    }

    private Object changePassword(Req req) {
        JsonObject user = req.user();
        if (!req.str("password", "").equals(Json.str(user, "password", "")))
            throw new Router.Fail(1, "old password is incorrect");
        String newPassword = req.str("newPassword", "");
        if (newPassword.isEmpty()) throw new Router.Fail(2, "new password is empty");
        user.addProperty("password", newPassword);
        return profile(req, user, null);
    }

    private Object changeBusiness(Req req) {
        JsonObject user = req.user();
        long id = req.lng("businessId", 0);
        for (JsonObject b : businesses(req.store, req.site(), user)) {
            if (b.get("id").getAsLong() == id) {
                user.addProperty("businessId", id);
                return Json.obj("id", id, "businessId", id, "name", Json.str(b, "name", ""));
            }
        }
        throw new Router.Fail(1, "no such business " + id);
    }

    /**
     * Trial application (LinkerActivity): company, name, phone, wechat. Creates an account on the
     * data file's "trial" site: user name = phone, password/role/businesses from "trial", expiry
     * now + trial days with trial extend logins. Answers the new account's id and user name.
     */
    private Object apply(Req req) {
        JsonObject trial = req.store.config.has("trial") ? req.store.config.getAsJsonObject("trial") : null;
        if (trial == null || req.store.site(Json.str(trial, "site", "")) == null)
            throw new Router.Fail(1, "trial applications are not open");
        for (String key : new String[]{"company", "name", "phone", "wechat"})
            if (req.str(key, "").trim().isEmpty()) throw new Router.Fail(1, key + " is empty");
        String site = Json.str(trial, "site", "").toLowerCase(), phone = req.str("phone").trim();
        Table users = req.store.table(site, "users");
        if (users.first("username", phone) != null) throw new Router.Fail(1, "an account for " + phone + " already exists");
        JsonObject user = Json.obj("username", phone, "password", Json.str(trial, "password", phone),
                "role", Json.str(trial, "role", "Admin"), "cellphone", phone, "company", req.str("company").trim(),
                "name", req.str("name").trim(), "wechat", req.str("wechat").trim(), "trial", true,
                "toTime", System.currentTimeMillis() / 1000 + Json.lng(trial, "days", 7) * 86400,
                "extend", Json.lng(trial, "extend", 0), "createTime", Json.now());
        if (trial.has("businesses")) user.add("businesses", trial.get("businesses").deepCopy());
        users.insert(user);
        return Json.obj("id", user.get("id"), "name", phone);
    }
}
