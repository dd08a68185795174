/*
 * Lists shipping marks as radio-style rows showing the name, the contact with the phone, and the
 * company address, with at most one row selected. Tapping a row toggles the selection, and
 * getSelect returns the selected mark or null. The host can preset the selection with
 * setSelectPos.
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
import com.brivofen.zhaohuo.bean.ShippingMark;

import java.util.ArrayList;
import java.util.List;

public class ShippingMarksAdapter extends RecyclerView.Adapter<ShippingMarksAdapter.ViewHolder> {

    private List<ShippingMark> mList;
    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Index of the selected row, or -1 for none. It starts at 0, so the first row is selected
     * until something changes it.
     */
    private int selectPos;

    public ShippingMarksAdapter(Context c) {
        mContext = c;
        mList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * selectPos must be -1 or a valid index, or List.get throws.
     */
    public ShippingMark getSelect(){
        if(selectPos == -1){
            return null;
        } else {
            return mList.get(selectPos);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShippingMark item = mList.get(position);
        // Missing parts become "" and a space always separates them: contact "A" with phone "123"
        // gives "A 123", and with neither the text is a single space.
        String s1 = StringUtils.isEmpty(item.contactName) ? "" : item.contactName;
        s1 += " ";
        String s2 = StringUtils.isEmpty(item.telephone) ? "" : item.telephone;
        s1 += s2;
        holder.tv.setText(item.name);
        holder.tv1.setText(s1);
        holder.tv2.setText(item.companyAddress);
        holder.iv.setSelected(selectPos == position);

        // Tapping the selected row clears the selection to -1; tapping any other row moves it
        // there. With selectPos 2, tapping row 2 gives -1 and tapping row 4 gives 4. The full
        // refresh rebinds the previously selected row so its indicator clears.
        holder.root.setOnClickListener(v -> {
            selectPos = selectPos == position ? -1 : position;
            notifyDataSetChanged();
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shipping_mark, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Copies the entries in without refreshing; rows update only on the next adapter refresh.
     */
    public void setData(List<ShippingMark> list) {
        mList.clear();
        mList.addAll(list);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Does not refresh. The value should be -1 or a valid index, because getSelect reads it
     * directly.
     */
    public void setSelectPos(int pos) {
        selectPos = pos;
    }

    static public interface OnItemClickListener {
        void onItemClick(int position, ShippingMark item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView tv;
        TextView tv1;
        TextView tv2;
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            tv = (TextView) itemView.findViewById(R.id.tv);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            iv = (ImageView) itemView.findViewById(R.id.radio);
        }
    }
}
