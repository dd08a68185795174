/*
 * Shows a paged list of return orders, 30 per page, narrowed by a ReqArrived filter that the host
 * sets. On every load getObservable copies the filter's returned flag, search word, supplier and
 * operator ids and date range into a new request; with no filter set, the request carries only
 * paging. Each row shows the supplier, order number, totals, operator, dates and a returned or
 * not-returned status. Taps on the row or on one of its images go to the listener with that order.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.SimpleImagesAdapter;
import com.brivofen.zhaohuo.bean.ReturnOrder;
import com.brivofen.zhaohuo.presenter.ReturnOrdersPresenter;

import rx.Observable;

public class ReturnOrdersFragment extends BaseListFragment<ReturnOrdersPresenter, ReturnOrder> {

    private OnItemClickListener mListener;

    /**
     * Read at each load, so a new filter given to setReqFilter, or a change to the one already
     * held, applies on the next load.
     */
    private ReqArrived mReqFilter;

    public static ReturnOrdersFragment newInstance() {
        return new ReturnOrdersFragment();
    }

    @Override
    protected Observable getObservable() {
        ReqArrived reqArrived = new ReqArrived();
        if (mReqFilter != null) {
            reqArrived.returned = mReqFilter.returned;
            reqArrived.searchWord = mReqFilter.searchWord;
            reqArrived.supplierIds = mReqFilter.supplierIds;
            reqArrived.operatorIds = mReqFilter.operatorIds;
            reqArrived.startDateTime = mReqFilter.startDateTime;
            reqArrived.endDateTime = mReqFilter.endDateTime;
        }
        // The page size is fixed at 30, so with PAGE at 3 the offset is 90.
        reqArrived.limit = 30;
        reqArrived.offset = PAGE * reqArrived.limit;
        return mPresenter.loadData(reqArrived);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_return_order;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, ReturnOrder item, int position) {
        // Each label comes from a string resource followed by a full-width colon. Box totals end
        // in PKG, unit totals in PCS, and the currency name follows the price directly. An empty
        // payment date shows as blank.
        holder.setText2(R.id.tv_supplier, item.supplierName)
                .setText2(R.id.tv_orderNo, item.orderNo)
                .setText2(R.id.tv_totalBoxNumber, getString(R.string.return_total_box) + "：" + NumericFormat.formatDouble(item.totalBoxNumber) + " PKG")
                .setText2(R.id.tv_totalNumber, getString(R.string.return_total_unit) + "：" + NumericFormat.formatDouble(item.totalNumber) + " PCS")
                .setText2(R.id.tv_totalPrice, getString(R.string.return_total_price) + "：" + NumericFormat.formatDouble(item.totalPrice) + item.currencyName)
                .setText2(R.id.tv_operator, getString(R.string.return_person) + "：" + item.operatorUsername)
                .setText2(R.id.tv_datetime, getString(R.string.return_date1) + "：" + item.createDateTime)
                .setText2(R.id.tv_paymentDate, getString(R.string.return_payment_date) + "：" + (StringUtils.isEmpty(item.paymentDate) ? "" : item.paymentDate));

        TextView tvStat = holder.getView(R.id.tv_status);
        // Returned orders show in the normal text colour, the others in orange.
        if (item.returned) {
            tvStat.setText(R.string.returned);
            tvStat.setTextColor(getResources().getColor(R.color.kTextColor));
        } else {
            tvStat.setTextColor(getResources().getColor(R.color.kOrangeColor));
            tvStat.setText(R.string.not_return);
        }

        RecyclerView rvImages = holder.getView(R.id.rv_images);
        // A new adapter is built on each bind, with the simple2 layout and centre crop. A tap on
        // an image reports the image index as pos, not the row position.
        if (!ListUtils.isEmpty(item.images)) {
            rvImages.setVisibility(View.VISIBLE);
            SimpleImagesAdapter adapter = new SimpleImagesAdapter(getActivity(), R.layout.item_image_simple2);
            adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adapter.setListener((pos, info) -> {
                if (mListener != null) {
                    mListener.onItemClick(pos, item);
                }
            });
            adapter.setData(item.images);
            rvImages.setAdapter(adapter);
        } else {
            rvImages.setVisibility(View.GONE);
        }

        // A row tap reports the position captured when the row was bound.
        holder.getView(R.id.root).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position, item);
            }
        });
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    public void setReqFilter(ReqArrived reqFilter) {
        mReqFilter = reqFilter;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void showEmptyView(String str) {
        // Stops the pull-to-refresh indicator, then shows the no-data icon and text.
        getRecyclerView().refreshComplete();
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        TextView tv = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        iv.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        tv.setText(getString(R.string.no_data));
        iv.setImageResource(R.mipmap.icon_box_nothing);
    }

    /**
     * pos is the row position for row taps and the image index for image taps.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, ReturnOrder item);
    }
}
