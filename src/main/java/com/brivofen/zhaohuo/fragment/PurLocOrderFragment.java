/*
 * Shows a paged, offline-capable list of purchase orders for one purchase type, narrowed by a
 * search word, supplier and operator ids and a date range. The host sets these values through the
 * setters. The base list then calls getObservable, which copies them into a new ReqOrder and asks
 * the presenter for page PAGE of size rows. setItemData binds each row: it shows a day heading
 * only where the day changes from the row above, turns the confirm status into a label with
 * colours, and sends taps on the row, its image strip or any image to the registered listener. A
 * long press copies the order number.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.req.ReqOrder;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.PurchaseOrder;
import com.brivofen.tbl.PurLocOrder;
import com.brivofen.widget.decor.NormalDecoration;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.SimpleImagesAdapter;
import com.brivofen.zhaohuo.presenter.PurLocOrdersPresenter;

import java.util.List;

import rx.Observable;

/**
 * 描述：采购单
 */
public class PurLocOrderFragment extends BaseListFragment<PurLocOrdersPresenter, PurLocOrder> {
    /**
     * Filter values read by getReq on every load; they keep their values between loads until a
     * setter changes them or clearFilter sets them back to null.
     */
    private String mOperatorIds;
    private String mSupplierIds;
    private String mSearchWord;
    private String mEndDateTime;
    private String mStartDateTime;
    private String mOrderBy;
    private String mOrder;

    /**
     * Rows per page passed to the presenter; setRecyclerViewStyle also uses half of it, 15, as the
     * preload threshold.
     */
    private int size = 30;
    /**
     * Set once in newInstance and sent as purType with every request.
     */
    private int mPurType;

    private OnItemClickListener mListener;

    /**
     * Offline support is switched on here, before the fragment is attached, so it already holds
     * for the first load.
     */
    public static PurLocOrderFragment newInstance(int purType) {
        PurLocOrderFragment fragment = new PurLocOrderFragment();
        fragment.mPurType = purType;
        fragment.setOfflineSupport(true);        //支持离线
        return fragment;
    }

    @Override
    protected Observable getObservable() {
        // Switched on again at each load, so the flag also holds for an instance that was not
        // built through newInstance.
        setOfflineSupport(true);
        // A new request is built from the current fields on each call, so setter changes made
        // since the last load apply to this one.
        return mPresenter.loadData(getReq(), PAGE, size);
    }

    private ReqOrder getReq() {
        ReqOrder reqOrder = new ReqOrder();
        reqOrder.searchWord = mSearchWord;
        reqOrder.supplierIds = mSupplierIds;
        reqOrder.operatorIds = mOperatorIds;
        reqOrder.startDateTime = mStartDateTime;
        reqOrder.endDateTime = mEndDateTime;
        reqOrder.purType = mPurType;
        return reqOrder;
    }

    public void setSearchWord(String searchWord) {
        this.mSearchWord = searchWord;
    }

    /**
     * Only the search word, suppliers, operators and dates are reset; the purchase type and the
     * sort values are kept.
     */
    public void clearFilter() {
        mSearchWord = null;
        mSupplierIds = null;
        mOperatorIds = null;
        mStartDateTime = null;
        mEndDateTime = null;
    }

    public void setOrderStatus(String orderStatus) {
    }

    public void setOrderBy(String orderBy, String order) {
        mOrderBy = orderBy;
        mOrder = order;
    }

    /**
     * Both filters are set together; passing null for either leaves that field null in the next
     * request.
     */
    public void setIds(String supplierIds, String operatorIds) {
        mSupplierIds = supplierIds;
        mOperatorIds = operatorIds;
    }

