/*
 * Connects LoginActivity's eleven view fields to views in its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view, and the two-argument
 * constructor searches the root it is given. unbind must come after construction and may run only
 * once, because it nulls target and throws if called again.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    target.etSite = Utils.findRequiredViewAsType(source, R.id.et_site, "field 'etSite'", EditText.class);
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    // btnLogin is cast to TextView, so the view behind btn_login only has to be a TextView or one
    // of its subclasses.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    target.ivChange = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'ivChange'", ImageView.class);
    // ivLangIcon is filled from id iv_right, not from an id matching its field name;
    // LocOrdersActivity binds ivRight from the same id.
    target.ivLangIcon = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivLangIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above instead of
    // nulling the fields twice.
    this.target = null;

    target.ivEye = null;
    target.etSite = null;
    target.etUser = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.ivClose = null;
    target.tvVersion = null;
    target.tvAgreement = null;
    target.tvPrivacy = null;
    target.ivChange = null;
    target.ivLangIcon = null;
  }
}
