/*
 * Lists tags for a search word, in one column or a three-column grid, and lets the user select up
 * to selectMax of them by tapping, with selected ones drawn red. Selection lives in the adapter's
 * checked positions; getSelectTags and getSelectTagNames read names back from those positions and
 * clearSelected empties them. In remind mode a tap asks for confirmation and then only reports the
 * item to the listener, leaving the selection unchanged. Each successful load reports the total to
 * the listener and saves the tag list in the local database on a new thread.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.brivofen.api.bean.Business;
import com.brivofen.api.data.TagsData;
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
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.presenter.BusinessPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BusinessFragment extends BaseListFragment<BusinessPresenter, Business> {

    /**
     * 条数
     */
    private int size = 50;
    /**
     * 是否可用
     */
    private boolean enabled = true;
    /**
     * 是否显示多列
     */
    private boolean showMulCols;
    /**
     * 多选
     */
    private int selectMax = 6;
    /***
     * 切换行业是否提醒
     */
    private boolean mRemind;
    private OnItemClickListener mListener;
    private String mSearchWord;
    /**
     * 嵌套内部
     */
    private boolean enableScroll;

    public BusinessFragment() {
    }

    public static BusinessFragment newInstance() {
        BusinessFragment fragment = new BusinessFragment();
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        // The grid layout pairs with the three-column manager set in setRecyclerViewStyle, so both
        // follow showMulCols.
        return showMulCols ? R.layout.item_category_cols : R.layout.item_category;
    }

    @Override
    protected Observable getObservable() {
        // Offline support is switched on before every fetch, here and in lazyFetchData.
        setOfflineSupport(true);
        return mPresenter.loadData(mSearchWord, PAGE, size);
    }

    @Override
    protected void lazyFetchData() {
        setOfflineSupport(true);
        super.lazyFetchData();
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // One flag turns paging and pull refresh on or off together.
        getRecyclerView().setLoadingMoreEnabled(enabled);
        getRecyclerView().setPullRefreshEnabled(enabled);
        // When the list sits inside another scrolling view, its own nested scrolling is turned
        // off.
        if (enableScroll)
            getRecyclerView().setNestedScrollingEnabled(false);
        if (showMulCols) {
            // Three columns with 2dp spacing; the single-column mode uses a 1px divider instead.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mPresenter.getContext(), 3);
            getRecyclerView().setLayoutManager(gridLayoutManager);
            SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dip2px(getActivity(), 2), 3);
            getRecyclerView().addItemDecoration(decoration);
        } else {
            getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        }
    }


    @Override
    protected void setItemData(BaseViewHolder holder, final Business item, final int position) {
        final TextView tv = holder.getView(R.id.tv);
        tv.setText(item.name);
        // The color is set on every bind because views are recycled: checked positions red, others
        // the normal text color.
        tv.setTextColor(getResources().getColor(mAdapter.getCheckedPositions().contains(position) ? R.color.kRedColor : R.color.kTextColor));
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In remind mode the listener is told only after the user confirms, and no
                // position is checked.
                if (mRemind) {
                    MyConfirmDialog.showDialog(getActivity(), "", "确定切换行业？", new MyConfirmDialog.Callback() {
                        @Override
                        public void callBack() {
                            if (mListener != null)
                                mListener.onItemClick(position, item);
                        }
                    });
                } else {
                    // Tapping a checked item unchecks it and recolors only this view; the listener
                    // is not told.
                    if (mAdapter.getCheckedPositions().contains(position)) {
                        mAdapter.uncheckPosition(position);
                        tv.setTextColor(getResources().getColor(R.color.kTextColor));
                    } else {
                        // With selectMax 6 and six already checked, a seventh tap only shows the
                        // limit toast.
                        if (mAdapter.getCheckedPositions().size() >= selectMax) {
                            ToastUtil.getInstance().showToast(getActivity(), String.format("最多选%s个", selectMax + ""));
                            return;
                        }
                        mAdapter.checkPosition(position);
                        // A full refresh redraws this row red before the listener gets the newly
                        // checked item.
                        mAdapter.notifyDataSetChanged();
                        if (mListener != null)
                            mListener.onItemClick(position, item);
                    }
                }
            }
        });
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    public void clearSelected() {
        // Returns early when the adapter has not been created yet.
        if (mAdapter == null) {
            return;
        }
        mAdapter.getCheckedPositions().clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Joins checked names with commas in the order the checked collection yields them and cuts the
     * trailing comma, e.g. "A,B"; no selection gives an empty string.
     */
    public String getSelectTags() {
        String tags = "";
        if (mAdapter.getCheckedPositions().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder(tags);
            for (int i : mAdapter.getCheckedPositions()) {
                stringBuilder.append(mAdapter.getItem(i).name).append(",");
            }
            String s = stringBuilder.toString();
            tags = s.length() > 0 ? s.substring(0, s.length() - 1) : s;
        }
        return tags;
    }

    /**
     * Same names as getSelectTags, as a list; empty when nothing is checked.
     */
    public List<String> getSelectTagNames() {
        List<String> tags = new ArrayList<>();
        if (mAdapter.getCheckedPositions().size() > 0) {
            for (int i : mAdapter.getCheckedPositions()) {
                tags.add(mAdapter.getItem(i).name);
            }
        }
        return tags;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * onItemClick reports a newly checked or confirmed item; onRefreshTotal gets the total from
     * each successful load.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Business business);

        void onRefreshTotal(int total);
    }

    public void setSearchWord(String searchWord) {
        this.mSearchWord = searchWord;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRemind(boolean remind) {
        mRemind = remind;
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public void setShowMulCols(boolean showMulCols) {
        this.showMulCols = showMulCols;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public void step(int taskId, Object object) {
        // On error code 0 with data, reports the total, then saves the list only when it is
        // non-empty. The mapped value is null and the subscriber ignores both results and errors.
        final ResData<TagsData> data = (ResData<TagsData>) object;
        if (data.error.code == 0) {
            if (data.data != null) {
                if (mListener != null)
                    mListener.onRefreshTotal(data.data.total);
                // cache the loaded tags in the local database off the main thread
                mRxManager.add(Observable.just("data")
                        .map(new Func1<String, R>() {
                            @Override
                            public R call(String s) {
                                if (data.error.code == 0 && data.data.list.size() > 0) {
                                    DBHelper.getInstance().saveTags(data.data.list);
                                }
                                return null;
                            }
                        })
                        .compose(RxSchedulers.newThreadTransformer())
                        .subscribe(new DialogSubscriber<R>(getActivity()) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(R r, int totalSize) {

                            }
                        }));
            }
        }
    }
}
