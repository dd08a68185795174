/*
 * Binds the views of a ContainerProductActivity layout to the activity's fields and wires the
 * order button to the activity's submit method, in the style of a ButterKnife binder. The
 * constructor looks up every view once, and unbind later nulls those same fields and detaches the
 * click listener. The two calls must run in that order, and unbind may run only once per binder.
 */
package com.brivofen.zhaohuo;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContainerProductActivity_ViewBinding implements Unbinder {
  private ContainerProductActivity target;

  /**
   * Holds the order button separately so unbind can remove its click listener after the activity's
   * own field has been cleared.
   */
  private View btnOrderView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window.
   */
  public ContainerProductActivity_ViewBinding(ContainerProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the field if the id is missing or the view has the
   * wrong type, so a layout change shows up when binding rather than later as a null view.
   */
  public ContainerProductActivity_ViewBinding(final ContainerProductActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_order, "field 'btnOrder' and method 'submit'");
    target.btnOrder = Utils.castView(view, R.id.btn_order, "field 'btnOrder'", TextView.class);
    btnOrderView = view;
    // The debouncing listener ignores further taps that arrive while a click is still being
    // dispatched, so a quick double tap calls submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tv_pro_title, "field 'tvProTitle'", TextView.class);
    target.tvProductNumber = Utils.findRequiredViewAsType(source, R.id.tv_productNumber, "field 'tvProductNumber'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.rvSku = Utils.findRequiredViewAsType(source, R.id.rv_sku, "field 'rvSku'", RecyclerView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.tvSumPrice = Utils.findRequiredViewAsType(source, R.id.tv_sumPrice, "field 'tvSumPrice'", TextView.class);
    target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_boxNumber, "field 'tvBoxNumber'", TextView.class);
    target.tvArrivedBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_arrivedBoxNumber, "field 'tvArrivedBoxNumber'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ContainerProductActivity target = this.target;
    // A second unbind call reaches this check with a null target and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOrder = null;
    target.tvRemind = null;
    target.ivImage = null;
    target.tvProTitle = null;
    target.tvProductNumber = null;
    target.tvSupplier = null;
    target.rvSku = null;
    target.tvSum = null;
    target.tvSumPrice = null;
    target.tvBoxNumber = null;
    target.tvArrivedBoxNumber = null;
    target.swipeRefresh = null;

    // Detaching the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps the activity alive.
    btnOrderView.setOnClickListener(null);
    btnOrderView = null;
  }
}
