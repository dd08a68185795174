/*
 * Binds TabCartFragment's fields to views found by id in the source view. The submit button gets a
 * debouncing click listener that calls target.submit. The constructor assigns every field, and
 * unbind clears them once. unbind also detaches the click listener, so the button no longer refers
 * to the fragment, and a second call throws.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivofen.zhaohuo.R;

public class TabCartFragment_ViewBinding implements Unbinder {
  private TabCartFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the submit button.
   */
  private View viewSubmit;

  public TabCartFragment_ViewBinding(final TabCartFragment target, View source) {
    this.target = target;

    target.tabPreOrder = Utils.findRequiredViewAsType(source, R.id.tab_pre_order, "field 'tabPreOrder'", RelativeLayout.class);
    target.tabOrder = Utils.findRequiredViewAsType(source, R.id.tab_order, "field 'tabOrder'", RelativeLayout.class);
    View view;
    // Looked up once as a plain View, then cast to TextView for the field, while the listener goes
    // on the same view.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    viewSubmit = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the first one has been
    // handled, so submit is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    target.tvSupplierCount = Utils.findRequiredViewAsType(source, R.id.tv_supplierCount, "field 'tvSupplierCount'", TextView.class);
    target.tvTotalBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalBoxNumber, "field 'tvTotalBoxNumber'", TextView.class);
    target.tvTotalUnitNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalUnitNumber, "field 'tvTotalUnitNumber'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalTaxPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalTaxPrice, "field 'tvTotalTaxPrice'", TextView.class);
    // The llStat field is bound to the rl_order id and typed as RelativeLayout.
    target.llStat = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'llStat'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TabCartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabPreOrder = null;
    target.tabOrder = null;
    target.btnSubmit = null;
    target.tvSupplierCount = null;
    target.tvTotalBoxNumber = null;
    target.tvTotalUnitNumber = null;
    target.tvTotalPrice = null;
    target.tvTotalTaxPrice = null;
    target.llStat = null;

    // Removing the listener breaks the link from the button to the fragment captured in the
    // closure.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
