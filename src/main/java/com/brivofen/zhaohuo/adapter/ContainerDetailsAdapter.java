/*
 * Lists the SKU lines of a container detail (colour, size, box count and total volume) in a
 * RecyclerView, and forwards row taps and delete taps to an OnItemClickListener with the row's
 * position and item. The adapter removes nothing itself; the listener must change the data and
 * pass it back through setData, which copies the list and refreshes every row.
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.core.util.NumericFormat;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ContainerDetail;

import java.util.ArrayList;
import java.util.List;

public class ContainerDetailsAdapter extends RecyclerView.Adapter<ContainerDetailsAdapter.ViewHolder> {

    private Activity mActivity;
    private List<ContainerDetail.SKU> mList;
    private ContainerDetailsAdapter.OnItemClickListener mListener;
    private int selectPos;

    public ContainerDetailsAdapter(Activity activity) {
        this.mActivity = activity;
        mList = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, ContainerDetail.SKU item);
        void onDelete(int pos, ContainerDetail.SKU item);
    }

    public void setListener(ContainerDetailsAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public ContainerDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku4, parent, false);
        return new ContainerDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContainerDetailsAdapter.ViewHolder holder, int position) {
        final ContainerDetail.SKU item = getItem(position);
        // The bind-time position stays valid because setData always refreshes all rows with
        // notifyDataSetChanged.
        final int pos = position;


        holder.tvColor.setText(item.color);
        holder.tvSize.setText(item.size);
        // Box number is shown through formatDouble and total volume through formatDigitToStr.
        holder.tvBoxNumber.setText(NumericFormat.formatDouble(item.boxNumber));
        holder.tvTotalVolume.setText(NumericFormat.formatDigitToStr(item.totalVolume));

        // Deletion is left to the listener; with no listener set the tap does nothing.
        holder.llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelete(pos, item);
                }
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(pos, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ContainerDetail.SKU getItem(int position) {
        return mList.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root, llDel;
        TextView tvColor, tvSize, tvBoxNumber, tvTotalVolume;

        public ViewHolder(View view) {
            super(view);
            // The row's clickable root is the layout with id ll.
            root = (LinearLayout) view.findViewById(R.id.ll);

            tvColor = (TextView) view.findViewById(R.id.tv_color);
            tvSize = (TextView) view.findViewById(R.id.tv_size);
            tvBoxNumber = (TextView) view.findViewById(R.id.tv_boxNumber);
            tvTotalVolume = (TextView) view.findViewById(R.id.tv_totalVolume);
            llDel = (LinearLayout) view.findViewById(R.id.ll_del);
        }
    }

    /**
     * The list is cleared before the copy, so the new list fully replaces the old rows.
     */
    public void setData(List<ContainerDetail.SKU> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

}
