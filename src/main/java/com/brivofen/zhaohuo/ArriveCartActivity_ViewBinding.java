/*
 * Assigns ArriveCartActivity's view fields by id from a root view, failing with the field's name
 * when a required view is absent, and sends btn_submit clicks to submit. unbind clears those
 * fields and the click listener, and a second call throws.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ArriveCartActivity_ViewBinding implements Unbinder {
  private ArriveCartActivity target;

  private View btnSubmit;

  /**
   * Looks views up in the window's decor view, so the activity's content view must already be set.
   */
  public ArriveCartActivity_ViewBinding(ArriveCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArriveCartActivity_ViewBinding(final ArriveCartActivity target, View source) {
    this.target = target;

    View view;
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.rlFooter = Utils.findRequiredViewAsType(source, R.id.rl_footer, "field 'rlFooter'", RelativeLayout.class);
    target.tvSupplierCount = Utils.findRequiredViewAsType(source, R.id.tv_supplierCount, "field 'tvSupplierCount'", TextView.class);
    target.tvTotalBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalBoxNumber, "field 'tvTotalBoxNumber'", TextView.class);
    target.checkAll = Utils.findRequiredViewAsType(source, R.id.check_all, "field 'checkAll'", LinearLayout.class);
    target.ivCheckAll = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'ivCheckAll'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    btnSubmit = view;
    // The debouncing listener drops repeated clicks in quick succession, so a double tap reaches
    // submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
  }

  @Override
  public void unbind() {
    ArriveCartActivity target = this.target;
    // Fails on a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlEmpty = null;
    target.rlFooter = null;
    target.tvSupplierCount = null;
    target.tvTotalBoxNumber = null;
    target.checkAll = null;
    target.ivCheckAll = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    btnSubmit.setOnClickListener(null);
    btnSubmit = null;
  }
}
