/*
 * Binds the tab list and the two text views of PreContainerOrderActivity from the given root view,
 * after the parent binding has bound its own views; unbind clears them again.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

public class PreContainerOrderActivity_ViewBinding extends BaseFilterActivity_ViewBinding {
  private PreContainerOrderActivity target;

  public PreContainerOrderActivity_ViewBinding(PreContainerOrderActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public PreContainerOrderActivity_ViewBinding(PreContainerOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", RecyclerView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
  }

  @Override
  public void unbind() {
    PreContainerOrderActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTab = null;
    target.tvSum = null;
    target.tvSelect = null;

    super.unbind();
  }
}
