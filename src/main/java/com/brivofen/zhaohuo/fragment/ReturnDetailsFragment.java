/*
 * Lists the products of one return order, each with its SKU lines in a nested list, and offers
 * deletion of SKU lines unless the fragment was created for a returned order. getObservable takes
 * the order id from the filter given to setReqFilter and loads 30 products per page, or up to
 * 99999 in one request after setLoadAll(true). Deleting a SKU asks for confirmation, calls
 * removeReturnDetails on the server, and on success tells the listener and reloads the list. Each
 * refresh first asks the listener to refresh its statistics, and step passes the stat block of a
 * response it receives to the listener's showData.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivofen.api.ContainerApi;
import com.brivofen.api.data.ReturnOrderDetailsData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.global.KErrorCode;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.ReturnDetailsAdapter;
import com.brivofen.zhaohuo.bean.ArrivedDetail;
import com.brivofen.zhaohuo.bean.ReturnProduct;
import com.brivofen.zhaohuo.bean.ReturnProductSKU;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.presenter.ReturnDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ReturnDetailsFragment extends BaseListFragment<ReturnDetailsPresenter, ReturnProduct> {

    /**
     * Sent with onRefreshStat. It starts as the pre-order value and is public, so the host can
     * change it.
     */
    public int mPurType = PurType.PRE_ORDER.getValue();
    OnItemClickListener mListener;
    /**
     * Only its orderId is used, both for loading and for deletion; it must be set before a delete
     * is confirmed.
     */
    ReqComment mReqFilter;
    /**
     * Added after each product price and passed to every SKU adapter; it is empty until
     * setCurrencyName is called.
     */
    private String mCurrencyName = "";
    /**
     * Set only through newInstance. When true, the delete controls are hidden on product rows and
     * on SKU rows.
     */
    private boolean returned;
    private boolean loadAll;

    public static ReturnDetailsFragment newInstance(boolean returned) {
        ReturnDetailsFragment fragment = new ReturnDetailsFragment();
        fragment.returned = returned;
        return fragment;
    }

    /**
     * Returns 0 before the adapter exists; getData returns null in that case.
     */
    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    public List<ReturnProduct> getData() {
        return mAdapter != null ? mAdapter.getData() : null;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_spu_with_sku3;
    }

    @Override
    protected Observable getObservable() {
        ReqComment reqComment = new ReqComment();
        if (mReqFilter != null) {
            reqComment.orderId = mReqFilter.orderId;
        }
        // With loadAll, one request asks for up to 99999 rows. Otherwise pages hold 30, so with
        // PAGE at 2 the offset is 60.
        reqComment.limit = loadAll ? 99999 : 30;
        reqComment.offset = PAGE * reqComment.limit;
        return mPresenter.loadData(reqComment);
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    public void onRefresh() {
        // The listener refreshes its statistics for mPurType before the list reloads.
        if (mListener != null) {
            mListener.onRefreshStat(mPurType);
        }
        super.onRefresh();
    }

    /**
     * Redraws the bound rows without loading again, so a currency name set later through
     * setCurrencyName shows in the prices.
     */
    public void onRefreshUI() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setCurrencyName(String currencyName) {
        mCurrencyName = currencyName;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, ReturnProduct item, int position) {
        holder.setText2(R.id.tv_title, item.productTitle);

        TextView tvVal = holder.getView(R.id.tv_price);
        // Price text is the formatted unit price, a space, then the currency name.
        tvVal.setText(NumericFormat.formatDouble(item.unitPrice) + " " + mCurrencyName);
        tvVal.setVisibility(View.VISIBLE);
        ImageView iv = holder.getView(R.id.iv);
        String thumb_url = "";
        String url = "";
        if (item.image != null) {
            thumb_url = item.image.thumbnailUrl;
            url = item.image.url;
        }
        // The full image loads with the thumbnail as a quick first pass, centre-cropped and cached
        // on disk, with the placeholder shown while loading and on error. An empty url shows only
        // the placeholder, even when a thumbnail URL exists.
        if (!StringUtils.isEmpty(url)) {
            DrawableTypeRequest<String> drawableTypeRequest = Glide.with(getActivity()).load(thumb_url);
            Glide.with(getActivity()).load(url).thumbnail(drawableTypeRequest).centerCrop().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }

        //返还单不允许删除
        holder.getView(R.id.tv_del).setVisibility(!returned ? View.VISIBLE : View.GONE);

        RecyclerView rvSku = holder.getView(R.id.rv_sku);
        // Each bind builds a new SKU adapter that carries the returned flag and the currency name.
        if (!ListUtils.isEmpty(item.list)) {
            ReturnDetailsAdapter adapter = new ReturnDetailsAdapter(getActivity());
            adapter.setReturned(returned);
            adapter.setCurrencyName(mCurrencyName);
            adapter.setListener(new ReturnDetailsAdapter.OnItemClickListener() {
                @Override
                public void onDelete(int pos, ReturnProductSKU item) {
                    // After confirmation, one SKU id is sent together with the filter's order id.
                    MyConfirmDialog.showDialog(getActivity(), R.mipmap.icon_del, "", getString(R.string.confirm_delete), () -> {
                        //返还单删除
                        List<Long> ids = new ArrayList<>();
                        ids.add(item.id);
                        mRxManager.add(ContainerApi.getInstance()
                                .removeReturnDetails(mReqFilter.orderId, ids)
                                .compose(RxSchedulers.ioTransformer())
                                .subscribe(new DialogSubscriber<ResData<SimpleData>>(getActivity(), getString(R.string.submitting)) {
                                    @Override
                                    protected void _onError(String message) {
                                        ToastUtil.getInstance().showToast(getActivity(), new ErrData(KErrorCode.APP_ERR_CODE, message));
                                    }

                                    @Override
                                    protected void _onNext(ResData<SimpleData> t, int currentPage) {
                                        if (t == null || t.error.code != 0) {
                                            if (t.error.code == 0) {
                                                t.error.message = "count=" + t.data.count + getString(R.string.access_denied);
                                            }
                                            ToastUtil.getInstance().showToast(getActivity(), t.error);
                                        } else if (t.data.count > 0) {
                                            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));
                                            if (mListener != null) {
                                                mListener.onDeleteItem(item);
                                            }
                                            // Reloads through the onRefresh override, so the
                                            // listener's statistics are refreshed as well.
                                            onRefresh();
                                        }
                                    }
                                }));
                    });
                }
            });
            adapter.setData(item.list);
            rvSku.setAdapter(adapter);
            rvSku.setVisibility(View.VISIBLE);
        } else {
            rvSku.setVisibility(View.GONE);
        }
    }

    public void setReqFilter(ReqComment reqFilter) {
        mReqFilter = reqFilter;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Scrolling up no longer loads further pages, so setLoadAll(true) is the way to show more
        // than one page of 30.
        getRecyclerView().setLoadingMoreEnabled(false);  //禁用上拉刷新
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    @Override
    public void showEmptyView(String str) {
        // First shows an empty list so old rows go away, then shows the no-data icon and text.
        showListData(new ArrayList());
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        TextView tv = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        iv.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        tv.setText(getString(R.string.no_data));
        iv.setImageResource(R.mipmap.icon_box_nothing);
    }

    @Override
    public void step(int pos, Object item) {
        // The item is cast without a check to the details response. Stats are forwarded only when
        // the error code is 0 and data is present.
        ResData<ReturnOrderDetailsData> rd = (ResData<ReturnOrderDetailsData>) item;
        if (rd.error.code == 0 && rd.data != null) {
            if (mListener != null) {
                mListener.showData(rd.data.stat);
            }
        }
    }

    /**
     * Callbacks for the host: onDeleteItem runs after a server delete succeeds, onRefreshStat runs
     * before each refresh, and showData receives the stats of a response passed to step.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, ArrivedDetail.Product item);

        void onDeleteItem(ReturnProductSKU item);

        void onRefreshStat(int purType);

        void showData(ReturnOrderDetailsData.Stat stat);
    }
}
