/*
 * Attaches SettingsActivity's business label and auto-generate switch to views looked up by id in
 * a source view, which defaults to the window's decor view, and nulls them on unbind.
 * findRequiredViewAsType fails when a view is missing or of the wrong type. Because target is
 * cleared on the first unbind, a second call throws IllegalStateException.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.core.widget.SwitchView;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.tvBusiness = Utils.findRequiredViewAsType(source, R.id.tv_business, "field 'tvBusiness'", TextView.class);
    target.switchAutoGen = Utils.findRequiredViewAsType(source, R.id.switch_autoGen, "field 'switchAutoGen'", SwitchView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBusiness = null;
    target.switchAutoGen = null;
  }
}
