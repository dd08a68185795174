/*
 * Keeps its own list of AttrInfo, replaced as a whole by setData, and binds each entry's value
 * into an item_share_text cell. A new adapter shows no cells until setData is called.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivofen.zhaohuo.bean.AttrInfo;
import com.brivofen.zhaohuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One SKU line of a share preview: one cell per SKU field, showing the field's value. The
 * caller lays the cells out with a GridLayoutManager of one span per field.
 */
public class SharePreviewSkuAdapter extends RecyclerView.Adapter<SharePreviewSkuAdapter.ViewHolder> {

    private Context mContext;
    private List<AttrInfo> mList;

    public SharePreviewSkuAdapter(Context c) {
        mContext = c;
        // The adapter owns this list; setData copies the entries in, so the caller's list can
        // change afterwards without affecting the cells.
        mList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttrInfo item = mList.get(position);
        // Only the value is shown. An AttrInfo built with the two-argument constructor has a null
        // value, which TextView shows as empty text.
        holder.tv.setText(item.value);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_text, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Clear, copy, then notify in that order so the RecyclerView rebinds against the new contents.
     * A null list throws at addAll after the old rows are already cleared.
     */
    public void setData(List<AttrInfo> list) {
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
