/*
 * Manages an editable picture grid whose list normally ends with a blank ImageInfo that acts as
 * the add button. Rows with a url or a local path show that image and a close icon. The blank row
 * shows a default icon and, when tapped, goes to onAddItemClick instead of onItemClick. addItem,
 * the close handler and setImages keep the picture count at most max - 1 by dropping or appending
 * the trailing blank. A long press marks a row as the main picture, read back through
 * getMainPicPos; the methods ending in 2 change the list without refreshing the view.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.glide.GlideCircleTransform;
import com.brivofen.zhaohuo.R;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {

    private Context mContext;
    private List<ImageInfo> mList;
    /**
     * Row cap including the add slot: with the default 6 the grid holds up to five pictures, and
     * the blank is dropped once a fifth is added.
     */
    private int max = 6;
    private OnItemClickListener mListener;
    private int layoutResId = R.layout.item_image;
    private boolean showStatus;
    /**
     * selectPosMain is the position of the main picture, changed by a long press or
     * setSelectMainPos, and marked through iv1 when showStatus is on.
     */
    private int selectPos, selectPosMain;

    /**
     * The list starts with only the blank entry, so an empty grid still shows the add button.
     */
    public ImagesAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        // 设置初始结束位项元素
        mList.add(new ImageInfo());
    }


    /**
     * Loads a url or file path through Glide into a SimpleTarget that puts the drawable on the
     * view when it is ready; isCircle also applies GlideCircleTransform. Every call in this file
     * passes false.
     */
    private void loadImage(String imgPath, final ImageView imageView, boolean isCircle) {
        DrawableRequestBuilder<String> builder;
        if (isCircle) {
            builder = Glide.with(mContext)
                    .load(imgPath)
                    .placeholder(R.mipmap.icon_avatar)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)});
            builder.into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<?
                        super GlideDrawable> transition) {
                    imageView.setImageDrawable(resource);
                }
            });
        } else {
            builder = Glide.with(mContext)
                    .load(imgPath)
                    .placeholder(R.mipmap.icon_avatar);
            builder.into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<?
                        super GlideDrawable> transition) {
                    imageView.setImageDrawable(resource);
                }
            });
        }
    }

    /**
     * Inserts at pos and, if that makes the list reach max, removes the last element. Example with
     * max 6: four pictures plus the blank (5 entries), adding at index 4 gives 6, the trailing
     * blank is removed, and five pictures remain with no add slot. With three pictures plus the
     * blank the result has 5 entries and the blank stays.
     */
    public void addItem(int pos, ImageInfo object) {
        mList.add(pos, object);
        if (mList.size() == max) {
            mList.remove(mList.size() - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Same insertion and cap as addItem but without notifyDataSetChanged, so the caller must
     * notify the adapter after one or more calls.
     */
    public void addItem2(int pos, ImageInfo object) {
        mList.add(pos, object);
        if (mList.size() == max) {
            mList.remove(mList.size() - 1);
        }
    }

    /**
     * Returns the live list, blank entry included; changes to it affect the grid directly.
     */
    public List<ImageInfo> getData() {
        return mList;
    }

    /**
     * An entry counts as blank here when its path is empty and its id is 0; url is not checked by
     * this test.
     */
    public List<ImageInfo> getImages() {
        List<ImageInfo> tempList = new ArrayList<>();
        for (ImageInfo item : mList) {
            // 去除掉末尾null/empty元素
            if (StringUtils.isEmpty(item.path) && item.id == 0) {

            } else {
                tempList.add(item);
            }
        }
        return tempList;
    }

    public ImageInfo getItem(int pos) {
        if (null != mList) {
            return mList.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getMainPicPos() {
        return selectPosMain;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ImageInfo item = mList.get(position);
        int addState = 1;    // 1新添加按钮，0新已选图片

        holder.ivClose.setVisibility(View.GONE);
        // The url is checked first, so an entry with both url and path shows the network image;
        // only an entry with neither becomes the add slot.
        if (!StringUtils.isEmpty(item.url)) {
            // 网络图片
            loadImage(item.url, holder.iv, false);
            holder.ivClose.setVisibility(View.VISIBLE);
            addState = 0;
        } else if (StringUtils.isEmpty(item.path)) {
            addState = 1;
            holder.iv.setImageResource(R.mipmap.icon_image);
            holder.ivClose.setVisibility(View.GONE);
        } else {
            // 系统本地图片
            loadImage(item.path, holder.iv, false);
            holder.ivClose.setVisibility(View.VISIBLE);
            addState = 0;
        }

        // 删除
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the tapped row. Then, if fewer than max - 1 entries remain and the last
                // one is a picture, a blank is appended so the add slot reappears. Example with
                // max 6: five pictures and no blank; deleting one leaves 4 entries ending in a
                // picture, so a blank is added, giving 5.
                mList.remove(position);
                if (mList.size() < max - 1) {// 限定最多max-1
                    int mLastSelectedPicture = mList.size() - 1;// lastSelectedPictureIndex
                    ImageInfo lastImage = mList.get(mLastSelectedPicture);
                    if ((lastImage.id != 0)// 最后一条并非新增按钮
                            || (!StringUtils.isEmpty(lastImage.path))) {
                        mList.add(new ImageInfo());
                    }
                }
                notifyDataSetChanged();
            }
        });

        // 点击
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // A row counts as a picture when its id is positive or its path is set;
                    // anything else, the blank included, goes to onAddItemClick. Nothing happens
                    // without a listener.
                    if (item.id > 0 || !StringUtils.isEmpty(item.path)) {
                        mListener.onItemClick(position, item);
                    } else {
                        mListener.onAddItemClick(position, item);
                    }
                }
            }
        });

        // The main-picture marker appears only when showStatus is on, the row holds a picture
        // (addState 0), and its position equals selectPosMain.
        holder.iv1.setVisibility(showStatus && addState == 0 && selectPosMain == position ? View.VISIBLE : View.GONE);
        holder.iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press moves the main-picture mark to this row and rebinds all rows;
                // returning false leaves the long press unconsumed.
                selectPosMain = position;
                notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates whatever layout setLayoutResId chose, which must contain the ids iv, iv1 and
        // iv_close read by ViewHolder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    /**
     * Adopts the caller's list itself rather than copying it, so later changes on either side are
     * shared; no blank is appended.
     */
    public void setData(List<ImageInfo> data) {
        mList = data;
        notifyDataSetChanged();
    }

    /**
     * Copies the given pictures and appends the add blank only while fewer than max - 1 entries
     * are present: with max 6, four pictures gain a blank and five do not.
     */
    public void setImages(List<ImageInfo> datas) {
        mList.clear();
        mList.addAll(datas);
        if (mList.size() < max - 1) {// 限定最多max-1
            mList.add(new ImageInfo());
        }
        notifyDataSetChanged();
    }

    /**
     * Same as setImages but leaves the refresh to the caller.
     */
    public void setImages2(List<ImageInfo> datas) {
        mList.clear();
        mList.addAll(datas);
        if (mList.size() < max - 1) {// 限定最多max-1
            mList.add(new ImageInfo());
        }
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置最多显示的item数
     */
    public void setMax(int max) {
        // Takes effect on the next add, delete or setImages; the current list is not trimmed.
        this.max = max;
    }

    public void setSelectMainPos(int pos) {
        // Does not refresh the rows, so the marker moves on the next bind.
        this.selectPosMain = pos;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * onAddItemClick fires for the blank add slot and onItemClick for a picture row.
     */
    public interface OnItemClickListener {
        void onAddItemClick(int position, ImageInfo item);

        void onItemClick(int position, ImageInfo item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView iv1, ivClose;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            iv1 = (ImageView) itemView.findViewById(R.id.iv1);
            ivClose = (ImageView) itemView.findViewById(R.id.iv_close);
        }
    }

}
