/*
 * Binds SelectFieldsActivity's two nav icons, title, search box and search frame by id from a root
 * view. The single-argument constructor uses the window's decor view as that root. unbind clears
 * all five fields and drops the target; calling it again throws IllegalStateException.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.core.widget.ClearEditText;

public class SelectFieldsActivity_ViewBinding implements Unbinder {
  private SelectFieldsActivity target;

  public SelectFieldsActivity_ViewBinding(SelectFieldsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectFieldsActivity_ViewBinding(SelectFieldsActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SelectFieldsActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails at once instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.tvTitle = null;
    target.etSearch = null;
    target.flSearch = null;
  }
}
