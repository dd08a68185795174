/*
 * Binds ReturnCartActivity's annotated view fields to views found under a root view and sends
 * btn_submit clicks to submit through a DebouncingOnClickListener. The one-argument constructor
 * uses the window's decor view as the root. unbind clears each bound field and the click listener.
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

public class ReturnCartActivity_ViewBinding implements Unbinder {
    private ReturnCartActivity target;

    private View btnSubmitView;

    public ReturnCartActivity_ViewBinding(ReturnCartActivity ReturnCartActivity) {
        this(ReturnCartActivity, ReturnCartActivity.getWindow().getDecorView());
    }

    public ReturnCartActivity_ViewBinding(final ReturnCartActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or has another type; the quoted text
        // names the field in that failure.
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
        target.rlFooter = Utils.findRequiredViewAsType(source, R.id.rl_footer, "field 'rlFooter'", RelativeLayout.class);
        target.tvSupplierCount = Utils.findRequiredViewAsType(source, R.id.tv_supplierCount, "field 'tvSupplierCount'", TextView.class);
        target.tvTotalBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalBoxNumber, "field 'tvTotalBoxNumber'", TextView.class);
        target.checkAll = Utils.findRequiredViewAsType(source, R.id.check_all, "field 'checkAll'", LinearLayout.class);
        target.ivCheckAll = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'ivCheckAll'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        // The button view is kept so unbind can detach its click listener.
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReturnCartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind call throws IllegalStateException.
        this.target = null;

        target.rlEmpty = null;
        target.rlFooter = null;
        target.tvSupplierCount = null;
        target.tvTotalBoxNumber = null;
        target.checkAll = null;
        target.ivCheckAll = null;
        target.btnSubmit = null;

        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
