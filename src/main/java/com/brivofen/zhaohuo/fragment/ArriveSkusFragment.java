/*
 * Shows a paged list of purchase order detail rows for counting arrived boxes, where the user
 * types a checked box count per row that is capped at the boxes still remaining. Rows come from
 * the presenter using the order id, purchase type, page size and arrive-all flag held in fields
 * set through the setters. When consecutive rows share a product, only the first shows a header
 * with a progress bar built from local database totals. Each edit writes into the row's
 * checkNumber and calls the listener's refreshStat, and step hands each successful response to the
 * listener's showData.
 */
package com.brivofen.zhaohuo.fragment;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivofen.api.data.PurOrderDetailsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.dao.DaoHelper;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.widget.SimpleTextWatcher;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.PurStatInfo;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.presenter.ArriveSkusPresenter;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.List;

import rx.Observable;

public class ArriveSkusFragment extends BaseListFragment<ArriveSkusPresenter, PurOrderDetail> {

    private long mOrderId;
    private int purType;
    private boolean arriveAll;
    /**
     * Page size sent to the presenter; it also sets the preload threshold to half of it, so 50
     * gives 25.
     */
    private int size = 50;
    private String currencyName = "¥";
    private OnItemClickListener listener;

    public ArriveSkusFragment() {
    }

    public static ArriveSkusFragment newInstance() {
        ArriveSkusFragment fragment = new ArriveSkusFragment();
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_arrive_skus;
    }

