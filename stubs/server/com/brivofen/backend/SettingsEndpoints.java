package com.brivofen.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backend replacement written for this project (stands in for the app's real server): the
 * company's system settings (CompanyActivity): GET /be/api/system-settings?groupName=Company and
 * PUT /be/api/system-settings with {"settings": {"CompanyName": {"name": .., "value": ..}, ...}}.
 * Rows: name, value (always text), fieldType, memo, groupName. A site without a CompanyName setting
 * starts with one holding its "company".
 */
public final class SettingsEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        for (Map.Entry<String, JsonObject> site : r.store.sites.entrySet()) {
            Table settings = r.store.table(site.getKey(), "settings");
            if (settings.first("name", "CompanyName") == null && Json.has(site.getValue(), "company"))
                settings.insert(Json.obj("name", "CompanyName", "value", Json.str(site.getValue(), "company", ""),
                        "fieldType", "string", "memo", "company name", "groupName", "Company"));
        }
        r.get("/be/api/system-settings", req -> Paging.page(req, Paging.where(req.table("settings").all(), req, "groupName")));
        r.put("/be/api/system-settings", req -> {
            JsonObject body = req.json();
            if (!body.has("settings") || !body.get("settings").isJsonObject()) throw new Router.Fail(1, "no settings");
            Table settings = req.table("settings");
            List<JsonObject> changed = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("settings").entrySet()) {
                if (!e.getValue().isJsonObject()) continue;
                JsonObject in = e.getValue().getAsJsonObject();
                String name = Json.str(in, "name", e.getKey());
                String value = Json.str(in, "value", "");
                JsonObject row = settings.first("name", name);
                if (row == null) {
                    // a new setting joins the group its name starts with: CompanyPhone → Company
                    String group = name.replaceFirst("^([A-Z]?[a-z0-9]+).*$", "$1");
                    row = settings.insert(Json.obj("name", name, "value", value, "fieldType", "string", "memo", "", "groupName", group));
                } else {
                    row.addProperty("value", value);
                }
                changed.add(row);
            }
            return Json.obj("total", changed.size(), "list", Json.array(changed));
        });
    }
}
