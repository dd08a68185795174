/*
 * Connects the views of the PreProductsActivity layout to fields of the activity, and releases
 * them again. The constructor first lets the BaseFilterActivity binding fill the inherited fields
 * from the same root view. It then looks up each id under that root and assigns the typed view to
 * the target. unbind clears these fields and then hands off to the parent's unbind, so a binding
 * is meant to be unbound exactly once.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

public class PreProductsActivity_ViewBinding extends BaseFilterActivity_ViewBinding {
  private PreProductsActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise every required lookup finds nothing and throws.
   */
  public PreProductsActivity_ViewBinding(PreProductsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreProductsActivity_ViewBinding(PreProductsActivity target, View source) {
    // Runs first, so the inherited fields are bound before this class looks up its own ids under
    // the same source.
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is not under source or the view is not of the named
    // class, and puts the quoted description into the message. Because lookups run in order, a
    // failure leaves earlier fields set and later ones unassigned.
    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", RecyclerView.class);
    target.llContainerOrders = Utils.findRequiredViewAsType(source, R.id.ll_containerOrders, "field 'llContainerOrders'", LinearLayout.class);
    target.etSearch1 = Utils.findRequiredViewAsType(source, R.id.et_search1, "field 'etSearch1'", EditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", RelativeLayout.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", LinearLayout.class);
    target.tvNoSelect = Utils.findRequiredViewAsType(source, R.id.tv_noSelect, "field 'tvNoSelect'", TextView.class);
    target.tvContainerNo = Utils.findRequiredViewAsType(source, R.id.tv_containerNo, "field 'tvContainerNo'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvTotalVolume = Utils.findRequiredViewAsType(source, R.id.tv_totalVolume, "field 'tvTotalVolume'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tvMax'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rl2 = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'rl2'", RelativeLayout.class);
    target.ivDian = Utils.findRequiredViewAsType(source, R.id.iv_dian, "field 'ivDian'", ImageView.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    target.ivBatch = Utils.findRequiredViewAsType(source, R.id.iv_batch, "field 'ivBatch'", ImageView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
  }

  @Override
  public void unbind() {
    PreProductsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call stops at the null check above with an
    // exception.
    this.target = null;

    target.rvTab = null;
    target.llContainerOrders = null;
    target.etSearch1 = null;
    target.ivSearch = null;
    target.btnAdd = null;
    target.tvSelect = null;
    target.tvNoSelect = null;
    target.tvContainerNo = null;
    target.tvStatus = null;
    target.tvTotalVolume = null;
    target.tvMax = null;
    target.progressBar = null;
    target.rl2 = null;
    target.ivDian = null;
    target.ivShow = null;
    target.ivBatch = null;
    target.tvSum = null;

    // Called last, so the inherited fields are released after this class's own, the reverse of the
    // constructor's order.
    super.unbind();
  }
}
