/*
 * Binds OrderDetailsActivity's annotated view fields to views found under the given source view
 * and wires the add button to the activity's addPurchase. The constructor must run before any of
 * those fields are used; unbind clears them and the click listener, and may be called only once.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrderDetailsActivity_ViewBinding<T extends OrderDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View btnAddColorView;

  public OrderDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tv_pro_title, "field 'tvProTitle'", TextView.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unitPrice, "field 'tvUnitPrice'", TextView.class);
    target.tvTotalBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalBoxNumber, "field 'tvTotalBoxNumber'", TextView.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_addColor, "field 'btnAddColor' and method 'addPurchase'");
    target.btnAddColor = Utils.castView(view, R.id.btn_addColor, "field 'btnAddColor'", TextView.class);
    btnAddColorView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens one sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addPurchase(clicked);
      }
    });
    target.rlPanel = Utils.findRequiredViewAsType(source, R.id.rl_panel, "field 'rlPanel'", RelativeLayout.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivRight = null;
    target.ivImage = null;
    target.tvProTitle = null;
    target.tvUnitPrice = null;
    target.tvTotalBoxNumber = null;
    target.rlInfo = null;
    target.btnAddColor = null;
    target.rlPanel = null;
    target.tvDel = null;

    // Removing the listener releases its hold on target.
    btnAddColorView.setOnClickListener(null);
    btnAddColorView = null;

    this.target = null;
  }
}
