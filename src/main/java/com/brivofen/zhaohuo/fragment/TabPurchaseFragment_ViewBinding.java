/*
 * Fills TabPurchaseFragment's two row fields from its view and nulls them on unbind. A missing id
 * or a view that is not a RelativeLayout throws at construction.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.zhaohuo.R;

public class TabPurchaseFragment_ViewBinding implements Unbinder {
  private TabPurchaseFragment target;

  public TabPurchaseFragment_ViewBinding(TabPurchaseFragment target, View source) {
    this.target = target;

    target.rlCart1 = Utils.findRequiredViewAsType(source, R.id.rl_cart1, "field 'rlCart1'", RelativeLayout.class);
    target.rlCart2 = Utils.findRequiredViewAsType(source, R.id.rl_cart2, "field 'rlCart2'", RelativeLayout.class)
    ;
  }

  @Override
  public void unbind() {
    TabPurchaseFragment target = this.target;
    // The target field doubles as the bound flag, so a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCart1 = null;
    target.rlCart2 = null;
  }
}
