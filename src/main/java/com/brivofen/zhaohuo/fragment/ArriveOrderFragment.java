/*
 * Shows a paged list of arrived orders. Each row shows the operator, the date, the total price
 * with its currency, package and piece counts, and a strip of order images. getObservable builds a
 * request from the filter set through setReqFilter and the base class's PAGE counter, and the
 * presenter loads it. step hands the response data to the host. Row and image taps go to the host
 * through OnItemClickListener. The revoke button calls the backend directly and drops the row from
 * the adapter once the server reports a deletion.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.data.ArrivedOrdersData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqArrived;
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
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTConst;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.SimpleImagesAdapter;
import com.brivofen.zhaohuo.bean.ArrivedOrder;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.presenter.ArriveOrdersPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ArriveOrderFragment extends BaseListFragment<ArriveOrdersPresenter, ArrivedOrder> {
    /**
     * Host callback set by setListener; every click and summary path checks it for null, so an
     * unset listener turns them into no-ops.
     */
    private OnItemClickListener mListener;
    /**
     * Filter copied into each request; while null, only the paging fields are sent.
     */
    private ReqArrived mReqFilter;
    private String mSearchWord;
    private String type;

    public static ArriveOrderFragment newInstance() {
        ArriveOrderFragment fragment = new ArriveOrderFragment();
        return fragment;
    }

    /**
     * listener for item click
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ArrivedOrder item);
        /**
         * Called from step with the whole data of a successful load.
         */
        void showData(ArrivedOrdersData data);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_arrive_order;
    }

    @Override
    protected Observable getObservable() {
        // A fresh request is built on every load, and only the date range, operator ids and search
        // word are copied from the filter, so its other fields never reach the server.
        ReqArrived req = new ReqArrived();
        if (mReqFilter != null) {
            req.startDateTime = mReqFilter.startDateTime;
            req.endDateTime = mReqFilter.endDateTime;
            req.operatorIds = mReqFilter.operatorIds;
            req.searchWord = mReqFilter.searchWord;
        }
        req.limit = 30;
        // The page size is fixed at 30; with PAGE at 2 the offset is 60, asking for items 60 to
        // 89.
        req.offset = 30 * PAGE;
        return mPresenter.loadData(req);
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    protected void setItemData(final BaseViewHolder holder, final ArrivedOrder item, final int position) {
        final ArriveOrderFragment me = this;
        // The currency label is the first currency entry's name, or the default name when that
        // name is empty, or an empty string when the list itself is empty, in which case the price
        // ends with a bare space.
        String currency = "";
        if (!ListUtils.isEmpty(item.currency)) {
            currency = item.currency.get(0).name;
            if (StringUtils.isEmpty(currency)) {
                currency = KFTConst.DEF_CURRENCY_NAME;
            }
        }
        // The date cell keeps only the first 10 characters of orderDateTime, so a shorter or null
        // value makes this line throw.
        holder.setText2(R.id.tv, item.operatorUsername).setText2(R.id.tv_date, item.orderDateTime.substring(0, 10))
                .setText2(R.id.tv1, NumericFormat.formatDouble(item.totalPrice) + " " + currency)
                .setText2(R.id.tv2, NumericFormat.formatDouble(item.totalBoxNumber) + " PKG")
                .setText2(R.id.tv3, NumericFormat.formatDouble(item.totalNumber) + " PCS");

        // Both the row root and the vw view forward the same click with the position captured at
        // bind time.
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });
        holder.getView(R.id.vw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });
        holder.getView(R.id.btn_revoke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revoking is refused with a toast when containered or returned is set and the box
                // count is nonzero; with a box count of 0 those flags do not block it.
                if (item.containered && item.totalBoxNumber != 0) {
                    ToastUtil.getInstance().showToast(me.getActivity(), "该批次有装箱产品，不能撤销批次", true);
                } else if (item.returned && item.totalBoxNumber != 0) {
                    ToastUtil.getInstance().showToast(me.getActivity(), "该批次有退货产品，不能撤销批次", true);
                } else {
                    MyConfirmDialog.showDialog(me.getActivity(), "", "确定撤销批次？", new MyConfirmDialog.Callback() {
                        @Override
                        public void callBack() {
                            // The backend call takes a list of ids; here it always holds just this
                            // order's id.
                            List<Long> ids = new ArrayList<>();
                            ids.add(item.orderId);
                            // The subscription is registered with mRxManager and run through the
                            // io transformer. The DialogSubscriber is given the activity and the
                            // submitting text.
                            mRxManager.add(KftBackendApi.getInstance().deleteArrivedOrders(ids)
                                    .compose(RxSchedulers.<ResData<SimpleData>>ioTransformer())
                                    .subscribe(new DialogSubscriber<ResData<SimpleData>>(me.getActivity(), me.getString(R.string.submitting)) {
                                        @Override
                                        protected void _onError(String message) {
                                            ToastUtil.getInstance().showToast(me.getActivity(), new ErrData(KErrorCode.APP_ERR_CODE, message));
                                        }

                                        @Override
                                        protected void _onNext(ResData<SimpleData> srd, int code) {
                                            // Success needs error code 0 and a deleted count above
                                            // 0; a code of 0 with a count of 0 falls to the else
                                            // branch.
                                            if (srd != null && srd.error.code == 0 && srd.data.count > 0) {
                                                ToastUtil.getInstance().showCustomToast2(me.getActivity(), me.getString(R.string.revoked));
                                                // position was captured when the row was bound; the
                                                // full notifyDataSetChanged rebinds visible rows so
                                                // their handlers capture positions in the shortened
                                                // list.
                                                mAdapter.getData().remove(position);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                // A zero error code here means nothing was deleted,
                                                // so the message is built from the count plus the
                                                // access-denied text before the toast.
                                                if (srd.error.code == 0) {
                                                    srd.error.message = "count=" + srd.data.count + me.getString(R.string.access_denied);
                                                }
                                                ToastUtil.getInstance().showToast(me.getActivity(), srd.error);
                                            }
                                        }
                                    })
                            );
                        }
                    });
                }
            }
        });

        RecyclerView rv = (RecyclerView) holder.getView(R.id.rv_images);
        // Show the order's images
        if (!ListUtils.isEmpty(item.images)) {
            rv.setVisibility(View.VISIBLE);
            // A new image adapter is created on every bind and filled with this row's images.
            SimpleImagesAdapter adapter2 = new SimpleImagesAdapter(getActivity(), R.layout.item_image_simple2);
            adapter2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adapter2.setListener(new SimpleImagesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position1, ImageInfo info) {
                    if (mListener != null) {
                        // The listener receives the image's index, not the row position, together
                        // with the order item.
                        mListener.onItemClick(position1, item);
                    }
                }
            });
            adapter2.setData(item.images);
            rv.setAdapter(adapter2);
        } else {
            // Hiding the strip keeps a recycled row from showing a previous order's images.
            rv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void step(int flag, Object obj) {
        ResData<ArrivedOrdersData> rd = (ResData<ArrivedOrdersData>) obj;
        // Error responses or null data skip the listener entirely.
        if (rd.error.code != 0 || rd.data == null) {
            return;
        }
        if (mListener != null)
            mListener.showData(rd.data);
    }

    @Override
    public void showEmptyView(String emptyHint) {
        // The adapter is first given an empty list, so old rows disappear before the no-data image
        // and text are shown.
        showListData(new ArrayList<ArrivedOrder>());
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView iv_no_data = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        TextView no_data = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        iv_no_data.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.VISIBLE);
        no_data.setText(getString(R.string.no_data));
        iv_no_data.setImageResource(R.mipmap.icon_box_nothing);
    }

    public void setReqFilter(ReqArrived reqFilter) {
        this.mReqFilter = reqFilter;
    }

    public void setSearchWord(String searchWord) {
        this.mSearchWord = searchWord;
    }

    public void setType(String type) {
        this.type = type;
    }
}
