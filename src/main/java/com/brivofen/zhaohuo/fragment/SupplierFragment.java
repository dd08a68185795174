/*
 * Shows a paged list of suppliers, fetched through the presenter with the current search word,
 * page and page size, either as rows with name, phone and address or as a three-column grid of
 * names only. getItemLayout, setRecyclerViewStyle and getObservable read the configuration fields,
 * so the setters take effect only when called before those run. Every row tap goes through one
 * handler: disabled suppliers are rejected, then the tap is forwarded to the listener, toggled in
 * the adapter's checked set, or stored in selectPos. getSelectIds turns the selection into a sid
 * string, and step reports the loaded total to the listener.
 */
package com.brivofen.zhaohuo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.api.data.SuppliersData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.core.widget.decoration.SpacesItemDecoration;
import com.brivofen.dao.Supplier;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.SupplierPresenter;

import rx.Observable;

/**
 *
 * 供应商列表
 */
public class SupplierFragment extends BaseListFragment<SupplierPresenter, Supplier> {

    /**
     * Gets detail jumps, single-select picks and totals; while null, those events are dropped.
     */
    private OnItemClickListener mListener;
    private String mSearchWord; //供应商搜索
    private int size = 50; //单次拉取记录数
    private boolean enableScroll; //使用ScrollView对应的嵌套控制
    private boolean mulSelect; //多项选择
    /**
     * Checked before each new check in multi-select mode; unchecking is never limited.
     */
    private int selectMax = 6; //多项选择中的最大个数
    private boolean showMulCols; //使用网格显示
    /**
     * Row index of the single selection, -1 for none; used only when mulSelect is false.
     */
    private int selectPos = -1; //单项选中
    private boolean jumpDetail; //点击跳转到详情页面

    public static SupplierFragment newInstance() {
        return new SupplierFragment();
    }

    /**
     * Example in multi-select mode: checked positions holding sid 11 and 15 give "11,15", built
     * with a trailing comma that is then cut off. In single mode it returns the sid at selectPos,
     * or "" when selectPos is -1.
     */
    public String getSelectIds() {
        if (mulSelect) {
            if (mAdapter.getCheckedPositions().size() > 0) {
                String ids = "";
                for (int pos : mAdapter.getCheckedPositions()) {
                    ids += mAdapter.getItem(pos).sid + ",";
                }
                return ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids;
            } else {
                return "";
            }
        } else {
            return selectPos >= 0 ? "" + mAdapter.getItem(selectPos).sid : "";
        }

    }

    /**
     * Puts the supplier at index 0 and redraws the whole list.
     */
    public void addNewData(Supplier supplier) {
        mAdapter.getData().add(0, supplier);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets both selection modes and redraws the list, so every name returns to the normal text
     * colour.
     */
    public void clearSelected() {
        selectPos = -1;
        if (mAdapter.getCheckedPositions() != null) {
            mAdapter.getCheckedPositions().clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return getRecyclerView().getLayoutManager();
    }

    /**
     * Linear scan that returns the first index whose firstLetter, upper-cased, starts with the
     * given char code, e.g. 'B' matches "beijing"; returns -1 on an empty list or no match.
     */
    public int getPositionForSection(int firstLetter) {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            String letter = mAdapter.getItem(i).firstLetter;
            if (!StringUtils.isEmpty(letter)
                    && letter.substring(0, 1).toUpperCase().charAt(0) == firstLetter) {
                return i;
            }
        }

        return -1;
    }

    @Override
    protected int getItemLayout() {
        // The grid layout shows the name only, which is why the address view is null-checked
        // later.
        return showMulCols ? R.layout.item_single_text : R.layout.item_supplier;
    }

    @Override
    protected Observable getObservable() {
        setOfflineSupport(true); //自带数据缓存功能
        // PAGE comes from the base list and size defaults to 50 records per request.
        return mPresenter.loadData(mSearchWord, PAGE, size);
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final Supplier item, final int position) {
        final TextView tvSupplierName = (TextView) holder.getView(R.id.tv_name);
        // The name turns red when this position is selected in whichever mode is active.
        tvSupplierName.setTextColor(mulSelect ? getResources().getColor(mAdapter.getCheckedPositions().contains(position) ? R.color.kRedColor : R.color.kTextColor) :
                getResources().getColor(selectPos == position ? R.color.kRedColor : R.color.kTextColor));

        TextView tvSupplierAddress = (TextView) holder.getView(R.id.tv_address);
        // The grid item layout may not contain this view, so it is checked for null.
        if (tvSupplierAddress != null) {
            tvSupplierAddress.setVisibility(StringUtils.isEmpty(item.address)
                    ? View.GONE : View.VISIBLE);
        }

        if (showMulCols) {
            tvSupplierName.setText(item.name);
        } else {
            TextView tvSupplierPhone = (TextView) holder.getView(R.id.tv_phone);

            tvSupplierName.setText(item.name);
            tvSupplierPhone.setText(item.telephone);
            tvSupplierAddress.setText(item.address);

            ImageView iv = (ImageView) holder.getView(R.id.iv);
            // The dial icon shows only when a phone number exists; ACTION_DIAL opens the dialer
            // with the number filled in and does not place the call.
            if (!StringUtils.isEmpty(item.telephone)) {
                iv.setVisibility(View.VISIBLE);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringUtils.isEmpty(item.telephone)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + item.telephone);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A supplier whose status is false only shows a toast; nothing is selected or
                // forwarded.
                if (!item.status) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.disable));
                    return;
                }

