/*
 * Lists plain strings as tappable rows inflated from item_option and forwards each tap's position
 * and text to the listener. setData copies the strings into the adapter's own list but does not
 * notify the RecyclerView, so the caller refreshes it. getCurrency reads the entry at selectPos.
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

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mList;
    private int selectPos;
    private OptionAdapter.OnItemClickListener mListener;

    public OptionAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty or selectPos is past its end.
     */
    public String getCurrency() {
        return mList.get(selectPos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String item = mList.get(position);
        holder.tv.setText(item);
        // The row root takes the tap, not the text view, so the whole row is clickable; taps are
        // ignored while no listener is set.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    public OptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    /**
     * Clears and refills the internal list; the caller must call notifyDataSetChanged for the rows
     * to change.
     */
    public void setData(List<String> data) {
        mList.clear();
        mList.addAll(data);
    }

    public void setListener(OptionAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            tv = (TextView) itemView.findViewById(R.id.tv);
        }
    }

}
