/*
 * Binds the twenty-two view fields of ContainerDetailsActivity to views in its layout and clears
 * them on unbind. The constructor resolves every field at once, and unbind undoes that exactly
 * once, throwing if called again. Field names mostly mirror the ids, but two do not, so the ids
 * here, not the names, decide which view each field gets.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContainerDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; null afterwards marks the binding as cleared.
     */
    private ContainerDetailsActivity target;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set or
     * the required lookups fail.
     */
    public ContainerDetailsActivity_ViewBinding(ContainerDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: a missing id or a view of another widget type throws at once, with
     * the field name in the message.
     */
    public ContainerDetailsActivity_ViewBinding(ContainerDetailsActivity target, View source) {
        this.target = target;

        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tvOrderNo'", TextView.class);
        target.tvOrderDateTime = Utils.findRequiredViewAsType(source, R.id.tv_orderDateTime, "field 'tvOrderDateTime'", TextView.class);
        target.tvSupplierCount = Utils.findRequiredViewAsType(source, R.id.tv_supplierCount, "field 'tvSupplierCount'", TextView.class);
        target.tvDetailsCount = Utils.findRequiredViewAsType(source, R.id.tv_detailsCount, "field 'tvDetailsCount'", TextView.class);
        target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_boxNumber, "field 'tvBoxNumber'", TextView.class);
        target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_totalNumber, "field 'tvTotalNumber'", TextView.class);
        target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tvMax'", TextView.class);
        target.tvTotalVolume = Utils.findRequiredViewAsType(source, R.id.tv_totalVolume, "field 'tvTotalVolume'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
        // The five EditText inputs; each lookup also checks the view really is an EditText.
        target.etContainerNo = Utils.findRequiredViewAsType(source, R.id.et_containerNo, "field 'etContainerNo'", EditText.class);
        target.etSealingCode = Utils.findRequiredViewAsType(source, R.id.et_sealingCode, "field 'etSealingCode'", EditText.class);
        target.etCompanyNo = Utils.findRequiredViewAsType(source, R.id.et_companyNo, "field 'etCompanyNo'", EditText.class);
        target.etBoxVolume = Utils.findRequiredViewAsType(source, R.id.et_boxVolume, "field 'etBoxVolume'", EditText.class);
        target.etSort = Utils.findRequiredViewAsType(source, R.id.et_sort, "field 'etSort'", EditText.class);
        target.tvImage = Utils.findRequiredViewAsType(source, R.id.tv_image, "field 'tvImage'", TextView.class);
        // Bound as a RecyclerView, so the layout must use that class or a subclass at this id.
        target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
        // ivBoxType is bound to R.id.iv_logo, not an id named after the field, so renaming that id
        // must be matched here.
        target.ivBoxType = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivBoxType'", ImageView.class);
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.btns = Utils.findRequiredViewAsType(source, R.id.btns, "field 'btns'", LinearLayout.class);
        // tvEdit is bound to R.id.tv_manage; as with ivBoxType, the id and the field name differ.
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'tvEdit'", TextView.class);
    }

    /**
     * Detaches target before clearing, so a second call sees null and throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        ContainerDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Must null the same fields the constructor binds; one added there but left out here keeps
        // its view referenced from the activity.
        target.tvOrderNo = null;
        target.tvOrderDateTime = null;
        target.tvSupplierCount = null;
        target.tvDetailsCount = null;
        target.tvBoxNumber = null;
        target.tvTotalNumber = null;
        target.tvMax = null;
        target.tvTotalVolume = null;
        target.tvStatus = null;
        target.tvTotalPrice = null;
        target.etContainerNo = null;
        target.etSealingCode = null;
        target.etCompanyNo = null;
        target.etBoxVolume = null;
        target.etSort = null;
        target.tvImage = null;
        target.rvImages = null;
        target.ivBoxType = null;
        target.iv = null;
        target.tv = null;
        target.btns = null;
        target.tvEdit = null;
    }
}
