/*
 * Connects ProductFragment's view fields to views in an inflated layout and later releases them.
 * The constructor looks up each id in source with a type check and assigns the view to the
 * matching field; a missing or wrongly typed view throws at once, naming the field. unbind sets
 * every field and the target reference to null, and a second call throws IllegalStateException.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.zhaohuo.R;
import com.youth.banner.Banner;

public class ProductFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind checks it to detect a repeated call.
   */
  private ProductFragment target;

  /**
   * Must run on an already inflated layout, since every listed id is required to be present in
   * source.
   */
  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.btnPreOrder = Utils.findRequiredViewAsType(source, R.id.btn_pre_order, "field 'btnPreOrder'", Button.class);
    target.btnOrder = Utils.findRequiredViewAsType(source, R.id.btn_order, "field 'btnOrder'", Button.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivVote = Utils.findRequiredViewAsType(source, R.id.iv_vote, "field 'ivVote'", ImageView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tvDatetime'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.ivCha = Utils.findRequiredViewAsType(source, R.id.iv_cha, "field 'ivCha'", ImageView.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    target.tvCha = Utils.findRequiredViewAsType(source, R.id.tv_cha, "field 'tvCha'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.tvPurchaseOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_purchaseOrderNumber, "field 'tvPurchaseOrderNumber'", TextView.class);
  }

  /**
   * After this, every bound field in the fragment is null, so code such as hideVote must check for
   * null before touching a view.
   */
  @Override
  public void unbind() {
    ProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.rv = null;
    target.swipeRefresh = null;
    target.btnPreOrder = null;
    target.btnOrder = null;
    target.loading = null;
    target.iv = null;
    target.tvName = null;
    target.ivVote = null;
    target.tvDatetime = null;
    target.tvComment = null;
    target.tvAdd = null;
    target.ivZan = null;
    target.ivCha = null;
    target.tvZan = null;
    target.tvCha = null;
    target.tvSupplier = null;
    target.tvPurchaseOrderNumber = null;
  }
}
