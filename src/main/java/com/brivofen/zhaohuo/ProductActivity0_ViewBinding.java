/*
 * Connects the views of the ProductActivity0 screen to fields of the activity, and wires four
 * click handlers to it. The constructor searches the given root for each id and assigns the typed
 * view to the target. For the submit, find, find-same and tv_right views it also installs a
 * debouncing click listener that calls the matching method on the target. Those four views are
 * kept in fields of their own, so unbind can detach their listeners after it has nulled the
 * activity's fields; unbind may run only once.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivofen.core.widget.SwitchView;
import com.brivofen.widget.AnimVoiceImageView;

public class ProductActivity0_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind call is detected.
   */
  private ProductActivity0 target;

  /**
   * Held only so unbind can remove the listener from this view. The activity's own button field is
   * cleared separately.
   */
  private View submitView;
  private View findView;
  private View findSameView;
  private View saveView;

  public ProductActivity0_ViewBinding(ProductActivity0 target) {
    // Searches from the window's decor view, so setContentView must already have run or the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it and call its methods
   * directly, not through the target field.
   */
  public ProductActivity0_ViewBinding(final ProductActivity0 target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source or the view is not of the given
    // class, quoting the description in the message. An earlier failure leaves every later field
    // and listener unset.
    target.rlSupplier = Utils.findRequiredViewAsType(source, R.id.rl_supplier, "field 'rlSupplier'", RelativeLayout.class);
    target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tv_pro_title, "field 'tvProTitle'", TextView.class);
    target.etProTitle = Utils.findRequiredViewAsType(source, R.id.et_pro_title, "field 'etProTitle'", EditText.class);
    target.tvProNumber = Utils.findRequiredViewAsType(source, R.id.tv_pro_number, "field 'tvProNumber'", TextView.class);
    target.etProNumber = Utils.findRequiredViewAsType(source, R.id.et_pro_number, "field 'etProNumber'", EditText.class);
    target.etFactoryProductNumber = Utils.findRequiredViewAsType(source, R.id.et_factoryProductNumber, "field 'etFactoryProductNumber'", EditText.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvPclass = Utils.findRequiredViewAsType(source, R.id.tv_pclass, "field 'tvPclass'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvTag'", TextView.class);
    target.rlLabel = Utils.findRequiredViewAsType(source, R.id.rl_label, "field 'rlLabel'", RelativeLayout.class);
    target.tvSupplierPrefix = Utils.findRequiredViewAsType(source, R.id.tv_supplier_prefix, "field 'tvSupplierPrefix'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.rvAttr = Utils.findRequiredViewAsType(source, R.id.rv_attr, "field 'rvAttr'", RecyclerView.class);
    target.switchOpenExtras = Utils.findRequiredViewAsType(source, R.id.swipe_openExtras, "field 'switchOpenExtras'", SwitchView.class);
    target.switchRecommended = Utils.findRequiredViewAsType(source, R.id.switch_recommended, "field 'switchRecommended'", SwitchView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.rlAudio = Utils.findRequiredViewAsType(source, R.id.rl_audio, "field 'rlAudio'", RelativeLayout.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", AnimVoiceImageView.class);
    target.etUnitPrice = Utils.findRequiredViewAsType(source, R.id.et_unitPrice, "field 'etUnitPrice'", EditText.class);
    target.etTaxPrice = Utils.findRequiredViewAsType(source, R.id.et_taxPrice, "field 'etTaxPrice'", EditText.class);
    target.etPackingBox = Utils.findRequiredViewAsType(source, R.id.et_packingBox, "field 'etPackingBox'", EditText.class);
    target.etPackingBag = Utils.findRequiredViewAsType(source, R.id.et_packingBag, "field 'etPackingBag'", EditText.class);
    target.etBoxVolume = Utils.findRequiredViewAsType(source, R.id.et_boxVolume, "field 'etBoxVolume'", EditText.class);
    target.etBoxWeight = Utils.findRequiredViewAsType(source, R.id.et_boxWeight, "field 'etBoxWeight'", EditText.class);
    // Reused for each clickable view; its value is copied into the matching field before the next
    // lookup overwrites it.
    View view;
    // Found once untyped and then cast for the field, so the same instance is stored in the
    // activity and gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the earlier one has
    // finished being handled, so a quick double tap calls submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_find, "field 'btnFind' and method 'find'");
    target.btnFind = Utils.castView(view, R.id.btn_find, "field 'btnFind'", Button.class);
    findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.find(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_findSame, "field 'btnFindSame' and method 'findTheSame'");
    target.btnFindSame = Utils.castView(view, R.id.btn_findSame, "field 'btnFindSame'", Button.class);
    findSameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.findTheSame(v);
      }
    });
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
    target.tvCurrencyName = Utils.findRequiredViewAsType(source, R.id.tv_currencyName, "field 'tvCurrencyName'", TextView.class);
    target.tvCurrencyName1 = Utils.findRequiredViewAsType(source, R.id.tv_currencyName1, "field 'tvCurrencyName1'", TextView.class);
    // tv_right has no field in the activity; only its save handler is bound, so saveView is the
    // only reference to it kept here.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProductActivity0 target = this.target;
    // A second unbind finds target already null and throws rather than running the clearing steps
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the activity drop its references to the view tree after unbind; the
    // fields must not be used afterwards.
    target.rlSupplier = null;
    target.tvProTitle = null;
    target.etProTitle = null;
    target.tvProNumber = null;
    target.etProNumber = null;
    target.etFactoryProductNumber = null;
    target.tvCategory = null;
    target.tvPclass = null;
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
    target.rlAudio = null;
    target.tvVoice = null;
    target.ivPlay = null;
    target.etUnitPrice = null;
    target.etTaxPrice = null;
    target.etPackingBox = null;
    target.etPackingBag = null;
    target.etBoxVolume = null;
    target.etBoxWeight = null;
    target.btnSubmit = null;
    target.btnFind = null;
    target.btnFindSame = null;
    target.rvColors = null;
    target.tvCurrencyName = null;
    target.tvCurrencyName1 = null;

    // Listeners are detached because each one holds the activity; a view that outlives the binding
    // would otherwise keep the activity reachable and could still call submit, find, findTheSame
    // or save.
    submitView.setOnClickListener(null);
    submitView = null;
    findView.setOnClickListener(null);
    findView = null;
    findSameView.setOnClickListener(null);
    findSameView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
