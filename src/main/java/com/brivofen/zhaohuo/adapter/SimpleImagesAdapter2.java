/*
 * Shows a list of ImageInfo items as thumbnails in a RecyclerView, with an optional delete icon on
 * each row. Items arrive through setData or addItem, and onBindViewHolder picks each row's scale
 * type, delete-icon visibility and image source from the flags showAdd, mEnable and closeEdit. The
 * setters for those flags do not redraw, so they should be called before data is bound or be
 * followed by a notify. Thumbnails load through Glide, and taps and deletions are reported to an
 * OnItemClickListener.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.glide.GlideCircleTransform;
import com.brivofen.zhaohuo.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleImagesAdapter2 extends RecyclerView.Adapter<SimpleImagesAdapter2.ViewHolder> {

    private Context mContext;
    private List<ImageInfo> mList;
    /**
     * Default row layout, which the second constructor can replace; any layout used must contain
     * views with the ids iv and iv_del, because ViewHolder looks both up.
     */
    private int layoutResId = R.layout.item_image_simple;
    private OnItemClickListener mListener;
    private int selectPos;
    /**
     * When true, images are stretched to the view bounds, and a row with no thumbnail shows the
     * add icon instead of the placeholder.
     */
    private boolean showAdd;
    //适用于不编辑 只展示 多张图片
    private boolean closeEdit;

    public SimpleImagesAdapter2(Context mContext) {
        this.mContext = mContext;
        // The list starts empty, so getItemCount is 0 until setData or addItem is called.
        mList = new ArrayList<>();
    }

    public SimpleImagesAdapter2(Context mContext, int layoutResId) {
        this.mContext = mContext;
        this.layoutResId = layoutResId;
        mList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ImageInfo imageInfo = mList.get(position);

        if (showAdd) {
            holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            holder.iv.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // The delete icon needs both editing enabled and a positive id, so an item whose id is 0
        // or negative never shows it.
        holder.ivDel.setVisibility(mEnable && imageInfo.id > 0 ? View.VISIBLE : View.GONE);

        // closeEdit is checked after the rule above and wins, hiding the delete icon even when
        // mEnable is true.
        if (closeEdit) {
            holder.ivDel.setVisibility(View.GONE);
        }

        // The handler removes the item at the position captured at bind time and reports that
        // position and item to the listener. The full redraw then rebinds every row, so the
        // remaining rows capture their shifted positions.
        holder.ivDel.setOnClickListener(view -> {
            mList.remove(position);
            if (mList.size() < 0) {
                mList.add(0, new ImageInfo());
            }
            if (mListener != null) {
                mListener.onImageDelete(position, imageInfo);
            }
            notifyDataSetChanged();
        });
        // A non-empty thumbnail URL is loaded through Glide; otherwise a static resource is shown,
        // the add icon when showAdd is set and the placeholder when it is not.
        if (!StringUtils.isEmpty(imageInfo.thumbnailUrl)) {
            loadImage(imageInfo.thumbnailUrl, holder.iv, false);
        } else {
            if (showAdd) {
                holder.iv.setImageResource(R.mipmap.icon_image);
            } else {
                holder.iv.setImageResource(R.drawable.placeholder);
            }
        }

        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(position, imageInfo);
                }
            }
        });
    }

    /**
     * Only changes the list and does not notify, so the caller must trigger a redraw afterwards.
     */
    public void remove(int i) {
        mList.remove(i);
    }


    /**
     * With isAvatar, the image gets a circular crop and a SimpleTarget sets the drawable by hand;
     * otherwise Glide center-crops straight into the view. Binding here always passes false.
     */
    private void loadImage(String url, final ImageView imageView, boolean isAvatar) {
        if (isAvatar) {
            Glide.with(mContext).load(url).placeholder(R.drawable.placeholder).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    imageView.setImageDrawable(resource);
                }
            });
        } else {
            Glide.with(mContext).load(url).centerCrop().placeholder(R.drawable.placeholder).into(imageView);
        }

    }

    public void addItem(ImageInfo info) {
        mList.add(info);
        notifyDataSetChanged();
    }

    public void setData(List<ImageInfo> list) {
        // Keeps the caller's list object itself, so addItem and remove later change that same
        // list.
        this.mList = list;
        notifyDataSetChanged();
    }

    public List<ImageInfo> getData() {
        // Returns the adapter's own list when it has items, so edits to the result change the
        // adapter; when ListUtils reports it empty, a new empty list is returned instead.
        return !ListUtils.isEmpty(mList) ? mList : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        ImageView ivDel;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            ivDel = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }

    /**
     * False by default, so delete icons stay hidden until setEnable(true) is called and rows are
     * rebound.
     */
    private boolean mEnable;

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setCloseEdit(boolean closeEdit) {
        this.closeEdit = closeEdit;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives image taps and deletions; onImageDelete is called after the item has already been
     * removed from the list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ImageInfo item);

        void onImageDelete(int position, ImageInfo item);
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }
}
