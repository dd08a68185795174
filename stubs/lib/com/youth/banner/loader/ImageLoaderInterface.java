/*
 * Stand-in for com.youth.banner.loader.ImageLoaderInterface of the banner library, written for this
 * project: what Banner.setImageLoader takes; it makes each page's view and draws one banner entry
 * (URL, path or drawable id) into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
