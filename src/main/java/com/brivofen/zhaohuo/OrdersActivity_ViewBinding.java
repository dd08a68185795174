/*
 * Binds OrdersActivity's own views after the superclass constructor has bound the inherited filter
 * views, and sends debounced clicks on btn_submit to submit. unbind clears these fields and the
 * listener before handing over to the base unbind.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrdersActivity_ViewBinding extends BaseFilterActivity_ViewBinding {
  private OrdersActivity target;

  private View btnSubmitView;

  public OrdersActivity_ViewBinding(OrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrdersActivity_ViewBinding(final OrdersActivity target, View source) {
    // Base bindings come first, so the inherited fields exist before this class binds its own.
    super(target, source);

    // This class's own reference to the activity; null marks these bindings as cleared.
    this.target = target;

    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", RecyclerView.class);
    target.tvTotalBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalBoxNumber, "field 'tvTotalBoxNumber'", TextView.class);
    View view;
    // Found as a plain View so the same instance is cast into btnSubmit and also gets the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    target.tvStat = Utils.findRequiredViewAsType(source, R.id.tv_stat, "field 'tvStat'", TextView.class);
    target.flCart = Utils.findRequiredViewAsType(source, R.id.fl_cart, "field 'flCart'", FrameLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RelativeLayout.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", LinearLayout.class);
    target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_boxNumber, "field 'tvBoxNumber'", TextView.class);
    target.tvArrivedBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_arrivedBoxNumber, "field 'tvArrivedBoxNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    OrdersActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTab = null;
    target.tvTotalBoxNumber = null;
    target.btnSubmit = null;
    target.tvStat = null;
    target.flCart = null;
    target.bottomBar = null;
    target.footer = null;
    target.tvBoxNumber = null;
    target.tvArrivedBoxNumber = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    // Called last, after this class has released its own fields and listener.
    super.unbind();
  }
}