    @Override
    protected Observable getObservable() {
        // PAGE comes from the base list; the fields are read at call time, so the setters must run
        // before a fetch.
        return mPresenter.loadData(purType, mOrderId, PAGE, size, arriveAll);
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    public void loadCompleted(int response) {
        // After each load the host recomputes its totals; the response value is ignored.
        if (listener != null) {
            listener.refreshStat();
        }
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Pull refresh is off, so new pages arrive only through preloading near the end of the
        // list.
        getRecyclerView().setPullRefreshEnabled(false);
        getRecyclerView().setPreloadEnabled(true);
        getRecyclerView().setPreloadThreshold(size / 2);
    }

    @Override
    protected void setItemData(BaseViewHolder holder, PurOrderDetail item, int position) {
        RelativeLayout header = holder.getView(R.id.header);
        if (position == 0) {
            header.setVisibility(View.VISIBLE);
            showProgress(holder, item);
        } else {
            // the header is only shown for the first row of each product
            header.setVisibility(item.productId == mAdapter.getItem(position - 1).productId ? View.GONE : View.VISIBLE);
            // The header's progress bar is filled only when it is visible, since showProgress runs
            // two database queries.
            if (header.getVisibility() == View.VISIBLE) {
                showProgress(holder, item);
            }
        }
        // Label is the product number, plus "/title" when the title is non-empty, e.g.
        // "A12/Shirt".
        String tvStr = item.productNumber;
        if (!StringUtils.isEmpty(item.title)) {
            tvStr = String.format("%s/%s", tvStr, item.title);
        }
        holder.setText2(R.id.tv, tvStr);
        ImageView iv = holder.getView(R.id.iv);
        String imageUrl = item.imageUrl;
        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(getActivity())
                    .load(imageUrl).centerCrop()
                    .placeholder(R.drawable.placeholder).into(iv);
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }
        // Empty color with size "L" gives "/L"; color "Red" with no size gives "Red".
        String colorSizeStr = StringUtils.isEmpty(item.color) ? "" : item.color;
        if (!StringUtils.isEmpty(item.size)) {
            colorSizeStr = String.format("%s/%s", colorSizeStr, item.size);
        }
        holder.setText2(R.id.tv_colorSize, colorSizeStr);
        // Remaining boxes, e.g. 10 purchased and 4 arrived leaves 6; zero or less locks the input
        // below.
        double yu = item.boxNumber - item.arrivedBoxNumber;
        holder.setText2(R.id.tv_boxNumber, "采购：" + NumericFormat.formatDigitToStr(item.boxNumber) + " PKG");
        holder.setText2(R.id.tv_yuNumber, "剩余：" + NumericFormat.formatDigitToStr(yu) + " PKG");
        EditText etBoxNumber = holder.getView(R.id.et_boxNumber);
        // A new watcher is built on each bind and captures this row's item and remaining count.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // An empty field counts as zero checked boxes.
                if (StringUtils.isEmpty(content)) {
                    content = "0";
                }
                item.checkNumber = Double.parseDouble(content);
                // the checked number cannot exceed the remaining boxes
                if (Double.parseDouble(content) > yu) {
                    item.checkNumber = yu;
                    // Typing 8 with 6 remaining stores 6, rewrites the field and selects all of
                    // it; this setText re-enters the watcher with the capped value, which passes
                    // the check and refreshes totals again.
                    etBoxNumber.setText(NumericFormat.formatDouble(item.checkNumber));
                    etBoxNumber.setSelection(0, etBoxNumber.length());
                }
                if (listener != null) {
                    listener.refreshStat();
                }
            }
        };
        // Rows with boxes left stay editable and show any stored checkNumber, so a recycled view
        // reflects this item; fully counted rows are cleared and locked.
        if (yu > 0) {
            etBoxNumber.setEnabled(true);
            etBoxNumber.setHint("箱数");
            if (item.checkNumber > 0) {
                etBoxNumber.setText(NumericFormat.formatDouble(item.checkNumber));
            } else {
                etBoxNumber.getText().clear();
            }
        } else {
            etBoxNumber.setEnabled(false);
            etBoxNumber.getText().clear();
            etBoxNumber.setHint("已清点");
        }
        // the watcher is only attached while the field has focus, so recycled rows do not react to setText
        etBoxNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                etBoxNumber.addTextChangedListener(textWatcher);
            } else {
                etBoxNumber.removeTextChangedListener(textWatcher);
            }
        });
    }

    /**
     * Builds the product's bar: max is total purchased boxes, progress the arrived boxes from
     * detail stats, secondary progress that plus boxes in ARRIVED_ORDER records. Example: total
     * 10, arrived 4, recorded 3 gives max 10, progress 4, secondary 7 and the label "7 PKG".
     */
    private void showProgress(BaseViewHolder holder, PurOrderDetail item) {
        TextView tvTotal = holder.getView(R.id.tv_totalBoxNumber);
        TextView tvArrived = holder.getView(R.id.tv_totalArrivedBoxNumber);
        PurStatInfo stat = DaoHelper.getInstance().getNumberByOrderDetailsProduct(mOrderId, item.productId);
        // A missing stat leaves both totals at zero.
        double tBox = 0d, aBox = 0;
        if (stat != null) {
            tBox = stat.totalBoxNumber;
            aBox = stat.totalArrivedBoxNumber;
        }
        double arrivedNumberBox = DaoHelper.getInstance().getNumberByOrderProduct(PurType.ARRIVED_ORDER.getValue(), mOrderId, item.productId);
        double sumBox = aBox + arrivedNumberBox;

        tvTotal.setText(Html.fromHtml(HtmlHelper.formatColor2("总采购: ", NumericFormat.formatDouble(tBox) + " PKG")));
        tvArrived.setText(Html.fromHtml(HtmlHelper.formatColor2("已清点: ", NumericFormat.formatDouble(sumBox) + " PKG")));
        int drawableId = R.drawable.seekbar_yellow;
        // Green when arrived equals purchased, including the all-zero case with no stat; otherwise
        // a separate style when arrival records exist, else yellow.
        if (tBox == aBox) {
            drawableId = R.drawable.seekbar_green;
        } else if (arrivedNumberBox > 0) {
            drawableId = R.drawable.seekbar_progress_bg;
        }
        ProgressBar progressBar = holder.getView(R.id.progressBar);
        // The int casts drop fractions, so 7.5 boxes draw as 7.
        progressBar.setMax((int) tBox);
        progressBar.setProgress((int) aBox);
        progressBar.setSecondaryProgress((int) sumBox);
        Drawable drawable = getContext().getResources().getDrawable(drawableId);
        progressBar.setProgressDrawable(drawable);
    }

    /**
     * Returns the adapter's rows, whose items carry the checkNumber values entered in the list.
     */
    public List<PurOrderDetail> getData() {
        return mAdapter.getData();
    }

    public void setOrderId(long orderId) {
        mOrderId = orderId;
    }

    public void setPurType(int purType) {
        this.purType = purType;
    }

    public void setArriveAll(boolean arriveAll) {
        this.arriveAll = arriveAll;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void step(int code, Object object) {
        // The cast expects the presenter to deliver ResData of PurOrderDetailsData; only error
        // code 0 with non-null data is handled.
        ResData<PurOrderDetailsData> data = (ResData<PurOrderDetailsData>) object;
        if (data.error.code == 0) {
            if (data.data != null) {
                if (data.data.stat != null)
                    currencyName = data.data.stat.currencyName;
                if (listener != null) {
                    listener.showData(data.data);
                }
            }
        }
    }

    /**
     * Host callbacks: refreshStat after each load and each accepted edit, showData with each
     * successful response.
     */
    public interface OnItemClickListener {
        void refreshStat();

        void showData(PurOrderDetailsData data);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
