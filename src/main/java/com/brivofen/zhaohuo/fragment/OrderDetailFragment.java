/*
 * Shows the lines of one purchase order as a list with product number and title, total price with
 * a currency prefix, package count, color and size, and a thumbnail. The host sets purchase type,
 * order id, page size and currency name through setters before loading, and getObservable passes
 * the first three with the current page to the presenter. Preloading of the next page is switched
 * on when the list is styled, using half the page size as its threshold.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.PurOrderDetailsPresenter;

import rx.Observable;

public class OrderDetailFragment extends BaseListFragment<PurOrderDetailsPresenter, PurOrderDetail> {

    private int purType;
    private long mOrderId;
    /**
     * Page size for each load; also sets the preload threshold when the list is styled.
     */
    private int size = 50;
    private String currencyName;

    public static OrderDetailFragment newInstance() {
        OrderDetailFragment f = new OrderDetailFragment();
        return f;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().setPreloadEnabled(true);
        // With the default size of 50 the threshold is 25; a later setSize changes the page size
        // but not this threshold.
        getRecyclerView().setPreloadThreshold(size / 2);
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(this.getResources().getColor(R.color.lineColor), 1));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_order_detail;
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    protected void setItemData(BaseViewHolder holder, PurOrderDetail item, int pos) {
        String product = item.productNumber;
        holder.setText2(R.id.tv_name, !StringUtils.isEmpty(item.title) ? product + "/" + item.title : product);
        // The currency name goes before the number, unlike in the sale-detail list.
        holder.setText2(R.id.tv_unitPrice, currencyName + NumericFormat.formatDigitToStr(item.totalPrice));
        holder.setText2(R.id.tv_boxNumber, NumericFormat.formatDigitToStr(item.boxNumber) + "PKG");

        ImageView iv = holder.getView(R.id.image);
        String imagePath = null;
        // A missing image object or an empty thumbnail URL both show the placeholder.
        if (item.productImage != null) {
            imagePath = item.productImage.thumbnailUrl;
        }
        if (!StringUtils.isEmpty(imagePath)) {
            Glide.with(getActivity())
                    .load(imagePath)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .into(iv);
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }
        // Color and size are joined by a space, e.g. "Red" and "M" give "Red M"; with no color the
        // text is " M", and with no size just "Red".
        String detail = StringUtils.isEmpty(item.color) ? "" : item.color;
        holder.setText2(R.id.tv_colorSize, !StringUtils.isEmpty(item.size) ? detail + " " + item.size : detail);
    }

    @Override
    protected Observable getObservable() {
        // Order id and purchase type are read at each load, so they must be set before the first
        // fetch.
        return mPresenter.loadData(purType, mOrderId, PAGE, size);
    }

    public void setPurType(int purType) {
        this.purType = purType;
    }

    public void setOrderId(long orderId) {
        mOrderId = orderId;
    }

    /**
     * Affects the next request's page size; the preload threshold keeps the value computed during
     * styling.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }
}
