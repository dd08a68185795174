/*
 * Shows a grid or list of container types as selectable tiles, each with an optional icon, a name
 * and a second text from obj1. A tap stores the tapped position as the selection, redraws all
 * tiles so only that one is marked selected, and then tells the listener. setSelectPos sets the
 * selection from outside, and setIsPre picks which of two selector backgrounds the tiles use.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.TabBean;

import java.util.List;

public class ContainerTypeAdapter extends RecyclerView.Adapter<ContainerTypeAdapter.ViewHolder> {
    /**
     * Starts at 0, so the first tile is shown selected until another position is set.
     */
    private int selectPos;              //选中的位置
    private Context mContext;
    private List<TabBean> mList;
    private ContainerTypeAdapter.OnItemClickListener mListener;
    private boolean isPre;

    private TabBean select;

    public ContainerTypeAdapter(Context context, List<TabBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, TabBean tab);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<TabBean> getList() {
        return mList;
    }

    public int getSelectPos() {
        return selectPos;
    }

    @Override
    public void onBindViewHolder(final ContainerTypeAdapter.ViewHolder holder, final int position) {
        final TabBean item = mList.get(position);

        // An iconId of 0 means no icon and hides the image view.
        if (item.iconId != 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(item.iconId);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        holder.tv.setText(item.name);
        // obj1 must be a String or null, or this cast throws.
        holder.tv1.setText((String) item.obj1);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored and all tiles redrawn before the listener runs, so the
                // listener already sees the new getSelectPos value.
                selectPos = position;
                ContainerTypeAdapter.this.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });

        // The selected state drives the selector drawable set on the next line.
        holder.root.setSelected(selectPos == position);
        holder.root.setBackgroundResource(isPre ? R.drawable.selector_box2 : R.drawable.selector_box1);
    }

    @Override
    public ContainerTypeAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_container_type,
                        parent, false);
        return new ContainerTypeAdapter.ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout root;
        ImageView icon;
        TextView tv;
        TextView tv1;

        public ViewHolder(View v) {
            super(v);
            root = (FrameLayout) v.findViewById(R.id.root);
            icon = (ImageView) v.findViewById(R.id.iv);
            tv = (TextView) v.findViewById(R.id.tv);
            tv1 = (TextView) v.findViewById(R.id.tv1);
        }

    }

    public void setIsPre(boolean isPre) {
        this.isPre = isPre;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws all tiles.
     */
    public void setList(List<TabBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ContainerTypeAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setSelect(TabBean tab) {
        this.select = tab;
    }

    /**
     * Sets the selection from outside, e.g. to restore a previous choice, and redraws all tiles.
     */
    public void setSelectPos(int pos) {
        this.selectPos = pos;
        notifyDataSetChanged();
    }
}
