/*
 * Shows comments as rows with the author name, time, text, a vote icon and an avatar loaded
 * through Glide. The adapter keeps the list passed to its constructor, so changes the caller makes
 * to it show after the caller notifies.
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
import com.brivofen.zhaohuo.bean.ReplyInfo;

import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ViewHolder> {
	private List<ReplyInfo> mList;
	private Context mContext;
	private int selectPos;

	public ReplyAdapter(Context context, List<ReplyInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final ReplyInfo bean = mList.get(position);

		// The reply section is hidden on every bind, so it never shows in these rows.
		holder.llReply.setVisibility(View.GONE);
		holder.tvName.setText(bean.creatorUsername);
		holder.tvDatetime.setText(bean.createDateTime);
		holder.tvComment.setText(bean.memo);
		// A true vote shows icon_zan and a false one shows icon_cha.
		holder.ivVote.setImageResource(bean.vote ? R.mipmap.icon_zan : R.mipmap.icon_cha);
		// With no avatar the placeholder is set directly, so a recycled row does not keep the
		// previous author's picture.
		if(bean.avatar != null) {
			Glide.with(mContext).load(bean.avatar.thumbnailUrl).placeholder(R.drawable.placeholder).into(holder.iv);
		} else {
			holder.iv.setImageResource(R.drawable.placeholder);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
		ViewHolder viewHolder = new ViewHolder(v);
		return viewHolder;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout root;
		TextView tvName;
		TextView tvDatetime;
		TextView tvComment;
		ImageView ivVote;
		ImageView iv;
		LinearLayout llReply;

		public ViewHolder(View itemView) {
			super(itemView);
			root = (LinearLayout) itemView.findViewById(R.id.root);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvDatetime = (TextView) itemView.findViewById(R.id.tv_datetime);
			tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
			ivVote = (ImageView) itemView.findViewById(R.id.iv_vote);
			iv = (ImageView) itemView.findViewById(R.id.iv);
			llReply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
		}
	}
}
