/*
 * Binds LocOrdersActivity's ivRight field to the ImageView with id iv_right, looked up under the
 * window's decor view or under a root that is passed in. unbind nulls that field again.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LocOrdersActivity_ViewBinding implements Unbinder {
  private LocOrdersActivity target;

  public LocOrdersActivity_ViewBinding(LocOrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocOrdersActivity_ViewBinding(LocOrdersActivity target, View source) {
    this.target = target;

    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocOrdersActivity target = this.target;
    // Because target is cleared on the first call, calling unbind a second time throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRight = null;
  }
}
