/*
 * Binds TabArrivedFragment's annotated fields to views found by id in the source view. Each lookup
 * goes through Utils.findRequiredViewAsType, so a view that is missing or of the wrong type fails
 * the binding at construction. unbind clears every field once; a second call throws because target
 * is already null.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.zhaohuo.R;

public class TabArrivedFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used to detect a repeated unbind.
   */
  private TabArrivedFragment target;

  public TabArrivedFragment_ViewBinding(TabArrivedFragment target, View source) {
    this.target = target;

    target.rlCart1 = Utils.findRequiredViewAsType(source, R.id.rl_cart1, "field 'rlCart1'", RelativeLayout.class);
    target.rlCart2 = Utils.findRequiredViewAsType(source, R.id.rl_cart2, "field 'rlCart2'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_boxNumber, "field 'tvBoxNumber'", TextView.class);
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalNumber, "field 'tvTotalNumber'", TextView.class);
    target.tvArrivedBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_arrivedBoxNumber, "field 'tvArrivedBoxNumber'", TextView.class);
    target.tvArrivedTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_arrivedTotalNumber, "field 'tvArrivedTotalNumber'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TabArrivedFragment target = this.target;
    // Guards against a double unbind, which would otherwise clear an already detached fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCart1 = null;
    target.rlCart2 = null;
    target.swipeRefreshLayout = null;
    target.tvBoxNumber = null;
    target.tvTotalNumber = null;
    target.tvArrivedBoxNumber = null;
    target.tvArrivedTotalNumber = null;
    target.progressBar = null;
    target.progressBar1 = null;
  }
}
