/*
 * Looks up the views of an OrderProductSkuActivity layout, stores them in the activity's fields
 * and sends debounced clicks on the add-color button to the activity's addPurchase method. The
 * constructor binds everything at once. unbind undoes the binding and may be called only once per
 * binding object.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrderProductSkuActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and a null value is how a repeated
   * unbind is detected.
   */
  private OrderProductSkuActivity target;

  /**
   * Kept apart from the activity's field so unbind can still remove the click listener after that
   * field has been nulled.
   */
  private View btnAddColorView;

  public OrderProductSkuActivity_ViewBinding(OrderProductSkuActivity target) {
    // Searches the activity's whole window, so the content view must already be set. A required
    // view that is absent or of the wrong type makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public OrderProductSkuActivity_ViewBinding(final OrderProductSkuActivity target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tv_pro_title, "field 'tvProTitle'", TextView.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unitPrice, "field 'tvUnitPrice'", TextView.class);
    target.tvTotalBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalBoxNumber, "field 'tvTotalBoxNumber'", TextView.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    View view;
    // Fetched as a plain View so the same instance is both cast into the field and given the
    // listener. The description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_addColor, "field 'btnAddColor' and method 'addPurchase'");
    target.btnAddColor = Utils.castView(view, R.id.btn_addColor, "field 'btnAddColor'", TextView.class);
    btnAddColorView = view;
    // The debouncing listener drops further clicks that arrive before the first one has been
    // handled, so a quick double tap does not run addPurchase twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPurchase(v);
      }
    });
    target.rlPanel = Utils.findRequiredViewAsType(source, R.id.rl_panel, "field 'rlPanel'", RelativeLayout.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.llSum = Utils.findRequiredViewAsType(source, R.id.ll_sum, "field 'llSum'", LinearLayout.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.tvSumPrice = Utils.findRequiredViewAsType(source, R.id.tv_sumPrice, "field 'tvSumPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderProductSkuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvProTitle = null;
    target.tvUnitPrice = null;
    target.tvTotalBoxNumber = null;
    target.rlInfo = null;
    target.btnAddColor = null;
    target.rlPanel = null;
    target.tvDel = null;
    target.tvComment = null;
    target.tvConfirm = null;
    target.llSum = null;
    target.tvSum = null;
    target.tvSumPrice = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous class.
    btnAddColorView.setOnClickListener(null);
    btnAddColorView = null;
  }
}
