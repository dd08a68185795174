/*
 * Lists comment messages for one product and read state in pages of 50, marking unread ones and
 * showing whether each comment was a vote or confirmation. getObservable builds the comment
 * request from the product id, read filter and optional search word set through newInstance and
 * the setters, and the presenter loads it. step receives a comments response and forwards its data
 * to the listener when the error code is 0, and row taps are forwarded to the same listener. When
 * there is nothing to show, showEmptyView clears the list and displays a fixed empty message.
 */
package com.brivofen.zhaohuo.fragment;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivofen.api.data.CommentsData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.MessageInfo;
import com.brivofen.zhaohuo.presenter.MessagesPresenter;

import java.util.ArrayList;

import rx.Observable;

public class MessagesFragment extends BaseListFragment<MessagesPresenter, MessageInfo> {

    private OnItemClickListener mListener;
    private String mSearchWord;
    /**
     * Defaults to 2 and is sent unchanged as the request's read field; newInstance and setRead
     * overwrite it.
     */
    private int mRead = 2;
    private long mProductId;

    public static MessagesFragment newInstance(long productId, int read) {
        MessagesFragment f = new MessagesFragment();
        f.mProductId = productId;
        f.mRead = read;
        return f;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_message;
    }

    /**
     * Looks the item up from the adapter by the clicked position and passes both to the listener;
     * without a listener the tap is ignored.
     */
    @Override
    protected void onItemClick(View view, int position) {
        if (mListener != null) {
            MessageInfo item = mAdapter.getItem(position);
            mListener.onItemClick(position, item);
        }
    }

    @Override
    protected void setItemData(BaseViewHolder holder, MessageInfo item, int pos) {
        // The unread marker is shown only while item.read is false.
        holder.getView(R.id.iv_read).setVisibility(item.read ? View.GONE : View.VISIBLE);
        holder.setText2(R.id.tv_name, item.fromUsername)
                .setText2(R.id.tv_comment, item.comment.memo)
                .setText2(R.id.tv_datetime, item.createDateTime);
        String status = "评论产品";
        boolean withVote = false;
        // Only type "PrePurchaseProductConfirm", matched ignoring case, is labelled with the
        // pre-order number and uses comment.confirmed for the icon; every other type uses the
        // product number and comment.vote.
        if (item.type.equalsIgnoreCase("PrePurchaseProductConfirm")) {
            status = "评论预单";
            status += ("《" + "单号：" + item.content.prePurchaseOrderNo + "》");
            withVote = item.comment.confirmed;
        } else {
            status += ("《" + "货号：" + item.content.productNumber + "》");
            withVote = item.comment.vote;
        }
        // The label is passed through Html.fromHtml, so any markup in the order or product number
        // would be interpreted rather than shown literally.
        holder.setText2(R.id.tv_status, Html.fromHtml(status));
        ImageView ivVote = holder.getView(R.id.iv_vote);
        ivVote.setImageResource(withVote ? R.mipmap.icon_zan : R.mipmap.icon_cha);

        ImageView iv = holder.getView(R.id.iv);
        // Only a null avatar object gives the placeholder; a present avatar is loaded from its
        // thumbnail URL with the placeholder shown meanwhile.
        if (item.fromUserAvatar != null) {
            Glide.with(getActivity())
                    .load(item.fromUserAvatar.thumbnailUrl)
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .into(iv);
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    protected Observable getObservable() {
        ReqComment p = new ReqComment();
        p.read = mRead;
        p.limit = 50;
        // Offset counts items, not pages: with PAGE at 2 and limit 50 the request starts at item
        // 100.
        p.offset = PAGE * p.limit;
        // Null until setSearchWord is called; a new word is used only on the next load.
        p.searchWord = mSearchWord;
        p.productId = mProductId;
        return mPresenter.loadData(p);
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(this.getResources().getColor(R.color.lineColor), 1));
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }

    public void setRead(int read) {
        mRead = read;
    }

    @Override
    public void step(int type, Object object) {
        // Assumes the object is a ResData carrying CommentsData; any non-zero error code is
        // dropped silently.
        ResData<CommentsData> res = (ResData) object;
        if (res.error.code == 0) {
            if (mListener != null)
                mListener.onComments(res.data);
        }
    }

    @Override
    public void showEmptyView(String errorMsg) {
        // errorMsg is ignored; an empty list is pushed first so old rows disappear, then the image
        // and fixed text of the no-data view are made visible.
        ArrayList<MessageInfo> list = new ArrayList<>();
        this.showListData(list);
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView ivNoData = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        TextView tvNoData = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        ivNoData.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("还没有消息哦～");
        ivNoData.setImageResource(R.mipmap.icon_box_nothing);
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, MessageInfo item);
        void onComments(CommentsData data);
    }
}
