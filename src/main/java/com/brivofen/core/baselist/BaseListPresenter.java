/*
 * Turns the outcome of a list request into BaseListView calls. loadListData starts the request
 * through the inherited requestData; onSuccess and onFail then parse the result and pick a view
 * method from the current mMode. Subclasses supply parseListData, which turns a response into
 * rows.
 */
package com.brivofen.core.baselist;

import com.brivofen.core.BasePresenter;
import com.brivofen.core.LoadMode;
import com.brivofen.core.util.Logger;

import java.util.List;

import rx.Observable;

public abstract class BaseListPresenter extends BasePresenter<BaseListView> {

    protected int mDataType;

    protected abstract List parseListData(int what, Object jsonParser);

    protected void loadListData(Observable observable, int what, LoadMode loadMode, boolean offlineSupport) {
        // Load-more path: always requests without a progress dialog.
        requestData(observable, what, false, loadMode, offlineSupport);
    }

    protected void loadListData(Observable observable, boolean isShowDialog, int what, LoadMode loadMode, boolean offlineSupport) {
        requestData(observable, what, isShowDialog, loadMode, offlineSupport);
    }

    @Override
    protected void onFail(int what, String msg) {
        // A positive code goes straight to showNetError. Otherwise a failed home load shows the
        // full-page error with code 0, and a failed refresh or load-more goes to showToastError.
        if (what > 0) {
            getView().showNetError(what);
        } else {
            if (mMode == LoadMode.HOME_PAGE) {//首页加载
                getView().showNetError(0);
            } else {
                getView().showToastError();
            }
        }
    }

    @Override
    protected void onSuccess(int what, Object t) {
        List list = null;
        // A parse exception is logged and leaves list null, so the response is handled as empty;
        // step runs only after a successful parse.
        try {
            list = parseListData(what, t);
            getView().step(what, t);
        } catch (Exception e) {
            Logger.e("parseListData", "no data");
        }
        int temp = 0;
        // Non-empty rows go to the method for the current mode. An empty or null result ends
        // paging in LOAD_MORE mode and shows the empty view otherwise; for example, LOAD_MORE with
        // 0 rows calls hasNoMoreData.
        if (list != null && list.size() > 0) {
            temp = list.size();
            if (mMode == LoadMode.HOME_PAGE) {
                getView().showListData(list);
            } else if (mMode == LoadMode.LOAD_MORE) {
                getView().loadMoreFinish(list);
            } else if (mMode == LoadMode.REFRESH) {
                getView().showRefreshFinish(list);
            }
        } else {
            if (mMode == LoadMode.LOAD_MORE) {
                getView().hasNoMoreData();
            } else {//REFRESH AND HOME_PAGE
                getView().showEmptyView(null);
            }
        }
        // Runs on every success, with the row count, or 0 when nothing was parsed.
        getView().loadCompleted(temp);
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }
}
