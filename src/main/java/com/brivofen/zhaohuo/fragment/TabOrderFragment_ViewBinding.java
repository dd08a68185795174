/*
 * Binds the twenty annotated views of a TabOrderFragment by looking each one up in the given root
 * view by id and casting it to the field's type; a missing view or a wrong type makes the lookup
 * throw. unbind() later sets all of those fields to null and may be called only once.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.core.widget.ClearEditText;
import com.brivofen.zhaohuo.R;

public class TabOrderFragment_ViewBinding implements Unbinder {
  private TabOrderFragment target;

  /**
   * All lookups run against source, which should be the inflated fragment layout; a single missing
   * id fails the whole binding.
   */
  public TabOrderFragment_ViewBinding(TabOrderFragment target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.tabPreOrder = Utils.findRequiredViewAsType(source, R.id.tab_pre_order, "field 'tabPreOrder'", RelativeLayout.class);
    target.tabOrder = Utils.findRequiredViewAsType(source, R.id.tab_order, "field 'tabOrder'", RelativeLayout.class);
    target.tvStartDateTime = Utils.findRequiredViewAsType(source, R.id.tv_startDateTime, "field 'tvStartDateTime'", TextView.class);
    target.flStartDateTime = Utils.findRequiredViewAsType(source, R.id.fl_startDateTime, "field 'flStartDateTime'", FrameLayout.class);
    target.tvEndDateTime = Utils.findRequiredViewAsType(source, R.id.tv_endDateTime, "field 'tvEndDateTime'", TextView.class);
    target.flEndDateTime = Utils.findRequiredViewAsType(source, R.id.fl_endDateTime, "field 'flEndDateTime'", FrameLayout.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.tvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'tvOperator'", TextView.class);
    target.frameSuppliers = Utils.findRequiredViewAsType(source, R.id.frame_suppliers, "field 'frameSuppliers'", FrameLayout.class);
    target.frameOperators = Utils.findRequiredViewAsType(source, R.id.frame_operators, "field 'frameOperators'", FrameLayout.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_payStatus, "field 'tvPayStatus'", TextView.class);
    target.llPayStatus = Utils.findRequiredViewAsType(source, R.id.ll_payStatus, "field 'llPayStatus'", LinearLayout.class);
    target.tvNotPaid = Utils.findRequiredViewAsType(source, R.id.tv_notPaid, "field 'tvNotPaid'", TextView.class);
    target.tvPaid = Utils.findRequiredViewAsType(source, R.id.tv_paid, "field 'tvPaid'", TextView.class);
  }

  @Override
  public void unbind() {
    TabOrderFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference first makes any later unbind hit the check above.
    this.target = null;

    // Nulling the views stops the fragment from holding the destroyed view tree; any use of these
    // fields after this will throw a NullPointerException.
    target.ivLeft = null;
    target.ivRight = null;
    target.etSearch = null;
    target.drawerLayout = null;
    target.tabPreOrder = null;
    target.tabOrder = null;
    target.tvStartDateTime = null;
    target.flStartDateTime = null;
    target.tvEndDateTime = null;
    target.flEndDateTime = null;
    target.btnClear = null;
    target.btnConfirm = null;
    target.tvSupplier = null;
    target.tvOperator = null;
    target.frameSuppliers = null;
    target.frameOperators = null;
    target.tvPayStatus = null;
    target.llPayStatus = null;
    target.tvNotPaid = null;
    target.tvPaid = null;
  }
}
