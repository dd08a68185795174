/*
 * Shows the line items of one store sale order as a scrolling list, each row with product number
 * and title, unit price with a currency suffix, quantity and a thumbnail. The base list asks
 * getObservable for data, which builds a sale-order request from the store and order ids given to
 * newInstance and hands it to the presenter; each returned item is then bound in setItemData. The
 * host can set the currency suffix later, which redraws all rows, and can register a listener that
 * receives thumbnail taps.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivofen.api.req.ReqSaleOrder;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.MallSaleDetail;
import com.brivofen.zhaohuo.presenter.MallSaleDetailsPresenter;

import java.util.List;

import rx.Observable;

public class MallSaleDetailsFragment extends BaseListFragment<MallSaleDetailsPresenter, MallSaleDetail> {

    /**
     * Set only through newInstance and copied into each ReqSaleOrder built in getObservable, so a
     * fragment made with the plain constructor sends null ids.
     */
    private String mStoreId, mHid;
    /**
     * Starts as "" so prices show bare numbers until setCurrencyName supplies a suffix.
     */
    private String mCurrencyName;
    private OnItemClickListener mListener;

    public static MallSaleDetailsFragment newInstance(String storeId, String hId) {
        MallSaleDetailsFragment f = new MallSaleDetailsFragment();
        f.mStoreId = storeId;
        f.mHid = hId;
        f.mCurrencyName = "";
        return f;
    }

    /**
     * Returns null before the base list has created its adapter, so callers must check for null.
     */
    public List<MallSaleDetail> getData(){
        if (mAdapter != null)
            return mAdapter.getData();

        return null;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(this.getResources().getColor(R.color.lineColor), 2));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_mall_sale_detail;
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final MallSaleDetail item, int pos) {
        String product = item.productInfo.productNumber;
        // Joins number and title with a slash when a title exists, e.g. number "A100" and title
        // "Coat" give "A100/Coat", otherwise just "A100".
        holder.setText2(R.id.tv, !StringUtils.isEmpty(item.productInfo.title) ? product + "/" + item.productInfo.title : product);
        // The currency name goes after the number here, e.g. a price that formats as "12.5" with
        // suffix "USD" reads "12.5USD", and quantity 3 formats with an "x" prefix.
        holder.setText2(R.id.tv_price, NumericFormat.formatDouble(item.soPrice) + mCurrencyName).setText2(R.id.tv_number, "x" + NumericFormat.formatDouble(item.number));
        ImageView iv = holder.getView(R.id.iv);
        String imageUrl = null;
        // A missing image object or an empty thumbnail URL both fall through to the placeholder
        // drawable.
        if (item.productInfo.kftImage != null) {
            imageUrl = item.productInfo.kftImage.thumbnailStaticUrl;
        }
        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(getActivity())
                    .load(imageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .into(iv);
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }
        // Only the thumbnail is clickable; it passes the whole item to onShowImages, and nothing
        // is done when no listener is set.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onShowImages(item);
            }
        });
    }

    @Override
    protected Observable getObservable() {
        // A fresh request is built on every load from the ids held since newInstance.
        ReqSaleOrder p = new ReqSaleOrder();
        p.storeId = mStoreId;
        p.hId = mHid;
        return mPresenter.loadData(p);
    }

    /**
     * Notifies the adapter so rows that are already bound are redrawn with the new suffix; before
     * the adapter exists the value is only stored for later binding.
     */
    public void setCurrencyName(String currencyName) {
        mCurrencyName = currencyName;
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, MallSaleDetail item);
        void onShowImages(MallSaleDetail item);
    }
}
