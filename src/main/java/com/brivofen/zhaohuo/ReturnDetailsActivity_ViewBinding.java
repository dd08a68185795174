/*
 * Butter Knife binding for ReturnDetailsActivity. The constructor finds each required TextView by
 * id in the source view and assigns it to the activity's fields. unbind sets those fields back to
 * null and refuses a second call.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReturnDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; this is how a repeated unbind is detected.
   */
  private ReturnDetailsActivity target;

  public ReturnDetailsActivity_ViewBinding(ReturnDetailsActivity target) {
    // The source defaults to the window's decor view, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ReturnDetailsActivity_ViewBinding(ReturnDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a TextView; the
    // quoted field name is used in that error message.
    target.tvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'tvOperator'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tvOrderNo'", TextView.class);
    target.tvOrderDateTime = Utils.findRequiredViewAsType(source, R.id.tv_orderDateTime, "field 'tvOrderDateTime'", TextView.class);
    target.tvPaymentDate = Utils.findRequiredViewAsType(source, R.id.tv_paymentDate, "field 'tvPaymentDate'", TextView.class);
    target.tvSupplierCount = Utils.findRequiredViewAsType(source, R.id.tv_supplierCount, "field 'tvSupplierCount'", TextView.class);
    target.tvDetailsCount = Utils.findRequiredViewAsType(source, R.id.tv_detailsCount, "field 'tvDetailsCount'", TextView.class);
    target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_boxNumber, "field 'tvBoxNumber'", TextView.class);
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalNumber, "field 'tvTotalNumber'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tvMemo'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bankName, "field 'tvBankName'", TextView.class);
    target.tvBankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bankAccount, "field 'tvBankAccount'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    ReturnDetailsActivity target = this.target;
    // A second unbind fails loudly rather than clearing an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views after unbinding.
    target.tvOperator = null;
    target.tvOrderNo = null;
    target.tvOrderDateTime = null;
    target.tvPaymentDate = null;
    target.tvSupplierCount = null;
    target.tvDetailsCount = null;
    target.tvBoxNumber = null;
    target.tvTotalNumber = null;
    target.tvTotalPrice = null;
    target.tvMemo = null;
    target.tvStatus = null;
    target.tvBankName = null;
    target.tvBankAccount = null;
    target.tvBalance = null;
  }
}
