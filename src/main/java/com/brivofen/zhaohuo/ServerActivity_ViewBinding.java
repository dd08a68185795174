/*
 * Attaches ServerActivity's two row fields to views looked up by id in a source view, which
 * defaults to the window's decor view, and clears them again on unbind. findRequiredViewAsType
 * fails when a view is missing or has another type. A second unbind throws because target is
 * nulled on the first.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServerActivity_ViewBinding implements Unbinder {
  private ServerActivity target;

  public ServerActivity_ViewBinding(ServerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServerActivity_ViewBinding(ServerActivity target, View source) {
    this.target = target;

    target.rlServer0 = Utils.findRequiredViewAsType(source, R.id.rl_server0, "field 'rlServer0'", RelativeLayout.class);
    target.rlServer1 = Utils.findRequiredViewAsType(source, R.id.rl_server1, "field 'rlServer1'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ServerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlServer0 = null;
    target.rlServer1 = null;
  }
}
