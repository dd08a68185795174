/*
 * Stand-in for com.youth.banner.Transformer of the banner library, written for this project: the
 * page animations the app can pass to Banner.setBannerAnimation. Only Default is used.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    /** Plain slide: pages keep their place, nothing is transformed. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
