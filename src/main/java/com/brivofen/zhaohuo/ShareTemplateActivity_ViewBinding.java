/*
 * Binds ShareTemplateActivity's annotated views and its submit click. The constructor looks up
 * each required view in the source view, the window's decor view by default, and assigns it to the
 * activity field. It also routes submit clicks to save(View) through a debouncing listener. unbind
 * reverses this and may run only once.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareTemplateActivity_ViewBinding implements Unbinder {
    private ShareTemplateActivity target;

    private View btnSubmitView;

    public ShareTemplateActivity_ViewBinding(ShareTemplateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShareTemplateActivity_ViewBinding(final ShareTemplateActivity target, View source) {
        this.target = target;
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
        target.rv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", RecyclerView.class);
        target.rv3 = Utils.findRequiredViewAsType(source, R.id.rv3, "field 'rv3'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.tvShareTemplateName = Utils.findRequiredViewAsType(source, R.id.tv_shareTemplateName, "field 'tvShareTemplateName'", TextView.class);
        View view;
        // The submit view is kept so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'save'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareTemplateActivity target = this.target;
        // A second unbind call fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.rv1 = null;
        target.rv2 = null;
        target.rv3 = null;
        target.tvEmpty = null;
        target.tvShareTemplateName = null;

        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
