/*
 * Connects a PurchaseActivity to its layout. The constructor looks up ten views by id, stores them
 * in the activity's fields, and hooks the pre-order and order buttons to addPrePurToCart and
 * addPurToCart through debounced click listeners. unbind reverses this, but can run only once: it
 * clears the activity's fields and detaches both listeners so the views stop calling into the
 * activity.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseActivity_ViewBinding implements Unbinder {
    private PurchaseActivity target;
    /**
     * Kept here so unbind can still remove the click listener after it has already nulled the
     * matching field on the activity.
     */
    private View orderView;
    private View preOrderView;

    public PurchaseActivity_ViewBinding(PurchaseActivity target) {
        // Binds against the window's decor view, so every id is searched in the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
        this.target = target;

        View view;
        // If a view is missing from the layout or has the wrong type, the binding fails here
        // rather than at first use. The text argument names the field and method for that error.
        // The same view is then kept in preOrderView and given the debounced click handler.
        target.btnPreOrder = Utils.castView(view=Utils.findRequiredView(source, R.id.btn_pre_order, "field 'btnPreOrder' and method 'addPrePurToCart'"), R.id.btn_pre_order, "field 'btnPreOrder'", TextView.class);
        preOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPrePurToCart(p0);
            }
        });

        target.btnOrder = Utils.castView(view=Utils.findRequiredView(source, R.id.btn_order, "field 'btnOrder' and method 'addPurToCart'"), R.id.btn_order, "field 'btnOrder'", TextView.class);
        orderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPurToCart(p0);
            }
        });

        target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tv_pro_title, "field 'tvProTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.btnAddColor = Utils.findRequiredViewAsType(source, R.id.btn_addColor, "field 'btnAddColor'", TextView.class);
        target.rvSku = Utils.findRequiredViewAsType(source, R.id.rv_sku, "field 'rvSku'", RecyclerView.class);
        target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
        target.tvSumPrice = Utils.findRequiredViewAsType(source, R.id.tv_sumPrice, "field 'tvSumPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reads and clears the target first, so a second unbind throws instead of clearing the
        // fields again.
        PurchaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnPreOrder = null;
        target.btnOrder = null;
        target.tvRemind = null;
        target.ivImage = null;
        target.tvProTitle = null;
        target.tvPrice = null;
        target.btnAddColor = null;
        target.rvSku = null;
        target.tvSum = null;
        target.tvSumPrice = null;

        preOrderView.setOnClickListener(null);
        preOrderView = null;
        orderView.setOnClickListener(null);
        orderView = null;
    }
}
