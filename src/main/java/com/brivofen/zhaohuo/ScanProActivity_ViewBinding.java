/*
 * Binds ScanProActivity's left icon, right icon and title views by id from a root view, which is
 * the window's decor view when none is given. unbind nulls them, and a second unbind throws
 * IllegalStateException.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScanProActivity_ViewBinding implements Unbinder {
  private ScanProActivity target;

  public ScanProActivity_ViewBinding(ScanProActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanProActivity_ViewBinding(ScanProActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanProActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.tvTitle = null;
  }
}
