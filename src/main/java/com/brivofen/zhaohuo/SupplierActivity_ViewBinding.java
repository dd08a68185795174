/*
 * Wires SupplierActivity's layout views into its fields with ButterKnife and sends submit-button
 * clicks to save, then undoes both on unbind. Building the binding looks up every view at once, so
 * the layout must already be set. unbind may be called only once, and afterwards the activity's
 * view fields are null.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SupplierActivity_ViewBinding implements Unbinder {
  private SupplierActivity target;

  /**
   * Kept only so unbind can detach the click listener from the submit button.
   */
  private View btnSubmit;

  /**
   * Searches from the window's decor view, so any id anywhere in the activity's content can be
   * found.
   */
  public SupplierActivity_ViewBinding(SupplierActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SupplierActivity_ViewBinding(final SupplierActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the string names the field in that error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etLinker = Utils.findRequiredViewAsType(source, R.id.et_linker, "field 'etLinker'", EditText.class);
    target.etTelephone = Utils.findRequiredViewAsType(source, R.id.et_telephone, "field 'etTelephone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.tvCurrencyName = Utils.findRequiredViewAsType(source, R.id.tv_currencyName, "field 'tvCurrencyName'", TextView.class);
    target.etFinanceDay = Utils.findRequiredViewAsType(source, R.id.et_financeDay, "field 'etFinanceDay'", EditText.class);
    target.etProductPrefix = Utils.findRequiredViewAsType(source, R.id.et_productPrefix, "field 'etProductPrefix'", EditText.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.ivVoice2 = Utils.findRequiredViewAsType(source, R.id.iv_voice2, "field 'ivVoice2'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.btn_submit, "method 'save'");
    btnSubmit = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread has reset
    // it after the previous click, so a double tap does not run save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save(v);
      }
    });
  }

  @Override
  public void unbind() {
    SupplierActivity target = this.target;
    // Because target is cleared on the first call, a second unbind fails here instead of writing
    // to fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etLinker = null;
    target.etTelephone = null;
    target.etEmail = null;
    target.etAddress = null;
    target.tvCurrencyName = null;
    target.etFinanceDay = null;
    target.etProductPrefix = null;
    target.iv = null;
    target.ivAdd = null;
    target.rvImage = null;
    target.ivVoice = null;
    target.ivVoice2 = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnSubmit.setOnClickListener(null);
    btnSubmit = null;
  }
}
