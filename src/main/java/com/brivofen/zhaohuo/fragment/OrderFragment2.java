/*
 * Shows a paged list of purchase orders whose rows can be selected. Each row's check icon stores
 * its state on the order and in the adapter's checked positions, and the host is told through
 * stat() after each toggle. Requests carry the sort fields only when an order-by key is set. An
 * arrival action can start from the button, the progress bar or the view vw. The host reads the
 * selection back through getCheckedPositions and getData, and clearPositions empties it.
 */
package com.brivofen.zhaohuo.fragment;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivofen.api.req.ReqOrder;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.PurchaseOrder;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.SimpleImagesAdapter;
import com.brivofen.zhaohuo.presenter.OrdersPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;

public class OrderFragment2 extends BaseListFragment<OrdersPresenter, PurchaseOrder> {


    private boolean mArrived;
    private OrderFragment2.OnItemClickListener mListener;
    private String mSearchWord;
    private String mSupplierIds;
    private String mOperatorIds;
    private String mStartDateTime;
    private String mEndDateTime;
    private String mOrderStatus;

    private ReqOrder getReq() {
        ReqOrder req = new ReqOrder();
        req.searchWord = mSearchWord;
        req.supplierIds = mSupplierIds;
        req.operatorIds = mOperatorIds;
        req.startDateTime = mStartDateTime;
        req.endDateTime = mEndDateTime;
        req.orderStatus = mOrderStatus;
        // Sort fields are sent only when mOrderBy is non-empty; with mOrderBy null, both stay
        // unset even if mOrder holds a value.
        if (!StringUtils.isEmpty(mOrderBy)) {
            req.order = mOrder;
            req.orderBy = mOrderBy;
        }
        return req;
    }

    private String mOrderBy;
    private String mOrder;


    /**
     * Page size for loading; half of it, 15, is the preload threshold.
     */
    private int size = 30;

