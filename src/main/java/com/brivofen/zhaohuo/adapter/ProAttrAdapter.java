/*
 * Keeps its own attribute list, replaced whole by setData, and binds each entry's name and value
 * to the two text views of item_attr.
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ProAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * Name/value rows of a product's attributes on the product detail and the scanned product
 * dialog. A unit, when given, follows the value.
 */
public class ProAttrAdapter extends RecyclerView.Adapter<ProAttrAdapter.ViewHolder> {

    private Activity mActivity;
    private List<ProAttr> mList;

    public ProAttrAdapter(Activity activity) {
        mActivity = activity;
        mList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProAttr item = mList.get(position);
        holder.tv.setText(item.name);
        // A null value becomes empty, and a unit is appended after a space: value 12 with unit kg
        // reads "12 kg", and no value with unit kg reads " kg".
        String value = item.value == null ? "" : item.value;
        if (!StringUtils.isEmpty(item.unit)) {
            value = value + " " + item.unit;
        }
        holder.et.setText(value);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attr, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Copies the given items, so later changes to the caller's list need another setData to show.
     * A null list throws in addAll.
     */
    public void setData(List<ProAttr> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv, et;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            et = (TextView) itemView.findViewById(R.id.et);
        }
    }
}
