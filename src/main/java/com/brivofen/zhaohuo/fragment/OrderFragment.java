/*
 * Shows a paged list of purchase orders, loading each page through the presenter with a request
 * built from filter fields that the host sets beforehand. Each row gets a day header when its date
 * differs from the row above, an arrival status badge, a box-count progress bar, money totals and
 * optional thumbnails. Row taps and arrival actions go to a listener the host registers. The
 * setters only store values; nothing here reloads, so a changed filter takes effect only when
 * getObservable next builds a request.
 */
package com.brivofen.zhaohuo.fragment;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.brivofen.global.KFTConst;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.SimpleImagesAdapter;
import com.brivofen.zhaohuo.presenter.OrdersPresenter;

import rx.Observable;

public class OrderFragment extends BaseListFragment<OrdersPresenter, PurchaseOrder> {


    private boolean mArrived;
    private OrderFragment.OnItemClickListener mListener;
    private String mSearchWord;
    private String mSupplierIds;
    private String mOperatorIds;
    private String mStartDateTime;
    private String mEndDateTime;
    private String mOrderStatus;

    /**
     * Builds a fresh request from the current filter fields on every page load, so a filter
     * changed between pages applies to the next page fetched; unset filters are passed as null.
     */
    private ReqOrder getReq() {
        ReqOrder req = new ReqOrder();
        req.searchWord = mSearchWord;
        req.supplierIds = mSupplierIds;
        req.operatorIds = mOperatorIds;
        req.startDateTime = mStartDateTime;
        req.endDateTime = mEndDateTime;
        req.orderStatus = mOrderStatus;
        return req;
    }

    private String mOrderBy;
    private String mOrder;


    /**
     * Rows requested per page; it also sets the preload threshold to half of it, so with 30
     * loading starts 15 rows before the end.
     */
    private int size = 30;

