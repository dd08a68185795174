/*
 * Butter Knife binding for the activity. It first lets the base class bind its views, then looks
 * up the tab grid, both buttons and the summary text in the given root view and assigns them to
 * the activity's fields. unbind() reverses this and can run only once.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

public class ContainerOrderActivity_ViewBinding extends BaseFilterActivity_ViewBinding {
  private ContainerOrderActivity target;

  public ContainerOrderActivity_ViewBinding(ContainerOrderActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ContainerOrderActivity_ViewBinding(ContainerOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", RecyclerView.class);
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btn1'", Button.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'btn2'", Button.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
  }

  @Override
  public void unbind() {
    ContainerOrderActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTab = null;
    target.btn1 = null;
    target.btn2 = null;
    target.tvSum = null;

    super.unbind();
  }
}
