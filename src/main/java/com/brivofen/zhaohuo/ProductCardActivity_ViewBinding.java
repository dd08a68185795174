/*
 * Assigns ProductCardActivity's five view fields by looking each one up by id, following the
 * ButterKnife Unbinder pattern. The one-argument constructor searches the activity window's decor
 * view. unbind nulls those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductCardActivity_ViewBinding implements Unbinder {
  private ProductCardActivity target;

  public ProductCardActivity_ViewBinding(ProductCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductCardActivity_ViewBinding(ProductCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name in its message when the id is
    // missing or the view has a different type.
    target.tvProductNumber = Utils.findRequiredViewAsType(source, R.id.tv_productNumber, "field 'tvProductNumber'", TextView.class);
    target.rvThumb = Utils.findRequiredViewAsType(source, R.id.rv_thumb, "field 'rvThumb'", RecyclerView.class);
    target.rvBase = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'rvBase'", RecyclerView.class);
    target.rvExtend = Utils.findRequiredViewAsType(source, R.id.rv_extend, "field 'rvExtend'", RecyclerView.class);
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductCardActivity target = this.target;
    // A cleared target marks the binding as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProductNumber = null;
    target.rvThumb = null;
    target.rvBase = null;
    target.rvExtend = null;
    target.rvColors = null;
  }
}
