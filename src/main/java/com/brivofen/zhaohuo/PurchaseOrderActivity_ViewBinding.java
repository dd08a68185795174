/*
 * Butter Knife binding that sets ivRight from the decor view, or from a given root view, and sets
 * it back to null on unbind.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds PurchaseOrderActivity's @BindView field (the filter button ivRight, R.id.iv_right).
 */
public class PurchaseOrderActivity_ViewBinding implements Unbinder {
  private PurchaseOrderActivity target;

  public PurchaseOrderActivity_ViewBinding(PurchaseOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseOrderActivity_ViewBinding(PurchaseOrderActivity target, View source) {
    this.target = target;

    // Throws if iv_right is missing or is not an ImageView.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    PurchaseOrderActivity target = this.target;
    // The first unbind clears target, so any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRight = null;
  }
}
