/*
 * Fills the four row fields of a TabPackingFragment from its inflated view and clears them again.
 * The constructor binds. unbind nulls its own target first, so a second call throws instead of
 * running twice.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.zhaohuo.R;

public class TabPackingFragment_ViewBinding implements Unbinder {
  private TabPackingFragment target;

  public TabPackingFragment_ViewBinding(TabPackingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RelativeLayout. A
    // layout without these rows therefore fails at bind time rather than on the first click.
    target.rlCart1 = Utils.findRequiredViewAsType(source, R.id.rl_cart1, "field 'rlCart1'", RelativeLayout.class);
    target.rlCart2 = Utils.findRequiredViewAsType(source, R.id.rl_cart2, "field 'rlCart2'", RelativeLayout.class)
    ;
    target.rlCart3 = Utils.findRequiredViewAsType(source, R.id.rl_cart3, "field 'rlCart3'", RelativeLayout.class);
    target.rlCart4 = Utils.findRequiredViewAsType(source, R.id.rl_cart4, "field 'rlCart4'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TabPackingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCart1 = null;
    target.rlCart2 = null;
    target.rlCart3 = null;
    target.rlCart4 = null;
  }
}
