/*
 * Shows returned product SKU rows in a RecyclerView, each with its color, size, box count and a
 * total price prefixed by the currency name. The host loads rows with setData, sets the currency
 * and the returned flag, and receives delete taps through OnItemClickListener. The adapter removes
 * nothing itself: the host calls remove to drop a row and refresh the list.
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.core.util.NumericFormat;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ReturnProductSKU;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.ArrayList;
import java.util.List;

public class ReturnDetailsAdapter extends RecyclerView.Adapter<ReturnDetailsAdapter.ViewHolder> {

    /**
     * Owned by the adapter: setData copies entries in, so later changes to the caller's list do
     * not show here.
     */
    private List<ReturnProductSKU> mList;
    private Activity mActivity;
    private OnItemClickListener mListener;
    /**
     * Empty until setCurrencyName is called, so totals show without a prefix by default.
     */
    private String mCurrencyName = "";
    /**
     * When true, the delete area is hidden. The setter does not refresh, so only rows bound after
     * the change reflect it.
     */
    private boolean returned;
    private int selectPos;

    public ReturnDetailsAdapter(Activity activity) {
        mActivity = activity;
        mList = new ArrayList<>();
    }

    public ReturnProductSKU getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ReturnProductSKU item = getItem(position);
        holder.tvColor.setText(item.color);
        holder.tvSize.setText(item.size);
        holder.tvBoxNumber.setText(NumericFormat.formatDouble(item.boxNumber));
        // The currency name is joined to the formatted total, passed through
        // HtmlHelper.formatColor, and then parsed with Html.fromHtml so the markup styles the
        // text.
        holder.tvTotalPrice.setText(Html.fromHtml(HtmlHelper.formatColor(mCurrencyName+NumericFormat.formatDigitToStr(item.totalPrice))));
        // The handler is replaced on each bind, so a recycled view reports the position and item
        // it currently shows.
        holder.llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelete(position, item);
                }
            }
        });

        holder.llDel.setVisibility(returned ? View.GONE : View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku4, parent, false);
        return new ViewHolder(view);
    }

    /**
     * pos must be in 0..size-1, or List.remove throws IndexOutOfBoundsException. A full refresh
     * rebinds every visible row, so click handlers pick up the shifted positions.
     */
    public void remove(int pos) {
        mList.remove(pos);
        notifyDataSetChanged();
    }

    public void setCurrencyName(String currencyName) {
        mCurrencyName = currencyName;
    }

    public void setData(List<ReturnProductSKU> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setReturned(boolean yes) {
        returned = yes;
    }

    static public interface OnItemClickListener {
        void onDelete(int pos, ReturnProductSKU item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        TextView tvColor;
        TextView tvSize;
        TextView tvBoxNumber;
        TextView tvTotalPrice;
        LinearLayout llDel;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.ll);
            tvColor = (TextView) itemView.findViewById(R.id.tv_color);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            tvBoxNumber = (TextView) itemView.findViewById(R.id.tv_boxNumber);
            tvTotalPrice = (TextView) itemView.findViewById(R.id.tv_totalVolume);
            llDel = (LinearLayout) itemView.findViewById(R.id.ll_del);
        }
    }
}
