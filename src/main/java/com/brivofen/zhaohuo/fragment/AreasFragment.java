/*
 * Shows areas from ContainerApi as a single-column list or a three-column grid. Results are paged
 * with limit size and offset size×PAGE, optionally filtered by a search word, with offline support
 * switched on before each fetch. Rows can be multi-selected, up to selectMax, through the
 * adapter's checked positions; each newly checked row is reported to OnItemClickListener. The
 * selection can be read back as a list of names or a comma-joined string. When step receives a
 * successful response, the total is reported and the returned list is saved to the local database
 * on a new thread. setShowMulCols, setEnabled and setEnableScroll only take effect if called
 * before getItemLayout and setRecyclerViewStyle run.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.bean.AreaInfo;
import com.brivofen.api.data.TagsData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.core.widget.decoration.SpacesItemDecoration;
import com.brivofen.dao.DBHelper;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.AreasPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 区域fragment
 */

public class AreasFragment extends BaseListFragment<AreasPresenter, AreaInfo> {

    private String mSearchWord;
    private OnItemClickListener mListener;
    /**
     * Default selection limit; setSelectMax changes it.
     */
    private int selectMax = 6;
    private boolean showMulCols;

    private boolean enabled     = true;
    private boolean enableScroll     = false;
    /**
     * Page size used as the request limit and for the offset.
     */
    private int     size        = 50;

    public static AreasFragment newInstance() {
        AreasFragment f = new AreasFragment();
        return f;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void step(int scenes, Object data) {
        // Assumes data is a ResData<TagsData>; scenes is not consulted.
        ResData<TagsData> r = (ResData<TagsData>) data;
        if (r.error.code == 0 && r.data != null) {
            if (mListener != null)
                mListener.onRefreshTotal(r.data.total);
            // 在后台线程把区域保存到本地数据库
            mRxManager.add(Observable
                    .just("data")
                    .map(new Func1<String, R>() {
                        @Override
                        public R call(String s) {
                            if (r.error.code == 0) {
                                // An empty list skips the database write.
                                if (r.data.list.size() > 0) {
                                    DBHelper.getInstance().saveTags(r.data.list);
                                }
                            }
                            // The mapped value is a null placeholder; the subscriber below ignores
                            // it.
                            return null;
                        }
                    })
                    .compose(RxSchedulers.<R>newThreadTransformer())
                    .subscribe(new DialogSubscriber<R>(getActivity()) {
                        // Both callbacks are empty, so neither a finished nor a failed save is
                        // reported.
                        @Override
                        protected void _onNext(R r, int error) {
                        }

                        @Override
                        protected void _onError(String message) {
                        }
                    }));
        }
    }

    @Override
    protected int getItemLayout() {
        // The grid layout is used only when showMulCols was set beforehand.
        return showMulCols ? R.layout.item_category_cols : R.layout.item_category;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // enabled controls both paging and pull-to-refresh together.
        getRecyclerView().setLoadingMoreEnabled(enabled);
        getRecyclerView().setPullRefreshEnabled(enabled);

        // Nested scrolling is switched off only when setEnableScroll(true) was called first;
        // otherwise the list keeps its default.
        if(enableScroll) getRecyclerView().setNestedScrollingEnabled( false );

        if (showMulCols) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mPresenter.getContext(), 3);
            getRecyclerView().setLayoutManager(gridLayoutManager);
            // Converts 2 dp of spacing to pixels for a 3-column decoration that matches the grid's
            // span count.
            getRecyclerView().addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(getActivity(), 2.0f), 3));
        } else {
            getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        }
    }

    @Override
    protected Observable getObservable() {
        setOfflineSupport(true);    // 支持离线访问
        ReqComment reqComment = new ReqComment();
        reqComment.searchWord = mSearchWord;
        reqComment.limit = size;
        // Offset is a count of items. For example, limit 50 with PAGE 2 requests offset 100.
        reqComment.offset = reqComment.limit * PAGE;
        return ContainerApi.getInstance().getAreas(reqComment);
    }

    @Override
    protected void lazyFetchData() {
        setOfflineSupport(true);    // 支持离线访问

        super.lazyFetchData();
    }

    @Override
    protected void setItemData(BaseViewHolder helper, final AreaInfo tagInfo, final int position) {
        final TextView tv = (TextView) helper.getView(R.id.tv);
        tv.setText(tagInfo.area);

        // Selection is keyed by position and read again on every bind, so a rebind restores
        // colours and checks.
        final boolean sel = mAdapter.getCheckedPositions().contains(position);

        tv.setTextColor(getResources().getColor(sel ? R.color.kRedColor : R.color.kTextColor));

        final ImageView iv = (ImageView) helper.getView(R.id.iv);
        // The check icon is updated only in single-column rows.
        if (!showMulCols)
            iv.setSelected(sel);

        helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecking updates this row's views directly without notifying the adapter.
                if (mAdapter.getCheckedPositions().contains(position)) {
                    mAdapter.uncheckPosition(position);
                    iv.setSelected(false);
                    tv.setTextColor(getResources().getColor(R.color.kTextColor));
                } else {
                    // With selectMax 6 and six rows checked, a seventh tap only shows the limit
                    // toast and checks nothing.
                    if (mAdapter.getCheckedPositions().size() >= selectMax) {
                        ToastUtil.getInstance().showToast(getActivity(), String.format("最多选%s个", selectMax + ""));
                        return;
                    }
                    mAdapter.checkPosition(position);
                    // Rebinds all rows so the new selection's colour and icon appear.
                    mAdapter.notifyDataSetChanged();
                    if (mListener != null) {
                        // Fired only when a row is checked, never when it is unchecked.
                        mListener.onItemClick(position, tagInfo);
                    }
                }

            }
        });
    }


    @Override
    protected void onItemClick(View view, int position) {

    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AreaInfo info);
        void onRefreshTotal(int total);
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void clearSelected() {
        // Allows clearing before the list view has created its adapter.
        if (mAdapter == null) return;
        mAdapter.getCheckedPositions().clear();
        mAdapter.notifyDataSetChanged();
    }

    public List<String> getSelectTagNames() {
        List<String> tags = new ArrayList<>();
        if (mAdapter.getCheckedPositions().size() > 0) {
            // The order follows the checked-positions collection, not necessarily the order on
            // screen.
            for (int pos : mAdapter.getCheckedPositions()) {
                tags.add(mAdapter.getItem(pos).area);
            }
            return tags;
        }
        return tags;
    }

    public String getSelectTags() {
        String tags = "";
        if (mAdapter.getCheckedPositions().size() > 0) {
            for (int pos : mAdapter.getCheckedPositions()) {
                tags += mAdapter.getItem(pos).area + ",";
            }
            // Drops the final comma. For example, areas A and B build "A,B," and return "A,B"; no
            // selection returns "".
            return tags.length() > 0 ? tags.substring(0, tags.length() - 1) : tags;
        }
        return tags;
    }

    public void setShowMulCols(boolean showMulCols) {
        // Selects both the item layout and the grid/list setup, so it must be set before the list
        // is built.
        this.showMulCols = showMulCols;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setEnabled(boolean enabled) {
        // Read when the list view is set up, so it must be set before that to take effect.
        this.enabled = enabled;
    }

    public void setSearchWord(String mSearchWord) {
        // Used by the next getObservable call; it does not refetch the list on its own.
        this.mSearchWord = mSearchWord;
    }

}
