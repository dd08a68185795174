/*
 * Shows the purchase cart for one purchase type as products grouped under supplier headers, each
 * with a nested list of its detail rows. Products come from the presenter, up to 100 per page with
 * offline support; each product's details are read from the local database the first time it is
 * bound and kept on the item through its retrieved flag. Taps, supplier deletes and stat refreshes
 * go to the host through the listener, while a single product's delete is done here in the
 * database and adapter before the host refreshes totals. An empty result shows a box icon and
 * no-data text.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.DaoHelper;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurProduct;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.PurDetailAdapter;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.presenter.CartPresenter;

import java.util.ArrayList;

import rx.Observable;

/**
 * 购物车
 */
public class CartFragment extends BaseListFragment<CartPresenter, PurProduct> {

    /**
     * Purchase type used for loads and database calls; defaults to pre-order and is set by
     * newInstance.
     */
    public int mPurType = PurType.PRE_ORDER.getValue();
    private OnItemClickListener mListener;

    public CartFragment() {
    }

    public static CartFragment newInstance(int purType) {
        CartFragment fragment = new CartFragment();
        fragment.mPurType = purType;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_spu_with_sku;
    }

    @Override
    protected Observable getObservable() {
        setOfflineSupport(true);
        // The second argument is null and the page size is fixed at 100.
        return mPresenter.loadData(mPurType, null, PAGE, 100);
    }

    @Override
    protected void lazyFetchData() {
        setOfflineSupport(true);
        super.lazyFetchData();
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final PurProduct item, final int position) {
        LinearLayout llSupplier = holder.getView(R.id.ll_supplier);
        if (position == 0) {
            llSupplier.setVisibility(View.VISIBLE);
        } else {
            // the supplier header is only shown for the first product of each supplier
            llSupplier.setVisibility(item.supplierId == mAdapter.getItem(position - 1).supplierId ? View.GONE : View.VISIBLE);
        }
        holder.setText2(R.id.tv_supplier, item.supplierName);
        // The delete icon only asks the host to remove this supplier's products; nothing is
        // removed here.
        holder.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onDeletePurProductsBySupplier(item.supplierId);
            }
        });

        // Title is "number/title", dropping an empty part, e.g. number "A12" with no title gives
        // "A12/".
        String tvStr = StringUtils.isEmpty(item.productNumber) ? "" : item.productNumber + "/";
        tvStr += StringUtils.isEmpty(item.title) ? "" : item.title;
        holder.setText2(R.id.tv_title, tvStr);
        // The currency name is appended right after the price with no space.
        holder.setText2(R.id.tv_price, NumericFormat.formatDigitToStr(item.unitPrice) + item.currencyName);
        ImageView iv = holder.getView(R.id.iv);
        if (!StringUtils.isEmpty(item.imageUrl)) {
            Glide.with(getActivity())
                    .load(item.imageUrl).centerCrop()
                    .placeholder(R.drawable.placeholder).into(iv);
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }
        RecyclerView rvSku = holder.getView(R.id.rv_sku);
        // Already loaded items reuse their cached details; a product with no details hides the
        // nested list.
        if (item.retrieved) {
            if (ListUtils.isEmpty(item.details)) {
                rvSku.setVisibility(View.GONE);
            } else {
                PurDetailAdapter adapter = new PurDetailAdapter(getActivity());
                adapter.setListener(new PurDetailAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index, PurDetail purDetail) {
                        if (mListener != null) {
                            mListener.onItemClick(position, item);
                        }
                    }

                    @Override
                    public void onDelete() {
                        // Deletes the product for this purchase type, then removes it from the
                        // list by the position captured at bind time.
                        DaoHelper.getInstance().deletePurProduct(mPurType, item.productId);
                        mAdapter.getData().remove(position);
                        mAdapter.notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onRefreshStat(mPurType);
                        }
                    }

                    @Override
                    public void onRefreshStat() {
                        if (mListener != null) {
                            mListener.onRefreshStat(mPurType);
                        }
                    }

                });
                adapter.setData(item.details);
                rvSku.setAdapter(adapter);
                rvSku.setVisibility(View.VISIBLE);
            }
        } else {
            // load the product's details from the local database once
            item.retrieved = true;
            // retrieved is set before this query, so later binds reuse the result even when it is
            // empty.
            item.details = DaoHelper.getInstance().getPurDetailsByProduct(mPurType, item.productId);
            if (ListUtils.isEmpty(item.details)) {
                rvSku.setVisibility(View.GONE);
            } else {
                PurDetailAdapter adapter = new PurDetailAdapter(getActivity());
                adapter.setListener(new PurDetailAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index, PurDetail purDetail) {
                        if (mListener != null) {
                            mListener.onItemClick(position, item);
                        }
                    }

                    @Override
                    public void onDelete() {
                        DaoHelper.getInstance().deletePurProduct(mPurType, item.productId);
                        mAdapter.getData().remove(position);
                        mAdapter.notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onRefreshStat(mPurType);
                        }
                    }

                    @Override
                    public void onRefreshStat() {
                        if (mListener != null) {
                            mListener.onRefreshStat(mPurType);
                        }
                    }
                });
                adapter.setData(item.details);
                rvSku.setAdapter(adapter);
                rvSku.setVisibility(View.VISIBLE);
            }
        }
        // Tapping anywhere on the row reports this product to the host.
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(position, item);
            }
        });
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    public void onRefresh() {
        // Host stats are refreshed before the list reloads.
        if (mListener != null) {
            mListener.onRefreshStat(mPurType);
        }
        super.onRefresh();
    }

    /**
     * 空视图
     */
    @Override
    public void showEmptyView(String emptyText) {
        // The list is cleared first; the emptyText argument is ignored in favor of the fixed
        // no-data string.
        showListData(new ArrayList<>());
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView ivNoData = mNoDataView.findViewById(R.id.iv_no_data);
        TextView mTvNoData = mNoDataView.findViewById(R.id.tv_no_data);
        ivNoData.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.VISIBLE);
        mTvNoData.setText(getString(R.string.no_data));
        ivNoData.setImageResource(R.mipmap.icon_box_nothing);
    }

    public int getCount() {
        // Reports 0 before the adapter exists.
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * onItemClick reports a product tap, onRefreshStat asks for totals of a purchase type,
     * onDeletePurProductsBySupplier asks for a supplier's products to be removed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, PurProduct purProduct);

        void onRefreshStat(int purType);

        void onDeletePurProductsBySupplier(long supplierId);
    }
}
