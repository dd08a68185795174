/*
 * Stand-in for com.cncoderx.recyclerviewhelper.RecyclerViewHelper of the RecyclerViewHelper library,
 * written for this project from the app's calls: sets a list's adapter and calls the load-more
 * listener when the list is scrolled to its last row, once per page until the loader reports back
 * through the ILoadingView (hidden: may load again, end: no more pages).
 */
package com.cncoderx.recyclerviewhelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cncoderx.recyclerviewhelper.listener.OnLoadMoreListener;
import com.cncoderx.recyclerviewhelper.utils.ILoadingView;

public class RecyclerViewHelper {

    public static void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public static void setLoadMoreListener(final RecyclerView recyclerView, final OnLoadMoreListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean mLoading;
            private boolean mEnded;
            private final ILoadingView mLoadingView = new ILoadingView() {
                @Override
                public void end() {
                    mLoading = false;
                    mEnded = true;
                }

                @Override
                public void hidden() {
                    mLoading = false;
                }
            };

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.Adapter<?> adapter = view.getAdapter();
                if (mLoading || mEnded || adapter == null || adapter.getItemCount() == 0
                        || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                if (last == adapter.getItemCount() - 1) {
                    mLoading = true;
                    listener.load(view, mLoadingView);
                }
            }
        });
    }
}
