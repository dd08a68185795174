/*
 * Lists saved purchase details with color, size, box count, unit price and a line total. Deleting
 * asks for confirmation in a MyDialog, then removes the record through DaoHelper and from the
 * list. It then tells the listener onDelete when no rows are left, or onRefreshStat otherwise.
 * Tapping a row passes its position and detail to onItemClick.
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.dao.DaoHelper;
import com.brivofen.tbl.PurDetail;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class PurDetailAdapter extends RecyclerView.Adapter<PurDetailAdapter.ViewHolder> {
	private List<PurDetail> mList;
	private Activity mActivity;
	private int selectPos;
	private OnItemClickListener mListener;

	public PurDetailAdapter(Activity activity) {
		this.mActivity = activity;
		mList = new ArrayList<>();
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

		// Falls back to "¥" when the detail has no currency name.
		String currencyName = bean.currencyName;
		if(StringUtils.isEmpty(currencyName)) {
			currencyName = "¥";
		}

		holder.tvColor.setText(bean.color);
		holder.tvSize.setText(bean.size);
		holder.tvBoxNumber.setText(NumericFormat.formatDouble(bean.boxNumber));

		// Unlike ProductAdapter, the currency follows the amount here.
		holder.tvUnitPrice.setText(NumericFormat.formatDigitToStr(bean.unitPrice) + currencyName);
		// Line total = unit price × boxNumber × packingBox: 2.5 × 4 × 10 gives 100.
		double totalPrice = bean.unitPrice * bean.boxNumber * bean.packingBox;
		holder.tvTotalPrice.setText(NumericFormat.formatDigitToStr(totalPrice) + currencyName);

		holder.llDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MyDialog dialog = new MyDialog(mActivity);
				View commonView = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
				dialog.setLayoutContent(commonView);
				dialog.setContentTitleMessage("", mActivity.getString(R.string.confirm_delete));
				dialog.setIcon(R.mipmap.icon_del);
				dialog.setRightListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The stored record is deleted before the row leaves the list, so the row
						// goes away only after its storage has been handled.
						DaoHelper.getInstance().deletePurDetail(bean.ID);
						mList.remove(position);
						// Emptying the list is reported apart from other deletions, so the host
						// can react to the last detail being gone.
						if(mList.size() == 0) {
							if(mListener != null) {
								mListener.onDelete();
							}
						} else {
							if(mListener != null) {
								mListener.onRefreshStat();
							}
						}
						notifyDataSetChanged();
					}
				});
				dialog.show();

			}
		});

		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onItemClick(position, bean);
				}
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku, parent, false);
		ViewHolder viewHolder = new ViewHolder(v);
		return viewHolder;
	}

	/**
	 * Copies the given details into the adapter's own list and redraws.
	 */
	public void setData(List<PurDetail> list) {
		this.mList.clear();
		this.mList.addAll(list);
		notifyDataSetChanged();
	}

	public void setListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, PurDetail item);
		void onDelete();
		void onRefreshStat();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout root;
		TextView tvColor;
		TextView tvSize;
		TextView tvBoxNumber;
		TextView tvUnitPrice;
		TextView tvTotalPrice;
		LinearLayout llDel;
		public ViewHolder(View itemView) {
			super(itemView);
			root = (LinearLayout) itemView.findViewById(R.id.ll);
			tvColor = (TextView) itemView.findViewById(R.id.tv_color);
			tvSize = (TextView) itemView.findViewById(R.id.tv_size);
			tvBoxNumber = (TextView) itemView.findViewById(R.id.tv_boxNumber);
			tvUnitPrice = (TextView) itemView.findViewById(R.id.tv_unitPrice);
			tvTotalPrice = (TextView) itemView.findViewById(R.id.tv_totalPrice);
			llDel = (LinearLayout) itemView.findViewById(R.id.ll_del);
		}
	}
}