    public static OrderFragment newInstance() {
        OrderFragment fragment = new OrderFragment();
        return fragment;
    }


    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    public void remove(int position) {
        // Returns quietly when there is no adapter or it is empty, and ignores a position past the
        // end, e.g. position 5 in a list of 5 items.
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            return;
        }
        if (position <= mAdapter.getItemCount() - 1) {
            mAdapter.getData().remove(position);
            // A full refresh rather than a single-item removal notice, so every row rebinds and
            // the day headers, which depend on the item above, are recomputed.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets only the fields that feed getReq; the sort fields and the arrival mode are kept.
     */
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
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_order;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final PurchaseOrder order, final int position) {
        LinearLayout llDate = holder.getView(R.id.ll_date);
        // The first 10 characters are taken as the day; createDateTime must have at least 16
        // characters, because the time shown below cuts to 16.
        String date = order.createDateTime.substring(0, 10);
        // Show the date header only on the first order of each day
        if (position == 0) {
            llDate.setVisibility(View.VISIBLE);
        } else {
            // Reads the neighbour from the adapter, so header visibility follows list order: two
            // orders from one day with another day between them each get a header.
            PurchaseOrder pre = mAdapter.getItem(position - 1);
            String preDate = pre.createDateTime.substring(0, 10);
            llDate.setVisibility(date.equals(preDate) ? View.GONE : View.VISIBLE);
        }


        String arrivedStatus = "";
        int resStatusColor = 0;
        int resStatusBgId = 0;
        // arrivedStatus must be non-null here; any value other than the two named states,
        // including unknown ones, is shown as fully counted. Each branch sets text, colour and
        // background together.
        if (order.arrivedStatus.equalsIgnoreCase("NotArrived")) {
            arrivedStatus = "未点货";
            resStatusColor = R.color.kRedColor;
            resStatusBgId = R.drawable.selector_light_red_btn;
        } else if (order.arrivedStatus.equalsIgnoreCase("PartialArrived")) {
            arrivedStatus = "部分点货";
            resStatusColor = R.color.kOrangeColor;
            resStatusBgId = R.drawable.selector_light_orange_btn;
        } else {
            arrivedStatus = "已点货";
            resStatusColor = R.color.kTextColor;
            resStatusBgId = R.drawable.selector_input_bg;
        }
        TextView tvStatus = holder.getView(R.id.tv_status);
        tvStatus.setText(arrivedStatus);
        tvStatus.setTextColor(getResources().getColor(resStatusColor));
        tvStatus.setBackgroundResource(resStatusBgId);

        // Visibility is changed only in this branch, so when mArrived is false the badge and
        // button keep whatever state the layout or an earlier bind left.
        if (mArrived) {
            TextView tvArrived = holder.getView(R.id.tv_arrived);
            tvArrived.setVisibility(View.VISIBLE);
            tvArrived.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onArrived(position, order);
                }
            });
            tvStatus.setVisibility(View.GONE);
        }
        holder.setText2(R.id.tv_date, date)
                .setText2(R.id.tv_name, order.supplierName)
                .setText2(R.id.tv_soId, order.orderNo)
                .setText2(R.id.tv_datetime, order.createDateTime.substring(0, 16))
                .setText2(R.id.tv_user, order.operatorUsername)
                .setText2(R.id.tv_boxNumber, "总采购 " + NumericFormat.formatDouble(order.totalBoxNumber) + " PKG")
                .setText2(R.id.tv_arrivedBoxNumber, "已到 " + NumericFormat.formatDouble(order.arrivedBoxNumber) + " PKG");

        ProgressBar progressBar = holder.getView(R.id.progressBar);
        // The bar truncates the double box counts to int, e.g. 12.5 of 20 shows as 12 of 20, while
        // the colour check below compares the exact doubles, so it is green only on exact
        // equality.
        progressBar.setMax((int) order.totalBoxNumber);
        progressBar.setProgress((int) order.arrivedBoxNumber);
        Drawable drawable = null;
        if (order.totalBoxNumber == order.arrivedBoxNumber) {
            drawable = getResources().getDrawable(R.drawable.seekbar_green);
        } else {
            drawable = getResources().getDrawable(R.drawable.seekbar_yellow);
        }
        progressBar.setProgressDrawable(drawable);

        // Falls back to the default currency name when the order has none.
        String currency = KFTConst.DEF_CURRENCY_NAME;

        if (!StringUtils.isEmpty(order.currencyName)) {
            currency = order.currencyName;
        }
        holder.setText2(R.id.tv_money, "未付款:" + currency + NumericFormat.formatDigitToStr(order.unpaidAccount))
                .setText2(R.id.tv_money2, "总货款:" + currency + NumericFormat.formatDigitToStr(order.totalPrice));
        RelativeLayout root = holder.getView(R.id.root);
        // Copies the order number and consumes the long press only when there is a number;
        // returning false otherwise lets the press pass on.
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!StringUtils.isEmpty(order.orderNo)) {
                    UIHelper.copy(getActivity(), order.orderNo);
                    ToastUtil.getInstance().showToast(getActivity(), "单号已复制到黏贴版");
                    return true;
                }
                return false;
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, order);
                }
            }
        });

        RecyclerView rvImages = holder.getView(R.id.rv_images);
        if (!ListUtils.isEmpty(order.images)) {
            rvImages.setVisibility(View.VISIBLE);
            // A new image adapter is built on each bind. A thumbnail tap reports the image's
            // position, not the row's, to onItemClick.
            SimpleImagesAdapter simpleImagesAdapter = new SimpleImagesAdapter(getActivity());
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
        // PAGE comes from the base class; size sets how many orders are asked for per page.
        return mPresenter.loadData(getReq(), PAGE, size);
    }

    /**
     * Callbacks for the host; position is the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, PurchaseOrder order);

        void onArrived(int position, PurchaseOrder order);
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

    public void setListener(OrderFragment.OnItemClickListener listener) {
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
}
