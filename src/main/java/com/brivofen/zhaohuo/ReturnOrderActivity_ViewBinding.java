/*
 * Butter Knife binding for ReturnOrderActivity that builds on the base filter binding. The
 * superclass binds the base filter views first, then this class binds the tab list, footer views
 * and dot. unbind clears its own fields and then hands off to the superclass.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

public class ReturnOrderActivity_ViewBinding extends BaseFilterActivity_ViewBinding {
  /**
   * This class keeps its own typed target apart from the superclass's, and uses it to detect a
   * repeated unbind.
   */
  private ReturnOrderActivity target;

  public ReturnOrderActivity_ViewBinding(ReturnOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReturnOrderActivity_ViewBinding(ReturnOrderActivity target, View source) {
    // The base filter views are bound first, then this class's own views.
    super(target, source);

    this.target = target;

    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", RecyclerView.class);
    target.tvReturn = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'tvReturn'", TextView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", LinearLayout.class);
    target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_boxNumber, "field 'tvBoxNumber'", TextView.class);
    target.tvArrivedBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_arrivedBoxNumber, "field 'tvArrivedBoxNumber'", TextView.class);
    target.tvSupplierCount = Utils.findRequiredViewAsType(source, R.id.tv_supplierCount, "field 'tvSupplierCount'", TextView.class);
    target.ivDian = Utils.findRequiredViewAsType(source, R.id.iv_dian, "field 'ivDian'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReturnOrderActivity target = this.target;
    // A second unbind throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTab = null;
    target.tvReturn = null;
    target.footer = null;
    target.tvBoxNumber = null;
    target.tvArrivedBoxNumber = null;
    target.tvSupplierCount = null;
    target.ivDian = null;

    // The superclass runs last so the base filter fields are cleared as well.
    super.unbind();
  }
}
