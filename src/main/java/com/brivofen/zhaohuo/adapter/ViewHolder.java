package com.brivofen.zhaohuo.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Child-view cache for list adapters that reuse convertView: the views found in a row are kept in
 * a SparseArray stored as the row's tag, so each id is looked up only once per row.
 */
public class ViewHolder {

    private static ViewHolder sInstance;

    private ViewHolder() {
    }

    public static ViewHolder getInstance() {
        if (sInstance == null) {
            sInstance = new ViewHolder();
        }
        return sInstance;
    }

    /**
     * Returns the child of convertView with the given id, cached in the row's tag.
     */
    @SuppressWarnings("unchecked")
    public View get(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return child;
    }
}
