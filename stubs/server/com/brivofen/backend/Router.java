package com.brivofen.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Backend replacement written for this project (stands in for the app's real server): routes a
 * request by method and path pattern ("/be/api/product/{id}") to a handler, checks the
 * X-Auth-Token issued at login (unless the route is open), runs the handler under the store's lock
 * and answers in the app's ResData shape {"data": ..., "error": {"code": 0, "message": ""}}.
 */
public final class Router {
    /** Returns the answer's data (any value Gson can write), or a Raw for non-JSON answers. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An error answer: HTTP status (200 for app-level errors) with error {code, message}. */
    public static final class Fail extends RuntimeException {
        public final int status, code;

        public Fail(int code, String message) {
            this(200, code, message);
        }

        public Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A non-JSON answer (file contents). */
    public static final class Raw {
        public final String contentType;
        public final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.segments = pattern.replaceAll("^/+|/+$", "").split("/");
            this.open = open;
            this.handler = handler;
        }

        /** Number of literal segments matched, or -1 when the path does not fit. */
        int match(String[] path, Req req) {
            if (path.length != segments.length) return -1;
            int literal = 0;
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    if (req != null) req.pathParams.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (segments[i].equals(path[i])) {
                    literal++;
                } else {
                    return -1;
                }
            }
            return literal;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    public final Store store;

    public Router(Store store) {
        this.store = store;
    }

    /** Routes that need the X-Auth-Token of a logged-in user. */
    public Router get(String pattern, Handler h) {
        return add("GET", pattern, false, h);
    }

    public Router post(String pattern, Handler h) {
        return add("POST", pattern, false, h);
    }

    public Router put(String pattern, Handler h) {
        return add("PUT", pattern, false, h);
    }

    public Router delete(String pattern, Handler h) {
        return add("DELETE", pattern, false, h);
    }

    /** A route anyone may call (login, version check, crash log, files). */
    public Router open(String method, String pattern, Handler h) {
        return add(method, pattern, true, h);
    }

    public synchronized Router add(String method, String pattern, boolean open, Handler h) {
        routes.add(new Route(method.toUpperCase(), pattern, open, h));
        return this;
    }

    void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Req req = new Req(store, ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), raw);
            String[] path = req.path.replaceAll("^/+|/+$", "").split("/");
            Route best = null;
            int bestScore = -1;
            synchronized (this) {
                for (Route r : routes) {
                    int score = r.method.equals(req.method) ? r.match(path, null) : -1;
                    if (score > bestScore) {
                        best = r;
                        bestScore = score;
                    }
                }
            }
            if (best == null) throw new Fail(404, 404, "no endpoint " + req.method + " " + req.path);
            best.match(path, req);
            Object data;
            synchronized (store) {
                String token = req.headers.getFirst("X-Auth-Token");
                req.session = token == null ? null : store.sessions.get(token);
                if (!best.open) req.user();
                data = best.handler.handle(req);
            }
            if (data instanceof Raw) {
                type = ((Raw) data).contentType;
                out = ((Raw) data).bytes;
            } else {
                out = Json.GSON.toJson(Json.answer(data, 0, "")).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = Json.GSON.toJson(Json.answer(null, f.code, f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception | Error e) {
            e.printStackTrace();
            status = 500;
            JsonObject err = Json.answer(null, 500, String.valueOf(e));
            out = Json.GSON.toJson(err).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
