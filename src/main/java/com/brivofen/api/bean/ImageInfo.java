/*
 * Serializable image record; the String constructor sets only path, leaving id and all URLs unset.
 */
package com.brivofen.api.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public long id;
    public String url, thumbnailUrl;
    public String path;
    public String thumbnailStaticUrl;

    public ImageInfo() {
    }

    public ImageInfo(String path) {
        this.path = path;
    }
}
