/*
 * Shows the per-item detail rows (color, size, box count, unit and total price) of one product in
 * a purchase order or pre-order as a paged list, and lets the user delete a row. Callers set the
 * order and product ids, purchase type, page size, currency and delete visibility through the
 * setters before the list loads, because getObservable and the row binding read those fields. Row
 * taps and successful deletions are reported through OnItemClickListener, and step forwards the
 * statistics of a successful load. A deletion asks for confirmation, calls the order or pre-order
 * delete endpoint depending on purType, and on success removes the row locally.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.PurStat;
import com.brivofen.api.data.PurOrderDetailsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.PurchaseOrder;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.presenter.OrderProductSkuPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 单品明细
 */
public class OrderProductSkuFragment extends BaseListFragment<OrderProductSkuPresenter, PurOrderDetail> {
    /**
     * Receives row taps, deleted box counts and refreshed statistics; every use is null-checked,
     * so it may stay unset.
     */
    private OnItemClickListener mListener;

    /**
     * Put in front of the unit and total price text of each row; no default is assigned here, so
     * it is set before rows bind.
     */
    private String currencyName;
    private long mOrderId;
    private long mProductId;
    /**
     * Compared with PurType.ORDER to choose the confirmation text and the delete endpoint; any
     * other value takes the pre-order path.
     */
    private int purType;
    /**
     * Page size sent with each load and also the basis of the preload threshold.
     */
    private int size = 50;
    /**
     * When false, rows hide the delete area and attach neither the row nor the delete click
     * listener.
     */
    private boolean showDel = true;//是否显示删除

    public static OrderProductSkuFragment newInstance() {
        OrderProductSkuFragment fragment = new OrderProductSkuFragment();
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_sku;
    }

    /**
     * 获取加载数据的Observable
     */
    @Override
    protected Observable getObservable() {
        // Each request reads the current purType, ids and size, so the setters must run before the
        // first load; PAGE comes from the base list.
        return mPresenter.loadData(purType, mOrderId, mProductId, PAGE, size);
    }

