/*
 * Fills the twenty-five view fields of an OrderActivity by looking each up by id under a root
 * view, and nulls them all on unbind. These cover the supplier and phone row, order totals, action
 * buttons, the item list and the refresh layout. The target reference held between the two calls
 * lets unbind detect a repeated call. unbind clears exactly the fields the constructor set.
 */
package com.brivofen.zhaohuo;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses it both as the object to
   * clear and as the already-cleared flag.
   */
  private OrderActivity target;

  /**
   * Starts the search at the window's decor view, so it belongs after the activity's content
   * layout is set.
   */
  public OrderActivity_ViewBinding(OrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required and typed: an id missing from the layout, or a view of another class,
   * ends construction with an exception naming the field, so a layout change shows up here rather
   * than later.
   */
  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    // ivRight is typed as TextView and bound to the tv_right id; changing the class here means
    // changing the field's type in OrderActivity too.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'ivRight'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.tvSoId = Utils.findRequiredViewAsType(source, R.id.tv_soId, "field 'tvSoId'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvPurDatetime = Utils.findRequiredViewAsType(source, R.id.tv_purDatetime, "field 'tvPurDatetime'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvEtaDateTime = Utils.findRequiredViewAsType(source, R.id.tv_etaDateTime, "field 'tvEtaDateTime'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tvMemo'", TextView.class);
    target.tvPackingBox = Utils.findRequiredViewAsType(source, R.id.tv_packingBox, "field 'tvPackingBox'", TextView.class);
    target.tvTotalBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalBoxNumber, "field 'tvTotalBoxNumber'", TextView.class);
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalNumber, "field 'tvTotalNumber'", TextView.class);
    target.tvTotalWeight = Utils.findRequiredViewAsType(source, R.id.tv_totalWeight, "field 'tvTotalWeight'", TextView.class);
    target.tvTotalVolume = Utils.findRequiredViewAsType(source, R.id.tv_totalVolume, "field 'tvTotalVolume'", TextView.class);
    // llBtn is bound alongside the five btn fields that follow, which are typed as TextView rather
    // than Button.
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", TextView.class);
    target.btnDel = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btnDel'", TextView.class);
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", TextView.class);
    target.btnExcel = Utils.findRequiredViewAsType(source, R.id.btn_excel, "field 'btnExcel'", TextView.class);
    target.btnTrans = Utils.findRequiredViewAsType(source, R.id.btn_trans, "field 'btnTrans'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // second unbind sees null and throws.
    OrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to views of the old layout; any field
    // added to the constructor needs a matching line here.
    target.ivRight = null;
    target.swipeRefresh = null;
    target.tvSupplier = null;
    target.ivPhone = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.tvSoId = null;
    target.tvTotalPrice = null;
    target.tvPurDatetime = null;
    target.tvUser = null;
    target.tvEtaDateTime = null;
    target.tvMemo = null;
    target.tvPackingBox = null;
    target.tvTotalBoxNumber = null;
    target.tvTotalNumber = null;
    target.tvTotalWeight = null;
    target.tvTotalVolume = null;
    target.llBtn = null;
    target.btnAdd = null;
    target.btnDel = null;
    target.btnCheck = null;
    target.btnExcel = null;
    target.btnTrans = null;
    target.rv = null;
    target.tvAdd = null;
  }
}
