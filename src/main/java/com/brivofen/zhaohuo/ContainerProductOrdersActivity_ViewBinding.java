/*
 * Binds the eleven views that ContainerProductOrdersActivity declares for its product header and
 * box count summary, in the style of a ButterKnife binder. The constructor looks up each id once
 * and assigns it to the matching field, and unbind nulls those same fields. No click handlers are
 * wired here, so unbinding only clears fields.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.widget.RateTextCircularProgressBar;

public class ContainerProductOrdersActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind; that null is how a repeated unbind call is detected.
   */
  private ContainerProductOrdersActivity target;

  /**
   * Searches from the window's decor view, so ids anywhere in the activity window can be found.
   */
  public ContainerProductOrdersActivity_ViewBinding(ContainerProductOrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any missing id or wrong view type throws an exception naming the field, so a layout without
   * one of these views fails at bind time.
   */
  public ContainerProductOrdersActivity_ViewBinding(ContainerProductOrdersActivity target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tv_pro_title, "field 'tvProTitle'", TextView.class);
    target.tvProductNumber = Utils.findRequiredViewAsType(source, R.id.tv_productNumber, "field 'tvProductNumber'", TextView.class);
    target.tvSoId = Utils.findRequiredViewAsType(source, R.id.tv_soId, "field 'tvSoId'", TextView.class);
    target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_boxNumber, "field 'tvBoxNumber'", TextView.class);
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalNumber, "field 'tvTotalNumber'", TextView.class);
    target.tvArrivedBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_arrivedBoxNumber, "field 'tvArrivedBoxNumber'", TextView.class);
    target.tvArrivedTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_arrivedTotalNumber, "field 'tvArrivedTotalNumber'", TextView.class);
    target.tvNotArrivedBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_notArrivedBoxNumber, "field 'tvNotArrivedBoxNumber'", TextView.class);
    target.tvNotArrivedTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_notArrivedTotalNumber, "field 'tvNotArrivedTotalNumber'", TextView.class);
    target.mRateTextCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.rateProgressBar, "field 'mRateTextCircularProgressBar'", RateTextCircularProgressBar.class);
  }

  @Override
  public void unbind() {
    ContainerProductOrdersActivity target = this.target;
    // Unbinding twice throws instead of being ignored, so each binder instance is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvProTitle = null;
    target.tvProductNumber = null;
    target.tvSoId = null;
    target.tvBoxNumber = null;
    target.tvTotalNumber = null;
    target.tvArrivedBoxNumber = null;
    target.tvArrivedTotalNumber = null;
    target.tvNotArrivedBoxNumber = null;
    target.tvNotArrivedTotalNumber = null;
    target.mRateTextCircularProgressBar = null;
  }
}
