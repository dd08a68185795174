/*
 * Adapts Goods items onto rows of a layout chosen at construction, handing the layout id and any
 * initial items straight to ObjectAdapter. The three constructors differ only in how initial items
 * are supplied: none, a collection, or varargs.
 */
package com.brivofen.zhaohuo.adapter;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.brivofen.tbl.Goods;

import java.util.Collection;

public class OrderDetailAdapter extends ObjectAdapter<Goods> {

    /**
     * Provide the layout id for each view item
     */
    public OrderDetailAdapter(int layoutId) {
        super(layoutId);
    }

    public OrderDetailAdapter(int layoutId, Collection<? extends Goods> items) {
        super(layoutId, items);
    }

    public OrderDetailAdapter(int layoutId, Goods... items) {
        super(layoutId, items);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Goods model, int position) {
    }

}
