/*
 * Lists arrived goods grouped by supplier; each row holds a nested ArrivedProductsAdapter of
 * products. getObservable builds a ReqComment from the optional filter's order id and a page size
 * chosen by setLoadAll, so both setters must be called before a fetch. The response also passes
 * through step, which forwards its stat block to the host. Edit and delete actions from the nested
 * products are passed on to the host's OnItemClickListener unchanged.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.api.data.ArrivedOrderDetailsData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.global.KFTConst;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.ArrivedProductsAdapter;
import com.brivofen.zhaohuo.bean.ArrivedDetail;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.listener.ArrivedDetailListener;
import com.brivofen.zhaohuo.presenter.ArriveDetailsPresenter;

import java.util.ArrayList;

import rx.Observable;

/**
 * 到货
 */
public class ArriveDetailsFragment extends BaseListFragment<ArriveDetailsPresenter, ArrivedDetail> {

    private OnItemClickListener mListener;
    /**
     * Only reported to the host through onRefreshStat; newInstance leaves it at pre-order.
     */
    public int mPurType = PurType.PRE_ORDER.getValue();
    private boolean loadAll;
    /**
     * Optional filter; only its orderId is copied into the request.
     */
    private ReqComment mReqFilter;


    public static ArriveDetailsFragment newInstance() {
        ArriveDetailsFragment fragment = new ArriveDetailsFragment();
        return fragment;
    }

    @Override
    protected Observable getObservable() {
        ReqComment reqComment = new ReqComment();
        if (mReqFilter != null) {
            reqComment.orderId = mReqFilter.orderId;
        }
        // The limit is 99999 with loadAll and 30 otherwise; the offset counts whole pages, for
        // example PAGE 2 with limit 30 gives offset 60.
        reqComment.limit = loadAll ? 99999 : 30;
        reqComment.offset = PAGE * reqComment.limit;
        return mPresenter.loadData(reqComment);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_supplier_with_spu;
    }

    @Override
    protected void lazyFetchData() {
        // Offline support is enabled before the base class's first lazy load.
        setOfflineSupport(true);
        super.lazyFetchData();
    }

    @Override
    protected void onItemClick(View v, int position) {

    }

    @Override
    public void onRefresh() {
        if (mListener != null) {
            mListener.onRefreshStat(mPurType);
        }
        super.onRefresh();
    }

    @Override
    protected void setItemData(BaseViewHolder holder, ArrivedDetail arrivedDetail, int position) {
        LinearLayout llSupplier = holder.getView(R.id.ll_supplier);
        // Same supplier-header rule as the cart list: shown at row 0 and wherever supplierId
        // changes from the previous row.
        if (position == 0) {
            llSupplier.setVisibility(View.VISIBLE);
        } else {
            ArrivedDetail last = mAdapter.getItem(position - 1);
            llSupplier.setVisibility(arrivedDetail.supplierId == last.supplierId ? View.GONE : View.VISIBLE);
        }
        holder.setText2(R.id.tv_supplier, arrivedDetail.supplierName);
        RecyclerView rvSpu = holder.getView(R.id.rv_spu);

        if (!ListUtils.isEmpty(arrivedDetail.list)) {
            ArrivedProductsAdapter adapter = new ArrivedProductsAdapter(getActivity());
            adapter.setData(arrivedDetail.list);
            // Uses KFTConst.DEF_CURRENCY_NAME when the detail has no currency name.
            adapter.setCurrencyName(StringUtils.isEmpty(arrivedDetail.currencyName) ?
                    KFTConst.DEF_CURRENCY_NAME : arrivedDetail.currencyName);
            rvSpu.setAdapter(adapter);
            rvSpu.setVisibility(View.VISIBLE);
            // The nested adapter reports its own position, not this row's position, and the host
            // receives that value.
            adapter.setListener(new ArrivedDetailListener() {
                @Override
                public void onDelete(int position, ArrivedDetail.SKU sku) {
                    if (mListener != null) {
                        mListener.onDelete(position, sku);
                    }
                }

                @Override
                public void onEdit(int position, ArrivedDetail.Product product, ArrivedDetail.SKU sku) {
                    if (mListener != null) {
                        mListener.onEdit(position, product, sku);
                    }
                }
            });
        } else {
            rvSpu.setVisibility(View.GONE);
        }
    }

    @Override
    public void step(int action, Object data) {
        // Casts without checking, so data must be a ResData<ArrivedOrderDetailsData>; the action
        // is not inspected. Statistics reach the host only when the error code is 0 and data is
        // present.
        ResData<ArrivedOrderDetailsData> res = (ResData<ArrivedOrderDetailsData>) data;
        if (res.error.code == 0 && res.data != null) {
            if (mListener != null) {
                mListener.showData(res.data.stat);
            }
        }
    }

    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Load-more is turned off; setLoadAll(true) raises the single request's limit instead.
        getRecyclerView().setLoadingMoreEnabled(false);
    }

    @Override
    public void showEmptyView(String msg) {
        // Clears the list before showing the no-data image and text.
        showListData(new ArrayList<>());
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView ivNoData = mNoDataView.findViewById(R.id.iv_no_data);
        TextView tvNoData = mNoDataView.findViewById(R.id.tv_no_data);
        ivNoData.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(getString(R.string.no_data));
        ivNoData.setImageResource(R.mipmap.icon_box_nothing);
    }

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }

    public void setReqFilter(ReqComment reqFilter) {
        mReqFilter = reqFilter;
    }

    public interface OnItemClickListener {
        void onRefreshStat(int purType);

        void onEdit(int position, ArrivedDetail.Product product, ArrivedDetail.SKU sku);

        void onDelete(int position, ArrivedDetail.SKU sku);

        void showData(ArrivedOrderDetailsData.ArrivedStat data);

        void onItemClick(int position, ArrivedDetail.Product product);
    }
}
