/*
 * Shows the products of one purchase order as a two-column grid or a single-column list. Each card
 * shows the title and product number, an image, purchased and generated package counts, and a
 * progress bar. The bar mixes server counts with a count stored locally for this order and
 * product, read from DaoHelper. Card buttons open the product screen for a result or hand the item
 * to the host for checking or batch viewing; checking first asks for confirmation when the
 * product's volume is not positive. getObservable pages by size through the presenter,
 * setRecyclerViewStyle matches the layout manager and divider to showGrid, and step reports data
 * only for the first page.
 */
package com.brivofen.zhaohuo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.data.ArrivedProductsData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.DaoHelper;
import com.brivofen.zhaohuo.ProductActivity0;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ArrivedProduct;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.presenter.ArriveProductsPresenter;

import rx.Observable;

public class ArriveProductsFragment extends BaseListFragment<ArriveProductsPresenter, ArrivedProduct> {
    /**
     * Purchase order id, sent with every load and passed to the product screen.
     */
    private long mOrderId;
    private OnItemClickListener mListener;
    private ReqArrived mReqFilter;
    /**
     * Chooses both the row layout and the layout manager; newInstance sets it to true.
     */
    private boolean showGrid;
    /**
     * The divider added in list mode, kept so that the next style change can remove it.
     */
    private RecyclerView.ItemDecoration mDecor;
    /**
     * The page size; the preload threshold is set to half of it.
     */
    private int size = 30;


    /**
     * listener for item click
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ArrivedProduct item);
        void onCheckClick(int position, ArrivedProduct item);
        void onBatchClick(int position, ArrivedProduct item);
        void showData(ArrivedProductsData data);
    }

    /**
     * Opens ProductActivity0 for a result with request code 12, passing the product id, this
     * order's id, fromType 4 and needResult true.
     */
    private void goProduct(ArrivedProduct item) {
        Bundle bd = new Bundle();
        bd.putLong("productId", item.productId);
        bd.putLong("purchaseOrderId", mOrderId);
        bd.putInt("fromType", 4);
        bd.putBoolean("needResult", true);
        UIHelper.jumpActivityWithBundleForResult(getActivity(), ProductActivity0.class, bd, 12);
    }

    public static ArriveProductsFragment newInstance(long orderId) {
        ArriveProductsFragment fragment = new ArriveProductsFragment();
        fragment.mOrderId = orderId;
        fragment.showGrid = true;
        return fragment;
    }

    public void clearFilter() {
        this.mReqFilter = null;
    }

