/*
 * Binds WebsiteActivity's sum and message labels, confirm button, search box and list fields to
 * their layout views with ButterKnife, and sets them to null on unbind.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.core.widget.ClearEditText;

public class WebsiteActivity_ViewBinding implements Unbinder {
  private WebsiteActivity target;

  public WebsiteActivity_ViewBinding(WebsiteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebsiteActivity_ViewBinding(WebsiteActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or has the wrong view class. btn comes from
    // R.id.btn_confirm and et from R.id.et_search, not from ids of the same name.
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et'", ClearEditText.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WebsiteActivity target = this.target;
    // Guards against unbinding twice, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSum = null;
    target.tvMsg = null;
    target.btn = null;
    target.et = null;
    target.rv = null;
  }
}
