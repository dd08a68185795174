/*
 * Shows a paged list of one order's arrived products, each row with its loading progress and pack,
 * return and batch actions. For every page the base list calls getObservable, which builds a
 * ReqArrived from the optional filter, the order id and the page window and asks ContainerApi for
 * it. setItemData then fills each row, mixing the server's counts with return quantities read
 * locally through DaoHelper. showGrid is read by both getItemLayout and setRecyclerViewStyle, so
 * changing it takes effect only when they next run. Button taps are only forwarded to the
 * OnItemClickListener, which does the actual work.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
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
import com.brivofen.zhaohuo.presenter.ContainerProductsPresenter;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class ContainerProductsFragment extends BaseListFragment<ContainerProductsPresenter, ContainerProduct> {

    private OnItemClickListener mListener;
    private RecyclerView.ItemDecoration mDecor;
    private long mContainerId, mOrderId;
    private boolean showGrid;
    private ReqArrived mReqFilter;
    private double selectedTotal;
    /**
     * Page size for each request; it also sets the preload threshold to half of it, 15 rows at the
     * default 30.
     */
    private int size = 30;
    /**
     * Checked products keyed by string; getChecked hands out this map itself, so a caller that
     * changes it changes the fragment's selection.
     */
    private Map<String, ContainerProduct> mCheckedProducts = new HashMap<>();

    public static ContainerProductsFragment newInstance() {
        ContainerProductsFragment fragment = new ContainerProductsFragment();
        return fragment;
    }

    /**
     * Empties the checked map and zeroes the running total together so the two stay in step.
     */
    public void clearCheckedProducts() {
        mCheckedProducts.clear();
        selectedTotal = 0;
    }

    public void clearFilter() {
        mReqFilter = null;
    }

    public Map<String, ContainerProduct> getChecked() {
        if (mCheckedProducts != null) {
            return mCheckedProducts;
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Positions come from the adapter; before the adapter exists an empty set is returned.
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

    /**
     * Counts the adapter's items, or 0 before the adapter exists.
     */
    public int getCount() {
        if (mAdapter != null) {
            return mAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    protected int getItemLayout() {
        // Grid mode uses the card layout, list mode the single-row layout; setRecyclerViewStyle
        // picks the matching layout manager.
        if (showGrid) {
            return R.layout.item_arrive_product;
        } else {
            return R.layout.item_arrive_product_single2;
        }
    }

    @Override
    protected Observable getObservable() {
        // Each page gets a new request; when a filter is set its seven search fields are copied
        // in, otherwise they keep the request's defaults.
        ReqArrived req = new ReqArrived();
        if (mReqFilter != null) {
            req.containerStatus = mReqFilter.containerStatus;
            req.searchWord = mReqFilter.searchWord;
            req.arrivedStatus = mReqFilter.arrivedStatus;
            req.startDateTime = mReqFilter.startDateTime;
            req.endDateTime = mReqFilter.endDateTime;
            req.supplierIds = mReqFilter.supplierIds;
            req.operatorIds = mReqFilter.operatorIds;
        }
        req.orderId = mOrderId;
        req.limit = size;
        // Offset is the page index times the page size, e.g. PAGE 2 with limit 30 asks for rows
        // from 60 on.
        req.offset = PAGE * req.limit;
        return ContainerApi.getInstance().getArrivedProducts(req);
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    public void setContainerId(long containerId) {
        this.mContainerId = containerId;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final ContainerProduct container, final int position) {
        // Boxes still to load are the counted boxes minus those loaded minus those returned on the
        // server, e.g. 10 - 6 - 1 = 3.
        double remaining = container.boxNumber - container.containerBoxNumber;

        if (container.returnBoxNumber != 0) {//退货件数
            remaining -= container.returnBoxNumber;
        }

        TextView tv1 = holder.getView(R.id.tv1);//供货商
        tv1.setVisibility(View.VISIBLE);
        tv1.setText(container.supplierName);

        holder.setText2(R.id.tv, container.title)
                .setText2(R.id.tv_boxNumber, "点货 " + NumericFormat.formatDouble(container.boxNumber) + " PKG")
                .setText2(R.id.tv_arrivedBoxNumber, "已装 " + NumericFormat.formatDouble(container.containerBoxNumber) + " PKG");
        TextView tvNumber = holder.getView(R.id.tv_number);
        TextView tvExcepted = holder.getView(R.id.tv_notArrivedBoxNumber);
        DaoHelper dao = DaoHelper.getInstance();
        // Return quantity recorded locally for this order and product, taken on top of the
        // server's return count.
        double returnBoxNumber = dao.getNumberByOrderProduct(PurType.RETURN_ORDER.getValue(), container.orderId, container.productId);
        // A negative result means more is loaded or returned than was counted: remaining 3 with 4
        // local returns gives -1, and the row shows an over amount of 1 through the HTML color
        // markup; otherwise it shows the amount still loadable.
        double tempRemaining = remaining - returnBoxNumber;
        if (tempRemaining < 0) {
            tvNumber.setText(Html.fromHtml("超额 " + HtmlHelper.formatColor(NumericFormat.formatDouble(Math.abs(tempRemaining)) + " PKG")));
        } else {
            tvNumber.setText("可装 " + NumericFormat.formatDouble(Math.abs(tempRemaining)) + " PKG");
        }
        tvNumber.setVisibility(View.VISIBLE);
        // This line's visibility follows only the server return count, while its text, set below,
        // sums the server and local returns.
        tvExcepted.setVisibility(container.returnBoxNumber != 0 ? View.VISIBLE : View.GONE);

        // Primary progress is loaded plus server-returned boxes and secondary progress adds local
        // returns, e.g. 6 + 1 = 7 and 7 + 4 = 11.
        double checkedNumber = container.containerBoxNumber + container.returnBoxNumber;
        double checkedNumber2 = checkedNumber + returnBoxNumber;
        int pd = R.drawable.seekbar_yellow;
        // The color compares against the primary figure only: over the counted boxes is red,
        // exactly equal is green, and under stays yellow unless local returns exist, which switch
        // it to the plain progress background.
        if (container.boxNumber < checkedNumber) {//装超
            pd = R.drawable.seekbar_red;
        } else if (container.boxNumber == checkedNumber) {
            pd = R.drawable.seekbar_green;
        } else {
            if (returnBoxNumber > 0) {
                pd = R.drawable.seekbar_progress_bg;
            }
        }
        ProgressBar pb = holder.getView(R.id.progressBar);
        // The bar takes ints, so fractional counts are truncated, e.g. 2.5 boxes show as 2.
        pb.setMax((int) container.boxNumber);
        pb.setProgress((int) checkedNumber);
        pb.setSecondaryProgress((int) checkedNumber2);
        pb.setProgressDrawable(getResources().getDrawable(pd));
        tvExcepted.setText(Html.fromHtml("已退 " + HtmlHelper.formatColor(NumericFormat.formatDouble(container.returnBoxNumber + returnBoxNumber) + " PKG")));


        ImageView iv = holder.getView(R.id.iv);
        String thumbnailUrl = "", imageUrl = "";
        // Without an image object both URLs stay empty and the placeholder is shown.
        if (container.image != null) {
            thumbnailUrl = container.image.thumbnailUrl;
            imageUrl = container.image.url;
        }

        if (!StringUtils.isEmpty(imageUrl)) {
            // The thumbnail URL loads as a quick preview while the full image loads; both are
            // cached on disk, and a failed load falls back to the placeholder.
            DrawableRequestBuilder<String> thumbnailRequest = Glide
                    .with(getActivity())
                    .load(thumbnailUrl);

            Glide.with(getActivity())
                    .load(imageUrl)
                    .thumbnail(thumbnailRequest)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }

        TextView tvArrive = holder.getView(R.id.tv_arrive);
        tvArrive.setText(R.string.pack);
        // Each listener captures the row's position and product at bind time and only forwards
        // them; without a listener a tap does nothing.
        tvArrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCheckClick(position, container);
                }
            }
        });

        TextView tvReturn = holder.getView(R.id.tv_return);
        tvReturn.setVisibility(View.VISIBLE);
        tvReturn.setText(R.string.return_product);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReturnClick(position, container);
                }
            }
        });

        TextView tvBatch = holder.getView(R.id.tv_batch);
        tvBatch.setText(R.string.batch);
        tvBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBatchClick(position, container);
                }
            }
        });

        // finished containers hide the pack and return actions
        int visibility = View.VISIBLE;
        // A null or empty status keeps the buttons visible and the match ignores case; INVISIBLE
        // rather than GONE keeps their space in the row.
        if (!StringUtils.isEmpty(container.containerStatus) && container.containerStatus.equalsIgnoreCase("Done")) {
            visibility = View.INVISIBLE;
        }
        tvReturn.setVisibility(visibility);
        tvArrive.setVisibility(visibility);
        // Only list mode hides the check icon; grid rows leave it as the layout has it.
        if (!showGrid) {
            holder.getView(R.id.iv_check).setVisibility(View.GONE);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOrderId(long mOrderId) {
        this.mOrderId = mOrderId;
    }

    @Override
    public void setRecyclerViewStyle() {
        // Preloading starts when half a page of rows is left.
        getRecyclerView().setPreloadEnabled(true);
        getRecyclerView().setPreloadThreshold(size / 2);
        // Dropping the divider from an earlier call keeps switching between grid and list from
        // stacking dividers; grid mode adds none.
        if (mDecor != null) {
            getRecyclerView().removeItemDecoration(mDecor);
        }
        if (showGrid) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mPresenter.getContext(), 2);
            getRecyclerView().setLayoutManager(gridLayoutManager);
        } else {
            getRecyclerView().setLayoutManager(new LinearLayoutManager(mPresenter.getContext()));
            ColorDividerItemDecoration decor = new ColorDividerItemDecoration(
                    getResources().getColor(R.color.lineColor), 1);
            getRecyclerView().addItemDecoration(decor);
            // Keeps the decoration at index 0, which is the divider just added when it is the only
            // one, so the next call can remove it.
            mDecor = getRecyclerView().getItemDecorationAt(0);
        }
    }

    public void setReqFilter(ReqArrived reqFilter) {
        this.mReqFilter = reqFilter;
    }

    public void setShowGrid(boolean grid) {
        this.showGrid = grid;
    }

    @Override
    public void showEmptyView(String msg) {
        // Clears the rows and stops the refresh indicator before showing the empty-state image and
        // text.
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

    /**
     * Callbacks to the host; within this fragment only the pack, return and batch taps call into
     * it.
     */
    public interface OnItemClickListener {
        void onSelectContainer();

        void onCheckData(int position, double returnTotal);

        void onItemClick(int position, ContainerProduct container);

        void onCheckClick(int position, ContainerProduct container);

        void onReturnClick(int position, ContainerProduct container);

        void onBatchClick(int position, ContainerProduct container);
    }
}