    public void setStartEndDateTime(String startDateTime, String endDateTime) {
        mStartDateTime = startDateTime;
        mEndDateTime = endDateTime;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_pre_order;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final PurLocOrder item, int position) {
        // The first ten characters are taken as the day; createDateTime needs at least 16
        // characters, because the date-time text further down takes the first 16.
        String day = item.createDateTime.substring(0, 10);     //取到“年月日”
        LinearLayout llDate = holder.getView(R.id.ll_date);
        // The heading shows on the first row and on each row whose day differs from the row above,
        // so orders of one day share a heading only when they sit next to each other in the list.
        if (position == 0) {
            llDate.setVisibility(View.VISIBLE);
        } else {
            PurLocOrder lastData = mAdapter.getItem(position - 1);
            // Takes as many characters as day has, ten, so the two days compare like for like.
            String lastDate = lastData.createDateTime.substring(0, day.length());
            llDate.setVisibility(day.equals(lastDate)? View.GONE:View.VISIBLE);  //今天的日期与前一条数据的日期相同时不显示日期
        }

        // Defaults are an empty label, normal text colour and the input background; a status that
        // is empty or not one of the known values keeps them.
        String tvStr = "";
        int tvColor = R.color.kTextColor;
        int tvBg = R.drawable.selector_input_bg;
        // The compare ignores case: NotConfirmed gets red text on a light red background,
        // PartialConfirmed gets red text on the default background, and AllConfirmed or Confirmed
        // keep the default look.
        if (!StringUtils.isEmpty(item.confirmStatus)) {
            if (item.confirmStatus.equalsIgnoreCase("NotConfirmed")) {
                tvStr = "未审核";
                tvBg = R.drawable.selector_light_red_btn;
                tvColor = R.color.kRedColor;
            } else if (item.confirmStatus.equalsIgnoreCase("PartialConfirmed")) {
                tvStr = "部分审核";
                tvColor = R.color.kRedColor;
            } else if (item.confirmStatus.equalsIgnoreCase("AllConfirmed") || item.confirmStatus.equalsIgnoreCase("Confirmed")) {
                tvStr = "已审核";
            }
        }
        TextView tvStatus = holder.getView(R.id.tv_status);
        tvStatus.setText(tvStr);
        tvStatus.setTextColor(getResources().getColor(tvColor));
        tvStatus.setBackgroundResource(tvBg);

        // Both amounts put the currency name straight before the formatted number, after the
        // unpaid and total labels.
        holder.setText2(R.id.tv_date, day)
                .setText2(R.id.tv_name, item.supplierName)
                .setText2(R.id.tv_soId, item.orderNo)
                .setText2(R.id.tv_datetime, item.createDateTime.substring(0, 16))
                .setText2(R.id.tv_user, item.operatorUsername)
                .setText2(R.id.tv_money, "未付款：" + item.currencyName + NumericFormat.formatDigitToStr(item.unpaidAccount))
                .setText2(R.id.tv_money2, "总货款：" + item.currencyName + NumericFormat.formatDigitToStr(item.totalPrice));

        RelativeLayout root = holder.getView(R.id.root);
        // The toast appears only when there is an order number. Returning false reports the long
        // press as not handled, so Android may still deliver a normal click when the finger lifts.
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!StringUtils.isEmpty(item.orderNo)) {
                    UIHelper.copy(getActivity(), item.orderNo);
                    ToastUtil.getInstance().showToast(getActivity(), "单号已复制到黏贴版");
                }
                return false;
            }
        });

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position is the value captured when this row was bound.
                    mListener.onItemClick(position, item);
                }
            }
        });

        RecyclerView rvImages = holder.getView(R.id.rv_images);
        // The JSON is parsed only while images is null, and the result is stored on the item, so
        // rebinding the same row does not parse it again.
        if (item.images == null && !StringUtils.isEmpty(item.imagesJson)) {
            item.images = Json2Bean.getList(item.imagesJson, ImageInfo.class);
        }
        if (!ListUtils.isEmpty(item.images)) {
            rvImages.setVisibility(View.VISIBLE);
            // A new image adapter is built on each bind. A tap on an image reports that image's
            // index, pos, to the listener, not the row position.
            SimpleImagesAdapter simpleImagesAdapter = new SimpleImagesAdapter(getActivity());
            simpleImagesAdapter.setListener((pos, image) -> {
                if (mListener != null) {
                    mListener.onItemClick(pos, item);
                }
            });
            simpleImagesAdapter.setData(item.images);
            rvImages.setAdapter(simpleImagesAdapter);
        } else {
            rvImages.setVisibility(View.GONE);
        }

        // A tap on the image strip outside any image is reported with the row position, the same
        // as a tap on the row.
        rvImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });
    }

    /**
     * Current sticky-header decoration, kept so setDecor can remove it before it adds a
     * replacement.
     */
    private NormalDecoration decoration;

    /**
     * Builds a header decoration that labels each list position with the day part of that order's
     * createDateTime.
     */
    private void setDecor() {
        if (decoration != null) {
            getRecyclerView().removeItemDecoration(decoration); //移除itemDecoration
        }
        decoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {
                String time = "";

                // Subtracts the header view count so pos indexes the adapter data. For example,
                // with one header view, pos 5 becomes 4; if only four items are loaded, 4 is at or
                // past the end and item 3 is used. With no items the label is empty.
                pos -= getRecyclerView().getHeaderViewCount();
                if (pos > 0 && pos >= mAdapter.getItemCount()) {
                    List data = mAdapter.getData();
                    time = ((PurchaseOrder) data.get(pos - 1)).createDateTime.substring(0, 10);     //取到“年月日”

                } else if (pos >= 0 && mAdapter.getItemCount() > 0) {
                    List data = mAdapter.getData();
                    time = ((PurchaseOrder) data.get(pos)).createDateTime.substring(0, 10);       //取到“年月日”

                }
                return time;
            }
        };
        decoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDrawListener() {
            @Override
            public View getHeaderView(int pos) {
                // A new header view is inflated on each call, and it shows the same text that
                // getHeaderName returns.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.decor_head, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_name);
                tv.setText(decoration.getHeaderName(pos));

                return view;
            }
        });
        getRecyclerView().addItemDecoration(decoration);
    }

    @Override
    public void loadCompleted(int totalCount) {
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Further pages start loading before the end is reached, once 15 rows (size / 2) remain.
        getRecyclerView().setPreloadEnabled(true);  //开启预加载
        getRecyclerView().setPreloadThreshold(size / 2);
        // Rows are separated by a divider one unit thick in lineColor.
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    /**
     * position is the row position for taps on the row or the image strip, and the image index for
     * taps on a single image.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, PurLocOrder item);
    }
}
