/*
 * Shows the pre-purchase confirmations for one product and order as a paged list, with replies
 * that load on demand under each entry. getObservable builds the page request from the ids set in
 * newInstance and the current search word, and setItemData binds each Confirm row, including the
 * avatar, the vote icon and a reply expander. Tapping the expander calls loadReplies, which
 * fetches that entry's children and shows them in a nested list. The host receives reply taps
 * through onReply and the full response through onComments, once setListener has been called.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ConfirmsData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.global.KErrorCode;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.ConfirmReplyAdapter;
import com.brivofen.zhaohuo.bean.CommentInfo;
import com.brivofen.zhaohuo.bean.Confirm;
import com.brivofen.zhaohuo.presenter.ConfirmsPresenter;

import java.util.ArrayList;

import rx.Observable;

public class ConfirmsFragment extends BaseListFragment<ConfirmsPresenter, Confirm> {

    private OnItemClickListener mListener;
    private long mProductId;
    private long mOrderId;
    private int mType;
    private String mSearchWord;
    private int mSelectPos;
    private String type;

    /**
     * Stores the product id, order id and type on a fresh instance, so the first load already
     * sends the right product and order ids.
     */
    public static ConfirmsFragment newInstance(long productId, long orderId, int tp) {
        ConfirmsFragment f = new ConfirmsFragment();
        f.mProductId = productId;
        f.mOrderId = orderId;
        f.mType = tp;
        return f;
    }

    /**
     * Puts the new comment at index 0 so it appears at the top, then redraws the whole adapter.
     */
    public void addItem(CommentInfo comment) {
        mAdapter.getData().add(0,comment);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_comment;
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    protected Observable getObservable() {
        ReqComment filter = new ReqComment();
        filter.limit = 50;
        // The offset skips every earlier page of 50 rows; for example, PAGE 2 gives offset 100.
        filter.offset = filter.limit * PAGE;
        filter.searchWord = mSearchWord;
        filter.productId = mProductId;
        filter.orderId = mOrderId;
        return KftBackendApi.getInstance().listPrePurchaseConfirms(filter);
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final Confirm item, int position) {
        holder.setText2(R.id.tv_name, item.creatorUsername)
                .setText2(R.id.tv_datetime, item.createDateTime)
                .setText2(R.id.tv_comment, item.memo);
        ImageView ivVote = holder.getView(R.id.iv_vote);
        // A confirmed entry shows the like icon and any other entry shows the cross icon.
        ivVote.setImageResource(item.confirmed ? R.mipmap.icon_zan : R.mipmap.icon_cha);

        ImageView ivIcon = holder.getView(R.id.iv);
        // With no avatar the placeholder is set directly, so a recycled row never keeps the
        // previous entry's image.
        if (item.avatar != null) {
            Glide.with(getActivity()).load(item.avatar.thumbnailUrl).placeholder(R.drawable.placeholder).into(ivIcon);
        } else {
            ivIcon.setImageResource(R.drawable.placeholder);
        }

        ImageView ivReply = holder.getView(R.id.iv_reply);
        ivReply.setVisibility(View.VISIBLE);
        ivReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReply(item);
                }
            }
        });

        // The reply bar, divider and nested list are hidden first on every bind because rows are
        // recycled; without this reset a row that showed replies before would still show them for
        // an entry with none.
        final LinearLayout llReply = holder.getView(R.id.ll_reply);
        final View line1 = holder.getView(R.id.line1);
        final RecyclerView rvSub = holder.getView(R.id.rv_sub);
        llReply.setVisibility(View.GONE);
        rvSub.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);

        if (item.replyCount > 0) {
            line1.setVisibility(View.VISIBLE);
            llReply.setVisibility(View.VISIBLE);
            TextView tvReply = holder.getView(R.id.tv_reply);
            // The label reads as the expand text followed by the count, for example 3 replies
            // gives the expand text with 3 in it.
            tvReply.setText("展开" + item.replyCount + "条回复");
            llReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar hides before the request starts, so a second tap cannot start a
                    // second load for the same row.
                    llReply.setVisibility(View.GONE);
                    loadReplies(item, rvSub);
                }
            });
        }
    }

    /**
     * Requests the children of one confirmation by passing its id as parentId together with its
     * own order and product ids. The limit of 9999 and the unset offset fetch every reply in one
     * call. It runs on the IO transformer with a dialog subscriber.
     */
    private void loadReplies(final Confirm item, final RecyclerView rvSub) {
        ReqComment filter = new ReqComment();
        filter.orderId = item.orderId;
        filter.productId = item.productId;
        filter.parentId = item.id;
        filter.limit = 9999;
        mRxManager.add(KftBackendApi.getInstance().listPrePurchaseConfirms(filter)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(getActivity(), true) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(getActivity(), new ErrData(KErrorCode.APP_ERR_CODE, message));
                    }

                    @Override
                    protected void _onNext(Object obj, int code) {
                        ResData<ConfirmsData> data = (ResData<ConfirmsData>) obj;
                        if (data.error.code == 0) {
                            // replyShow is set on any successful response, even one with no
                            // replies, and the nested list appears only when the returned list is
                            // non-empty.
                            item.replyShow = true;
                            if (data.data != null && !ListUtils.isEmpty(data.data.list)) {
                                rvSub.setVisibility(View.VISIBLE);
                                ConfirmReplyAdapter adapter = new ConfirmReplyAdapter(getActivity(), data.data.list);
                                rvSub.setAdapter(adapter);
                            } else {
                                rvSub.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.getInstance().showToast(getActivity(), data.error);
                        }
                    }
                }));
    }

    @Override
    public void step(int code, Object object) {
        // On error code 0, the whole ConfirmsData payload goes to onComments. Other codes are
        // dropped here.
        ResData<ConfirmsData> data = (ResData<ConfirmsData>) object;
        if (data.error.code == 0) {
            if (mListener != null) {
                mListener.onComments(data.data);
            }
        }
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Adds a 1-pixel divider in the line colour between rows, on top of the base style.
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    public void setType(String type) {
        this.type = type;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Confirm data);

        void onReply(Confirm data);

        void onComments(ConfirmsData data);
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void showEmptyView(String msg) {
        // Sets an empty list first so that no stale rows remain behind the no-data view.
        showListData(new ArrayList<Confirm>());
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView ivNoData = mNoDataView.findViewById(R.id.iv_no_data);
        TextView tvNoData = mNoDataView.findViewById(R.id.tv_no_data);
        ivNoData.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("还没有评论哦! 赶快发表评论吧～");
        ivNoData.setImageResource(R.mipmap.icon_box_nothing);
    }

    /**
     * The word is read only by getObservable, so it takes effect on the next load or refresh.
     */
    public void setSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }
}
