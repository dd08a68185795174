package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.brivofen.widget.decor.NormalDecoration;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.SimpleImagesAdapter;
import com.brivofen.zhaohuo.presenter.PreOrdersPresenter;

import java.util.List;

import rx.Observable;

public class PreOrderFragment extends BaseListFragment<PreOrdersPresenter, PurchaseOrder> {

    /**
     * Copied into each request by getReq and set back to null by clearFilter.
     */
    private String mSearchWord;

    private String mSupplierIds;
    private String mOperatorIds;


    private String mStartDateTime;
    private String mEndDateTime;
    private String mOrderBy;
    private String mOrder;

    private int size = 30;

    private OnItemClickListener mListener;

    private NormalDecoration decoration;

    public static PreOrderFragment newInstance() {
        PreOrderFragment fragment = new PreOrderFragment();
        return fragment;
    }

    /**
     * A new request is built on each load, so filter changes made between pages apply to the next
     * page.
     */
    private ReqOrder getReq() {
        ReqOrder req = new ReqOrder();
        req.searchWord = mSearchWord;
        req.supplierIds = mSupplierIds;
        req.operatorIds = mOperatorIds;
        req.startDateTime = mStartDateTime;
        req.endDateTime = mEndDateTime;
        return req;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_pre_order;
    }

    @Override
    protected Observable getObservable() {
        return mPresenter.loadData(getReq(), PAGE, size);
    }

    @Override
    protected void onItemClick(View v, int pos) {
    }

