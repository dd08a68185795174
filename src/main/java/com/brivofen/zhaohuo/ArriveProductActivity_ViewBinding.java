/*
 * Binds the views of ArriveProductActivity's layout into the activity's fields and routes taps on
 * the order button to submit. The constructor looks up each required view under the source view
 * and checks it against the field's type. The order button is also held here, apart from the
 * target's field, so that unbind can still detach its listener after the target's fields are
 * cleared. unbind nulls every bound field, drops the listener and can be called only once.
 */
package com.brivofen.zhaohuo;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ArriveProductActivity_ViewBinding implements Unbinder {
  private ArriveProductActivity target;

  private View btnOrderClickView;

  /**
   * Passing the window's decor view makes the lookup cover the activity's whole content hierarchy.
   */
  public ArriveProductActivity_ViewBinding(ArriveProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArriveProductActivity_ViewBinding(final ArriveProductActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_order, "field 'btnOrder' and method 'submit'");
    target.btnOrder = Utils.castView(view, R.id.btn_order, "field 'btnOrder'", TextView.class);
    btnOrderClickView = view;
    // A debouncing listener forwards a rapid burst of taps only once, so a double tap does not
    // call submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tv_pro_title, "field 'tvProTitle'", TextView.class);
    target.tvProductNumber = Utils.findRequiredViewAsType(source, R.id.tv_productNumber, "field 'tvProductNumber'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.rvSku = Utils.findRequiredViewAsType(source, R.id.rv_sku, "field 'rvSku'", RecyclerView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_boxNumber, "field 'tvBoxNumber'", TextView.class);
    target.tvArrivedBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_arrivedBoxNumber, "field 'tvArrivedBoxNumber'", TextView.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArriveProductActivity target = this.target;
    // The first call nulls target, so any later call fails here instead of clearing bindings a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOrder = null;
    target.ivImage = null;
    target.tvProTitle = null;
    target.tvProductNumber = null;
    target.tvSupplier = null;
    target.rvSku = null;
    target.tvRemind = null;
    target.tvBoxNumber = null;
    target.tvArrivedBoxNumber = null;
    target.rvImages = null;
    target.swipeRefresh = null;
    target.rvImage = null;

    // The listener is removed through the reference kept in this binding, because target.btnOrder
    // was already nulled above.
    btnOrderClickView.setOnClickListener(null);
    btnOrderClickView = null;
  }
}
