/*
 * Binds the views of LocOrderDetailsActivity's layout into its annotated fields and connects the
 * add button to addPurchase. Every lookup is required, so a missing id or a wrong view type throws
 * while the constructor runs. unbind reverses this by nulling each field, removing the click
 * listener and clearing target, so a second call throws.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocOrderDetailsActivity_ViewBinding<T extends LocOrderDetailsActivity> implements Unbinder {
  protected T target;
  private View addPurchaseView;
  public LocOrderDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;
    // Required fields
    target.ivRight = Utils.findRequiredViewAsType(source,R.id.iv_right,"field 'ivRight'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source,R.id.iv_image,"field 'ivImage'",ImageView.class);
    target.tvProTitle = Utils.findRequiredViewAsType(source,R.id.tv_pro_title,"field 'tvProTitle'", TextView.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source,R.id.tv_unitPrice,"field 'tvUnitPrice'", TextView.class);
    target.tvTotalBoxNumber = Utils.findRequiredViewAsType(source,R.id.tv_totalBoxNumber,"field 'tvTotalBoxNumber'",TextView.class);
    target.rlInfo = Utils.findRequiredViewAsType(source,R.id.rl_info,"field 'rlInfo'", RelativeLayout.class);
    View view;
    // The add button is looked up once as a plain View; that one reference serves both the field
    // cast and the click listener, and it is kept in addPurchaseView for unbind.
    view = Utils.findRequiredView(source,R.id.btn_addColor,"field 'btnAddColor' and method 'addPurchase'");
    target.btnAddColor = Utils.castView(view,R.id.btn_addColor,"field 'btnAddColor'",TextView.class);
    addPurchaseView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap
    // opens only one sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.addPurchase(view);
      }
    });
    target.rlPanel = Utils.findRequiredViewAsType(source,R.id.rl_panel,"field 'rlPanel'",RelativeLayout.class);
    target.tvDel = Utils.findRequiredViewAsType(source,R.id.tv_del,"field 'tvDel'",TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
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

    // Removing the listener breaks the button's link to the anonymous listener that holds target.
    addPurchaseView.setOnClickListener(null);
    addPurchaseView = null;
    this.target = null;
  }
}
