/*
 * Butter Knife view binding for FieldActivity. The constructors look up the four header and search
 * views by ID, under either the window's decor view or a given root, and assign them to the
 * activity's fields. unbind clears those fields.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.core.widget.ClearEditText;

public class FieldActivity_ViewBinding implements Unbinder {
    private FieldActivity target;

    public FieldActivity_ViewBinding(FieldActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FieldActivity_ViewBinding(FieldActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has another type, and names the
        // field in the message.
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    }

    @Override
    public void unbind() {
        FieldActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.ivRight = null;
        target.tvTitle = null;
        target.etSearch = null;
    }
}
