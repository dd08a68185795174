/*
 * Stand-in for com.lzy.imagepicker.loader.ImageLoader of the image picker library, written for this
 * project: the app supplies the implementation (PickerGlideImageLoader), the picker screens call it.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    /** Thumbnail of a local image file in the picker grid. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** Full-size image (file path or URL) in the preview. */
    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);
}
