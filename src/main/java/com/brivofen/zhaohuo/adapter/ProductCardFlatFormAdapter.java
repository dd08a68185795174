/*
 * Binds a caller-given list of ProAttr rows into item_attr cells, writing the attribute name into
 * one TextView and the value, followed by its unit when there is one, into the other. getItemCount
 * and onBindViewHolder read the held list directly on every call.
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

import java.util.List;

/**
 * Flat grid of a scanned product's attributes, one name/value cell per attribute, laid out by the
 * caller's GridLayoutManager. The list is given once and shown as it is.
 */
public class ProductCardFlatFormAdapter extends RecyclerView.Adapter<ProductCardFlatFormAdapter.ViewHolder> {

    private Activity mActivity;
    private List<ProAttr> mList;

    public ProductCardFlatFormAdapter(Activity activity, List<ProAttr> list) {
        mActivity = activity;
        // The list is kept by reference, not copied, so later edits by the caller show only after
        // the caller notifies this adapter.
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProAttr item = mList.get(position);
        holder.tv.setText(item.name);
        // A null value becomes "" so the text never reads "null": value "12", unit "CBM" gives "12
        // CBM"; value null, unit "KG" gives " KG".
        String value = item.value == null ? "" : item.value;
        // The unit, with a separating space, is added only when StringUtils.isEmpty rejects it;
        // otherwise the value stands alone.
        if (!StringUtils.isEmpty(item.unit)) {
            value = value + " " + item.unit;
        }
        holder.et.setText(value);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the cell take the parent's layout params
        // while the RecyclerView attaches it.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_attr, parent, false);
        return new ViewHolder(view);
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