    /**
     * Returns 0 before the adapter exists.
     */
    public int getCount() {
        if (mAdapter != null) {
            return mAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    protected int getItemLayout() {
        return showGrid ? R.layout.item_arrive_product : R.layout.item_arrive_product_single;
    }

    @Override
    protected Observable getObservable() {
        ReqArrived req = new ReqArrived();
        // The search word, arrival status and date range come from the filter. Order id and paging
        // are always set, so after clearFilter only those are sent.
        if (mReqFilter != null) {
            req.searchWord = mReqFilter.searchWord;
            req.arrivedStatus = mReqFilter.arrivedStatus;
            req.startDateTime = mReqFilter.startDateTime;
            req.endDateTime = mReqFilter.endDateTime;
        }
        req.orderId = mOrderId;
        req.limit = size;
        // With size 30 and PAGE 3, the offset is 90.
        req.offset = size * PAGE;
        return mPresenter.loadData(req);
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    public void onRefreshUI() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setItemData(final BaseViewHolder holder, final ArrivedProduct item, final int position) {
        String title = StringUtils.isEmpty(item.title) ? "" : item.title;
        holder.setText2(R.id.tv, title + "/" + item.productNumber);
        final TextView tvArrive = (TextView) holder.getView(R.id.tv_arrive);
        final TextView tvBatch = (TextView) holder.getView(R.id.tv_batch);
        final TextView tvUpdate = (TextView) holder.getView(R.id.tv_update);
        // The arrive button stays while purchased packages exceed generated ones. The update and
        // batch buttons exclude each other: batch shows once any arrived total exists.
        tvArrive.setVisibility(item.boxNumber > item.arrivedBoxNumber ? View.VISIBLE : View.GONE);
        tvUpdate.setVisibility(item.arrivedTotalNumber > 0 ? View.GONE : View.VISIBLE);
        tvBatch.setVisibility(item.arrivedTotalNumber > 0 ? View.VISIBLE : View.GONE);

        tvArrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheck(position, item);
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goProduct(item);
            }
        });
        tvBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBatchClick(position, item);
                }
            }
        });
        double arrivedBoxBox = item.arrivedBoxNumber;
        // The local count for this order and product under the arrived-order type; added to the
        // generated packages, it gives the secondary progress.
        double pcrCount = DaoHelper.getInstance().getNumberByOrderProduct(PurType.ARRIVED_ORDER.getValue(), mOrderId, item.productId);
        double kehuoCount = arrivedBoxBox + pcrCount;
        // 根据不同的完成度设置进度颜色
        int progressDrawableId;
        // The order of checks matters. An exact match is green even with a local count, a local
        // count above 0 wins over overshoot, overshoot is red, and anything else is yellow. For
        // example, 10 purchased, 4 generated and 3 local pick the progress_bg drawable.
        if (item.boxNumber == item.arrivedBoxNumber) {
            progressDrawableId = R.drawable.seekbar_green;
        } else if (pcrCount > 0) {
            progressDrawableId = R.drawable.seekbar_progress_bg;
        } else if (item.boxNumber < item.arrivedBoxNumber) {
            progressDrawableId = R.drawable.seekbar_red;
        } else {
            progressDrawableId = R.drawable.seekbar_yellow;
        }
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
        // Values are truncated to int, so 9.5 packages count as 9. With 10, 4 and 3, the bar shows
        // 4 of 10 with a secondary mark at 7.
        progressBar.setMax((int) item.boxNumber);
        progressBar.setProgress((int) item.arrivedBoxNumber);
        progressBar.setSecondaryProgress((int) kehuoCount);
        progressBar.setProgressDrawable(getResources().getDrawable(progressDrawableId));
        // box status
        holder.setText2(R.id.tv_boxNumber, "总采购 " + NumericFormat.formatDouble(item.boxNumber) + " PKG")
                .setText2(R.id.tv_arrivedBoxNumber, "已生成 " + NumericFormat.formatDouble(item.arrivedBoxNumber) + " PKG");

        if (!showGrid) {
            TextView tvNumber = (TextView) holder.getView(R.id.tv_number);
            TextView tvNotArrivedBoxNumber = (TextView) holder.getView(R.id.tv_notArrivedBoxNumber);
            tvNumber.setVisibility(View.VISIBLE);
            tvNotArrivedBoxNumber.setVisibility(View.VISIBLE);
            tvNotArrivedBoxNumber.setText("清点车 "+NumericFormat.formatDouble(pcrCount) + " PKG");
            // The countable figure is purchased minus generated minus local; 10, 4 and 3 give 3.
            // It turns negative when generated plus local exceed the purchase.
            tvNumber.setText("可清点 " + NumericFormat.formatDouble(item.boxNumber-kehuoCount) + " PKG");
        } else {
            // 到货日期
            TextView tvEtaDateTime = (TextView) holder.getView(R.id.tv_etaDateTime);
            // The date view is null-checked, and the date keeps only the first 10 characters of
            // etaDateTime, so a non-empty but shorter value throws.
            if (tvEtaDateTime != null) {
                if (!StringUtils.isEmpty(item.etaDateTime)) {
                    tvEtaDateTime.setVisibility(View.VISIBLE);
                    tvEtaDateTime.setText(getString(R.string.arrived_date) + "：" + item.etaDateTime.substring(0, 10));
                } else {
                    tvEtaDateTime.setVisibility(View.GONE);
                }
            }
        }

        final ImageView iv = (ImageView) holder.getView(R.id.iv);
        String url = "";
        String urlLarge = "";
        // there is image
        ImageInfo imageInfo = item.image;
        if (imageInfo != null) {
            url = imageInfo.thumbnailUrl;
            urlLarge = imageInfo.url;
        }

        // When a full-size url exists, the thumbnail url loads as a preview. The full image is
        // then center-cropped into the view, with the placeholder shown while loading and on
        // error, and is disk cached with DiskCacheStrategy.ALL.
        if (!StringUtils.isEmpty(urlLarge)) {
            // load small image
            com.bumptech.glide.DrawableTypeRequest<String> thumbnailRequest = Glide
                    .with(ArriveProductsFragment.this.getActivity())
                    .load(url);

            // load large image
            Glide
                    .with(ArriveProductsFragment.this.getActivity())
                    .load(urlLarge)
                    .thumbnail(thumbnailRequest)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            // Without a full-size url, the placeholder is set directly, which also replaces an
            // image left over from a recycled row.
            iv.setImageResource(R.drawable.placeholder);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image runs the same check flow as the arrive button.
                onCheck(position, item);
            }
        });
    }

    private void onCheck(final int position, final ArrivedProduct item) {
        // A volume of zero or less opens a dialog: one button opens the product screen, the other
        // continues to the host's check callback. Positive volumes go straight to the callback.
        if (item.totalVolume <= 0) {
            final MyDialog dialog = new MyDialog(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
            dialog.setLayoutContent(view);
            dialog.setContentTitleMessage(getString(R.string.tip), getString(R.string.volume_zero_confirm));
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setLeftListener(getString(R.string.look_product), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dialogDismiss();
                    goProduct(item);
                }
            });
            dialog.setRightListener(getString(R.string.k_continue), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dialogDismiss();
                    if (mListener != null) {
                        mListener.onCheckClick(position, item);
                    }
                }
            });
            dialog.show();
        } else {
            if (mListener != null) {
                mListener.onCheckClick(position, item);
            }
        }
    }

    @Override
    public void setRecyclerViewStyle() {
        getRecyclerView().setPreloadEnabled(true);
        // The preload threshold is half the page size, 15 with size 30.
        getRecyclerView().setPreloadThreshold(size/2);

        // Removing the stored divider first keeps repeated calls from stacking dividers when
        // switching modes.
        if (mDecor != null) {
            getRecyclerView().removeItemDecoration(mDecor);
        }

        if (showGrid) {
            // Two columns in grid mode; no divider is added on this branch.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mPresenter.getContext(), 2);
            getRecyclerView().setLayoutManager(gridLayoutManager);
        } else {
            getRecyclerView().setLayoutManager(new LinearLayoutManager(mPresenter.getContext()));
            ColorDividerItemDecoration decoration = new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1);
            getRecyclerView().addItemDecoration(decoration);
            // The decoration at index 0 is stored; it is the divider just added only when no other
            // decoration is on the view.
            mDecor = getRecyclerView().getItemDecorationAt(0);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void step(int flag, Object obj) {
        ResData<ArrivedProductsData> rd = (ResData<ArrivedProductsData>) obj;
        // Only page 0 reaches the listener, so loading later pages does not report the data again.
        if (rd.error.code != 0 || rd.data == null || PAGE != 0) {
            return;
        }
        if (mListener != null)
            mListener.showData(rd.data);
    }

    @Override
    public void showEmptyView(String emptyHint) {
        // Calls refreshComplete and shows the no-data image and text, leaving the adapter's data
        // as it is.
        getRecyclerView().refreshComplete();
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView iv_no_data = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        TextView no_data = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        iv_no_data.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.VISIBLE);
        no_data.setText(getString(R.string.no_data));
        iv_no_data.setImageResource(R.mipmap.icon_box_nothing);
    }

    public void setOrderId(long id) {
        this.mOrderId = id;
    }


    public void setReqFilter(ReqArrived reqFilter) {
        this.mReqFilter = reqFilter;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }
}
