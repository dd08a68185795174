/*
 * Adapts Glide to the image picker's loader interface, loading local files for thumbnails and raw
 * paths for previews.
 */
package com.brivofen.zhaohuo.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivofen.zhaohuo.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class PickerGlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)//
                .load(Uri.fromFile(new File(path)))//
                .placeholder(R.drawable.placeholder)//
                .error(R.drawable.placeholder)//
                .diskCacheStrategy(DiskCacheStrategy.ALL)//
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // A null activity skips loading, leaving the view unchanged.
        if (activity != null) {
            Glide.with(activity)//
                    .load(path)//
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//
                    .into(imageView);
        }
    }

    public void clearMemoryCache() {
    }
}
