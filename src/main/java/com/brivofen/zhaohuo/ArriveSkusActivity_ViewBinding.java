/*
 * Binds the select-all row, its check icon and the summary text of ArriveSkusActivity by resource
 * id, failing at bind time if any id is missing or of another type. unbind nulls them again, and a
 * second call throws IllegalStateException because the target is cleared first.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ArriveSkusActivity_ViewBinding
  implements Unbinder
{
  private ArriveSkusActivity target;
  
  public ArriveSkusActivity_ViewBinding(ArriveSkusActivity activity)
  {
    // Uses the window's decor view as the root for all three lookups.
    this(activity, activity.getWindow().getDecorView());
  }
  
  public ArriveSkusActivity_ViewBinding(ArriveSkusActivity target, View view)
  {
    this.target = target;
    target.checkAll = ((LinearLayout)Utils.findRequiredViewAsType(view, R.id.check_all, "field 'checkAll'", LinearLayout.class));
    target.ivCheck = ((ImageView)Utils.findRequiredViewAsType(view, R.id.iv_check, "field 'ivCheck'", ImageView.class));
    target.tvSum = ((TextView)Utils.findRequiredViewAsType(view, R.id.tv_sum, "field 'tvSum'", TextView.class));
  }
  
  public void unbind()
  {
    ArriveSkusActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.checkAll = null;
    target.ivCheck = null;
    target.tvSum = null;
  }
}
