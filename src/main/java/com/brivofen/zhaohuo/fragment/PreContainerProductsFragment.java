package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivofen.api.ContainerApi;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.DaoHelper;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ContainerProduct;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.presenter.PreContainerProductsPresenter;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class PreContainerProductsFragment extends BaseListFragment<PreContainerProductsPresenter, ContainerProduct> {

    /**
     * Page size, also the request limit. setRecyclerViewStyle uses half of it, 15, as the preload
     * threshold.
     */
    private int size = 30;

    private long mOrderId;
    private long mContainerId;

    private boolean showGrid = true;

    /**
     * Only some of its fields are copied into each request: status, search word, dates, ids and
     * areas.
     */
    private ReqArrived mReqFilter;

    public static PreContainerProductsFragment newInstance() {
        PreContainerProductsFragment fragment = new PreContainerProductsFragment();
        return fragment;
    }

    public PreContainerProductsFragment() {
    }

    @Override
    protected int getItemLayout() {
        return showGrid ? R.layout.item_pre_product : R.layout.item_pre_product_single;
    }

    /**
     * This fragment only clears the map. Entries are added by callers through the same map
     * reference that getChecked returns.
     */
    private Map<String, ContainerProduct> mCheckedProducts = new HashMap<>();

    public void clearCheckedProducts() {
        mCheckedProducts.clear();
        selectedTotal = 0;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up in getCheckedSize and are
     * lost on clearCheckedProducts.
     */
    public Map<String, ContainerProduct> getChecked() {

        if (mCheckedProducts != null) {
            return mCheckedProducts;
        }
        return new HashMap<>();
    }

    /**
     * Positions come from the adapter, and the set is empty before the adapter exists.
     */
    public Set<Integer> getCheckedPositions() {
        if (mAdapter != null) {
            return mAdapter.getCheckedPositions();
        }
        return new HashSet<>();
    }

    public int getCheckedSize() {
        if (mCheckedProducts != null) {
            return mCheckedProducts.size();
        }
        return 0;
    }

    public int getCount() {
        if (mAdapter != null) {
            return mAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    protected void onItemClick(View v, int pos) {
    }

    @Override
    protected Observable getObservable() {
        ReqArrived req = new ReqArrived();

        // With no filter the request carries only the order id, limit and offset.
        if (mReqFilter != null) {

            req.containerStatus = mReqFilter.containerStatus;

            req.searchWord = mReqFilter.searchWord;
            req.arrivedStatus = mReqFilter.arrivedStatus;

            req.startDateTime = mReqFilter.startDateTime;
            req.endDateTime = mReqFilter.endDateTime;

            req.supplierIds = mReqFilter.supplierIds;
            req.operatorIds = mReqFilter.operatorIds;

            req.areas = mReqFilter.areas;
        }

        // orderId is always set, so clearFilter does not widen the list beyond the current order.
        req.orderId = mOrderId;

        req.limit = size;
        // With PAGE 1 and limit 30 the offset is 30.
        req.offset = PAGE * req.limit;

        return ContainerApi.getInstance()
                .getSimulationProducts(req);
    }

    public void clearFilter() {

        mReqFilter = null;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setReqFilter(ReqArrived reqFilter) {
        mReqFilter = reqFilter;
    }

    public void setContainerId(long containerId) {
        mContainerId = containerId;
    }

    public void setOrderId(long orderId) {
        mOrderId = orderId;
    }

    /**
     * Reset to 0 by clearCheckedProducts together with the checked map.
     */
    private double selectedTotal;

    @Override
    protected void setItemData(final BaseViewHolder holder, ContainerProduct data, final int position) {
        final ContainerProduct item = data;
        // Packages still loadable. For example, boxNumber 10, containerBoxNumber 6,
        // returnBoxNumber 1 and a pending return of 2 give 1, shown as "可装 1 PKG".
        double number = item.boxNumber - item.containerBoxNumber - item.returnBoxNumber;

        // Quantity stored locally under the return-order type for this order and product. It is
        // treated as a pending return and subtracted as well.
        double simuNumber = DaoHelper.getInstance()
                .getNumberByOrderProduct(PurType.RETURN_ORDER.getValue(), item.orderId, item.productId);

        number -= simuNumber;

        TextView tv1 = (TextView) holder.getView(R.id.tv1);

        tv1.setVisibility(View.VISIBLE);
        tv1.setText(item.supplierName);
        holder.setText2(R.id.tv, item.title)
                .setText2(R.id.tv_boxNumber, "点货 " + NumericFormat.formatDouble(item.boxNumber) + " PKG")
                .setText2(R.id.tv_arrivedBoxNumber, "已装 " + NumericFormat.formatDouble(item.containerBoxNumber) + " PKG");

        TextView tvNumber = (TextView) holder.getView(R.id.tv_number);

        TextView tvNumber2 = (TextView) holder.getView(R.id.tv_notArrivedBoxNumber);

        String numberText = " PKG";
        String numberText2 = " PKG";

        // A negative remainder means more was loaded than is available. For example, loaded 9 and
        // returned 3 out of 10 gives -2, shown coloured as "超额 2 PKG".
        if (number < 0) {
            tvNumber.setText(Html.fromHtml("超额 " + HtmlHelper.formatColor(
                    NumericFormat.formatDouble(Math.abs(number)) + numberText)));

        } else {
            tvNumber.setText("可装 " + NumericFormat.formatDouble(Math.abs(number)) + numberText);
        }

        tvNumber.setVisibility(View.VISIBLE);
        // This line is shown only when the server return count is non-zero, even though its text
        // also adds the pending local returns.
        tvNumber2.setVisibility(item.returnBoxNumber != 0 ? View.VISIBLE : View.GONE);

        // The primary progress is loaded plus returned, and the secondary also adds pending
        // returns. The bar colour is red when that primary sum exceeds boxNumber and green when it
        // equals it. Otherwise the bar uses the progress background if a local pending return
        // exists, and yellow if none does.
        double division = item.containerBoxNumber + item.returnBoxNumber;
        double division2 = division + simuNumber;

        // red: over-loaded, green: exactly loaded, otherwise depends on pending returns
        int drawable = item.boxNumber < division
                ? R.drawable.seekbar_red : (item.boxNumber ==
                division ? R.drawable.seekbar_green
                : (simuNumber > 0 ? R.drawable.seekbar_progress_bg : R.drawable.seekbar_yellow));

        ProgressBar pb = (ProgressBar) holder.getView(R.id.progressBar);
        // The int casts drop fractions, so boxNumber 10.5 gives a maximum of 10.
        pb.setMax((int) item.boxNumber);
        pb.setProgress((int) division);
        pb.setSecondaryProgress((int) division2);
        pb.setProgressDrawable(getResources().getDrawable(drawable));

        tvNumber2.setText(Html.fromHtml("已退 " + HtmlHelper.formatColor(
                NumericFormat.formatDouble(item.returnBoxNumber + simuNumber) + numberText2)));

        ImageView iv = (ImageView) holder.getView(R.id.iv);
        String imgUrl = "";
        String imgSampleUrl = "";

        // The thumbnail URL feeds Glide's thumbnail request while the full image loads. If the
        // full URL is empty, the placeholder is used even when a thumbnail exists.
        if (item.image != null) {
            imgUrl = item.image.thumbnailUrl;
            imgSampleUrl = item.image.url;
        }

        if (!StringUtils.isEmpty(imgSampleUrl)) {
            DrawableTypeRequest<String> btr = Glide.with(getActivity())
                    .load(imgUrl);

            Glide.with(getActivity())
                    .load(imgSampleUrl)
                    .thumbnail(btr)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);

        } else {
            iv.setImageResource(R.drawable.placeholder);
        }

        // The tap only reaches the listener. Neither the checked map nor selectedTotal changes
        // here.
        holder.getView(R.id.btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onCheckClick(position, item);
                        }
                    }
                });

        // The single-column layout hides the check icon.
        if (!showGrid) {
            ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
            ivCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRecyclerViewStyle() {
        getRecyclerView().setPreloadEnabled(true);
        getRecyclerView().setPreloadThreshold(size / 2);

        // The previously saved divider is removed first, so repeated calls or mode switches do not
        // stack dividers. Grid mode adds none.
        if (mDecor != null) {
            getRecyclerView().removeItemDecoration(mDecor);
        }


        if (showGrid) {
            // Grid mode uses two columns.
            GridLayoutManager glm = new GridLayoutManager(mPresenter.getContext(), 2);
            getRecyclerView().setLayoutManager(glm);

        } else {
            getRecyclerView().setLayoutManager(new LinearLayoutManager(mPresenter.getContext()));

            ColorDividerItemDecoration decor = new ColorDividerItemDecoration(
                    getResources().getColor(R.color.lineColor), 1);

            getRecyclerView().addItemDecoration(decor);

            // Saves the decoration at index 0 so the next call can remove it. This is the one just
            // added when no other decoration is present.
            mDecor = getRecyclerView().getItemDecorationAt(0);
        }

    }


    private RecyclerView.ItemDecoration mDecor;

    /**
     * Ignores msg and always shows the no_data string with the box icon, after clearing the rows
     * and ending the refresh.
     */
    @Override
    public void showEmptyView(String msg) {
        clearData();
        getRecyclerView().refreshComplete();
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView ivNoData = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        TextView tvNoData = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        ivNoData.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(getString(R.string.no_data));
        ivNoData.setImageResource(R.mipmap.icon_box_nothing);
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {

        void onItemClick(int pos, ContainerProduct po);

        void onCheckClick(int position, ContainerProduct containerProduct);

        void onCheckData(int position, double total);

        void onSelectContainer();
    }

    /**
     * Only stores the flag. getItemLayout and setRecyclerViewStyle read it when they next run.
     */
    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }
}
