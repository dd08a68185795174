/*
 * Stand-in for com.cncoderx.recyclerviewhelper.listener.OnLoadMoreListener of the RecyclerViewHelper
 * library, written for this project: called when the list is scrolled to its last row.
 */
package com.cncoderx.recyclerviewhelper.listener;

import android.support.v7.widget.RecyclerView;

import com.cncoderx.recyclerviewhelper.utils.ILoadingView;

public interface OnLoadMoreListener {
    void load(RecyclerView view, ILoadingView loadingView);
}
