package com.brivofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend replacement written for this project (stands in for the app's real server): the
 * in-memory data. Sites (one per host name the user types at login) come from the data file; each
 * array in a site's entry (users, businesses, settings, or any other name) becomes a table of that
 * site. Tables of site "" are shared by all sites (images, crash logs). Uploaded bytes are kept in
 * blobs under their image id. Sessions map the X-Auth-Token issued at login to a site and user.
 */
public final class Store {
    /** The whole data file (read by endpoints for "trial", "version", ...). */
    public final JsonObject config;
    /** Host name (lower case) → the site's scalar fields (site, company, toTime, extend, closed). */
    public final Map<String, JsonObject> sites = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<Long, byte[]> blobs = new HashMap<>();
    private final Map<String, Table> tables = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static final class Session {
        public final String token, site;
        public final long userId;

        Session(String token, String site, long userId) {
            this.token = token;
            this.site = site;
            this.userId = userId;
        }
    }

    public Store(JsonObject config) {
        this.config = config;
        JsonArray list = config.has("sites") ? config.getAsJsonArray("sites") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject entry = e.getAsJsonObject();
            String host = Json.str(entry, "site", "").trim().toLowerCase();
            if (host.isEmpty()) throw new IllegalArgumentException("a site entry has no \"site\": " + entry);
            JsonObject site = new JsonObject();
            sites.put(host, site);
            for (Map.Entry<String, JsonElement> f : entry.entrySet()) {
                if (f.getValue().isJsonArray()) {
                    Table t = table(host, f.getKey());
                    for (JsonElement row : f.getValue().getAsJsonArray()) t.insert(row.getAsJsonObject().deepCopy());
                } else {
                    site.add(f.getKey(), f.getValue().deepCopy());
                }
            }
            site.addProperty("site", host);
            if (site.has("toTime")) site.addProperty("toTime", epochSeconds(site.get("toTime")));
            for (JsonObject user : table(host, "users").all()) {
                // "profile" fields (cellphone, language, ...) are kept flat on the user row
                if (user.has("profile") && user.get("profile").isJsonObject())
                    Json.merge(user, user.remove("profile").getAsJsonObject());
                if (user.has("toTime")) user.addProperty("toTime", epochSeconds(user.get("toTime")));
            }
        }
    }

    public static Store load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new Store(Json.parse(text).getAsJsonObject());
    }

    /** The table name of site (created empty on first use); site "" holds the shared tables. */
    public Table table(String site, String name) {
        return tables.computeIfAbsent(site.toLowerCase() + "/" + name, k -> new Table());
    }

    public JsonObject site(String host) {
        return host == null ? null : sites.get(host.toLowerCase());
    }

    public Session issueToken(String site, long userId) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        Session s = new Session(sb.toString(), site, userId);
        sessions.put(s.token, s);
        return s;
    }

    /** A time as the app reads it (seconds since 1970): a number, or a date text yyyy-MM-dd. */
    static long epochSeconds(JsonElement value) {
        String s = value.isJsonNull() ? "0" : value.getAsString().trim();
        if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            try {
                return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s).getTime() / 1000;
            } catch (ParseException e) {
                throw new IllegalArgumentException("bad date " + s);
            }
        }
        return s.isEmpty() ? 0 : Long.parseLong(s);
    }
}
