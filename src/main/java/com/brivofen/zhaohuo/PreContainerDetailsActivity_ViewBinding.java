/*
 * Looks up the required views of a PreContainerDetailsActivity under a root view and assigns each
 * one, cast to its widget type, to the activity's matching field. unbind() sets every one of those
 * fields back to null and releases the activity, and it may run only once per binding. A view
 * missing from the layout, or of the wrong type, makes lookup fail; the description string passed
 * with each id names the field in that failure.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreContainerDetailsActivity_ViewBinding implements Unbinder {
  private PreContainerDetailsActivity target;

  public PreContainerDetailsActivity_ViewBinding(PreContainerDetailsActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public PreContainerDetailsActivity_ViewBinding(PreContainerDetailsActivity target, View source) {
    this.target = target;

    // Each lookup is required, so the layout must contain every id below with a compatible widget
    // type.
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tvOrderNo'", TextView.class);
    target.tvOrderDateTime = Utils.findRequiredViewAsType(source, R.id.tv_orderDateTime, "field 'tvOrderDateTime'", TextView.class);
    target.tvSupplierCount = Utils.findRequiredViewAsType(source, R.id.tv_supplierCount, "field 'tvSupplierCount'", TextView.class);
    target.tvDetailsCount = Utils.findRequiredViewAsType(source, R.id.tv_detailsCount, "field 'tvDetailsCount'", TextView.class);
    target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_boxNumber, "field 'tvBoxNumber'", TextView.class);
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalNumber, "field 'tvTotalNumber'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tvMax'", TextView.class);
    target.tvTotalVolume = Utils.findRequiredViewAsType(source, R.id.tv_totalVolume, "field 'tvTotalVolume'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.etContainerNo = Utils.findRequiredViewAsType(source, R.id.et_containerNo, "field 'etContainerNo'", EditText.class);
    target.etSealingCode = Utils.findRequiredViewAsType(source, R.id.et_sealingCode, "field 'etSealingCode'", EditText.class);
    target.etCompanyNo = Utils.findRequiredViewAsType(source, R.id.et_companyNo, "field 'etCompanyNo'", EditText.class);
    target.etBoxVolume = Utils.findRequiredViewAsType(source, R.id.et_boxVolume, "field 'etBoxVolume'", EditText.class);
    target.etSort = Utils.findRequiredViewAsType(source, R.id.et_sort, "field 'etSort'", EditText.class);
    target.tvImage = Utils.findRequiredViewAsType(source, R.id.tv_image, "field 'tvImage'", TextView.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    // The field ivBoxType is filled from the view with id iv_logo, not from an id of the same
    // name.
    target.ivBoxType = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivBoxType'", ImageView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.btns = Utils.findRequiredViewAsType(source, R.id.btns, "field 'btns'", LinearLayout.class);
    // The field tvEdit is filled from the view with id tv_manage.
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'tvEdit'", TextView.class);
  }

  @Override
  public void unbind() {
    PreContainerDetailsActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set to null here, so the activity keeps no
    // references to views after unbind.
    target.tvOrderNo = null;
    target.tvOrderDateTime = null;
    target.tvSupplierCount = null;
    target.tvDetailsCount = null;
    target.tvBoxNumber = null;
    target.tvTotalNumber = null;
    target.tvMax = null;
    target.tvTotalVolume = null;
    target.tvStatus = null;
    target.tvTotalPrice = null;
    target.etContainerNo = null;
    target.etSealingCode = null;
    target.etCompanyNo = null;
    target.etBoxVolume = null;
    target.etSort = null;
    target.tvImage = null;
    target.rvImages = null;
    target.ivBoxType = null;
    target.iv = null;
    target.tv = null;
    target.btns = null;
    target.tvEdit = null;
  }
}
