package com.brivofen.backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

/**
 * Backend replacement written for this project (stands in for the app's real server): the
 * endpoints the app calls on its own fixed host names: the version check (GET /version/zhaohuo.php
 * of UserApi.checkVersion and GET /be/api/mobile/android-version of UpdateApi.update), answered
 * with the data file's "version" object (UpdateEntity fields; none means no update is offered), the
 * release packages its apkUrl names, GET /download/{name} (the file of that name in the folder
 * "downloads" next to the data file named by backend.accounts), and the crash-log upload POST /be/api/pos-log/log (AppUncaughtExceptionHandler), kept in memory and
 * listed by GET /be/api/pos-log/log.
 */
public final class AppEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        Router.Handler version = req -> req.store.config.has("version") ? req.store.config.getAsJsonObject("version") : new JsonObject();
        r.open("GET", "/version/zhaohuo.php", version);
        r.open("GET", "/be/api/mobile/android-version", version);
        r.open("GET", "/download/{name}", req -> {
            File dir = new File(new File(System.getProperty("backend.accounts", Backend.DEFAULT_ACCOUNTS)).getAbsoluteFile().getParentFile(), "downloads");
            File file = new File(dir, new File(req.str("name", "")).getName());
            if (!file.isFile()) throw new Router.Fail(404, 404, "no such file");
            return new Router.Raw("application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        });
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
