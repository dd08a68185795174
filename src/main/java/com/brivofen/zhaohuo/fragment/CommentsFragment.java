/*
 * Lists the comments on one product, 50 per page, each with its author, avatar, vote icon and a
 * reply button. A comment that has replies shows an "expand N replies" bar; tapping it fetches
 * every reply and shows them in a nested list inside that row. Successful page loads are forwarded
 * to the listener through step. addItem inserts a new comment at the top without reloading.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.CommentsData;
import com.brivofen.api.data.RepliesData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.ReplyAdapter;
import com.brivofen.zhaohuo.bean.CommentInfo;
import com.brivofen.zhaohuo.presenter.CommentsPresenter;

import java.util.ArrayList;

import rx.Observable;

public class CommentsFragment extends BaseListFragment<CommentsPresenter, CommentInfo> {
    private String mSearchWord;
    private OnItemClickListener mListener;
    private int mSelectPos;
    private long mProductId;
    private int mType;
    private String type;


    /**
     * The product id filters every page request made in getObservable.
     */
    public static CommentsFragment newInstance(long productId, int type) {
        CommentsFragment fragment = new CommentsFragment();
        fragment.mProductId = productId;
        fragment.mType = type;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_comment;
    }

    @Override
    protected Observable getObservable() {
        ReqComment reqSearch = new ReqComment();
        reqSearch.limit = 50;
        // The offset grows with the page number. For example, PAGE 2 with limit 50 requests from
        // offset 100.
        reqSearch.offset = reqSearch.limit * PAGE;
        reqSearch.searchWord = mSearchWord;
        reqSearch.productId = mProductId;
        return mPresenter.loadData(reqSearch);
    }

    /**
     * Prepends the comment locally, so it shows at the top before any refresh.
     */
    public void addItem(CommentInfo commentInfo) {
        mAdapter.getData().add(0, commentInfo);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final CommentInfo item, int position) {
        holder.setText2(R.id.tv_name, item.creatorUsername)
                .setText2(R.id.tv_datetime, item.createDateTime)
                .setText2(R.id.tv_comment, item.memo);
        ImageView ivVote = holder.getView(R.id.iv_vote);
        // A true vote shows the like icon; a false vote shows the other icon.
        ivVote.setImageResource(item.vote?R.mipmap.icon_zan:R.mipmap.icon_cha);
        ImageView ivAvatar = holder.getView(R.id.iv);
        if(item.avatar != null) {
            Glide.with(getActivity())
                    .load(item.avatar.thumbnailUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(ivAvatar);
        }else {
            ivAvatar.setImageResource(R.drawable.placeholder);
        }
        ImageView iv = holder.getView(R.id.iv_reply);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReply(item);
                }
            }
        });
        LinearLayout llReply = holder.getView(R.id.ll_reply);
        View line1 = holder.getView(R.id.line1);
        RecyclerView rv = holder.getView(R.id.rv_sub);
        // All reply views are reset to hidden on every bind, so a recycled row does not show
        // replies that belong to another comment.
        llReply.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        // The expand bar appears only when the server reports at least one reply; its text
        // includes the count.
        if(item.replyCount > 0) {
            line1.setVisibility(View.VISIBLE);
            llReply.setVisibility(View.VISIBLE);
            TextView tv = holder.getView(R.id.tv_reply);
            tv.setText("展开" + item.replyCount + "条回复");
            llReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar hides as soon as it is tapped, so one tap starts one fetch.
                    llReply.setVisibility(View.GONE);
                    loadReplies(item, rv);
                }
            });

        }

    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    public void showEmptyView(String msg) {
        showListData(new ArrayList<>());
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        TextView tv = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        iv.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        tv.setText("还没有评论哦～");
        iv.setImageResource(R.mipmap.icon_box_nothing);
    }

    @Override
    public void step(int next, Object data) {
        ResData<CommentsData> res = (ResData<CommentsData>) data;
        if(res.error.code == 0) {
            if(mListener != null) {
                mListener.onComments(res.data);
            }
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    private void loadReplies(CommentInfo commentInfo, RecyclerView rv) {
        ReqComment reqComment = new ReqComment();
        reqComment.parentId = commentInfo.id;
        reqComment.productId = commentInfo.productId;
        // A limit of 9999 fetches every reply to the parent comment in a single request, with no
        // paging.
        reqComment.limit = 9999;
        mRxManager.add(KftBackendApi.getInstance().listProductReplies(reqComment)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(getActivity(), true) {
                    @Override
                    protected void _onNext(Object data, int step) {
                        ResData<RepliesData> res = (ResData<RepliesData>) data;
                        if(res.error.code == 0) {
                            // The comment is marked as shown on any successful response, even when
                            // it has no replies. A non-empty list is bound to a new ReplyAdapter
                            // on the row's nested RecyclerView.
                            commentInfo.replyShow = true;
                            if(res.data != null && !ListUtils.isEmpty(res.data.list)) {
                                commentInfo.replies = res.data.list;
                                rv.setVisibility(View.VISIBLE);
                                ReplyAdapter replyAdapter = new ReplyAdapter(getActivity(), commentInfo.replies);
                                rv.setAdapter(replyAdapter);
                            }else {
                                rv.setVisibility(View.GONE);
                            }

                        }
                    }

                    // A failed reply fetch is ignored, so the expand bar stays hidden until the
                    // row is bound again.
                    @Override
                    protected void _onError(String error) {

                    }
                }));
    }

    public void setSearchWord(String searchWord) {
        this.mSearchWord = searchWord;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    /**
     * onReply fires from the per-row reply button, and onComments fires after each successful page
     * load.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, CommentInfo data);
        void onReply(CommentInfo item);
        void onComments(CommentsData comments);
    }
}
