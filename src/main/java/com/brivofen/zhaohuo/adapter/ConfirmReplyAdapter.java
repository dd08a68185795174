/*
 * Shows Confirm entries as comment rows with the author name, timestamp, memo text, a vote icon
 * chosen by the confirmed flag and an avatar thumbnail loaded with Glide. The adapter keeps the
 * caller's list by reference, so later changes to that list appear once the caller notifies the
 * adapter.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.Confirm;

import java.util.List;

public class ConfirmReplyAdapter extends RecyclerView.Adapter<ConfirmReplyAdapter.ViewHolder> {

    private Context mContext;
    private List<Confirm> mList;
    private int selectPos;


    public ConfirmReplyAdapter(Context context, List<Confirm> list) {
        this.mContext = context;
        mList = list;
    }

    @Override
    public ConfirmReplyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new ConfirmReplyAdapter.ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root, llReply;
        TextView tvName, tvDatetime, tvComment;
        ImageView ivVote, iv;

        public ViewHolder(View view) {
            super(view);
            root =  view.findViewById(R.id.root);
            tvName =  view.findViewById(R.id.tv_name);
            tvDatetime =  view.findViewById(R.id.tv_datetime);
            tvComment =  view.findViewById(R.id.tv_comment);
            ivVote =  view.findViewById(R.id.iv_vote);
            iv =  view.findViewById(R.id.iv);
            llReply =  view.findViewById(R.id.ll_reply);
        }
    }

    @Override
    public void onBindViewHolder(final ConfirmReplyAdapter.ViewHolder holder, final int position) {
        final Confirm item = mList.get(position);

        // The reply area is hidden on every row this adapter binds.
        holder.llReply.setVisibility(View.GONE);
        holder.tvName.setText(item.creatorUsername);
        holder.tvDatetime.setText(item.createDateTime);
        holder.tvComment.setText(item.memo);
        // confirmed true shows icon_zan and false shows icon_cha.
        holder.ivVote.setImageResource(item.confirmed ? R.mipmap.icon_zan : R.mipmap.icon_cha);

        // Without an avatar the placeholder is set directly, so a recycled row does not keep the
        // previous author's image; with one, Glide shows the placeholder until the thumbnail
        // loads.
        if (item.avatar != null) {
            Glide.with(mContext).load(item.avatar.thumbnailUrl).placeholder(R.drawable.placeholder).into(holder.iv);
        } else {
            holder.iv.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
