/*
 * Assigns AccountsActivity's two image view fields by id from a root view, which is the window's
 * decor view for the one-argument constructor. unbind clears them and throws IllegalStateException
 * if called again.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AccountsActivity_ViewBinding implements Unbinder {
  private AccountsActivity target;

  public AccountsActivity_ViewBinding(AccountsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountsActivity_ViewBinding(AccountsActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
  }
}
