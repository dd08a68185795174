/*
 * Butter Knife view binding for LinkerActivity. The constructors find the four inputs, the submit
 * button and the demo link by ID, under either the window's decor view or a given root, and assign
 * them to the activity. unbind nulls all six fields and may be called only once.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LinkerActivity_ViewBinding implements Unbinder {
    private LinkerActivity target;

    public LinkerActivity_ViewBinding(LinkerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LinkerActivity_ViewBinding(LinkerActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is absent or is not of the requested type, and names the
        // field in the message.
        target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etWechat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'etWechat'", EditText.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        target.go = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'go'", TextView.class);
    }

    @Override
    public void unbind() {
        LinkerActivity target = this.target;
        // target is cleared before the fields, so a repeated unbind fails immediately instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCompany = null;
        target.etName = null;
        target.etPhone = null;
        target.etWechat = null;
        target.btnSubmit = null;
        target.go = null;
    }
}
