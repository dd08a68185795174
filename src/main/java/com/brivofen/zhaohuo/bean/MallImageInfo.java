/*
 * Image addresses in two forms, url and staticUrl, each with a thumbnail variant.
 */
package com.brivofen.zhaohuo.bean;

public class MallImageInfo {
    public String staticUrl;
    public String url;
    public String thumbnailStaticUrl;
    public String thumbnailUrl;
}
