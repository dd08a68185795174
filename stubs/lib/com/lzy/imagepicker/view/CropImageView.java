/*
 * Stand-in for com.lzy.imagepicker.view.CropImageView of the image picker library, written for this
 * project. The app only names its Style (ImagePicker.setStyle); this stand-in does no cropping.
 */
package com.lzy.imagepicker.view;

import android.content.Context;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }
}
