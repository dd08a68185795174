/*
 * Shows a grid of product attribute cells, each with a label and either a text value or, for code
 * imageId, a thumbnail loaded with Glide. SharePreviewAdapter fills it with AttrInfo entries
 * through setData. Tapping a loaded thumbnail calls OnItemClickListener.onShowImage.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.AttrInfo;

import java.util.ArrayList;
import java.util.List;

public class SharePreviewProductAdapter extends RecyclerView.Adapter<SharePreviewProductAdapter.ViewHolder> {

    private Context mContext;
    private List<AttrInfo> mList;
    public OnItemClickListener mListener;

    public SharePreviewProductAdapter(Context c) {
        mContext = c;
        mList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttrInfo item = mList.get(position);
        TextView tv = holder.tv;
        TextView et = holder.et;
        tv.setText(item.name);
        // The value text is set on every cell, including image cells, where it is hidden just
        // below.
        et.setText(item.value);
        // Codes match case-insensitively. For an image cell the value is the thumbnail URL rather
        // than display text.
        if(item.code.equalsIgnoreCase("imageId")){
            et.setVisibility(View.GONE);
            holder.iv.setVisibility(View.VISIBLE);
            String path = item.value;
            // With an empty path, nothing is loaded and no click handler is attached here.
            if(!StringUtils.isEmpty(path)){
                // Glide center-crops the image, shows the placeholder both while loading and on
                // error, and caches on disk with DiskCacheStrategy.ALL.
                Glide.with(mContext).load(path)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.iv);
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.onShowImage();
                        }
                    }
                });
            }
        } else {
            // Both visibilities are set on every bind because recycled holders can move between
            // image and text cells.
            et.setVisibility(View.VISIBLE);
            holder.iv.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_product, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Copies the entries in and refreshes the grid.
     */
    public void setData(List<AttrInfo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    static public interface OnItemClickListener {
        void onShowImage();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        TextView et;
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            et = (TextView) itemView.findViewById(R.id.et);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

}
