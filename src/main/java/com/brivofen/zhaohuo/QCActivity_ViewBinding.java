/*
 * Connects a QCActivity to its layout by finding the four tile layouts by id and storing them in
 * the activity's fields. When only the activity is given, the ids are searched in its decor view.
 * unbind nulls the fields once; a second call throws IllegalStateException.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QCActivity_ViewBinding implements Unbinder {
    private QCActivity target;

    public QCActivity_ViewBinding(QCActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QCActivity_ViewBinding(QCActivity target, View source) {
        this.target = target;
        // A missing view, or one that is not a RelativeLayout, fails the binding here.
        target.rlCart1 = Utils.findRequiredViewAsType(source, R.id.rl_cart1, "field 'rlCart1'", RelativeLayout.class);
        target.rlCart2 = Utils.findRequiredViewAsType(source, R.id.rl_cart2, "field 'rlCart2'", RelativeLayout.class);
        target.rlCart3 = Utils.findRequiredViewAsType(source, R.id.rl_cart3, "field 'rlCart3'", RelativeLayout.class);
        target.rlCart4 = Utils.findRequiredViewAsType(source, R.id.rl_cart4, "field 'rlCart4'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        QCActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlCart1 = null;
        target.rlCart2 = null;
        target.rlCart3 = null;
        target.rlCart4 = null;
    }
}
