/*
 * Callbacks through which a list presenter hands first-page, refreshed and appended rows, empty
 * and end-of-data states, and failures to the screen.
 */
package com.brivofen.core.baselist;

import java.util.List;

public interface BaseListView<K> {
    void showListData(List<K> list);

    void loadMoreFinish(List list);

    void hasNoMoreData();

    void showRefreshFinish(List list);

    void showEmptyView(String msg);

    void showToastError();

    void loadCompleted(int size);

    void step(int what, Object t);

    void showNetError(int what);
}
