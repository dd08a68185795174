/*
 * Holds blank SKU rows for entering new details. The first constructor starts with one empty
 * PurDetail in the item_sku2 layout; the second takes a layout and a starting count. Tapping a
 * row's size area opens ListActivity for a result with request code 1, passing type 5, showCols
 * and the row position. The host then writes the chosen size into the matching detail, and the row
 * shows it at its next bind.
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.tbl.PurDetail;
import com.brivofen.zhaohuo.ListActivity;
import com.brivofen.zhaohuo.R;

import java.util.ArrayList;
import java.util.List;

public class PurDetailAdapter1 extends RecyclerView.Adapter<PurDetailAdapter1.ViewHolder> {
	private List<PurDetail> mList;
	private Activity mActivity;
	private int selectPos;
	private int resLayoutId;
	private Context mContext;

	public PurDetailAdapter1(Activity activity) {
		this.mActivity = activity;
		this.resLayoutId = R.layout.item_sku2;
		mList = new ArrayList<>();
		mList.add(new PurDetail());
	}

	/**
	 * Creates number blank rows in the given layout; a number of 0 or less leaves the list empty.
	 */
	public PurDetailAdapter1(Context context, int resLayoutId, int number) {
		this.mContext = context;
		this.resLayoutId = resLayoutId;
		mList = new ArrayList<>();
		for(int i = 0; i < number; i++) {
			mList.add(new PurDetail());
		}
	}

	/**
	 * Appends a blank detail and redraws every row.
	 */
	public void addNewItem() {
		mList.add(new PurDetail());
		notifyDataSetChanged();
	}

	public PurDetail getItem(int index) {
		return mList.get(index);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final PurDetail bean = getItem(position);

		holder.llDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing can leave the list empty, since nothing keeps a last row here.
				mList.remove(position);
				notifyDataSetChanged();
			}
		});

		// findViewById returns null when the layout has no fl_size, so such layouts skip size
		// picking and size display.
		if(holder.flSize != null) {
			holder.flSize.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, ListActivity.class);
					intent.putExtra("type", 5);
					intent.putExtra("showCols", true);
					// The row position travels with the request so the result can be matched back
					// to this row.
					intent.putExtra("position", position);
					mActivity.startActivityForResult(intent, 1);
				}
			});

			holder.tvSize.setText(bean.size);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(resLayoutId, parent, false);
		ViewHolder viewHolder = new ViewHolder(v);
		return viewHolder;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout root;
		FrameLayout flSize;
		TextView tvSize;
		LinearLayout llDel;
		EditText etColor;
		EditText etBoxNumber;
		public ViewHolder(View itemView) {
			super(itemView);
			root = (LinearLayout) itemView.findViewById(R.id.root);
			flSize = (FrameLayout) itemView.findViewById(R.id.fl_size);
			tvSize = (TextView) itemView.findViewById(R.id.tv_size);
			llDel = (LinearLayout) itemView.findViewById(R.id.ll_del);
			etColor = (EditText) itemView.findViewById(R.id.et_color);
			etBoxNumber = (EditText) itemView.findViewById(R.id.et_boxNumber);
		}
	}
}
