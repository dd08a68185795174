package com.brivofen.backend;

import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Backend replacement written for this project (stands in for the app's real server): file upload
 * of api.FileUploader, POST /be/api/upload (multipart/form-data, one "files" part per file) →
 * data: one ImageInfo {id, url, thumbnailUrl, path, thumbnailStaticUrl} per file in the order sent;
 * the bytes are kept in memory and served back at GET /files/{id}/{name} (no login needed, so
 * image loaders can fetch them). Images are one shared table (site ""): ids are unique.
 */
public final class FileEndpoints implements Endpoints {

    @Override
    public void register(Router r) {
        r.post("/be/api/upload", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (Req.Part part : req.parts()) {
                if (part.filename == null) continue;
                out.add(save(req, part.filename, part.contentType, part.data));
            }
            if (out.isEmpty()) throw new Router.Fail(1, "no file in the request");
            return out;
        });
        r.open("GET", "/files/{id}/{name}", req -> {
            JsonObject image = req.store.table("", "images").get(req.lng("id", 0));
            byte[] bytes = req.store.blobs.get(req.lng("id", 0));
            if (image == null || bytes == null) throw new Router.Fail(404, 404, "no such file");
            return new Router.Raw(Json.str(image, "contentType", "application/octet-stream"), bytes);
        });
    }

    /** Stores one file and answers its ImageInfo (also usable by other areas that take files). */
    public static JsonObject save(Req req, String filename, String contentType, byte[] data) throws Exception {
        String name = filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String type = contentType;
        if (type == null || type.equals("application/octet-stream")) {
            type = URLConnection.guessContentTypeFromName(name);
            if (type == null) type = URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(data));
            if (type == null) type = "application/octet-stream";
        }
        JsonObject image = req.store.table("", "images").insert(Json.obj("name", filename, "contentType", type,
                "size", data.length, "userId", req.session == null ? 0 : req.session.userId, "createTime", Json.now()));
        long id = image.get("id").getAsLong();
        req.store.blobs.put(id, data);
        String path = "/files/" + id + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8);
        String url = req.baseUrl() + path;
        image.addProperty("path", path);
        image.addProperty("url", url);
        image.addProperty("thumbnailUrl", url);
        image.addProperty("thumbnailStaticUrl", url);
        return image;
    }
}
