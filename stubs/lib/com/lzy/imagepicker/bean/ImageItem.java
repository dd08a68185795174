/*
 * Stand-in for com.lzy.imagepicker.bean.ImageItem of the image picker library, written for this
 * project from the app's calls: one picked or previewed image, passed in Intent extras.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Local file path or URL of the image. */
    public String path;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }
}
