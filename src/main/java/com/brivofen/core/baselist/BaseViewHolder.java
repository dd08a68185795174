/*
 * Row holder that caches child-view lookups by id, so each successful findViewById runs once per
 * holder. It also offers a chainable text setter.
 */
package com.brivofen.core.baselist;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    public View itemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * The result is cast to whatever type the caller assigns it to; a mismatched view fails with
     * ClassCastException at the call site.
     */
    public <T extends View> T getView(int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText2(int id, CharSequence value) {
        TextView textView = this.getView(id);
        textView.setText(value);
        return this;
    }
}
