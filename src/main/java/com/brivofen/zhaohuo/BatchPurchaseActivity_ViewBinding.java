/*
 * Wires BatchPurchaseActivity's views. It finds the two buttons and the summary text in a source
 * view, stores them in the activity's fields, and sends button clicks to order and preOrder
 * through DebouncingOnClickListener. unbind undoes this.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BatchPurchaseActivity_ViewBinding implements Unbinder {
  private BatchPurchaseActivity target;

  private View viewBtnPreOrder;

  private View viewBtnOrder;

  public BatchPurchaseActivity_ViewBinding(BatchPurchaseActivity target) {
    // Uses the window's decor view as the source, so all three views must already exist in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public BatchPurchaseActivity_ViewBinding(final BatchPurchaseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_pre_order, "field 'btnPreOrder' and method 'preOrder'");
    target.btnPreOrder = Utils.castView(view, R.id.btn_pre_order, "field 'btnPreOrder'", Button.class);
    viewBtnPreOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preOrder(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order, "field 'btnOrder' and method 'order'");
    target.btnOrder = Utils.castView(view, R.id.btn_order, "field 'btnOrder'", Button.class);
    viewBtnOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.order(v);
      }
    });
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
  }

  @Override
  public void unbind() {
    BatchPurchaseActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPreOrder = null;
    target.btnOrder = null;
    target.tvSum = null;

    // Removing the listeners drops the views' references back to the activity.
    viewBtnPreOrder.setOnClickListener(null);
    viewBtnPreOrder = null;
    viewBtnOrder.setOnClickListener(null);
    viewBtnOrder = null;
  }
}
