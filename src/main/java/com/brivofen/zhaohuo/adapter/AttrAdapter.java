/*
 * Shows AttrInfo entries as name/value rows from the item_attr layout and reports taps through
 * OnItemClickListener with the row's position and item. setData copies the entries into the
 * adapter's own list and redraws. setExtras stores a string map and also redraws every row. The
 * listener can be set either through setListener or directly on the public mListener field.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.AttrInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttrAdapter extends RecyclerView.Adapter<AttrAdapter.ViewHolder> {


    private Context mContext;
    private List<AttrInfo> mList;

    public interface OnItemClickListener {
        void onItemClick(int pos, AttrInfo item);
    }

    public AttrAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    private int selectPos, resLayoutId;
    public OnItemClickListener mListener;
    private Map<String, String> extras;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Reads from mList directly; the row's name goes in tv and its value in et.
        final AttrInfo item = mList.get(position);
        TextView tvTv = holder.tv;
        TextView tvEt = holder.et;
        tvTv.setText( item.name);
        tvEt.setText(item.value);

        // The listener is replaced on every bind, so a recycled row reports the position and item
        // it currently shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attr, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Despite its name, et is found and used as a plain TextView; root is the clickable row
     * container.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv, et;
        RelativeLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            tv = (TextView) itemView.findViewById(R.id.tv);
            et = (TextView) itemView.findViewById(R.id.et);
        }
    }


    /*----------------------------------------------- 接口API -----------------------------------------------*/


    public void setData(List<AttrInfo> list) {
        // Clearing and then copying means later changes to the caller's list do not reach the
        // adapter.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener l) {
        this.mListener = l;
    }

    /**
     * Stores the map and rebinds all rows.
     */
    public void setExtras(Map extras) {
        this.extras =  extras;
        notifyDataSetChanged();
    }
}
