/*
 * Stand-in for com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter of the RecyclerViewHelper
 * library, written for this project from the app's calls: a list adapter that inflates one layout
 * per row and lets the subclass bind each object.
 */
package com.cncoderx.recyclerviewhelper.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class ObjectAdapter<T> extends BaseAdapter {
    private final int mResId;
    private final List<T> mList = new ArrayList<>();

    public ObjectAdapter(int resId) {
        mResId = resId;
    }

    public ObjectAdapter(int resId, Collection<? extends T> collection) {
        mResId = resId;
        if (collection != null) {
            mList.addAll(collection);
        }
    }

    @SafeVarargs
    public ObjectAdapter(int resId, T... objects) {
        this(resId, Arrays.asList(objects));
    }

    public T get(int position) {
        return mList.get(position);
    }

    public void addAll(Collection<? extends T> collection) {
        int start = mList.size();
        mList.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindViewHolder(holder, get(position), position);
    }

    public abstract void onBindViewHolder(BaseViewHolder holder, T object, int position);
}
