/*
 * Binds the product-detail screen's views into PreProductActivity fields and routes taps on the
 * order button to its submit method. The constructor must run before any bound field is used, and
 * unbind reverses every binding and may run only once per instance.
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

public class PreProductActivity_ViewBinding implements Unbinder {
  private PreProductActivity target;

  private View btnOrderView;

  public PreProductActivity_ViewBinding(PreProductActivity target) {
    // With no explicit root, views are looked up under the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PreProductActivity_ViewBinding(final PreProductActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the given field and method, when the id is missing from
    // source, so a layout lacking any of these ids fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.btn_order, "field 'btnOrder' and method 'submit'");
    target.btnOrder = Utils.castView(view, R.id.btn_order, "field 'btnOrder'", TextView.class);
    // Kept so unbind can still detach the listener after the field itself has been cleared.
    btnOrderView = view;
    // The debouncing listener ignores further clicks until the next main-thread frame, so a quick
    // double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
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
    PreProductActivity target = this.target;
    // Clearing target first makes a second call fail here instead of touching fields that are
    // already null.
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

    // Removing the listener drops the anonymous class's reference to the activity, so a button
    // that outlives the screen does not keep it reachable.
    btnOrderView.setOnClickListener(null);
    btnOrderView = null;
  }
}
