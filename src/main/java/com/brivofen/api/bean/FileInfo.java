/*
 * Serializable file record: id, filename and three URL variants.
 */
package com.brivofen.api.bean;

import java.io.Serializable;

public class FileInfo implements Serializable {
    public long id;
    public String filename;
    public String url;
    public String staticUrl;
    public String thumbnailUrl;

}
