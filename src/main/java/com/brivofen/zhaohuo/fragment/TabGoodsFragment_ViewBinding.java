/*
 * Binds the nine annotated header and placeholder views of TabGoodsFragment. The constructor finds
 * each id under source and casts it to the field's type, and unbind releases them. Unbind may run
 * only once per binding; a second call throws.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.core.widget.CircleImageView;
import com.brivofen.zhaohuo.R;

public class TabGoodsFragment_ViewBinding implements Unbinder {
    private TabGoodsFragment target;

    public TabGoodsFragment_ViewBinding(TabGoodsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent or of another type and names the
        // field in the message, so a layout missing any of these fails at bind time.
        target.flMe = Utils.findRequiredViewAsType(source, R.id.fl_me, "field 'flMe'", FrameLayout.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivFind = Utils.findRequiredViewAsType(source, R.id.iv_find, "field 'ivFind'", ImageView.class);
        target.ivUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
        target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TabGoodsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared here, so a repeat call fails the null check above.
        this.target = null;

        // After this, any listener or Rx callback that still touches these fields sees null.
        target.flMe = null;
        target.tvRight = null;
        target.tvTitle = null;
        target.ivFind = null;
        target.ivUpload = null;
        target.ivScan = null;
        target.ivShow = null;
        target.ivAvatar = null;
        target.rlEmpty = null;
    }
}
