/*
 * Renders Goods records as cards in a RecyclerView. onCreateViewHolder inflates item_goods_card
 * and caches its views in ViewHolder, and onBindViewHolder fills them from the item at that
 * position in a list the adapter owns. Tapping the picture opens a full-screen preview of the
 * item's stored image list, started from the hosting MainActivity. Tapping anywhere else on the
 * card goes to the listener set through setListener. setData replaces the list contents without
 * notifying the RecyclerView, so callers refresh it themselves afterwards.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.tbl.Goods;
import com.brivofen.zhaohuo.MainActivity;
import com.brivofen.zhaohuo.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Owned by the adapter: setData copies the entries into it, so later changes to the caller's
     * list do not affect the rows.
     */
    private List<Goods> mList;
    private GoodsAdapter.OnItemClickListener mListener;

    public GoodsAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Goods item = mList.get(position);

        ImageView iv = holder.iv;
        // A non-empty imagePath is loaded by Glide, center-cropped, with the placeholder drawable
        // shown meanwhile; otherwise the placeholder is set directly and no preview click handler
        // is attached here.
        if (!StringUtils.isEmpty(item.imagePath)) {
            Glide.with(mContext)
                    .load(item.imagePath)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview uses locImagesJson, not imagePath: the JSON is parsed into
                    // ImageInfo entries and each path is wrapped in an ImageItem, so a card whose
                    // JSON is empty or yields no entries does nothing on tap.
                    if (!StringUtils.isEmpty(item.locImagesJson)) {
                        List<ImageInfo> list = Json2Bean.getList(item.locImagesJson, ImageInfo.class);
                        ArrayList<ImageItem> imageList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            ImageItem tempItem = new ImageItem();
                            tempItem.path = list.get(i).path;
                            imageList.add(tempItem);
                        }
                        if (!ListUtils.isEmpty(imageList)) {
                            // Extras give the preview activity the image list, a start index of 0,
                            // two flags, and the goods title. It is launched through a cast to
                            // MainActivity with request code 1, so the adapter must be built with
                            // a MainActivity context or the tap throws ClassCastException; the
                            // result comes back to that activity's onActivityResult.
                            Intent intent1 = new Intent(mContext, ImagePreviewDelActivity.class);
                            intent1.putExtra("extra_image_items", imageList);
                            intent1.putExtra("selected_image_position", 0);
                            intent1.putExtra("extra_from_items", true);
                            intent1.putExtra("extra_show_btn_del", false);
                            intent1.putExtra("extra_show_append_title", item.title);
                            ((MainActivity) mContext).startActivityForResult(intent1, 1);
                        }
                    }
                }
            });
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }
        // An empty currency name becomes "", so the price text is then just the formatted
        // unitPrice with no prefix.
        String currencyName = StringUtils.isEmpty(item.currencyName) ? "" : item.currencyName;
        holder.tvTitle.setText(item.title);
        holder.tvProductNumber.setText(item.productNumber);
        holder.tvPrice.setText(currencyName + NumericFormat.formatDouble(item.unitPrice));
        // Each of the four packing figures is shown after a fixed Chinese label, with the number
        // formatted by NumericFormat.formatDouble.
        holder.tvPackingBox.setText("装箱数:" + NumericFormat.formatDouble(item.packingBox));
        holder.tvPackingBag.setText("中包数:" + NumericFormat.formatDouble(item.packingBag));
        holder.tvBoxVolume.setText("每箱体积:" + NumericFormat.formatDouble(item.boxVolume));
        holder.tvBoxWeight.setText("每箱重量:" + NumericFormat.formatDouble(item.boxWeight));

        // The whole card reports the bound position and Goods to the listener; while no listener
        // is set, taps are ignored.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    public GoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_card, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    /**
     * Clears and refills the internal list but does not call notifyDataSetChanged, so the caller
     * must notify the adapter for the rows to update.
     */
    public void setData(List<Goods> data) {
        mList.clear();
        mList.addAll(data);
    }

    public void setListener(GoodsAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the host to react to a card tap, receiving the adapter position and the Goods
     * shown there.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Goods item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView iv;
        TextView tv;
        TextView tvTitle;
        TextView tvProductNumber;
        TextView tvPrice;
        TextView tvPackingBox;
        TextView tvPackingBag;
        TextView tvBoxVolume;
        TextView tvBoxWeight;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tv = (TextView) itemView.findViewById(R.id.tv);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvProductNumber = (TextView) itemView.findViewById(R.id.tv_productNumber);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvPackingBox = (TextView) itemView.findViewById(R.id.tv_packingBox);
            tvPackingBag = (TextView) itemView.findViewById(R.id.tv_packingBag);
            tvBoxVolume = (TextView) itemView.findViewById(R.id.tv_boxVolume);
            tvBoxWeight = (TextView) itemView.findViewById(R.id.tv_boxWeight);
        }
    }

}
