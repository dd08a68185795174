package com.brivofen.api;

import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.api.Api;
import com.brivofen.core.api.ResData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Uploads image files (already compressed by the caller) to the site given by host, over the same
 * client as the other backend APIs (https + host, X-Auth-Token). The server answers with one
 * ImageInfo (id, url, thumbnailUrl) per file, in the order the files were sent.
 */
public class FileUploader extends Api<FileUploader.FileService> {

    interface FileService {
        @Multipart
        @POST("/be/api/upload")
        Observable<ResData<List<ImageInfo>>> upload(@Part List<MultipartBody.Part> files);
    }

    public FileUploader(String host) {
        super(host);
    }

    @Override
    public void resetRoot(String url) {
        BASE_URL = url;
    }

    /**
     * Sends every file as a "files" part of one multipart/form-data request.
     */
    public Observable<ResData<List<ImageInfo>>> uploadFiles(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        MediaType type = MediaType.parse("application/octet-stream");
        for (File file : files) {
            parts.add(MultipartBody.Part.createFormData("files", file.getName(), RequestBody.create(type, file)));
        }
        return getApiService().upload(parts);
    }

    /**
     * Same request as uploadFiles.
     */
    public Observable<ResData<List<ImageInfo>>> upload(List<File> files) {
        return uploadFiles(files);
    }
}
