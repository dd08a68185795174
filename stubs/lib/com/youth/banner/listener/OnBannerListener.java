/*
 * Stand-in for com.youth.banner.listener.OnBannerListener of the banner library, written for this
 * project: told the index (0-based, in the list given to setImages) of the tapped image.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
