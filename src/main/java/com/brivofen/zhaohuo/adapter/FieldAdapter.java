/*
 * Shows extra fields as text chips that can be toggled on and off. Each tap flips the chip's
 * selected state, stores it in the field's selected flag and reports the field to the listener.
 * setEnable greys the chips out and setEnableSelect turns the toggling off, and both take effect
 * on the next bind.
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
import java.util.Map;

/**
 * 分享
 */
public class FieldAdapter extends RecyclerView.Adapter<FieldAdapter.ViewHolder> {

    /**
     * Both flags default to true, so chips start enabled and toggleable.
     */
    private boolean mEnable=true;
    private boolean mEnableSelect = true;
    private Map<String,String> mExtras;

    public interface OnItemClickListener {
        void onItemClick(int pos, ExtraField field);
    }

    private Context mContext;
    private List<ExtraField> mList;
    public OnItemClickListener mListener;

    public FieldAdapter(Context mContext) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
    }

    /**
     * Appends without redrawing; the caller must refresh the list to show the new chip.
     */
    public void addField(ExtraField field) {
        mList.add(field);
    }

    public List<ExtraField> getData() {
        return mList;
    }

    public ExtraField getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ExtraField item = mList.get(position);

        holder.tv.setText(item.name);
        holder.tv.setEnabled(mEnable);
        // With selection disabled, no click handler is set and the stored selected flag is not
        // applied to the chip.
        if (mEnableSelect) {
            holder.tv.setSelected(item.selected);
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view's state is flipped first and then copied into the field, so the
                    // model and the chip agree after each tap.
                    holder.tv.setSelected(!holder.tv.isSelected());
                    item.selected = holder.tv.isSelected();
                    if (mListener != null) {
                        mListener.onItemClick(position, item);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_share_text,
                        parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public ViewHolder(View v) {
            super(v);
            tv = (TextView) v.findViewById(R.id.tv);
        }
    }

    /**
     * Copies the given fields into the adapter's own list and redraws every chip.
     */
    public void setData(List<ExtraField> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes the first field equal to the given one, without redrawing.
     */
    public void removeField(ExtraField field) {
        mList.remove(field);
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public void setEnableSelect(boolean enable) {
        this.mEnableSelect = enable;
    }

    /**
     * Stores the map and redraws all chips.
     */
    public void setExtras(Map extras) {
        this.mExtras = extras;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

}
