/*
 * Binds the ten views of ArriveProductOrdersActivity's layout into the activity's fields. Each
 * view is looked up under the source view and checked against the field's type. No listeners are
 * set, so unbind only clears the target reference and nulls every field. unbind may be called once
 * and throws on a second call.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.widget.RateTextCircularProgressBar;

public class ArriveProductOrdersActivity_ViewBinding implements Unbinder {
  private ArriveProductOrdersActivity target;

  /**
   * The decor view is the root of the activity's window, so the lookups below search its whole
   * content.
   */
  public ArriveProductOrdersActivity_ViewBinding(ArriveProductOrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArriveProductOrdersActivity_ViewBinding(ArriveProductOrdersActivity target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tv_pro_title, "field 'tvProTitle'", TextView.class);
    target.tvProductNumber = Utils.findRequiredViewAsType(source, R.id.tv_productNumber, "field 'tvProductNumber'", TextView.class);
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
    ArriveProductOrdersActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind is reported here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so any showData callback still
    // arriving would find no views to update.
    target.ivImage = null;
    target.tvProTitle = null;
    target.tvProductNumber = null;
    target.tvBoxNumber = null;
    target.tvTotalNumber = null;
    target.tvArrivedBoxNumber = null;
    target.tvArrivedTotalNumber = null;
    target.tvNotArrivedBoxNumber = null;
    target.tvNotArrivedTotalNumber = null;
    target.mRateTextCircularProgressBar = null;
  }
}
