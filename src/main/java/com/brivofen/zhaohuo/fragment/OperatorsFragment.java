/*
 * Lists operators in a single column or a three-column grid and lets the user pick one operator,
 * or several up to a limit, marking picks in red. Options such as multi-select, grid mode, page
 * size and refresh switches are set through setters and read when the list is styled and rows are
 * bound, so they must be set before the view is built to take full effect. Single selection is
 * kept in selectPos and multi-selection in the adapter's checked positions, and getSelectIds turns
 * whichever is active into an id string. Loading goes through the presenter with offline support
 * switched on.
 */
package com.brivofen.zhaohuo.fragment;

import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.core.widget.decoration.SpacesItemDecoration;
import com.brivofen.dao.Operator;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.OperatorPresenter;

import rx.Observable;

public class OperatorsFragment extends BaseListFragment<OperatorPresenter, Operator> {
    private OnItemClickListener mListener;
    private String mSearchWord;
    /**
     * Chooses between the adapter's checked positions and selectPos as the selection store, both
     * when binding and in getSelectIds.
     */
    private boolean mulSelect;
    private boolean showMulCols;
    private boolean enableScroll;
    private boolean enabled = true;
    /**
     * Page size sent to the presenter with each load.
     */
    private int size = 30;
    /**
     * Upper bound on checked positions in multi-select mode.
     */
    private int selectMax = 6;
    private int rightIcon = R.mipmap.icon_right;

    /**
     * Index of the single selected row, or -1 when none is selected.
     */
    private int selectPos = -1;

    public static OperatorsFragment newInstance() {
        OperatorsFragment f = new OperatorsFragment();
        return f;
    }

    @Override
    protected void lazyFetchData() {
        // Offline support is turned on before the base class starts its first fetch, and again in
        // getObservable before every load.
        setOfflineSupport(true);
        super.lazyFetchData();
    }

    @Override
    protected int getItemLayout() {
        // Read when rows are created, so the grid flag must be set before the adapter is built.
        return showMulCols ? R.layout.item_single_text : R.layout.item_single_text2;
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    protected void setItemData(final BaseViewHolder holder, final Operator item, final int pos) {
        final TextView tvName = holder.getView(R.id.tv_name);
        // Red marks a selected row: in multi-select mode a position in the checked set, otherwise
        // the row equal to selectPos.
        tvName.setTextColor(this.getResources().getColor(mulSelect ? (mAdapter.getCheckedPositions().contains(pos) ? R.color.kRedColor : R.color.kTextColor) : (selectPos == pos ? R.color.kRedColor : R.color.kTextColor)));
        tvName.setText(item.username);
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Operators whose status is false only show a toast and can never be selected.
                if (!item.status) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.disable));
                    return;
                }
                if (mulSelect) {
                    // Tapping a checked row unchecks it; the full refresh afterwards recolors rows
                    // and updates check icons.
                    if (mAdapter.getCheckedPositions().contains(pos)) {
                        mAdapter.uncheckPosition(pos);
                    } else {
                        // With selectMax 6 and six rows already checked, a seventh tap shows a
                        // toast and returns before any change or refresh.
                        if (mAdapter.getCheckedPositions().size() >= selectMax) {
                            ToastUtil.getInstance().showToast(getActivity(), String.format("最多选%s个", "" + selectMax));
                            return;
                        } else
                            mAdapter.checkPosition(pos);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Tapping the selected row again clears selectPos and recolors only that row,
                    // without notifying the listener; tapping another row refreshes all rows so
                    // the old highlight resets and then notifies the listener.
                    if (selectPos == pos) {
                        selectPos = -1;
                        tvName.setTextColor(getResources().getColor(R.color.kTextColor));
                    } else {
                        selectPos = pos;
                        mAdapter.notifyDataSetChanged();
                        if (mListener != null)
                            mListener.onItemClick(pos, item);
                    }
                }
            }
        });
        // The check icon exists only in the single-column layout and is set only in multi-select
        // mode, shown for checked positions.
        if (!showMulCols) {
            if (mulSelect) {
                ImageView iv = holder.getView(R.id.iv);
                iv.setImageResource(rightIcon);
                iv.setVisibility(mAdapter.getCheckedPositions().contains(pos) ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected Observable getObservable() {
        setOfflineSupport(true);
        return mPresenter.loadData(mSearchWord, PAGE, size);
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Both switches come from the enabled flag, which is read only here when the list is
        // styled.
        getRecyclerView().setLoadingMoreEnabled(enabled);
        getRecyclerView().setPullRefreshEnabled(enabled);
        // When enableScroll is true, nested scrolling is turned off.
        if (enableScroll) {
            //不滚动
            getRecyclerView().setNestedScrollingEnabled(false);
        }
        // Grid mode uses three columns with spacing of 2dp converted to pixels; the list mode uses
        // a divider line instead.
        if (showMulCols) {
            GridLayoutManager glm = new GridLayoutManager(mPresenter.getContext(), 3);
            getRecyclerView().setLayoutManager(glm);
            getRecyclerView().addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(getActivity(), 2), 3));
        } else {
            getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(this.getResources().getColor(R.color.lineColor), 1));
        }
    }

    public void setShowMulCols(boolean showMulCols) {
        this.showMulCols = showMulCols;
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setRightIcon(int rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setMulSelect(boolean mulSelect) {
        this.mulSelect = mulSelect;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }

    /**
     * Returns an empty string when nothing is selected; multi-select ids follow the order in which
     * the checked-position collection yields them.
     */
    public String getSelectIds() {
        if (mulSelect) {
            if (mAdapter.getCheckedPositions().size() > 0) {
                String selectIds = "";
                for (int pos : mAdapter.getCheckedPositions()) {
                    selectIds += (mAdapter.getItem(pos).sid + ",");
                }
                // Drops the trailing comma, e.g. checked rows with sids 3 and 8 give "3,8".
                return selectIds.length() > 0 ? selectIds.substring(0, selectIds.length() - 1) : selectIds;
            } else
                return "";
        } else {
            // Single-select mode returns just the one sid, or "" when selectPos is -1.
            if (selectPos >= 0)
                return "" + mAdapter.getItem(selectPos).sid;
            else
                return "";
        }
    }

    /**
     * Resets both selection stores and redraws, so afterwards getSelectIds returns "" in either
     * mode.
     */
    public void clearSelected() {
        selectPos = -1;
        if (mAdapter.getCheckedPositions() != null)
            mAdapter.getCheckedPositions().clear();
        mAdapter.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, Operator item);
    }
}
