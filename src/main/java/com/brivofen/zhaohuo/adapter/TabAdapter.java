/*
 * Draws a row of tabs from TabBean items, each with a name, an optional icon and, for type-2 tabs,
 * a sort arrow chosen from the order string. The highlighted tab is kept in selectPos and changes
 * only through setSelectPos, which redraws. A tap redraws and forwards to the listener but does
 * not move the highlight, so the listener must call setSelectPos.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.TabBean;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {

    private Context mContext;
    private List<TabBean> mList;
    private TabBean select;
    private OnItemClickListener mListener;

    /**
     * Defaults to 0, so the first tab is highlighted until setSelectPos is called.
     */
    private int selectPos;

    public TabAdapter(Context mContext, List<TabBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final TabBean item = mList.get(position);

        // An iconId of 0 hides the icon view.
        if (item.iconId != 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(item.iconId);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        // Type-2 tabs replace the icon image with a sort arrow: neutral when order is empty, down
        // for "desc" and up for "asc", ignoring case; any other order keeps the iconId image.
        // Visibility still comes from the iconId check above, so with iconId 0 the arrow stays
        // hidden.
        if (item.type == 2) {
            if (StringUtils.isEmpty(item.order))
                holder.icon.setImageResource(R.mipmap.icon_arrow);
            else if (item.order.equalsIgnoreCase("desc"))
                holder.icon.setImageResource(R.mipmap.icon_arrow_down);
            else if (item.order.equalsIgnoreCase("asc"))
                holder.icon.setImageResource(R.mipmap.icon_arrow_up);
        }

        holder.name.setText(item.name);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redraws before calling the listener, but leaves selectPos unchanged.
                notifyDataSetChanged();
                if (null != mListener) mListener.onItemClick(position, item);
            }
        });

        // The name, the indicator view and the root all follow the same selection test; the
        // indicator uses INVISIBLE so it keeps its space in the layout.
        holder.name.setSelected(selectPos == position);
        holder.vw.setVisibility(selectPos == position ? View.VISIBLE : View.INVISIBLE);
        holder.root.setSelected(selectPos == position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        ImageView icon;
        TextView name;
        View vw;

        public ViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view.findViewById(R.id.root);
            icon = (ImageView) view.findViewById(R.id.iv);
            name = (TextView) view.findViewById(R.id.tv);
            vw = view.findViewById(R.id.vw);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setSelectPos(int pos) {
        selectPos = pos;
        notifyDataSetChanged();
    }

    public void setList(List<TabBean> list) {
        // Replaces the list reference without resetting selectPos, so a position past the new
        // list's end highlights no tab.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setSelect(TabBean bean) {
        this.select = bean;
    }

    /**
     * Returns the tab at pos and throws if pos is outside the list.
     */
    public TabBean getSelecte(int pos) {
        return mList.get(pos);
    }

    public List<TabBean> getList() {
        return mList;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TabBean item);
    }
}
