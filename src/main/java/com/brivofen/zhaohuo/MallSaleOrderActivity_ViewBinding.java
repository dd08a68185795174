/*
 * Looks up each header TextView of MallSaleOrderActivity by id in a given root view and assigns it
 * to the matching field. findRequiredViewAsType names the quoted field when a view is missing or
 * of the wrong type. unbind clears those fields and the stored target.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MallSaleOrderActivity_ViewBinding implements Unbinder {
  private MallSaleOrderActivity target;

  /**
   * With no explicit root, views are searched from the window's decor view.
   */
  public MallSaleOrderActivity_ViewBinding(MallSaleOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MallSaleOrderActivity_ViewBinding(MallSaleOrderActivity target, View source) {
    this.target = target;

    target.tvSoId = Utils.findRequiredViewAsType(source, R.id.tv_soId, "field 'tvSoId'", TextView.class);
    target.tvSumNumber = Utils.findRequiredViewAsType(source, R.id.tv_sumNumber, "field 'tvSumNumber'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvOrderDateTime = Utils.findRequiredViewAsType(source, R.id.tv_orderDateTime, "field 'tvOrderDateTime'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_storeName, "field 'tvStoreName'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
  }

  @Override
  public void unbind() {
    MallSaleOrderActivity target = this.target;
    // The target is cleared before the fields, so a second unbind is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSoId = null;
    target.tvSumNumber = null;
    target.tvTotalPrice = null;
    target.tvOrderDateTime = null;
    target.tvStoreName = null;
    target.btn = null;
  }
}
