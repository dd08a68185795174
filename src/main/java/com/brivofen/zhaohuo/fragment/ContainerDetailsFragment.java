/*
 * Lists the lines of one container purchase order, grouped by supplier, with each supplier's
 * products and SKUs in a nested list where SKUs can be deleted. mIsPre chooses between the
 * simulated and the outward endpoint families for both loading and deleting. The order id comes
 * from the filter given to setReqFilter. On a refresh, the listener first gets onRefreshStat with
 * mPurType. After a load it gets showData with the order header, and after each successful delete
 * it gets onDeleteItem.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.data.ContainerOrderDetailsData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.global.KErrorCode;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.ContainerProductsAdapter;
import com.brivofen.zhaohuo.bean.ContainerDetail;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.presenter.ContainerDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ContainerDetailsFragment extends BaseListFragment<ContainerDetailsPresenter, ContainerDetail> {

    /**
     * Reported to the listener on each refresh. It starts as the pre-order value.
     */
    public int mPurType = PurType.PRE_ORDER.getValue();
    /**
     * When true, one request of up to 99999 rows replaces the usual 30-row page.
     */
    private boolean loadAll;
    boolean mIsPre;
    OnItemClickListener mListener;
    ReqComment mReqFilter;

    public static ContainerDetailsFragment newInstance() {
        return new ContainerDetailsFragment();
    }

    /**
     * Returns 0 when the adapter has not been created yet.
     */
    public int getCount() {
        if (mAdapter == null) return 0;
        return mAdapter.getItemCount();
    }

    /**
     * Returns null, not an empty list, before the adapter exists, so callers must check.
     */
    public List<ContainerDetail> getData() {
        if (mAdapter != null) {
            return mAdapter.getData();
        }
        return null;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_supplier_with_spu;
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    protected Observable getObservable() {
        ReqComment req = new ReqComment();
        if (mReqFilter != null) {
            req.orderId = mReqFilter.orderId;
        }
        // Only the order id is copied from the filter. For example, with 30 rows per page and PAGE
        // 1, the offset is 30.
        req.limit = loadAll ? 99999 : 30;
        req.offset = req.limit * PAGE;

        // Chooses the simulation details endpoint when mIsPre is true and the supplier details
        // endpoint otherwise, so setIsPre must be called before loading.
        if (mIsPre) {
            //模拟采购单
            return ContainerApi.getInstance().getSimulationDetails(req);
        } else {
            //对外采购单
            return ContainerApi.getInstance().getSupplierDetails(req);
        }
    }

    @Override
    public void step(int code, Object object) {
        // Hands the containerOrder header to showData only when the error code is 0 and data is
        // present. Failures and null data reach the listener as nothing.
        ResData<ContainerOrderDetailsData> data = (ResData<ContainerOrderDetailsData>) object;
        if (data.error.code == 0) {
            if (data.data != null) {
                if (mListener != null) {
                    mListener.showData(data.data.containerOrder);
                }
            }
        }
    }

    @Override
    protected void setItemData(BaseViewHolder holder, ContainerDetail item, int position) {
        LinearLayout llSupplier = holder.getView(R.id.ll_supplier);
        // The supplier header shows only on the first row of a run of equal supplierIds. For
        // example, supplierIds 5, 5, 7 show the header at rows 0 and 2 and hide it at row 1, so
        // the rows need to arrive grouped by supplier.
        if (position == 0) {
            llSupplier.setVisibility(View.VISIBLE);
        } else {
            llSupplier.setVisibility(item.supplierId == mAdapter.getItem(position - 1).supplierId ? View.GONE : View.VISIBLE);
        }
        holder.setText2(R.id.tv_supplier, item.supplierName);

        RecyclerView rvSpu = holder.getView(R.id.rv_spu);
        if (!ListUtils.isEmpty(item.products)) {
            // A new nested adapter is built on every bind. The delete callback captures this
            // adapter, so removeSku acts on the instance bound at that moment.
            final ContainerProductsAdapter adapter = new ContainerProductsAdapter(getActivity());
            adapter.setCurrencyName(item.currencyName);
            adapter.setListener(new ContainerProductsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int productPosition, int skuPosition, ContainerDetail.Product product, ContainerDetail.SKU sku) {

                }

                @Override
                public void onDelete(final int productPosition, final int skuPosition, final ContainerDetail.Product product, final ContainerDetail.SKU sku) {
                    // Nothing is sent until the user accepts the confirmation dialog.
                    MyConfirmDialog.showDialog(getActivity(), R.mipmap.icon_del, "", getString(R.string.confirm_delete), new MyConfirmDialog.Callback() {
                        @Override
                        public void callBack() {
                            // Sends a one-element list holding the SKU's id. The request reads
                            // mReqFilter.orderId, so setReqFilter must have been called with a
                            // non-null filter.
                            List<Long> detailIds = new ArrayList<>();
                            detailIds.add(sku.id);
                            if(mIsPre) {
                                // In simulation mode the line is removed through the simulation
                                // endpoint.
                                mRxManager.add(ContainerApi.getInstance().removeSimulationDetails(mReqFilter.orderId, detailIds).compose(RxSchedulers.<ResData<SimpleData>>ioTransformer())
                                        .subscribe(new DialogSubscriber<ResData<SimpleData>>(getActivity()) {
                                            @Override
                                            protected void _onError(String message) {
                                                ToastUtil.getInstance().showToast(getActivity(), new ErrData(KErrorCode.APP_ERR_CODE, message));
                                            }

                                            @Override
                                            protected void _onNext(ResData<SimpleData> data, int code) {
                                                if (data != null && data.error.code == 0) {
                                                    ToastUtil.getInstance().showCustomToast2(getActivity(), getString(R.string.delete_succeeded));
                                                    // Only after the server reports code 0 is the SKU
                                                    // removed from the nested list and the listener
                                                    // told. The outer list is not reloaded.
                                                    adapter.removeSku(productPosition, skuPosition);
                                                    if (mListener != null) {
                                                        mListener.onDeleteItem(sku);
                                                    }
                                                } else {
                                                    ToastUtil.getInstance().showToast(getActivity(), data.error);
                                                }
                                            }
                                        }));
                            } else {
                                // In outward mode the same steps run against the container
                                // endpoint, with identical success and error handling.
                                mRxManager.add(ContainerApi.getInstance().removeContainerDetails(mReqFilter.orderId, detailIds).compose(RxSchedulers.<ResData<SimpleData>>ioTransformer())
                                        .subscribe(new DialogSubscriber<ResData<SimpleData>>(getActivity()) {
                                            @Override
                                            protected void _onError(String message) {
                                                ToastUtil.getInstance().showToast(getActivity(), new ErrData(KErrorCode.APP_ERR_CODE, message));
                                            }

                                            @Override
                                            protected void _onNext(ResData<SimpleData> data, int code) {
                                                if (data != null && data.error.code == 0) {
                                                    ToastUtil.getInstance().showCustomToast2(getActivity(), getString(R.string.delete_succeeded));
                                                    adapter.removeSku(productPosition, skuPosition);
                                                    if (mListener != null) {
                                                        mListener.onDeleteItem(sku);
                                                    }
                                                } else {
                                                    ToastUtil.getInstance().showToast(getActivity(), data.error);
                                                }
                                            }
                                        }));
                            }
                        }
                    });
                }
            });
            adapter.setData(item.products);
            rvSpu.setAdapter(adapter);
            rvSpu.setVisibility(View.VISIBLE);
        } else {
            rvSpu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Scrolling never loads more pages, so only the first page shows unless setLoadAll(true)
        // raises the limit.
        getRecyclerView().setLoadingMoreEnabled(false);
    }

    @Override
    public void showEmptyView(String msg) {
        // Clears the rows before showing the no-data image and text, so nothing stale stays
        // visible.
        showListData(new ArrayList<ContainerDetail>());
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView ivNoData = mNoDataView.findViewById(R.id.iv_no_data);
        TextView tvNoData = mNoDataView.findViewById(R.id.tv_no_data);
        ivNoData.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(getString(R.string.no_data));
        ivNoData.setImageResource(R.mipmap.icon_box_nothing);
    }


    public interface OnItemClickListener {
        void onItemClick(int position, ContainerDetail.Product data);

        void onDeleteItem(ContainerDetail.SKU data);

        void onRefreshStat(int type);

        void showData(ContainerOrderDetailsData.ContainerOrderInfo data);
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setReqFilter(ReqComment filter) {
        this.mReqFilter = filter;
    }

    /**
     * The listener hears about the refresh before the base class reloads the list.
     */
    @Override
    public void onRefresh() {
        if (mListener != null) {
            mListener.onRefreshStat(mPurType);
        }
        super.onRefresh();
    }

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }

    public void setIsPre(boolean isPre) {
        mIsPre = isPre;
    }
}
