/*
 * Connects a PwdActivity to its layout. It finds the confirm button, the three password fields and
 * their three eye icons by id and stores them in the activity's fields. unbind clears those fields
 * and can run only once; a second call throws IllegalStateException.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PwdActivity_ViewBinding implements Unbinder {
    private PwdActivity target;

    public PwdActivity_ViewBinding(PwdActivity target) {
        // Uses the window's decor view, so the ids are searched in the whole activity view tree.
        this(target, target.getWindow().getDecorView());
    }

    public PwdActivity_ViewBinding(PwdActivity target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the view is missing or not of the requested type, and
        // the error names the field.
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
        target.etPwd0 = Utils.findRequiredViewAsType(source, R.id.et_pwd0, "field 'etPwd0'", EditText.class);
        target.etPwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd1, "field 'etPwd1'", EditText.class);
        target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'etPwd2'", EditText.class);
        target.ivEye0 = Utils.findRequiredViewAsType(source, R.id.iv_eye0, "field 'ivEye0'", ImageView.class);
        target.ivEye1 = Utils.findRequiredViewAsType(source, R.id.iv_eye1, "field 'ivEye1'", ImageView.class);
        target.ivEye2 = Utils.findRequiredViewAsType(source, R.id.iv_eye2, "field 'ivEye2'", ImageView.class);
    }

    @Override
    public void unbind() {
        PwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnConfirm = null;
        target.etPwd0 = null;
        target.etPwd1 = null;
        target.etPwd2 = null;
        target.ivEye0 = null;
        target.ivEye1 = null;
        target.ivEye2 = null;
    }
}
