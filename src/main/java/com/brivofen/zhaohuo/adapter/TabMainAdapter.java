/*
 * Draws the main tab bar from TabBean items, showing each tab's name and icon. Unlike TabAdapter,
 * a tap moves the highlight itself by setting selectPos and redrawing before it calls the
 * listener. setSelectPos sets the highlight from code in the same way.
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

import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.TabBean;

import java.util.List;

public class TabMainAdapter extends RecyclerView.Adapter<TabMainAdapter.ViewHolder> {

    private Context mContext;
    private List<TabBean> mList;
    private TabBean select;
    private OnItemClickListener mListener;

    /**
     * Defaults to 0, so the first tab starts highlighted.
     */
    private int selectPos;

    public TabMainAdapter(Context mContext, List<TabBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_main, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final TabBean item= mList.get(position);

        holder.name.setText(item.name);
        // The icon is set on every tab with no check, so each TabBean here should carry a valid
        // iconId.
        holder.icon.setImageResource(item.iconId);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tap, then redraws every row so the old tab clears and the new one
                // lights, and only then calls the listener.
                selectPos = position;
                notifyDataSetChanged();
                if (null != mListener) mListener.onItemClick(position, item);
            }
        });

        // Only the name and the root show selection; this layout has no indicator view.
        holder.name.setSelected(selectPos == position);
        holder.root.setSelected(selectPos == position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        ImageView icon;
        TextView name;
        View vw;

        public ViewHolder(View view) {
            super(view);
            root = (LinearLayout) view.findViewById(R.id.root);
            name = (TextView) view.findViewById(R.id.tv);
            icon = (ImageView) view.findViewById(R.id.iv);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setSelectPos(int pos) {
        // Lets code move the highlight, for example when a tab is chosen from elsewhere, with the
        // same redraw a tap causes.
        selectPos = pos;
        notifyDataSetChanged();
    }

    public void setList(List<TabBean> list) {
        // Replaces the list reference without resetting selectPos.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setSelect(TabBean bean) {
        this.select = bean;
    }

    public TabBean getSelecte(int pos) {
        return mList.get(pos);
    }

    public List<TabBean> getList() {
        return mList;
    }

    /**
     * Tab-tap callback; onPlaceOrder is part of the contract but is not called by this adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, TabBean item);
        void onPlaceOrder();
    }
}
