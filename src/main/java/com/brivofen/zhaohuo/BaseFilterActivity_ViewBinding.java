/*
 * Connects the filter activity's view fields to the views in its layout. The constructor looks up
 * each of the 22 ids in the given root view and assigns the view with its expected type, and
 * unbind later sets those fields back to null. The target is kept only until unbind, so a second
 * call to unbind is caught and rejected.
 */
package com.brivofen.zhaohuo;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.core.widget.ClearEditText;

public class BaseFilterActivity_ViewBinding implements Unbinder {
  private BaseFilterActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public BaseFilterActivity_ViewBinding(BaseFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws when an id is missing from source or its view has another type,
   * and it names the field in the message. All 22 lookups are required, so every filter section
   * must exist in the layout, including those the flags later hide.
   */
  public BaseFilterActivity_ViewBinding(BaseFilterActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.tvStartDateTime = Utils.findRequiredViewAsType(source, R.id.tv_startDateTime, "field 'tvStartDateTime'", TextView.class);
    target.flStartDateTime = Utils.findRequiredViewAsType(source, R.id.fl_startDateTime, "field 'flStartDateTime'", FrameLayout.class);
    target.tvEndDateTime = Utils.findRequiredViewAsType(source, R.id.tv_endDateTime, "field 'tvEndDateTime'", TextView.class);
    target.flEndDateTime = Utils.findRequiredViewAsType(source, R.id.fl_endDateTime, "field 'flEndDateTime'", FrameLayout.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.tvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'tvOperator'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.frameSupplierLabel = Utils.findRequiredViewAsType(source, R.id.frame_supplier_label, "field 'frameSupplierLabel'", FrameLayout.class);
    target.frameSuppliers = Utils.findRequiredViewAsType(source, R.id.frame_suppliers, "field 'frameSuppliers'", FrameLayout.class);
    target.frameOperatorLabel = Utils.findRequiredViewAsType(source, R.id.frame_operator_label, "field 'frameOperatorLabel'", FrameLayout.class);
    target.frameOperators = Utils.findRequiredViewAsType(source, R.id.frame_operators, "field 'frameOperators'", FrameLayout.class);
    target.frameAreasLabel = Utils.findRequiredViewAsType(source, R.id.frame_areas_label, "field 'frameAreasLabel'", FrameLayout.class);
    target.frameAreas = Utils.findRequiredViewAsType(source, R.id.frame_areas, "field 'frameAreas'", FrameLayout.class);
    target.tvDateTip = Utils.findRequiredViewAsType(source, R.id.tv_date_tip, "field 'tvDateTip'", TextView.class);
    target.tvProductTip = Utils.findRequiredViewAsType(source, R.id.tv_product_tip, "field 'tvProductTip'", TextView.class);
    target.tvDay0 = Utils.findRequiredViewAsType(source, R.id.tv_day0, "field 'tvDay0'", TextView.class);
    target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tv_day1, "field 'tvDay1'", TextView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day2, "field 'tvDay2'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseFilterActivity target = this.target;
    // target is set to null just below, so a repeated call reaches this check and throws instead
    // of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer holds its views; any use of them after
    // unbind finds null.
    target.drawerLayout = null;
    target.etSearch = null;
    target.tvStartDateTime = null;
    target.flStartDateTime = null;
    target.tvEndDateTime = null;
    target.flEndDateTime = null;
    target.btnClear = null;
    target.btnConfirm = null;
    target.tvSupplier = null;
    target.tvOperator = null;
    target.tvArea = null;
    target.frameSupplierLabel = null;
    target.frameSuppliers = null;
    target.frameOperatorLabel = null;
    target.frameOperators = null;
    target.frameAreasLabel = null;
    target.frameAreas = null;
    target.tvDateTip = null;
    target.tvProductTip = null;
    target.tvDay0 = null;
    target.tvDay1 = null;
    target.tvDay2 = null;
  }
}
