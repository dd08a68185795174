/*
 * Assigns CompanyActivity's seven bound fields by id: five EditText inputs, the tv label and the
 * submit TextView. unbind clears them again. The one-argument constructor searches the activity
 * window's decor view, while the two-argument one searches any given root.
 * Utils.findRequiredViewAsType fails if an id is absent or a view has the wrong type, so the
 * layout must contain all seven ids.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CompanyActivity_ViewBinding implements Unbinder {
  private CompanyActivity target;

  public CompanyActivity_ViewBinding(CompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyActivity_ViewBinding(CompanyActivity target, View source) {
    this.target = target;

    target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCompany = null;
    target.etName = null;
    target.tv = null;
    target.etPhone = null;
    target.etAddress = null;
    target.etMemo = null;
    target.btnSubmit = null;
  }
}
