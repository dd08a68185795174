/*
 * Fills MainActivity0's image banner and attribute list once the subscribed stream emits. The
 * emitted value is ignored: the data comes from the activity's imageUrls and mAttrs fields, so
 * those must be filled before _onNext runs. An error message is turned into a toast built from an
 * ErrData with the application error code.
 */
package com.brivofen.zhaohuo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.brivofen.core.api.ErrData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.global.KErrorCode;
import com.brivofen.zhaohuo.adapter.ProAttrAdapter;
import com.brivofen.zhaohuo.loader.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

class MainActivity0BannerSubscriber extends DialogSubscriber<Object> {

    final MainActivity0 mainActivity;
    final Banner banner;
    final RecyclerView recyclerView;

    MainActivity0BannerSubscriber(MainActivity0 mainActivity, Context context,Banner banner, RecyclerView recyclerView) {
        super(context);
        this.mainActivity = mainActivity;
        this.banner = banner;
        this.recyclerView = recyclerView;
    }

    @Override
    protected void _onError(String error) {
        ToastUtil.getInstance().showToast(mainActivity.mActivity, new ErrData(KErrorCode.APP_ERR_CODE, error));
    }

    @Override
    protected void _onNext(Object o, int requestCode) {
        // When ListUtils reports URLs, the banner cycles through them every 5000 ms and a tap
        // calls showPreview with the tapped index. Otherwise it shows the single placeholder
        // drawable and has no tap listener.
        if (!ListUtils.isEmpty(mainActivity.imageUrls)) {
            banner.setDelayTime(5000).setImages(mainActivity.imageUrls).setImageLoader(new GlideImageLoader()).start();
            banner.setOnBannerListener((position) -> {
                mainActivity.showPreview(position);
            });
        } else {
            List<Integer> images = new ArrayList<>();
            images.add(R.drawable.placeholder);
            banner.setDelayTime(5000).setImages(images).setImageLoader(new GlideImageLoader()).start();
        }

        //商品属性
        ProAttrAdapter adapter = new ProAttrAdapter(mainActivity.mActivity);
        // A new adapter is created on every emission and replaces the previous one before mAttrs
        // is handed to it.
        recyclerView.setAdapter(adapter);
        adapter.setData(mainActivity.mAttrs);
    }
}
