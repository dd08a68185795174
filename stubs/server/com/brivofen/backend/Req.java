package com.brivofen.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend replacement written for this project (stands in for the app's real server): one parsed
 * request. Parameters are looked up in the path pattern, the query string, a form body and the
 * top level of a JSON body, in that order; multipart parts are in parts().
 */
public final class Req {
    public final Store store;
    public final String method, path, host;
    public final Headers headers;
    public final Map<String, String> pathParams = new HashMap<>();
    public final Map<String, String> query, form;
    /** The body when it is JSON, else JsonNull. */
    public final JsonElement body;
    private final List<Part> parts = new ArrayList<>();
    /** Set by Router from the X-Auth-Token header; null when absent or unknown. */
    Store.Session session;

    public static final class Part {
        public final String name, filename, contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    Req(Store store, String method, String path, String rawQuery, Headers headers, byte[] raw) {
        this.store = store;
        this.method = method;
        this.path = path;
        this.headers = headers;
        String h = headers.getFirst("Host");
        this.host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        this.query = decodeForm(rawQuery);
        String type = headers.getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(raw, StandardCharsets.UTF_8);
        this.form = type.startsWith("application/x-www-form-urlencoded") ? decodeForm(text) : new HashMap<>();
        if (type.startsWith("multipart/")) parseMultipart(raw, headers.getFirst("Content-Type"));
        this.body = type.contains("json") || text.trim().startsWith("{") ? Json.parse(text) : Json.parse(null);
    }

    /** A parameter as text, or null when the request has none. */
    public String str(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        return body.isJsonObject() ? Json.str(body.getAsJsonObject(), name, null) : null;
    }

    public String str(String name, String def) {
        String v = str(name);
        return v == null ? def : v;
    }

    public long lng(String name, long def) {
        String v = str(name);
        try {
            return v == null || v.trim().isEmpty() ? def : (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Router.Fail(1, "parameter " + name + " is not a number: " + v);
        }
    }

    public int integer(String name, int def) {
        return (int) lng(name, def);
    }

    public boolean bool(String name, boolean def) {
        String v = str(name);
        return v == null ? def : v.equalsIgnoreCase("true") || v.equals("1");
    }

    public boolean has(String name) {
        return str(name) != null;
    }

    /** The JSON body as an object (an empty one when the body is not a JSON object). */
    public JsonObject json() {
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    public List<Part> parts() {
        return parts;
    }

    /** The logged-in user's site (from the token), else the Host the request was sent to. */
    public String site() {
        return session != null ? session.site : host;
    }

    /** The logged-in user's row (routes that need a login always have one). */
    public JsonObject user() {
        JsonObject u = session == null ? null : store.table(session.site, "users").get(session.userId);
        if (u == null) throw new Router.Fail(401, 401, "not logged in");
        return u;
    }

    /** A table of the caller's site. */
    public Table table(String name) {
        return store.table(site(), name);
    }

    /** https:// plus the host the request was sent to, for links back to this server. */
    public String baseUrl() {
        return "https://" + (headers.getFirst("Host") == null ? host : headers.getFirst("Host"));
    }

    static Map<String, String> decodeForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void parseMultipart(byte[] raw, String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            String name = null, filename = null, type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(raw, headEnd + 4, next - headEnd - 4);
            parts.add(new Part(name, filename, type, data.toByteArray()));
            pos = next + 2;
        }
    }

    private static String attr(String line, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
