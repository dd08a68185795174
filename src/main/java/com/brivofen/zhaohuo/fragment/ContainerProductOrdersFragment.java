/*
 * Shows a paged list of packing and return-to-factory records, filtered by the business, order and
 * product ids of an optional ReqComment. getObservable calls ContainerApi directly instead of
 * going through the presenter, and step hands successful response data to the listener. Each row
 * shows the operator, date, box count, a type label and icon, and the order number when there is
 * one.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.data.ArrivedProductOrdersData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ArrivedProductOrder;
import com.brivofen.zhaohuo.enums.ContainerType;
import com.brivofen.zhaohuo.presenter.ContainerProductOrdersPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 到货集货，获取货品装箱/返厂记录
 */

public class ContainerProductOrdersFragment extends BaseListFragment<ContainerProductOrdersPresenter, ArrivedProductOrder> {

    private ReqComment mReqFilter;
    private OnItemClickListener mListener;

    public static ContainerProductOrdersFragment newInstance() {
        return new ContainerProductOrdersFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_arrive_product_order;
    }

    @Override
    protected Observable getObservable() {
        // A new request is built for every load, with offset PAGE times 30.
        ReqComment br = new ReqComment();
        if (mReqFilter != null) {
            br.businessId = mReqFilter.businessId;
            br.orderId = mReqFilter.orderId;
            br.productId = mReqFilter.productId;
        }
        br.limit = 30;
        br.offset = PAGE * br.limit;
        return ContainerApi.getInstance().getContainerReturns(br);
    }

    @Override
    protected void setItemData(final BaseViewHolder holder, final ArrivedProductOrder item, final int position) {
        // The row starts with the packing label and pack icon. A type of Return, in any case,
        // switches both to the return ones, and the container type is then ignored.
        String type = "装箱数";
        int resId = R.mipmap.icon_pack;
        holder.setText2(R.id.tv_operator, item.operatorUsername)
                .setText2(R.id.tv_date, item.orderDateTime)
                .setText2(R.id.tv_boxNumber, NumericFormat.formatDouble(item.boxNumber) + " PKG");
        holder.getView(R.id.root).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position, item);
            }
        });
        if (!StringUtils.isEmpty(item.type) && item.type.equalsIgnoreCase("Return")) {
            type = "返厂箱数";
            resId = R.mipmap.icon_return;
        } else if (!StringUtils.isEmpty(item.containerType)) {
            // A container type that matches none of the four keeps the pack icon.
            if (item.containerType.equalsIgnoreCase(ContainerType.SMALL.getName())) {
                resId = R.mipmap.box_xiao;
            } else if (item.containerType.equalsIgnoreCase(ContainerType.MEDIUM.getName())) {
                resId = R.mipmap.box_zhong;
            } else if (item.containerType.equalsIgnoreCase(ContainerType.BIG.getName())) {
                resId = R.mipmap.box_da;
            } else if (item.containerType.equalsIgnoreCase(ContainerType.COMMON.getName())) {
                resId = R.mipmap.box_pin;
            }
        }
        holder.setText2(R.id.tv1, type);
        ((ImageView) holder.getView(R.id.iv)).setImageResource(resId);
        TextView tvSoId = (TextView) holder.getView(R.id.tv_soId);
        // The order number view is hidden when the number is empty.
        if (!StringUtils.isEmpty(item.orderNo)) {
            tvSoId.setText(item.orderNo);
            tvSoId.setVisibility(View.VISIBLE);
        } else {
            tvSoId.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView(String msg) {
        // The list is replaced with an empty one before the no-data view is shown, so old rows are
        // not left visible. The msg argument is not used.
        List<ArrivedProductOrder> data = new ArrayList<>();
        showListData(data);
        getRecyclerView().refreshComplete();
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView ivNoData = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        TextView tvNoData = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        ivNoData.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(getString(R.string.no_data));
        ivNoData.setImageResource(R.mipmap.icon_box_nothing);
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    /**
     * onItemClick is called from a tap on the row root, and showData is called from step.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ArrivedProductOrder item);

        void showData(ArrivedProductOrdersData data);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setReqFilter(ReqComment reqBean) {
        mReqFilter = reqBean;
    }

    @Override
    public void step(int action, Object o) {
        ResData data = (ResData) o;
        // A successful response with data is passed whole to the listener.
        if (data.error.code == 0 && data.data != null) {
            if (mListener != null) {
                mListener.showData((ArrivedProductOrdersData) data.data);
            }
        }
    }

}
