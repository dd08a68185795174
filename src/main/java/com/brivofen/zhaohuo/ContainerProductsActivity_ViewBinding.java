/*
 * Binds the views of ContainerProductsActivity by id, on top of the bindings made by the base
 * filter activity's binding. The one-argument constructor uses the window's decor view as the
 * root. The two-argument constructor lets the parent bind first, then looks up each id under the
 * root and casts it to its declared type, failing when a view is missing or has the wrong type.
 * unbind nulls every field set here and then lets the parent clear its own fields; it may run only
 * once.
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

public class ContainerProductsActivity_ViewBinding extends BaseFilterActivity_ViewBinding {
    /**
     * The activity whose fields are filled; it is null after unbind, which is how a second unbind
     * is detected.
     */
    private ContainerProductsActivity target;

    public ContainerProductsActivity_ViewBinding(ContainerProductsActivity target) {
        // Using the decor view as the root searches the whole window, including the content layout
        // the activity set.
        this(target, target.getWindow().getDecorView());
    }

    public ContainerProductsActivity_ViewBinding(ContainerProductsActivity target, View source) {
        // The parent binds first, so its fields are set before these lookups run.
        super(target, source);

        this.target = target;

        // The description string names the field in the error thrown when the view is missing or
        // has the wrong type.
        target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", RecyclerView.class);
        target.tvReturn = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'tvReturn'", TextView.class);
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
        ContainerProductsActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTab = null;
        target.tvReturn = null;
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

        // The parent unbinds last, after this class has released its own references.
        super.unbind();
    }
}
