/*
 * Shows purchase products in a RecyclerView, each row with a supplier header, title, price, image
 * and a nested SKU list run by its own SkuAdapter. The adapter keeps the list passed to its
 * constructor, so setData clears and refills that same list and does not notify; the caller must
 * refresh. Deleting a product, adding a SKU row and any SKU change reported by the nested adapter
 * each go back to the host through OnItemClickListener.refreshStat, so the host can recompute its
 * totals. setSkuSize writes a chosen size into a nested detail without rebinding.
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.tbl.Product;
import com.brivofen.tbl.PurDetail;
import com.brivofen.zhaohuo.R;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
	private List<Product> mList;
	private int mPurType;
	private int selectPos = -1;
	private Activity mActivity;
	private OnItemClickListener listener;

	public ProductAdapter(Activity activity, List<Product> list) {
		this.mActivity = activity;
		this.mList = list;
	}

	public List<Product> getData() {
		return mList;
	}

	public Product getItem(int index) {
		return mList.get(index);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The supplier header below is shown at position 0 or where supplierId differs from the
		// row before. Products share a header only when they sit next to each other: supplier ids
		// 3,3,5 give headers at rows 0 and 2.
		final Product bean = getItem(position);

		//设置供应商名称
		holder.ll_supplier.setVisibility((position == 0 || bean.supplierId != getItem(position-1).supplierId) ? View.VISIBLE : View.GONE);
		holder.tvSupplier.setText(bean.supplierName);
		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the product from the shared list, then rebinds every row so supplier
				// headers and the positions captured by these click handlers are worked out again.
				getData().remove(position);
				notifyDataSetChanged();
				listener.refreshStat();
			}
		});

		//设置货号/商品标题
		String text = StringUtils.isEmpty(bean.productNumber) ? "" : bean.productNumber + "/";
		// The title reads "number/title", and an empty part is dropped: number A12 with an empty
		// title gives "A12/".
		text += StringUtils.isEmpty(bean.title) ? "" : bean.title;
		holder.tvProTitle.setText(text);

		//设置价格
		text = bean.currencyName;
		// The currency name comes before the formatted unit price.
		text += NumericFormat.formatDouble(bean.unitPrice);
		holder.tvPrice.setText(text);

		//设置商品图片
		String url = bean.thumbnailUrl;
		// Image source order: the attached image's thumbnail first, then a non-empty imagePath,
		// else the product's own thumbnailUrl.
		if(bean.image != null) {
			url = bean.image.thumbnailUrl;
		} else if(!StringUtils.isEmpty(bean.imagePath)) {
			url = bean.imagePath;
		}
		// Resets to the placeholder first, so a recycled row does not keep the previous product's
		// picture while loading or when there is no url.
		holder.ivImage.setImageResource(R.drawable.placeholder);
		if(!StringUtils.isEmpty(url)) {
			Glide.with(mActivity)
					.load(url)
					.placeholder(R.drawable.placeholder)
					.into(new SimpleTarget<GlideDrawable>() {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
							holder.ivImage.setImageDrawable(resource);
						}
					});
		}


		//设置sku列表
		if(ListUtils.isEmpty(bean.purDetails)) {
			// A product with no details gets one blank PurDetail added to its own list, so the
			// nested list always shows a row to fill in; binding changes the Product itself.
			bean.purDetails = new ArrayList<>();
			bean.purDetails.add(new PurDetail());
		}
		RecyclerView rvSku = holder.rvSku;
		// A new SkuAdapter is made on each bind over the product's own purDetails list, so edits
		// land directly in the Product; setGroupPos tells it which product row it belongs to.
		final SkuAdapter adapter = new SkuAdapter(mActivity, bean.purDetails);
		adapter.setNotifyParent(true);
		adapter.setGroupPos(position);
		adapter.setListener(new SkuAdapter.OnItemClickListener() {
			@Override
			public void onDeleteItem(int pos, PurDetail purDetail) {
				if(listener != null) {
					listener.refreshStat();
				}
			}

			@Override
			public void refreshStat() {
				if(listener != null) {
					listener.refreshStat();
				}
			}
		});
		rvSku.setAdapter(adapter);
		// Adds a blank SKU row to this product's nested list, then asks the host to recompute.
		holder.btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.addNewItem();
				if(listener != null) {
					listener.refreshStat();
				}
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase, parent, false);
		ViewHolder viewHolder = new ViewHolder(v);
		return viewHolder;
	}

	/**
	 * Replaces contents in place in the list held since construction, so the caller's original
	 * list changes too; no change is notified.
	 */
	public void setData(List<Product> purchases) {
		mList.clear();
		mList.addAll(purchases);
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Writes into the detail at childPos of the product at position; the row shows it only after
	 * its next bind, and either index out of range throws.
	 */
	public void setSkuSize(int position, int childPos, String size) {
		Product bean = mList.get(position);
		PurDetail purDetail = bean.purDetails.get(childPos);
		purDetail.size = size;
	}

	public void setRemindPosition(int pos) {

	}

	public void setPurType(int type) {
		this.mPurType = type;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout root;
		LinearLayout ll_supplier;
		TextView tvSupplier;
		RecyclerView rvSku;
		TextView btnAdd;

		ImageView ivDel;
		ImageView ivImage;
		TextView tvProTitle;
		TextView tvPrice;

		public ViewHolder(View itemView) {
			super(itemView);
			root = (LinearLayout) itemView.findViewById(R.id.root);

			ll_supplier = (LinearLayout) itemView.findViewById(R.id.ll_supplier);
			tvSupplier = (TextView) itemView.findViewById(R.id.tv_supplier);

			rvSku = (RecyclerView) itemView.findViewById(R.id.rv_sku);
			btnAdd = (TextView) itemView.findViewById(R.id.btn_add);

			tvProTitle = (TextView) itemView.findViewById(R.id.tv_pro_title);
			tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
			ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
			ivDel = (ImageView) itemView.findViewById(R.id.iv_del);
		}
	}

	/**
	 * The adapter itself calls only refreshStat, after a product is removed or a product's SKUs
	 * change.
	 */
	public interface OnItemClickListener {
		void onDeleteItem(int position, PurDetail item);
		void refreshStat();
	}
}
