/*
 * Lists the arrival records of one product in pages of 30, each row showing the operator, the
 * order date-time and the package count. The request filter comes from setReqFilter and paging
 * from the base class's PAGE counter. step passes a successful response's data to the host, and
 * row taps reach the host through OnItemClickListener.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ArrivedProductOrdersData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ArrivedProductOrder;
import com.brivofen.zhaohuo.presenter.ArriveProductOrdersPresenter;

import java.util.ArrayList;

import rx.Observable;

/**
 * Paged list of arrival records for one product. Unlike the other lists, it loads straight through
 * KftBackendApi instead of the presenter.
 */
public class ArriveProductOrdersFragment extends BaseListFragment<ArriveProductOrdersPresenter, ArrivedProductOrder> {
    private OnItemClickListener mListener;
    private ReqComment mReqFilter;

    public static ArriveProductOrdersFragment newInstance() {
        ArriveProductOrdersFragment fragment = new ArriveProductOrdersFragment();
        return fragment;
    }

    /**
     * listener for item click
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ArrivedProductOrder item);
        void showData(ArrivedProductOrdersData data);
    }


    /**
     * Only businessId, orderId and productId are read from this filter on each load; null sends
     * paging alone.
     */
    public void setReqFilter(ReqComment reqFilter) {
        this.mReqFilter = reqFilter;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_arrive_product_order;
    }

    @Override
    protected Observable getObservable() {
        ReqComment reqComment = new ReqComment();
        if (mReqFilter != null) {
            reqComment.businessId = mReqFilter.businessId;
            reqComment.orderId = mReqFilter.orderId;
            reqComment.productId = mReqFilter.productId;
        }
        reqComment.limit = 30;
        // With PAGE at 1 the offset is 30, so the second page asks for items 30 to 59.
        reqComment.offset = PAGE * 30;
        return KftBackendApi.getInstance().listArrivedProductOrders(reqComment);
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    protected void setItemData(final BaseViewHolder holder, final ArrivedProductOrder item, final int position) {
        // The date is shown whole, with no substring cut, so any length is accepted.
        holder.setText2(R.id.tv_operator, item.operatorUsername).
                setText2(R.id.tv_date, item.orderDateTime)
                .setText2(R.id.tv_boxNumber, NumericFormat.formatDouble(item.boxNumber) + " PKG");


        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position passed is the one captured when the row was bound.
                    mListener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    public void step(int flag, Object obj) {
        ResData<ArrivedProductOrdersData> rd = (ResData<ArrivedProductOrdersData>) obj;
        // Nothing is forwarded when the error code is nonzero or data is null.
        if (rd.error.code != 0 || rd.data == null) {
            return;
        }
        if (mListener != null)
            mListener.showData(rd.data);
    }

    @Override
    public void showEmptyView(String emptyHint) {
        // Empties the adapter and calls refreshComplete on the list view before showing the
        // no-data image and text.
        showListData(new ArrayList<ArrivedProductOrder>());
        getRecyclerView().refreshComplete();
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView iv_no_data = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        TextView no_data = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        iv_no_data.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.VISIBLE);
        no_data.setText(getString(R.string.no_data));
        iv_no_data.setImageResource(R.mipmap.icon_box_nothing);
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
