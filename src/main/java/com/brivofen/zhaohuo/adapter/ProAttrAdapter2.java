package com.brivofen.zhaohuo.adapter;

import android.app.Activity;

/**
 * Name/value rows of the product card (base attributes and extension attributes): the same rows
 * as ProAttrAdapter.
 */
public class ProAttrAdapter2 extends ProAttrAdapter {

    public ProAttrAdapter2(Activity activity) {
        super(activity);
    }
}
