/*
 * Shows a list of images by thumbnail URL, using a configurable row layout and scale type. Taps
 * are forwarded to a listener with the position and the ImageInfo. setData keeps the caller's list
 * itself and getData returns that same list, so both sides share one list. Rows with an empty URL
 * show the placeholder drawable.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.glide.GlideCircleTransform;
import com.brivofen.zhaohuo.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleImagesAdapter extends RecyclerView.Adapter<SimpleImagesAdapter.ViewHolder> {

    private Context mContext;
    private List<ImageInfo> mList;
    private OnItemClickListener mListener;
    private int selectPos;
    /**
     * Applied on each bind, so setScaleType affects only rows bound afterwards.
     */
    ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;
    /**
     * Any layout passed in must contain an ImageView with id iv, because ViewHolder looks it up.
     */
    private int layoutResId = R.layout.item_image_simple;

    public SimpleImagesAdapter(Context c) {
        mContext = c;
        mList = new ArrayList<>();
    }

    public SimpleImagesAdapter(Context c, int layoutId) {
        mContext = c;
        layoutResId = layoutId;
        mList = new ArrayList<>();
    }

    /**
     * The circle path applies GlideCircleTransform and receives the drawable in a SimpleTarget
     * callback that sets it on iv. The other path center-crops straight into the view. The only
     * call shown passes false.
     */
    private void loadImage(String path, ImageView iv, boolean isCircle) {
        if (isCircle) {
            Glide.with(mContext).load(path)
                    .placeholder(R.drawable.placeholder)
                    .transform(new GlideCircleTransform(mContext))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            iv.setImageDrawable(resource);
                        }
                    });
        } else {
            Glide.with(mContext).load(path)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .into(iv);
        }
    }

    public List<ImageInfo> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ImageInfo item = mList.get(position);
        // Set on every bind because holders are reused across rows.
        holder.iv.setScaleType(scaleType);
        if (!StringUtils.isEmpty(item.thumbnailUrl)) {
            loadImage(item.thumbnailUrl, holder.iv, false);
        } else {
            // Setting the placeholder explicitly keeps a recycled view from showing the image of
            // an earlier row.
            holder.iv.setImageResource(R.drawable.placeholder);
        }
        // The handler captures this bind's position and item and is replaced on each bind.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the given list by reference, not a copy; a null list makes getItemCount throw on
     * size().
     */
    public void setData(List<ImageInfo> path) {
        mList = path;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setScaleType(ImageView.ScaleType type) {
        scaleType = type;
    }

    static public interface OnItemClickListener {
        void onItemClick(int position, ImageInfo item);
    }

    /**
     * Holds the single ImageView, found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }
}
