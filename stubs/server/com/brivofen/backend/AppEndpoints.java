package com.brivofen.backend;

import com.google.gson.JsonObject;

/**
 * Backend replacement written for this project (stands in for the app's real server): the
 * endpoints the app calls on its own fixed host names: the version check (GET /version/zhaohuo.php
 * of UserApi.checkVersion and GET /be/api/mobile/android-version of UpdateApi.update), answered
 * with the data file's "version" object (UpdateEntity fields; none means no update is offered), and
 * the crash-log upload POST /be/api/pos-log/log (AppUncaughtExceptionHandler), kept in memory and
 * listed by GET /be/api/pos-log/log.
 */
public final class AppEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        Router.Handler version = req -> req.store.config.has("version") ? req.store.config.getAsJsonObject("version") : new JsonObject();
        r.open("GET", "/version/zhaohuo.php", version);
        r.open("GET", "/be/api/mobile/android-version", version);
        r.open("POST", "/be/api/pos-log/log", req -> {
            JsonObject log = req.store.table("", "posLogs").insert(Json.obj("posId", req.lng("posId", 0),
                    "macAddress", req.str("macAddress", ""), "domainName", req.str("domainName", ""),
                    "content", req.str("content", ""), "host", req.host, "createTime", Json.now()));
            System.out.println("[backend] crash log #" + log.get("id") + " from " + Json.str(log, "domainName", ""));
            return Json.obj("id", log.get("id"));
        });
        r.open("GET", "/be/api/pos-log/log", req -> Paging.page(req,
                Paging.search(req.store.table("", "posLogs").all(), req.str("searchWord"), "domainName", "content")));
    }
}
