/*
 * Binds ArriveDetailsActivity's nine view fields to views found by id under a root view, and sets
 * them back to null on unbind.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ArriveDetailsActivity_ViewBinding implements Unbinder {
    private ArriveDetailsActivity target;

    public ArriveDetailsActivity_ViewBinding(ArriveDetailsActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public ArriveDetailsActivity_ViewBinding(ArriveDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // string names the field in that error.
        target.tvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'tvOperator'", TextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tvOrderNo'", TextView.class);
        target.tvOrderDateTime = Utils.findRequiredViewAsType(source, R.id.tv_orderDateTime, "field 'tvOrderDateTime'", TextView.class);
        target.tvSupplierCount = Utils.findRequiredViewAsType(source, R.id.tv_supplierCount, "field 'tvSupplierCount'", TextView.class);
        target.tvDetailsCount = Utils.findRequiredViewAsType(source, R.id.tv_detailsCount, "field 'tvDetailsCount'", TextView.class);
        target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_boxNumber, "field 'tvBoxNumber'", TextView.class);
        target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalNumber, "field 'tvTotalNumber'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        ArriveDetailsActivity target = this.target;
        // Unbind can succeed only once. The target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOperator = null;
        target.tvOrderNo = null;
        target.tvOrderDateTime = null;
        target.tvSupplierCount = null;
        target.tvDetailsCount = null;
        target.tvBoxNumber = null;
        target.tvTotalNumber = null;
        target.tvTotalPrice = null;
        target.ivRight = null;
    }
}
