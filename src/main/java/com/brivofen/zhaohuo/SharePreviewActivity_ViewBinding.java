/*
 * Binds SharePreviewActivity's five view fields to views looked up by id under a given root, which
 * defaults to the activity's decor view, and clears them on unbind. A missing or wrongly typed
 * view makes findRequiredViewAsType fail with the quoted field name.
 */
package com.brivofen.zhaohuo;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SharePreviewActivity_ViewBinding implements Unbinder {
  private SharePreviewActivity target;


  public SharePreviewActivity_ViewBinding(SharePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }


  public SharePreviewActivity_ViewBinding(SharePreviewActivity target, View source) {
    this.target = target;

    target.tvShippingMarkName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvShippingMarkName'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SharePreviewActivity target = this.target;
    // unbind works once; after target is nulled, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShippingMarkName = null;
    target.btnSubmit = null;
    target.rv = null;
    target.tvCopy = null;
    target.swipeRefresh = null;
  }
}
