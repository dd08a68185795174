/*
 * Copies the views of a product entry form into TabPlaceFragment's fields and clears them again on
 * unbind. The form covers text inputs, category, label and supplier rows, two image and attribute
 * lists, two SwitchView toggles, price and packing inputs, and a submit button. The constructor
 * needs the fragment's inflated view, and every lookup is required. unbind works once per binding
 * and is guarded by the target field.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.core.widget.SwitchView;
import com.brivofen.zhaohuo.R;

public class TabPlaceFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until the first unbind. Afterwards it is null, which
   * marks this binding as spent.
   */
  private TabPlaceFragment target;

  public TabPlaceFragment_ViewBinding(TabPlaceFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is absent or
    // the view has another class. The layout and these field types must therefore change together.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlSupplier = Utils.findRequiredViewAsType(source, R.id.rl_supplier, "field 'rlSupplier'", RelativeLayout.class);
    target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tv_pro_title, "field 'tvProTitle'", TextView.class);
    target.etProTitle = Utils.findRequiredViewAsType(source, R.id.et_pro_title, "field 'etProTitle'", EditText.class);
    target.tvProNumber = Utils.findRequiredViewAsType(source, R.id.tv_pro_number, "field 'tvProNumber'", TextView.class);
    target.etProNumber = Utils.findRequiredViewAsType(source, R.id.et_pro_number, "field 'etProNumber'", EditText.class);
    target.etFactoryProductNumber = Utils.findRequiredViewAsType(source, R.id.et_factoryProductNumber, "field 'etFactoryProductNumber'", EditText.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.rlCategory = Utils.findRequiredViewAsType(source, R.id.rl_category, "field 'rlCategory'", RelativeLayout.class);
    // Field and id names diverge here: tvTag is read from the view with id tv_label, next to
    // rlLabel read from rl_label.
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvTag'", TextView.class);
    target.rlLabel = Utils.findRequiredViewAsType(source, R.id.rl_label, "field 'rlLabel'", RelativeLayout.class);
    target.tvSupplierPrefix = Utils.findRequiredViewAsType(source, R.id.tv_supplier_prefix, "field 'tvSupplierPrefix'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.rvAttr = Utils.findRequiredViewAsType(source, R.id.rv_attr, "field 'rvAttr'", RecyclerView.class);
    // switchOpenExtras is read from the id swipe_openExtras. The view there must be the SwitchView
    // from com.brivofen.core.widget, not a platform switch.
    target.switchOpenExtras = Utils.findRequiredViewAsType(source, R.id.swipe_openExtras, "field 'switchOpenExtras'", SwitchView.class);
    target.switchRecommended = Utils.findRequiredViewAsType(source, R.id.switch_recommended, "field 'switchRecommended'", SwitchView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    // The price, packing and box inputs are all plain EditText. Any parsing of their text into
    // numbers is left to the fragment.
    target.etUnitPrice = Utils.findRequiredViewAsType(source, R.id.et_unitPrice, "field 'etUnitPrice'", EditText.class);
    target.etTaxPrice = Utils.findRequiredViewAsType(source, R.id.et_taxPrice, "field 'etTaxPrice'", EditText.class);
    target.etPackingBox = Utils.findRequiredViewAsType(source, R.id.et_packingBox, "field 'etPackingBox'", EditText.class);
    target.etPackingBag = Utils.findRequiredViewAsType(source, R.id.et_packingBag, "field 'etPackingBag'", EditText.class);
    target.etBoxVolume = Utils.findRequiredViewAsType(source, R.id.et_boxVolume, "field 'etBoxVolume'", EditText.class);
    target.etBoxWeight = Utils.findRequiredViewAsType(source, R.id.et_boxWeight, "field 'etBoxWeight'", EditText.class);
    // btnSubmit is the last lookup. If an earlier one throws, the fragment keeps only the fields
    // assigned before the failure.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    TabPlaceFragment target = this.target;
    // The target is copied to a local and the field is nulled before anything is cleared. A
    // repeated call then fails fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the fragment no longer holds the views of a destroyed
    // layout. Any field added to the constructor needs a matching line here.
    target.tvRight = null;
    target.tvTitle = null;
    target.rlSupplier = null;
    target.tvProTitle = null;
    target.etProTitle = null;
    target.tvProNumber = null;
    target.etProNumber = null;
    target.etFactoryProductNumber = null;
    target.tvCategory = null;
    target.rlCategory = null;
    target.tvTag = null;
    target.rlLabel = null;
    target.tvSupplierPrefix = null;
    target.tvSupplier = null;
    target.etMemo = null;
    target.rvImage = null;
    target.rvAttr = null;
    target.switchOpenExtras = null;
    target.switchRecommended = null;
    target.ivVoice = null;
    target.etUnitPrice = null;
    target.etTaxPrice = null;
    target.etPackingBox = null;
    target.etPackingBag = null;
    target.etBoxVolume = null;
    target.etBoxWeight = null;
    target.btnSubmit = null;
  }
}
