/*
 * Connects LocOrderProductSkuActivity's layout to the activity. It looks up nine views by id into
 * the activity's fields and routes clicks on the add-color button to addPurchase(View). unbind
 * clears those fields and that listener, and may run only once.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocOrderProductSkuActivity_ViewBinding implements Unbinder {
  private LocOrderProductSkuActivity target;

  /**
   * Kept only so unbind can detach the add-color listener.
   */
  private View btnAddColorView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set.
   */
  public LocOrderProductSkuActivity_ViewBinding(LocOrderProductSkuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocOrderProductSkuActivity_ViewBinding(final LocOrderProductSkuActivity target,
      View source) {
    this.target = target;

    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tv_pro_title, "field 'tvProTitle'", TextView.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unitPrice, "field 'tvUnitPrice'", TextView.class);
    target.tvTotalBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalBoxNumber, "field 'tvTotalBoxNumber'", TextView.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    View view;
    // One lookup serves both the btnAddColor field and its click handler. castView then checks
    // that the view is a TextView and throws IllegalStateException if it is not.
    view = Utils.findRequiredView(source, R.id.btn_addColor, "field 'btnAddColor' and method 'addPurchase'");
    target.btnAddColor = Utils.castView(view, R.id.btn_addColor, "field 'btnAddColor'", TextView.class);
    btnAddColorView = view;
    // The debouncing listener ignores clicks until the main thread re-enables it, so a double tap
    // opens only one sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the View overload, which opens the sheet for a new row.
        target.addPurchase(p0);
      }
    });
    target.rlPanel = Utils.findRequiredViewAsType(source, R.id.rl_panel, "field 'rlPanel'", RelativeLayout.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
  }

  @Override
  public void unbind() {
    LocOrderProductSkuActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRight = null;
    target.ivImage = null;
    target.tvProTitle = null;
    target.tvUnitPrice = null;
    target.tvTotalBoxNumber = null;
    target.rlInfo = null;
    target.btnAddColor = null;
    target.rlPanel = null;
    target.tvDel = null;

    // Detaching the listener drops its reference to the activity, so the button cannot keep the
    // activity reachable.
    btnAddColorView.setOnClickListener(null);
    btnAddColorView = null;
  }
}
