/*
 * Connects TabLocOrderFragment's annotated view fields to views in a root view and disconnects
 * them again. The constructor looks up each id with findRequiredViewAsType, which fails if a view
 * is missing or has the wrong type and names the field in its message. unbind() sets every one of
 * those fields back to null and can be called only once.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.core.widget.ClearEditText;
import com.brivofen.zhaohuo.R;

public class TabLocOrderFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment; it becomes null after unbind, which marks the bindings as cleared.
     */
    private TabLocOrderFragment target;

    /**
     * Expects source to be the fragment's inflated layout, which must contain every id listed
     * below.
     */
    public TabLocOrderFragment_ViewBinding(TabLocOrderFragment target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        target.tabPreOrder = Utils.findRequiredViewAsType(source, R.id.tab_pre_order, "field 'tabPreOrder'", RelativeLayout.class);
        target.tabOrder = Utils.findRequiredViewAsType(source, R.id.tab_order, "field 'tabOrder'", RelativeLayout.class);
        target.tvStartDateTime = Utils.findRequiredViewAsType(source, R.id.tv_startDateTime, "field 'tvStartDateTime'", TextView.class);
        target.flStartDateTime = Utils.findRequiredViewAsType(source, R.id.fl_startDateTime, "field 'flStartDateTime'", FrameLayout.class);
        target.tvEndDateTime = Utils.findRequiredViewAsType(source, R.id.tv_endDateTime, "field 'tvEndDateTime'", TextView.class);
        target.flEndDateTime = Utils.findRequiredViewAsType(source, R.id.fl_endDateTime, "field 'flEndDateTime'", FrameLayout.class);
        // The clear and confirm buttons are bound here, while the fragment attaches their click
        // handlers through rootView lookups of the same ids.
        target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
        target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
        target.tvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'tvOperator'", TextView.class);
        target.frameSuppliers = Utils.findRequiredViewAsType(source, R.id.frame_suppliers, "field 'frameSuppliers'", FrameLayout.class);
        target.frameOperators = Utils.findRequiredViewAsType(source, R.id.frame_operators, "field 'frameOperators'", FrameLayout.class);
        target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_payStatus, "field 'tvPayStatus'", TextView.class);
        target.llPayStatus = Utils.findRequiredViewAsType(source, R.id.ll_payStatus, "field 'llPayStatus'", LinearLayout.class);
        target.tvNotPaid = Utils.findRequiredViewAsType(source, R.id.tv_notPaid, "field 'tvNotPaid'", TextView.class);
        target.tvPaid = Utils.findRequiredViewAsType(source, R.id.tv_paid, "field 'tvPaid'", TextView.class);
    }

    /**
     * Sets each bound field to null so the fragment no longer holds views after teardown.
     */
    @Override
    public void unbind() {
        TabLocOrderFragment target = this.target;
        // A second unbind finds target already null and throws, so the cleanup cannot run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so even a partial run counts as
        // unbound.
        this.target = null;

        target.ivLeft = null;
        target.ivRight = null;
        target.etSearch = null;
        target.drawerLayout = null;
        target.tabPreOrder = null;
        target.tabOrder = null;
        target.tvStartDateTime = null;
        target.flStartDateTime = null;
        target.tvEndDateTime = null;
        target.flEndDateTime = null;
        target.btnClear = null;
        target.btnConfirm = null;
        target.tvSupplier = null;
        target.tvOperator = null;
        target.frameSuppliers = null;
        target.frameOperators = null;
        target.tvPayStatus = null;
        target.llPayStatus = null;
        target.tvNotPaid = null;
        target.tvPaid = null;
    }
}
