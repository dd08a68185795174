/*
 * Connects LocOrderActivity's layout to the activity. The constructor looks up fifteen views by
 * id, stores them in the activity's fields, and wires four buttons to the activity's del, trans,
 * check and export methods. unbind undoes this by clearing those fields and detaching the click
 * listeners, and it may run only once per binding.
 */
package com.brivofen.zhaohuo;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private LocOrderActivity target;

  /**
   * The four button views are kept here only so unbind can remove their listeners; the activity
   * has no field for them.
   */
  private View delView;

  private View transView;

  private View checkView;

  private View exportView;

  /**
   * Searches from the window's decor view, so an id anywhere in the activity's content can be
   * found; the content must already be set when this runs.
   */
  public LocOrderActivity_ViewBinding(LocOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocOrderActivity_ViewBinding(final LocOrderActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing from source or the view is
    // not of the given class, with the quoted description in the message. A layout change
    // therefore fails here at bind time instead of as a null later.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.tvSoId = Utils.findRequiredViewAsType(source, R.id.tv_soId, "field 'tvSoId'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvPurDatetime = Utils.findRequiredViewAsType(source, R.id.tv_purDatetime, "field 'tvPurDatetime'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvTotalBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalBoxNumber, "field 'tvTotalBoxNumber'", TextView.class);
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalNumber, "field 'tvTotalNumber'", TextView.class);
    target.tvTotalWeight = Utils.findRequiredViewAsType(source, R.id.tv_totalWeight, "field 'tvTotalWeight'", TextView.class);
    target.tvTotalVolume = Utils.findRequiredViewAsType(source, R.id.tv_totalVolume, "field 'tvTotalVolume'", TextView.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", TextView.class);
    delView = Utils.findRequiredView(source, R.id.btn_del, "method 'del'");
    // DebouncingOnClickListener ignores clicks until the main thread has run the re-enable step
    // posted by an earlier click, so a fast double tap calls del only once.
    delView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.del(p0);
      }
    });
    transView = Utils.findRequiredView(source, R.id.btn_trans, "method 'trans'");
    transView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trans(p0);
      }
    });
    checkView = Utils.findRequiredView(source, R.id.btn_check, "method 'check'");
    checkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check(p0);
      }
    });
    exportView = Utils.findRequiredView(source, R.id.btn_excel, "method 'export'");
    exportView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.export(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocOrderActivity target = this.target;
    // A second unbind finds target already null and throws, instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so the binding stops holding the activity.
    this.target = null;

    target.swipeRefresh = null;
    target.tvSupplier = null;
    target.ivPhone = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.tvSoId = null;
    target.tvTotalPrice = null;
    target.tvPurDatetime = null;
    target.tvUser = null;
    target.tvTotalBoxNumber = null;
    target.tvTotalNumber = null;
    target.tvTotalWeight = null;
    target.tvTotalVolume = null;
    target.llBtn = null;
    target.btnEdit = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so button
    // views that outlive it do not keep it reachable.
    delView.setOnClickListener(null);
    delView = null;
    transView.setOnClickListener(null);
    transView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    exportView.setOnClickListener(null);
    exportView = null;
  }
}