    public static OrderFragment2 newInstance() {
        return new OrderFragment2();
    }


    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    public void remove(int position) {
        // After the empty check, the position goes straight to the data list's remove with no
        // upper-bound check, so the list decides what happens on an out-of-range index.
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            return;
        }
        mAdapter.getData().remove(position);
        mAdapter.notifyDataSetChanged();
    }

    public void clearFilter() {
        mSearchWord = null;
        mSupplierIds = null;
        mOperatorIds = null;
        mStartDateTime = null;
        mEndDateTime = null;
        mOrderStatus = null;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().setPreloadEnabled(true);
        getRecyclerView().setPreloadThreshold(size / 2);
        // Transparent dividers 5 thick act as gaps between the card-style rows.
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.transparent), 5));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_order2;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final PurchaseOrder order, final int position) {
        ImageView ivCheck = holder.getView(R.id.iv_check);
        TextView tvArrived = holder.getView(R.id.tv_arrived);
        TextView tvArrivedAll = holder.getView(R.id.tv_arrived_all);
        // Both arrival views are hidden first because rows are recycled; the status check below
        // then shows exactly one of them.
        tvArrived.setVisibility(View.GONE);
        tvArrivedAll.setVisibility(View.GONE);
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fully counted orders cannot be selected
                if (order.totalBoxNumber <= order.arrivedBoxNumber) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.inventory_completed));
                    return;
                }
                // Flips the icon, copies the new state into order.check, then mirrors it in the
                // adapter's checked set, e.g. selecting the row at position 3 adds 3. Orders with
                // arrived counts at or above the total never reach here.
                ivCheck.setSelected(!ivCheck.isSelected());
                order.check = ivCheck.isSelected();
                if (ivCheck.isSelected()) {
                    mAdapter.checkPosition(position);
                } else {
                    mAdapter.uncheckPosition(position);
                }

                // Sent after each toggle so the host can recount the selection; a blocked tap
                // returns before this and sends nothing.
                if(mListener!=null){
                    mListener.stat();
                }
            }
        });

        // A null or empty status counts as not fully arrived, so the arrive button is shown.
        if (!StringUtils.isEmpty(order.arrivedStatus) && order.arrivedStatus.equalsIgnoreCase("AllArrived")) {
            tvArrivedAll.setVisibility(View.VISIBLE);
        } else {
            tvArrived.setVisibility(View.VISIBLE);
            tvArrivedAll.setVisibility(View.GONE);
        }

        tvArrived.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onArrived(position, order);
            }
        });
        // createDateTime must have at least 16 characters for this cut.
        String user_datetime = order.operatorUsername + "/" + order.createDateTime.substring(0, 16);
        holder.setText2(R.id.tv_name, order.supplierName)
                .setText2(R.id.tv_datetime, user_datetime)
                .setText2(R.id.tv_boxNumber, "总采购 " + NumericFormat.formatDouble(order.totalBoxNumber) + " PKG")
                .setText2(R.id.tv_arrivedBoxNumber, "已清点 " + NumericFormat.formatDouble(order.arrivedBoxNumber) + " PKG");

        TextView tvSoId = holder.getView(R.id.tv_soId);
        tvSoId.setText(order.orderNo);
        tvSoId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.copy(getActivity(), order.orderNo);
                ToastUtil.getInstance().showToast(getActivity(), "采购订单号已复制到黏贴版", true);
            }
        });

        ProgressBar progressBar = holder.getView(R.id.progressBar);
        progressBar.setMax((int) order.totalBoxNumber);
        progressBar.setProgress((int) order.arrivedBoxNumber);
        Drawable drawable = null;
        // Three colours: equal counts are green, more arrived than ordered is red, e.g. 12 of 10,
        // and anything less is yellow. Android clamps the bar's progress to its max, so an
        // overcount shows as a full bar.
        if (order.totalBoxNumber == order.arrivedBoxNumber) {
            drawable = getResources().getDrawable(R.drawable.seekbar_green);
        } else if (order.totalBoxNumber < order.arrivedBoxNumber) {
            drawable = getResources().getDrawable(R.drawable.seekbar_red);
        } else {
            drawable = getResources().getDrawable(R.drawable.seekbar_yellow);
        }
        progressBar.setProgressDrawable(drawable);
        // The bar and the vw view start the same arrival callback as the button, making the whole
        // progress area tappable.
        progressBar.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onArrived(position, order);
            }
        });
        View.OnClickListener vOnClick = v -> {
            if (mListener != null) {
                mListener.onArrived(position, order);
            }
        };
        holder.getView(R.id.vw).setOnClickListener(vOnClick);

        // Fallback currency sign when the order has no currency name.
        String currency = "¥";

        if (!StringUtils.isEmpty(order.currencyName)) {
            currency = order.currencyName;
        }
        holder.setText2(R.id.tv_money, "未付款:" + currency + NumericFormat.formatDigitToStr(order.unpaidAccount))
                .setText2(R.id.tv_money2, "总货款:" + currency + NumericFormat.formatDigitToStr(order.totalPrice));

        RecyclerView rvImages = holder.getView(R.id.rv_images);
        if (!ListUtils.isEmpty(order.images)) {
            rvImages.setVisibility(View.VISIBLE);
            // Uses a different thumbnail layout with centre-crop scaling; a tap reports the
            // image's position to onItemClick.
            SimpleImagesAdapter simpleImagesAdapter = new SimpleImagesAdapter(getActivity(), R.layout.item_image_simple2);
            simpleImagesAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
            simpleImagesAdapter.setListener((pos, info) -> {
                if (mListener != null) {
                    mListener.onItemClick(pos, order);
                }
            });
            simpleImagesAdapter.setData(order.images);
            rvImages.setAdapter(simpleImagesAdapter);
        } else {
            rvImages.setVisibility(View.GONE);
        }
    }

    @Override
    protected Observable getObservable() {
        return mPresenter.loadData(getReq(), PAGE, size);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PurchaseOrder order);
        void onArrived(int position, PurchaseOrder order);
        void stat();
    }

    public void setOrderBy(String orderBy, String order) {
        mOrderBy = orderBy;
        mOrder = order;
    }

    public void setStartEndDateTime(String startDateTime, String endDateTime) {
        mStartDateTime = startDateTime;
        mEndDateTime = endDateTime;
    }

    public void setOrderStatus(String orderStatus) {
        this.mOrderStatus = orderStatus;
    }

    public void setListener(OrderFragment2.OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }

    public void setIds(String supplierIds, String operatorIds) {
        mSupplierIds = supplierIds;
        mOperatorIds = operatorIds;
    }

    public void setArrived(boolean arrived) {
        mArrived = arrived;
    }

    /**
     * Empties only the adapter's checked set; the order.check flags and the icons' selected states
     * are left as they are.
     */
    public void clearPositions() {
        if (mAdapter != null) {
            mAdapter.getCheckedPositions().clear();
        }
    }

    /**
     * Returns an empty set before the adapter exists, so callers can iterate without a null check;
     * each position indexes into getData().
     */
    public Set<Integer> getCheckedPositions() {
        if (mAdapter == null) {
            return new HashSet<>();
        }
        return mAdapter.getCheckedPositions();
    }

    /**
     * Likewise returns an empty list before the adapter exists; otherwise it returns the adapter's
     * own data list.
     */
    public List<PurchaseOrder> getData() {
        if (mAdapter == null) {
            return new ArrayList<>();
        }
        return mAdapter.getData();
    }
}
