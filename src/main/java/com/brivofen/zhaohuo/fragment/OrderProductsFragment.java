/*
 * Lists the products of one purchase order or pre-order, each row showing product number and
 * title, a unit price, package and piece counts and a thumbnail. The values given to setOrderId,
 * setPurType, setSize and setCurrencyName feed the presenter load and the row text, so they are
 * set before loading. For pre-orders each row also gets a confirm button that sends the product id
 * to the confirmation endpoint and marks the row confirmed on success; other types hide that
 * button. Image taps, row taps and load statistics go to OnItemClickListener.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.PurStat;
import com.brivofen.api.data.PurOrderProductsData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.global.KErrorCode;
import com.brivofen.tbl.PurOrderProduct;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.presenter.OrderProductsPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 订单弟二部分，商品列表
 */
public class OrderProductsFragment extends BaseListFragment<OrderProductsPresenter, PurOrderProduct> {
    private OnItemClickListener mListener;

    private long mOrderId;
    private int purType;
    private int size = 50;
    /**
     * Defaults to the yuan sign and is appended after the unit price rather than put in front.
     */
    private String currencyName = "¥";
    private boolean enableScroll;

    public static OrderProductsFragment newInstance() {
        OrderProductsFragment fragment = new OrderProductsFragment();
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_order_product2;
    }

    /**
     * 获取加载数据的Observable
     */
    @Override
    protected Observable getObservable() {
        return mPresenter.loadData(purType, mOrderId, PAGE, size);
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

    /**
     * 是否启用滑动
     */
    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, PurOrderProduct s, int position) {
        // The label is productNumber alone, or productNumber/title when the title is non-empty,
        // e.g. A12 and Shirt give A12/Shirt.
        String name = s.productNumber;

        if (!StringUtils.isEmpty(s.title)) {
            name = name + "/" + s.title;
        }

        ((TextView) holder.getView(R.id.tv_name)).setText(name);


        // Unit price falls back in order: the stored unitPrice when positive, else totalPrice /
        // totalNumber when there are pieces, else "0". Example: unitPrice 0, totalPrice 300,
        // totalNumber 12 gives 25, and only this computed value gets thousand separators. The
        // totalNumber check keeps the division from running with zero pieces.
        String unitPrice = "0";
        if (s.unitPrice > 0) {
            unitPrice = NumericFormat.formatDigitToStr(s.unitPrice);
        } else if (s.totalNumber != 0) {
            unitPrice = NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(s.totalPrice / s.totalNumber));
        }

        // Counts are labelled with fixed PKG and PCS units after the formatted numbers.
        holder.setText2(R.id.tv_unitPrice, unitPrice + " " + currencyName)
              .setText2(R.id.tv_boxNumber, NumericFormat.formatDigitToStr(s.totalBoxNumber) + " PKG")
              .setText2(R.id.tv_totalVolume, NumericFormat.formatDigitToStr(s.totalNumber) + " PCS");

        ImageView iv = (ImageView) holder.getView(R.id.image);

        // A missing image or an empty thumbnailUrl sets the placeholder directly instead of going
        // through Glide.
        String url = null;
        if (s.image != null)
            url = s.image.thumbnailUrl;

        if (!StringUtils.isEmpty(url)) {
            Glide.with(getActivity())
                      .load(url)
                      .centerCrop()
                      .placeholder(R.drawable.placeholder)
                      .into(iv);
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }
        // Image taps go to onShowImage, separate from the row tap on vw below.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onShowImage(position, s);
                }
            }
        });

        holder.getView(R.id.vw).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position, s);
            }
        });

        //审核按钮事件
        TextView tvConfirm =  ((TextView) holder.getView(R.id.tv_confirm));
        // Only pre-orders use the confirm action inside the swipe layout; every other type hides
        // the button.
        if(purType == PurType.PRE_ORDER.getValue()){
            SwipeLayout swipeLayout = holder.getView(R.id.swipe_layout);

            TextView tvConfirmStatus = holder.getView(R.id.tv_confirmStatus);
            // Confirmed rows show the status label and a red button with the confirmed text;
            // unconfirmed rows hide the label and show the confirm text.
            if(s.confirmed){
                tvConfirmStatus.setVisibility(View.VISIBLE);
                tvConfirm.setBackgroundResource(R.color.kRedColor);
                tvConfirm.setText(getString(R.string.confirmed_audit));
            }else{
                tvConfirmStatus.setVisibility(View.GONE);
                tvConfirm.setBackgroundResource(R.color.swipeUploadColor);
                tvConfirm.setText(getString(R.string.confirm_audit));
            }

            tvConfirm.setOnClickListener(v -> {
                // The swipe menu closes on every tap, and an already confirmed product sends no
                // request.
                swipeLayout.close();
                if(s.confirmed) {
                    return;
                }
                List<Long> pids = new ArrayList<>();
                pids.add(s.productId);
                mRxManager.add(KftBackendApi.getInstance()
                        .createPrePurchaseProductsConfirm(mOrderId,pids)
                        .compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<SimpleData>>(getActivity(), getString(R.string.submitting)) {
                            @Override
                            protected void _onError(String message) {
                                // Request failures are shown as a toast under the app error code.
                                ToastUtil.getInstance().showToast(getActivity(), new ErrData(KErrorCode.APP_ERR_CODE, message));
                            }

                            @Override
                            protected void _onNext(ResData<SimpleData> t, int requestCode) {
                                // Success needs error code 0 and a positive count; the product is
                                // then flagged in memory and the list redrawn so the label and
                                // button switch to the confirmed state.
                                if (t.error.code == 0 && t.data.count > 0) {
                                    s.confirmed = true;
                                    ToastUtil.getInstance().showCustomToast2(getActivity(), getString(R.string.confirmed_audit));
                                    tvConfirm.setBackgroundResource(R.color.kRedColor);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // Code 2 gets a local message in place of the server one
                                    // before the toast.
                                    if(t.error.code == 2){//无权限
                                        t.error.message = getString(R.string.access_denied);
                                    }
                                    ToastUtil.getInstance().showToast(getActivity(), t.error);
                                }
                            }
                        }));
            });
        }else{
            tvConfirm.setVisibility(View.GONE);
        }
    }

    public void setListener(OnItemClickListener l) {
        mListener = l;
    }

    public void setOrderId(long orderId) {
        mOrderId = orderId;
    }

    public void setPurType(int purType) {
        this.purType = purType;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();

        if (enableScroll)
            getRecyclerView().setNestedScrollingEnabled(false);

        // Pull-to-refresh and load-more are both off, so scrolling triggers no further page
        // requests.
        getRecyclerView().setPullRefreshEnabled(false);
        getRecyclerView().setLoadingMoreEnabled(false);
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void step(int requestCode, Object result) {
        ResData<PurOrderProductsData> res = (ResData<PurOrderProductsData>) result;

        // Returns without notifying when there is no result or the data carries no stat.
        if (result == null || res.data.stat == null) {
            return;
        }

        if (mListener != null) {
            PurOrderProductsData data = res.data;

            mListener.refreshStat(data.stat);
        }
    }

    public List<PurOrderProduct> getData() {
        // Before the adapter exists this returns a new empty list instead of touching the adapter.
        return mAdapter == null ? new ArrayList<PurOrderProduct>() : mAdapter.getData();
    }

    /**
     * 接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, PurOrderProduct product);

        void onShowImage(int position, PurOrderProduct product);

        void refreshStat(PurStat stat);
    }
}
