/*
 * Keeps its own list of ExtraField entries, replaced as a whole by setData, and binds each entry's
 * name into an item_share_text cell. A new adapter shows no cells until setData is called.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivofen.dao.ExtraField;
import com.brivofen.zhaohuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Header line above the SKU lines of a share preview: one cell per SKU field, showing the
 * field's name, in the same columns as SharePreviewSkuAdapter.
 */
public class SharePreviewSkuHeaderAdapter extends RecyclerView.Adapter<SharePreviewSkuHeaderAdapter.ViewHolder> {

    private Context mContext;
    private List<ExtraField> mList;

    public SharePreviewSkuHeaderAdapter(Context c) {
        mContext = c;
        // The adapter owns this list; setData copies entries into it, so the caller's list stays
        // independent.
        mList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExtraField item = mList.get(position);
        // Only the field's name is shown, one cell per position, so cell i here heads whatever
        // sits at position i of the line below.
        holder.tv.setText(item.name);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_text, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The contents are fully replaced and every cell is rebound. A null list throws at addAll
     * after the old entries are already cleared.
     */
    public void setData(List<ExtraField> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
        }
    }

}
