/*
 * Shows the detail lines (color, size, box count, unit price and total price) of one product
 * within one order. getObservable reads purType, order id and product id, so the host must call
 * setPurType and setOrderIdAndProductId before the list loads, and setCurrencyName before rows
 * bind. After a load, step passes the order statistics to the host through OnItemClickListener
 * when the response's error code is 0.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.brivofen.api.bean.PurStat;
import com.brivofen.api.data.PurOrderDetailsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.tbl.PurLocOrderDetail;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.LocOrderDetailsPresenter;

import rx.Observable;

public class LocOrderDetailsFragment extends BaseListFragment<LocOrderDetailsPresenter, PurLocOrderDetail> {

    private long mOrderId;
    private long mProductId;
    private int purType;

    public static LocOrderDetailsFragment newInstance() {
        return new LocOrderDetailsFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_sku;
    }

    @Override
    protected Observable getObservable() {
        // Offline support is switched on every time a request is built, before the presenter call.
        setOfflineSupport(true);
        // One page of up to 9999 lines, so paging rarely comes into play.
        return mPresenter.loadData(purType, mOrderId, mProductId, PAGE, 9999);
    }

    private int size = 50;
    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().setPreloadEnabled(true);
        // The preload threshold is half of size: 25 with the default of 50. setSize therefore has
        // an effect here only if it is called before the RecyclerView is styled.
        getRecyclerView().setPreloadThreshold(size/2);
        getRecyclerView().addItemDecoration(
                new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    @Override
    protected void onItemClick(View v, int pos) {

    }

    private boolean showDel = true;
    private String currencyName;
    private OnItemClickListener mListener;
    @Override
    protected void setItemData(BaseViewHolder viewHolder, PurLocOrderDetail item,  int position) {
        viewHolder.setText2(R.id.tv_color, item.color)
                .setText2(R.id.tv_size,item.size)
                .setText2(R.id.tv_boxNumber, NumericFormat.formatDigitToStr(item.boxNumber))
                .setText2(R.id.tv_unitPrice, currencyName + NumericFormat.formatDigitToStr(item.unitPrice))
                .setText2(R.id.tv_totalPrice, currencyName + NumericFormat.formatDigitToStr(item.totalPrice))
                .setText2(R.id.tv_size,item.size);

        LinearLayout llDel = (LinearLayout) viewHolder.getView(R.id.ll_del);
        // The delete area follows showDel, which defaults to true. Changing it affects rows only
        // when they are bound again, for example after refreshUI.
        llDel.setVisibility(showDel?View.VISIBLE:View.GONE);
    }

    public void setPurType(int purType) {
        this.purType = purType;
    }

    public void setOrderIdAndProductId(long orderId, long productId) {
        this.mOrderId = orderId;
        this.mProductId = productId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void showDel(boolean showDel) {
        this.showDel = showDel;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Rebinds every row so changed showDel or currency settings show up. Before the adapter exists
     * it does nothing.
     */
    public void refreshUI(){
        if (mAdapter!=null)
            mAdapter.notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void refreshStat(PurStat stat);
        void onItemClick(int position, PurLocOrderDetail item);
        void delSuccess(double totalAmount);
    }

    @Override
    public void step(int code, Object object) {
        ResData result = (ResData) object;
        if (result == null)return;
        // Statistics are passed on only when the error code is 0, and the data is cast to
        // PurOrderDetailsData to read them.
        if (result.error.code == 0){
            PurStat stat = ((PurOrderDetailsData)result.data).stat;

            if (mListener!=null)
                mListener.refreshStat(stat);
        }
    }
}
