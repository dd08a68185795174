/*
 * Drives a pull-to-refresh list screen. initView builds the XRecyclerView and a
 * RecycleViewAdapter, then the presenter loads pages from the subclass's getObservable, and its
 * BaseListView callbacks fill, append to or clear the adapter. Three load modes share one request
 * path: lazyFetchData starts a HOME_PAGE load, pull-down runs REFRESH and scrolling to the end
 * runs LOAD_MORE. PAGE, mWhat and the offline and dialog flags are shared state read on each
 * request. The views found in initView must exist before any presenter callback arrives, since
 * most callbacks use them directly.
 */
package com.brivofen.core.baselist;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.core.BaseFragment;
import com.brivofen.core.LoadMode;
import com.brivofen.core.R;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public abstract class BaseListFragment<T extends BaseListPresenter, K> extends BaseFragment<T> implements BaseListView<K>, XRecyclerView.LoadingListener {
    /**
     * When true, the load-more footer is hidden once hasNoMoreData reports the end of the list.
     */
    private boolean hideFooter;
    protected String fragTag;
    /**
     * Index of the last loaded page. It is 0 after a refresh, raised by onLoadMore, and lowered
     * again when that page turns out empty or fails.
     */
    protected int PAGE = 0;
    /**
     * Request code passed to every loadListData call; set from getRequestWhat on the first fetch.
     */
    protected int mWhat = 0;
    private Runnable mRunnable;
    private Handler mHandler;
    /**
     * Forwarded with every request; also makes setMessage keep the message bar hidden.
     */
    private boolean isOfflineSupport;

    XRecyclerView mRecyclerView;
    LinearLayout mPagerError;
    TextView mMsg;
    protected LinearLayout mNoDataView;
    public RecycleViewAdapter<K> mAdapter;
    /**
     * When true, showEmptyView clears the rows but leaves the built-in no-data text and view
     * hidden, so a subclass can show its own.
     */
    private boolean mCustomEmptyView;
    protected boolean isShowDialog;
    protected Map<String, Object> params;

    @Override
    protected int getLayoutId() {
        return R.layout.common_listview;
    }

    protected abstract void onItemClick(View view, int position);

    protected abstract int getItemLayout();

    protected abstract Observable getObservable();

    /**
     * 首页加载请求的what值
     */
    protected int getRequestWhat() {
        return 0;
    }

    /**
     * 设置数据
     */
    protected void setItemData(BaseViewHolder baseViewHolder, K data) {
    }
    /**
     * 设置数据
     */
    protected void setItemData(BaseViewHolder baseViewHolder, K data, int position) {
    }

    @Override
    protected void initView() {
        Logger.d("BaseListFragment", "fragTag:" + fragTag, null);
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recycleView);
        mNoDataView = (LinearLayout) rootView.findViewById(R.id.no_data_view);
        mPagerError = (LinearLayout) rootView.findViewById(R.id.ll_pager_error);
        mMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_downgrey);
        mRecyclerView.setLoadingListener(this);
        // Puts the header into its refreshing state before any data has arrived.
        mRecyclerView.setRefreshing(true);
        //layoutManager的设置
        setRecyclerViewStyle();
        // The adapter starts on an empty list; rows arrive later through showListData,
        // showRefreshFinish or loadMoreFinish.
        setAdapter(new ArrayList<K>());
        // The adapter binds click listeners only to holders created after they are set, so they
        // are registered right after the adapter exists and before any rows are shown.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> onItemClick(view1, position));
        mAdapter.setOnItemChildLongClickListener((adapter, view12, position) -> onItemLongClick(view12, position));
    }

    protected void onItemLongClick(View view1, int position) {
    }

    /**
     * Wraps the subclass's item layout and setItemData hooks in an anonymous adapter. The adapter
     * calls both convertItem overloads on each bind, so both setItemData overloads run for every
     * row, and a subclass overrides whichever one it needs.
     */
    private void setAdapter(List data) {
        mAdapter = new RecycleViewAdapter<K>(getItemLayout(), data) {

            @Override
            protected void convertItem(BaseViewHolder baseViewHolder, K item) {
                setItemData(baseViewHolder, item);
            }

            @Override
            protected void convertItem(BaseViewHolder baseViewHolder, K item, int position) {
                setItemData(baseViewHolder, item,position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /*
     * 设置RecyclerView的样式
     */
    protected void setRecyclerViewStyle() {
        // Default vertical list, with the Context taken from the presenter; override to use
        // another layout manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(((T) mPresenter).getContext()));
    }

    @Override
    protected void lazyFetchData() {
        // mWhat must be set before loadHomePageData reads it for the request.
        mWhat = getRequestWhat();
        showLoading();
        loadHomePageData();
    }

    /**
     * 加载首页数据
     */
    void loadHomePageData() {
        // Hides any earlier full-page error before the first page is requested again.
        mPagerError.setVisibility(View.GONE);
        ((T) mPresenter).loadListData(getObservable(), isShowDialog, mWhat, LoadMode.HOME_PAGE, isOfflineSupport);
    }

    @Override
    public void onLoadMore() {
        // PAGE is raised before getObservable is called, so an observable that reads PAGE asks for
        // the next page. The four-argument loadListData never shows a dialog. Example: PAGE 2
        // becomes 3 here and drops back to 2 if hasNoMoreData or showToastError follows.
        PAGE += 1;
        ((T) mPresenter).loadListData(getObservable(), mWhat, LoadMode.LOAD_MORE, isOfflineSupport);
    }

    @Override
    public void onRefresh() {
        //刷新数据
        setEmptyText("", false);
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
        // Refresh restarts paging from the first page, after clearing the empty-state text and
        // view.
        PAGE = 0;
        ((T) mPresenter).loadListData(getObservable(), isShowDialog, mWhat, LoadMode.REFRESH, isOfflineSupport);
    }

    @Override
    public void loadCompleted(int itemCount) {

    }

    @Override
    public void hasNoMoreData() {
        mRecyclerView.setNoMore(true);
        // Undoes the increment from onLoadMore, because the requested page had no rows.
        PAGE = PAGE - 1;
        if (hideFooter) {
            mRecyclerView.hideFooterView();
        }
    }

    public XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void showRefreshFinish(List list) {
        // Restores the list's visibility first. setData swaps the adapter's list reference, and an
        // empty result switches to the empty view.
        refreshView();
        if (mAdapter == null) {
            //第一次加载的 时候
            showListData(list);
        } else {
            mAdapter.setData(list);
            if (list == null || list.size() <= 0) {
                showEmptyView(getString(R.string.no_data));
            }
        }
    }

    /**
     * 刷新数据后需要隐藏
     */
    public void refreshView() {
        // The header is dismissed after a 500 ms delay through a new Handler on the calling
        // thread's looper, while the empty and error views are hidden at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.refreshComplete(); //用于隐藏头部
            }
        }, 500);
        if (mNoDataView.getVisibility() == View.VISIBLE) {
            mNoDataView.setVisibility(View.GONE);
        }
        if (mPagerError.getVisibility() == View.VISIBLE) {
            mPagerError.setVisibility(View.GONE);
        }
        if (mRecyclerView.getVisibility() != View.VISIBLE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyView(String msg) {
        // With an adapter, rows are cleared by swapping in a new empty list and the header is
        // stopped immediately; without one, an adapter is created on an empty list.
        if (mAdapter != null) {
            refreshView();
            mRecyclerView.removeAllViews();
            mAdapter.setData(new ArrayList());
            mRecyclerView.refreshComplete();
        } else {
            showListData(new ArrayList<K>());
        }
        // A null or empty msg falls back to the no_data string; the presenter always passes null.
        if (StringUtils.isEmpty(msg)) {
            msg = getString(R.string.no_data);
        }
        // The built-in empty text and view appear only when no custom empty view was requested.
        if (!mCustomEmptyView) {
            mCustomEmptyView = false;
            setEmptyText(msg, true);
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToastError() {
        mRecyclerView.loadFailed();
        // Rolls back the page that failed to load more, so the next attempt asks for the same
        // page.
        PAGE--;
    }

    /**
     * 列表数据解析后的回调，子类按需重写
     */
    @Override
    public void step(int who, Object data) {

    }

    @Override
    public void showNetError(int who) {
        // mAdapter is set in initView, so this branch depends on whether the list already has
        // rows. With rows, code 1001 shows the no-network bar and fails the footer, 2002 hides the
        // bar, and any other code changes nothing. With no rows, the full-page error pane is
        // shown. Example: a failed home load arrives with 0 and, on an empty list, shows the pane.
        if (mAdapter != null && (mAdapter == null || mAdapter.getItemCount() > 0)) {
            if (who == 1001) {
                setMessage(R.string.no_network);
                mRecyclerView.loadFailed();
            } else if (who == 2002) {
                showMessage(false);
            }
        } else {
            showMessage(false);
            mRecyclerView.refreshComplete();
            mPagerError.setVisibility(View.VISIBLE);
            mPagerError.setOnClickListener(v -> {
                // A tap on the error pane retries only when a network connection is available;
                // otherwise the pane stays visible.
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    mRecyclerView.setRefreshingMoveDelta(true);
                    mPagerError.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showListData(List<K> list) {
        refreshView();
        if (mAdapter == null) {
            setAdapter(list);
        } else {
            // Replaces the contents in place, so the adapter keeps the same list object that
            // loadMoreFinish later appends to.
            mAdapter.getData().clear();
            mAdapter.getData().addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMoreFinish(List list) {
        mRecyclerView.loadMoreComplete();
        // Appends to the adapter's current list and redraws the whole list.
        mAdapter.addData(list);
    }

    public void showMessage(boolean hasDate) {
        mMsg.setVisibility(hasDate ? View.VISIBLE : View.GONE);
    }

    public void setMessage(int srcId) {
        // Resource id 0, or offline mode, hides the bar instead of showing text.
        if (srcId == 0 || isOfflineSupport) {
            mMsg.setVisibility(View.GONE);
        } else {
            mMsg.setVisibility(View.VISIBLE);
            mMsg.setText(getString(srcId));
        }
    }

    public void setEmptyImage(int resId, boolean show) {
        if (mNoDataView == null) return;
        ImageView iv_no_data = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        iv_no_data.setVisibility(show ? View.VISIBLE : View.GONE);
        iv_no_data.setImageResource(resId);
    }

    public void setEmptyText(String text) {
        setEmptyText(text, false);
    }

    public void setEmptyText(String text, boolean show) {
        if (mNoDataView == null) return;
        TextView tv_no_data = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        tv_no_data.setVisibility(show ? View.VISIBLE : View.GONE);
        tv_no_data.setText(text);
    }

    public void setHideFooter(boolean hideFooter) {
        this.hideFooter = hideFooter;
    }

    public void setOfflineSupport(boolean offlineSupport) {
        isOfflineSupport = offlineSupport;
    }

    public void setCustomEmptyView(boolean customEmptyView) {
        mCustomEmptyView = customEmptyView;
    }

    public void resetAdapter() {
        if (mAdapter != null) {
            setAdapter(mAdapter.getData());
        }
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    public void remove(int position) {
        remove(position, false);
    }

    public void remove(int position, boolean showEmpty) {
        try {
            // An out-of-range position throws inside the try and is ignored, leaving the list as
            // it was. The empty view appears only when showEmpty is true and the last row was
            // removed.
            if (mAdapter != null && !ListUtils.isEmpty(mAdapter.getData())) {
                mAdapter.getData().remove(position);
                if (showEmpty)
                    if (mAdapter.getItemCount() == 0) {
                        showEmptyView(getString(R.string.no_data));
                    }
                mAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){}
    }

    public void clearData() {
        if (this.mAdapter != null) {
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setCustomImageRes(int resId) {
        ImageView iv_no_data = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(resId);
    }

    public void showLoading() {
    }

    @Override
    public void onDestroy() {
        // The inherited mRxManager is cleared before the base class's own teardown runs.
        if (mRxManager != null) {
            mRxManager.clear();
        }
        super.onDestroy();
    }
}