    /**
     * Removes any earlier header decoration before adding the new one, so headers are not drawn
     * twice. The header text is the first ten characters of createDateTime.
     */
    private void setDecor() {
        if (decoration != null) {
            getRecyclerView().removeItemDecoration(decoration);
        }
        decoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {


                // Adapter positions count header views, so one header and pos 5 give data index 4.
                // With 10 items, realPos 10 falls back to index 9. An empty list or a negative
                // index gives an empty name.
                int realPos = pos - getRecyclerView().getHeaderViewCount();
                List<PurchaseOrder> list;
                // past the end of the data: use the last entry
                if (realPos > 0 && realPos >= mAdapter.getItemCount()) {
                    list = mAdapter.getData();
                    realPos--;

                } else if (realPos >= 0 && mAdapter.getItemCount() > 0) {
                    list = mAdapter
                            .getData();

                } else {
                    return "";
                }

                return list.get(realPos).createDateTime.substring(0, 10);
            }
        };
        decoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDrawListener() {
            @Override
            public View getHeaderView(int pos) {
                // A fresh header view is inflated on each call, and its text comes from
                // getHeaderName for the same position.
                View view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.decor_head, null);

                TextView textView = (TextView) view.findViewById(R.id.tv_name);
                textView.setText(decoration.getHeaderName(pos));

                return view;
            }
        });
        getRecyclerView().addItemDecoration(decoration);
    }


    @Override
    public void remove(int pos) {
        // Positions past the last item are ignored. A full refresh is used because removing a row
        // can change whether its neighbour shows a date header.
        if (mAdapter != null && mAdapter.getItemCount() > 0 && pos <= mAdapter.getItemCount() - 1) {

            mAdapter.getData()
                    .remove(pos);

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setItemData(final BaseViewHolder holder, PurchaseOrder data, final int position) {
        final PurchaseOrder item = data;

        // createDateTime must hold at least 16 characters, because the time text below takes the
        // first 16.
        String date = item.createDateTime.substring(0, 10);

        LinearLayout llDate = (LinearLayout) holder.getView(R.id.ll_date);

        // show the date header only for the first order of each day
        if (position == 0) {
            llDate.setVisibility(View.VISIBLE);

        } else {
            // Compares with the previous row's date. For two orders on the same day, the second
            // hides its header.
            String date2 = mAdapter.getItem(position - 1).createDateTime.substring(0, 10);

            boolean eq = date.equals(date2);

            llDate.setVisibility(eq ? View.GONE : View.VISIBLE);
        }

        String status = "";
        int color = R.color.kTextColor;
        int bg = R.drawable.selector_input_bg;

        // confirmStatus must not be null. Matching ignores case, and an unknown value leaves the
        // label empty with the default colour and background.
        if (item.confirmStatus.equalsIgnoreCase("NotConfirmed")) {
            status = "未审核";

            bg = R.drawable.selector_light_red_btn;
            color = R.color.kRedColor;

        } else if (item.confirmStatus.equalsIgnoreCase("PartialConfirmed")) {
            status = "部分审核";

            color = R.color.kRedColor;

        } else if (item.confirmStatus.equalsIgnoreCase("AllConfirmed") ||
                item.confirmStatus.equalsIgnoreCase("Confirmed")) {
            status = "已审核";
        }

        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);

        tvStatus.setText(status);
        tvStatus.setTextColor(getResources().getColor(color));
        tvStatus.setBackgroundResource(bg);

        holder.setText2(R.id.tv_date, date)
                .setText2(R.id.tv_name, item.supplierName)
                .setText2(R.id.tv_soId, item.orderNo)
                .setText2(R.id.tv_datetime, item.createDateTime.substring(0, 16))
                .setText2(R.id.tv_user, item.operatorUsername);

        String currencyName = item.currencyName;

        // An empty currency name falls back to "¥".
        currencyName = StringUtils.isEmpty(currencyName) ? "¥" : currencyName;

        holder.setText2(R.id.tv_money, "未付款:" + currencyName +
                NumericFormat.formatDigitToStr(item.unpaidAccount))
                .setText2(R.id.tv_money2, "总货款:" + currencyName +
                        NumericFormat.formatDigitToStr(item.totalPrice));

        RelativeLayout rlRoot = (RelativeLayout) holder.getView(R.id.root);

        // long press copies the order number
        rlRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!StringUtils.isEmpty(item.orderNo)) {

                    UIHelper.copy(getActivity(), item.orderNo);
                    ToastUtil.getInstance()
                            .showToast(getActivity(), "单号已复制到黏贴版");
                }
                // Returning false leaves the long press unconsumed, so the row's click handler can
                // still run after it.
                return false;
            }
        });

        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });

        RecyclerView rv = (RecyclerView) holder.getView(R.id.rv_images);

        if (!ListUtils.isEmpty(item.images)) {

            rv.setVisibility(View.VISIBLE);

            // A new image adapter is made on every bind. Its callback passes the image adapter's
            // pos, not the row position, along with the order.
            SimpleImagesAdapter adapter = new SimpleImagesAdapter(getActivity());

            adapter.setListener(
                    (pos, info) -> {
                        if (mListener != null) {
                            mListener.onItemClick(pos, item);
                        }
                    });

            adapter.setData(item.images);

            rv.setAdapter(adapter);

        } else {
            rv.setVisibility(View.GONE);
        }

        // A tap on the image list area also opens the order with the row position.
        rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();

        // Starts loading the next page when within half a page, 15 rows, of the end.
        getRecyclerView().setPreloadEnabled(true);
        getRecyclerView().setPreloadThreshold(size / 2);

        ColorDividerItemDecoration decor = new ColorDividerItemDecoration(
                getResources().getColor(R.color.lineColor), 1);

        getRecyclerView().addItemDecoration(decor);
    }

    /**
     * Empty override, so the loaded count is not acted on here.
     */
    @Override
    public void loadCompleted(int size) {
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }

    public void setIds(String supplierIds, String operatorIds) {
        mSupplierIds = supplierIds;
        mOperatorIds = operatorIds;
    }

    public void setStartEndDateTime(String startDateTime, String endDateTime) {
        mStartDateTime = startDateTime;
        mEndDateTime = endDateTime;
    }

    public void setOrderBy(String orderBy, String order) {
        mOrderBy = orderBy;
        mOrder = order;
    }

    /**
     * Clears every filter field but leaves mOrderBy and mOrder unchanged.
     */
    public void clearFilter() {

        mSearchWord = null;

        mSupplierIds = null;

        mOperatorIds = null;

        mStartDateTime = null;

        mEndDateTime = null;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, PurchaseOrder po);

    }
}
