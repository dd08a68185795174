/*
 * Binds ConfirmsActivity's six header view fields to views looked up by id, and clears them again
 * on unbind.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConfirmsActivity_ViewBinding implements Unbinder {
    private ConfirmsActivity target;

    /**
     * Looks views up under the activity's decor view, so it must run after the content layout is
     * set.
     */
    public ConfirmsActivity_ViewBinding(ConfirmsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing or the view has another type, so a layout that drops
     * one of these ids fails here, naming the field.
     */
    public ConfirmsActivity_ViewBinding(ConfirmsActivity target, View source) {
        this.target = target;

        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
        target.tvCha = Utils.findRequiredViewAsType(source, R.id.tv_cha, "field 'tvCha'", TextView.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    }

    /**
     * A second call throws; nulling the fields drops the activity's references to its views.
     */
    @Override
    public void unbind() {
        ConfirmsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv = null;
        target.tvPrice = null;
        target.tvName = null;
        target.tvZan = null;
        target.tvCha = null;
        target.btnSubmit = null;
    }
}
