/*
 * Shows a list of SKU rows (color, size, box count and a computed total price) inside a
 * RecyclerView, and forwards per-row edit and delete taps to an ArrivedDetailListener. setData
 * copies the given SKUs into the adapter's own list and redraws every row. onBindViewHolder reads
 * the SKU at each position and wires the row's icons with that position and SKU captured. The
 * adapter never removes rows itself: after a delete callback, the list changes only when the
 * caller passes new data through setData.
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.global.KFTConst;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ArrivedDetail;
import com.brivofen.zhaohuo.listener.ArrivedDetailListener;

import java.util.ArrayList;
import java.util.List;

public class ArrivedDetailsAdapter extends RecyclerView.Adapter<ArrivedDetailsAdapter.ViewHolder> {


    private Activity mActivity;
    private List<ArrivedDetail.SKU> mList;

    public void setListener(ArrivedDetailListener listener) {
        this.mListener = listener;
    }

    private ArrivedDetailListener mListener;
    private int selectPos;

    public interface OnItemClickListener {
        void onItemClick(int pos, ArrivedDetail.SKU string);
        void onDelete();
        void onRefreshStat();
    }


    /**
     * Starts with an empty list, so getItemCount is 0 until setData is called.
     */
    public ArrivedDetailsAdapter(Activity activity) {
        this.mActivity = activity;
        mList = new ArrayList<>();
    }


    /**
     * Positions are indexes into mList; a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public ArrivedDetail.SKU getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ArrivedDetail.SKU sku = getItem(position);

        holder.tvColor.setText(sku.color);
        holder.tvSize.setText(sku.size);
        holder.tvBoxNumber.setText(NumericFormat.formatDouble(sku.boxNumber));
        double packingBox = sku.packingBox;
        // If StringUtils reports the SKU's currency name as empty, the shared default from
        // KFTConst is used instead.
        String currencyName = StringUtils.isEmpty(sku.currencyName) ? KFTConst.DEF_CURRENCY_NAME : sku.currencyName;

        // The total is unitPrice × boxNumber × packingBox, shown after the currency name; for
        // example 2.5 × 4 × 12 gives 120.
        holder.tvTotalPrice.setText(currencyName + NumericFormat.formatDigitToStr(sku.unitPrice * sku.boxNumber * packingBox));

        // The edit icon is hidden on every row; its listener below is still attached each bind.
        holder.ivEdit.setVisibility(View.GONE);
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes null as the product because this adapter only knows SKUs;
                    // ArrivedProductsAdapter's wrapper listener puts the enclosing product in its
                    // place.
                    mListener.onEdit(position, null, sku);
                }
            }
        });
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the row's position within this SKU list, not within any outer list.
                    mListener.onDelete(position, sku);
                }
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku3, parent, false);
        return new ViewHolder(itemView);
    }


    /**
     * Looks up the views of item_sku3 once per holder so that binding can reuse them without
     * searching the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView tvColor, tvSize;
        TextView tvBoxNumber, tvUnitPrice, tvTotalPrice;
        ImageView ivEdit, ivDel;
        LinearLayout llDel;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.ll);
            tvColor = (TextView) itemView.findViewById(R.id.tv_color);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            tvBoxNumber = (TextView) itemView.findViewById(R.id.tv_boxNumber);
            tvUnitPrice = (TextView) itemView.findViewById(R.id.tv_unitPrice);
            tvTotalPrice = (TextView) itemView.findViewById(R.id.tv_totalPrice);
            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit);
            ivDel = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }


    /*----------------------------------------------- 接口API -----------------------------------------------*/


    public void setData(List<ArrivedDetail.SKU> list) {
        // Clears and then copies, so the adapter keeps none of the caller's list; a null list
        // makes addAll throw NullPointerException.
        mList.clear();
        mList.addAll(list);
        // Rebinds every row, since no finer change information is tracked.
        notifyDataSetChanged();
    }

}
