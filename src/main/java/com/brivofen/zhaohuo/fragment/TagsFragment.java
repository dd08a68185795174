/*
 * Shows a paged list of tags that the user can tick, up to a limit, and exposes the ticked names
 * to the host screen. getObservable asks TagsPresenter for a page of tags. step then reports the
 * total to the listener and writes the page into the local database. setItemData draws each row
 * from the adapter's checked positions and toggles them on click. The setters configure layout,
 * paging and the limit, and are read when the list is built and each page is requested.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.brivofen.dao.Tag;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.TagsPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TagsFragment extends BaseListFragment<TagsPresenter, Tag> {

    public static TagsFragment newInstance(){
        return new TagsFragment();
    }

    /**
     * Host callback; it gets the total after each successful load and the item each time a tag is
     * newly checked, never on uncheck.
     */
    private OnItemClickListener mListener;
    /**
     * When false, both pull-to-refresh and load-more are turned off in setRecyclerViewStyle.
     */
    private boolean enabled = true;
    /**
     * Largest number of checked positions; the click handler refuses to check past it.
     */
    private int selectMax = 6;
    private String mSearchWord;
    /**
     * Page size passed to the presenter on each request; defaults to 50.
     */
    private int size = 50;
    /**
     * When true, nested scrolling on the RecyclerView is switched off.
     */
    private boolean enableScroll;
    /**
     * Selects the three-column grid layout and item view instead of the single-column list.
     */
    private boolean showMulCols;

    @Override
    protected int getItemLayout() {
        // Must agree with setRecyclerViewStyle, which chooses the grid or the divider from the
        // same flag.
        return showMulCols ? R.layout.item_category_cols : R.layout.item_category;
    }

    @Override
    protected Observable getObservable() {
        // Offline support is set on every request as well as in lazyFetchData, so paging and
        // refresh keep it too.
        setOfflineSupport(true);
        // PAGE comes from the base list and mSearchWord may be null when no search was set.
        return mPresenter.loadData(mSearchWord,PAGE,size);
    }

    @Override
    public void step(int code,Object data){
        // Handles the response only when the error code is 0 and data is present; failed or empty
        // responses are ignored here.
        ResData<TagsData> arrivedProductsDataResData = (ResData<TagsData>) data;
        if (arrivedProductsDataResData.error.code == 0 && arrivedProductsDataResData.data != null) {
            if (mListener != null) {
                mListener.onRefreshTotal(arrivedProductsDataResData.data.total);
            }

            /** 保存到数据库**/
            mRxManager.add(Observable.just("data")
                    .map(new Func1<String, R>() {
                        // The emitted string is not used; the save is done in map so it runs when
                        // the chain is subscribed, with threading set by
                        // RxSchedulers.newThreadTransformer. The subscription is added to
                        // mRxManager.
                        @Override
                        public R call(String s) {
                            if (arrivedProductsDataResData.error.code == 0) {
                                // An empty page skips the database write, so saveTags is never
                                // called with an empty list.
                                if (arrivedProductsDataResData.data.list.size() > 0) {
                                    DBHelper.getInstance().saveTags(arrivedProductsDataResData.data.list);
                                }
                            }
                            // Nothing downstream reads the value, and both subscriber callbacks
                            // are empty, so save errors are dropped.
                            return null;
                        }
                    })
                    .compose(RxSchedulers.<R>newThreadTransformer())
                    .subscribe(new DialogSubscriber<R>(getActivity()) {
                        @Override
                        protected void _onNext(R t, int flag) {

                        }

                        @Override
                        protected void _onError(String error) {

                        }
                    }));
        }
    }

    @Override
    protected void setItemData(BaseViewHolder holder, Tag item, int position) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(item.name);
        // Checked state comes from the adapter by position, so a rebind after notifyDataSetChanged
        // redraws the colour and, in list mode, the icon.
        final boolean isSelected = mAdapter.getCheckedPositions().contains(position);
        tv.setTextColor(getResources().getColor(isSelected ? R.color.kRedColor : R.color.kTextColor));
        final ImageView iv = holder.getView(R.id.iv);
        // In grid mode the icon's selected state is not set from the check state; only the text
        // colour shows it.
        if (!showMulCols) {
            iv.setSelected(isSelected);
        }
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //因为这里有notify操作，所有每次都要重新取选中状态
                if (mAdapter.getCheckedPositions().contains(position)) {
                    mAdapter.uncheckPosition(position);
                    iv.setSelected(false);
                    tv.setTextColor(getResources().getColor(R.color.kTextColor));
                } else {
                    // For example, with selectMax 6 and six positions checked, tapping a seventh
                    // only shows the limit toast and checks nothing.
                    if (mAdapter.getCheckedPositions().size() >= selectMax) {
                        ToastUtil.getInstance().showToast(getActivity(), String.format("最多选%s个", selectMax + ""));
                    } else {
                        // Checking triggers a full rebind so the row redraws from the checked
                        // positions, while unchecking above updates the views in place.
                        mAdapter.checkPosition(position);
                        mAdapter.notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onItemClick(position, item);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().setLoadingMoreEnabled(enabled);
        getRecyclerView().setPullRefreshEnabled(enabled);
        if (enableScroll) {
            getRecyclerView().setNestedScrollingEnabled(false);
        }
        // The grid spans 3 columns with 2 dp spacing converted to pixels. The list mode adds a
        // lineColor divider instead.
        if (showMulCols) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mPresenter.getContext(), 3);
            getRecyclerView().setLayoutManager(gridLayoutManager);
            int spacingInPixels = DensityUtil.dip2px(getActivity(), 2);
            getRecyclerView().addItemDecoration(new SpacesItemDecoration(spacingInPixels, 3));
        } else {
            getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        }
    }

    public void setSearchWord(String searchWord){
        mSearchWord = searchWord;
    }

    public void setSize(int size){
        this.size = size;
    }

    public void setEnableScroll(boolean enableScroll){
        this.enableScroll = enableScroll;
    }

    public void setShowMulCols(boolean showMulCols){
        this.showMulCols = showMulCols;
    }

    public void setSelectMax(int selectMax){
        this.selectMax = selectMax;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    /**
     * Returns a new list each call, empty when nothing is checked; names follow the iteration
     * order of the checked positions.
     */
    public List<String> getSelectTagNames() {
        if(mAdapter.getCheckedPositions().size() > 0) {
            List<String> strList = new ArrayList<>();
            for(int i : mAdapter.getCheckedPositions()){
                strList.add(mAdapter.getItem(i).name);
            }
            return strList;
        }else {
            return new ArrayList<>();
        }
    }

    public String getSelectTags() {
        if(mAdapter.getCheckedPositions().size() > 0) {
            String str = "";
            for(int i : mAdapter.getCheckedPositions()){
                str += mAdapter.getItem(i).name + ",";
            }
            // Drops the trailing comma, so checked names "A" and "B" give "A,B".
            return str.length() > 0 ? str.substring(0,str.length() - 1) : str;
        }else {
            return "";
        }
    }

    /**
     * Returns without effect before the adapter exists. Otherwise it empties the checked positions
     * and redraws every row.
     */
    public void clearSelected() {
        if(mAdapter == null)
            return;
        mAdapter.getCheckedPositions().clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void lazyFetchData() {
        // Set before the base fetch so the first load also supports offline data.
        setOfflineSupport(true);
        super.lazyFetchData();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the host to receive newly checked tags and the total count reported by each
     * successful load.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Tag item);
        void onRefreshTotal(int total);
    }
}