    /**
     * 条目单击事件
     */
    @Override
    protected void onItemClick(View view, int position) {

    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, PurOrderDetail s, int position) {
        // Box count and prices go through NumericFormat.formatDigitToStr, and each price reads as
        // currencyName followed by the formatted number.
        holder.setText2(R.id.tv_color, s.color)
              .setText2(R.id.tv_size, s.size)
              .setText2(R.id.tv_boxNumber, NumericFormat.formatDigitToStr(s.boxNumber))
              .setText2(R.id.tv_unitPrice, currencyName + NumericFormat.formatDigitToStr(s.unitPrice))
              .setText2(R.id.tv_totalPrice, currencyName + NumericFormat.formatDigitToStr(s.totalPrice))
              .setText2(R.id.tv_size, s.size);

        LinearLayout ll_del = holder.getView(R.id.ll_del);
        ll_del.setVisibility(showDel ? View.VISIBLE : View.GONE);

        if (showDel) {
            // The row tap is only wired when deletion is shown, so with showDel false a tap on the
            // row reaches no listener.
            holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(position, s);
                    }
                }
            });
            ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String content;
                    // The confirmation wording follows the same ORDER test as the endpoint choice
                    // below, so text and request always match.
                    if (purType == PurType.ORDER.getValue()) {
                        content = getString(R.string.confirm_delete_order_detail);
                    } else {
                        content = getString(R.string.confirm_delete_pre_order_detail);
                    }
                    // The dialog gets a freshly inflated content layout, an empty title and the
                    // delete icon; only its right button runs the deletion.
                    final MyDialog myDialog = new MyDialog(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View inflate = inflater.inflate(R.layout.dialog_layout_content, null);
                    myDialog.setLayoutContent(inflate);
                    myDialog.setContentTitleMessage("", content);
                    myDialog.setIcon(R.mipmap.icon_del);
                    myDialog.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The delete endpoints take a list of detail ids; here it holds just
                            // this row's sid.
                            List<Long> dids = new ArrayList<>();
                            dids.add(s.sid);

                            Observable obs;
                            DialogSubscriber subscriber;

                            if (purType == PurType.ORDER.getValue()) {
                                // Order branch: the order delete call is composed with the
                                // RxSchedulers IO transformer before being subscribed below.
                                obs = KftBackendApi.getInstance()
                                                   .deletePurchaseDetails(mOrderId, dids)
                                                   .compose(RxSchedulers.ioTransformer());

                                subscriber = new DialogSubscriber<ResData<PurchaseOrder>>(getActivity(), getString(R.string.submitting)) {
                                    @Override
                                    protected void _onError(String message) {
                                        // Failures are only logged together with the order id; no
                                        // message is shown to the user from here.
                                        Logger.e("ERROR", "删除订单明细异常。msg:" + message + ". orderId: " + mOrderId);
                                    }

                                    @Override
                                    protected void _onNext(ResData<PurchaseOrder> t,int requestCode) {
                                        // Error code 0 means success; any other code is passed to
                                        // _onError with the server message.
                                        if (t.error.code == 0) {
                                            if (mListener != null) {
                                                // The listener gets the deleted row's box count so
                                                // it can adjust its own totals.
                                                mListener.delSuccess(s.boxNumber);
                                            }

                                            ToastUtil.getInstance()
                                                     .showToast(getActivity(), R.string.success);

                                            // The row is removed by the position captured when it
                                            // was bound, then every row is redrawn.
                                            mAdapter.getData().remove(position);
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            _onError(t.error.message);
                                        }
                                    }
                                };
                            } else {
                                // Pre-order branch: same flow as the order branch but with the
                                // pre-order delete endpoint and its own log message.
                                obs = KftBackendApi.getInstance()
                                                   .deletePrePurchaseDetails(mOrderId, dids)
                                                   .compose(RxSchedulers.ioTransformer());

                                subscriber = new DialogSubscriber<ResData<PurchaseOrder>>(getActivity(), getString(R.string.submitting)) {
                                    @Override
                                    protected void _onError(String message) {
                                        Logger.e("ERROR", "删除预单明细异常。msg:" + message + ". orderId: " + mOrderId);
                                    }

                                    @Override
                                    protected void _onNext(ResData<PurchaseOrder> t, int requestCode) {
                                        if (t.error.code == 0) {
                                            if (mListener != null) {
                                                mListener.delSuccess(s.boxNumber);
                                            }

                                            ToastUtil.getInstance()
                                                     .showToast(getActivity(), R.string.success);

                                            mAdapter.getData().remove(position);
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            _onError(t.error.message);
                                        }
                                    }
                                };
                            }

                            // Whichever observable and subscriber were chosen, the subscription is
                            // handed to mRxManager rather than kept locally.
                            mRxManager.add(obs.subscribe(subscriber));
                        }
                    });
                    myDialog.show();
                }
            });
        }
    }

    public void setListener(OnItemClickListener l) {
        mListener = l;
    }

    public void setOrderIdAndProductId(long orderId, long productId) {
        mOrderId = orderId;
        mProductId = productId;
    }

    public void setPurType(int purType) {
        this.purType = purType;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().setPreloadEnabled(true);
        // Preloading starts at half a page: with size 50 the threshold is 25 items.
        getRecyclerView().setPreloadThreshold(size / 2);
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }


    public void setSize(int size) {
        this.size = size;
    }

    public void showDel(boolean show) {
        showDel = show;
    }

    @Override
    public void step(int requestCode, Object result) {
        // Statistics reach the listener only for a non-null response with error code 0.
        ResData<PurOrderDetailsData> res = (ResData<PurOrderDetailsData>) result;
        if (res != null && res.error.code == 0 && mListener != null) {
            PurOrderDetailsData data = res.data;
            mListener.refreshStat(data.stat);
        }
    }

    public List<PurOrderDetail> getData() {
        // Before the adapter exists this returns a new empty list instead of touching the adapter.
        return mAdapter != null ? mAdapter.getData() : new ArrayList<PurOrderDetail>();
    }

    /**
     * 接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, PurOrderDetail purOrderDetail);

        /**
         * Receives the box number of the row that was deleted.
         */
        void delSuccess(double boxNumber);

        void refreshStat(PurStat stat);
    }

    /**
     * Redraws all bound rows with the current field values; does nothing before the adapter
     * exists.
     */
    public void refreshUI() {
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