                // In detail mode, every tap on an enabled row goes to the listener, and the
                // selection never changes.
                if (jumpDetail) {
                    if (mListener != null) {
                        mListener.onItemClick(position, item);
                    }
                    return;
                }

                if (mulSelect) {
                    if (mAdapter.getCheckedPositions().contains(position)) {
                        mAdapter.uncheckPosition(position);
                    } else {
                        // Example: with selectMax 6 and six rows checked, tapping a seventh shows
                        // "最多选6个" and leaves the set unchanged.
                        if (mAdapter.getCheckedPositions().size() >= selectMax) {
                            ToastUtil.getInstance().showToast(getActivity(), String.format("最多选%s个", "" + selectMax));
                            return;
                        }
                        mAdapter.checkPosition(position);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Tapping the selected row again clears the selection and recolours only this
                    // row; the listener is not called.
                    if (selectPos == position) {
                        selectPos = -1;
                        tvSupplierName.setTextColor(getResources().getColor(R.color.kTextColor));
                        return;
                    }
                    selectPos = position;
                    // Redrawing the whole list removes the highlight from the row that was
                    // selected before.
                    mAdapter.notifyDataSetChanged();

                    if (mListener != null) {
                        mListener.onItemClick(position, item);
                    }
                }
            }
        });

    }

    public void setJumpDetail(boolean jumpDetail) {
        this.jumpDetail = jumpDetail;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setMulSelect(boolean mulSelect) {
        this.mulSelect = mulSelect;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();

        // Turned off so an enclosing scroll container handles the scrolling.
        if (enableScroll) {
            getRecyclerView().setNestedScrollingEnabled(false);
        }

        if (showMulCols) {
            // Grid of three columns with 2dp spacing between cells.
            GridLayoutManager layoutManager = new GridLayoutManager(mPresenter.getContext(), 3);
            getRecyclerView().setLayoutManager(layoutManager);
            getRecyclerView().addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(getActivity(), 2), 3));
        } else {
            getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(
                    getResources().getColor(R.color.lineColor), 1));
        }
    }

    public void setSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }

    public void setShowMulCols(boolean showMulCols) {
        this.showMulCols = showMulCols;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void step(int action, Object data) {
        // Casts the data without a check. Only error code 0 with non-null data reports the total,
        // together with the current PAGE and size; other codes are ignored.
        ResData resData = (ResData) data;
        if (resData.error.code == 0) {
            if (resData.data != null && mListener != null) {
                int total = ((SuppliersData) resData.data).total;
                mListener.onRefreshTotal(total, PAGE, size);
            }
        }
    }

    /**
     * Receives row picks and, after each successful load, the total count with the page and size
     * used.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Supplier data);

        void onRefreshTotal(int total, int page, int size);
    }
}
