/*
 * Stand-in for com.cncoderx.recyclerviewhelper.adapter.BaseAdapter of the RecyclerViewHelper
 * library, written for this project from the app's calls: a RecyclerView adapter whose view holder
 * finds (and caches) the row's child views by id.
 */
package com.cncoderx.recyclerviewhelper.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return (T) view;
        }

        public <T extends View> T getView(int id, Class<T> clazz) {
            return clazz.cast(getView(id));
        }
    }
}
