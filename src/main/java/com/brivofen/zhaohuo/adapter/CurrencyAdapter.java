/*
 * Shows currency names as a plain option list and passes each tapped currency with its position to
 * the listener. Tapping does not change selectPos, and no method in this class assigns it, so
 * getCurrency returns the item at index 0 of the list loaded by setData.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivofen.api.bean.Currency;
import com.brivofen.zhaohuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 货币选项
 */
public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.ViewHolder> {

    private int selectPos;              //选中的位置
    private OnItemClickListener mListener;
    private Context mContext;
    private List<Currency> mList;

    public CurrencyAdapter(Context mContext) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, Currency item);
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    public Currency getCurrency() {
        return mList.get(selectPos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Currency item = mList.get(position);

        holder.tv.setText(item.name);

        // Only forwards the tap; no selection state is changed or redrawn here.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_option,
                        parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView tv;

        public ViewHolder(View v) {
            super(v);
            root = (RelativeLayout) v.findViewById(R.id.root);
            tv = (TextView) v.findViewById(R.id.tv);
        }

    }

    /**
     * Copies the given currencies into the adapter's own list; no redraw is triggered here.
     */
    public void setData(List<Currency> list) {
        mList.clear();
        mList.addAll(list);
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
