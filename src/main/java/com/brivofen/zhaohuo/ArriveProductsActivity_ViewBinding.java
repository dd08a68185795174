/*
 * Binds the arrive-products screen's views by resource id onto the activity's fields, layered on
 * the base filter binding, and clears them again on unbind. Construction first lets the parent
 * bind its own views, then looks up this screen's views under the same root.
 * Utils.findRequiredViewAsType fails at bind time when an id is missing from the layout or has a
 * different view type, so layout and field types must stay in step.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

public class ArriveProductsActivity_ViewBinding extends BaseFilterActivity_ViewBinding
{
  private ArriveProductsActivity target;
  
  public ArriveProductsActivity_ViewBinding(ArriveProductsActivity activity)
  {
    // With only the activity given, the window's decor view is the root searched for every id,
    // both here and in the parent binding.
    this(activity, activity.getWindow().getDecorView());
  }
  
  public ArriveProductsActivity_ViewBinding(ArriveProductsActivity target, View view)
  {
    // The parent binds first, so the base filter fields are set before this class's fields.
    super(target, view);
    this.target = target;
    target.rvTab = ((RecyclerView)Utils.findRequiredViewAsType(view, R.id.rv_tab, "field 'rvTab'", RecyclerView.class));
    target.tvBoxNumber = ((TextView)Utils.findRequiredViewAsType(view, R.id.tv_boxNumber, "field 'tvBoxNumber'", TextView.class));
    target.tvArrivedBoxNumber = ((TextView)Utils.findRequiredViewAsType(view, R.id.tv_arrivedBoxNumber, "field 'tvArrivedBoxNumber'", TextView.class));
    target.pb = ((ProgressBar)Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'pb'", ProgressBar.class));
    target.tvOrder = ((TextView)Utils.findRequiredViewAsType(view, R.id.tv_order, "field 'tvOrder'", TextView.class));
    target.tvArrivedAll = ((TextView)Utils.findRequiredViewAsType(view, R.id.tv_arrived_all, "field 'tvArrivedAll'", TextView.class));
    target.tvSoId = ((TextView)Utils.findRequiredViewAsType(view, R.id.tv_soId, "field 'tvSoId'", TextView.class));
    target.ivShow = ((ImageView)Utils.findRequiredViewAsType(view, R.id.iv_show, "field 'ivShow'", ImageView.class));
    target.tvTotalBoxNumber = ((TextView)Utils.findRequiredViewAsType(view, R.id.tv_totalBoxNumber, "field 'tvTotalBoxNumber'", TextView.class));
  }
  
  public void unbind()
  {
    ArriveProductsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields makes any second unbind hit the IllegalStateException
    // above rather than nulling fields twice.
    this.target = null;
    target.rvTab = null;
    target.tvBoxNumber = null;
    target.tvArrivedBoxNumber = null;
    target.pb = null;
    target.tvOrder = null;
    target.tvArrivedAll = null;
    target.tvSoId = null;
    target.ivShow = null;
    target.tvTotalBoxNumber = null;
    // Parent fields are released last, the reverse of the order they were bound in.
    super.unbind();
  }
}
