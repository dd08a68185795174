/*
 * Adds the footer and the two box-count views on top of the base filter bindings. Unbinding clears
 * these three fields, then lets the base clear its own.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

public class ArriveOrderActivity_ViewBinding extends BaseFilterActivity_ViewBinding {
    private ArriveOrderActivity target;

    public ArriveOrderActivity_ViewBinding(ArriveOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ArriveOrderActivity_ViewBinding(ArriveOrderActivity target, View source) {
        // The base constructor binds the shared filter views first.
        super(target, source);

        this.target = target;

        target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", LinearLayout.class);
        target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_boxNumber, "field 'tvBoxNumber'", TextView.class);
        target.tvArrivedBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_arrivedBoxNumber, "field 'tvArrivedBoxNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        ArriveOrderActivity target = this.target;
        // A second unbind throws. This class's fields are cleared before super.unbind() runs.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.footer = null;
        target.tvBoxNumber = null;
        target.tvArrivedBoxNumber = null;

        super.unbind();
    }
}
