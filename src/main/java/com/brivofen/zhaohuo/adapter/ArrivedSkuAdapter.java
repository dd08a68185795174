/*
 * Lists purchased SKUs for an arrival check, showing each one's color and size, its purchased box
 * count, the boxes still to arrive, and an input for how many arrived now. Each edit is written
 * straight into that SKU's checkNumber, capped at the remaining count, and then refreshStat is
 * called so the screen can recompute its totals. The adapter shares the list given to its
 * constructor: getData returns that same list and setData refills it in place. Because of this,
 * checkNumber values typed by the user are visible to the caller through its own list.
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ArrivedProductSKU;

import java.util.List;

public class ArrivedSkuAdapter extends RecyclerView.Adapter<ArrivedSkuAdapter.ViewHolder> {


    private Activity mActivity;
    private List<ArrivedProductSKU> mList;

    private OnItemClickListener listener;
    private int selectPos = -1;
    private int mPurType;


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRemindPosition(int position){
        this.selectPos=position;
    }

    public interface OnItemClickListener {
        void refreshStat();
    }


    /**
     * Stores the caller's list rather than a copy.
     */
    public ArrivedSkuAdapter(Activity activity, List<ArrivedProductSKU> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    public List<ArrivedProductSKU> getData() {
        return mList;
    }

    public ArrivedProductSKU getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ArrivedProductSKU item = getItem(position);

        // Color comes first and size goes on a new line, so "Red" and "M" give "Red\nM"; an empty
        // color with a size present leaves a leading newline.
        String packingSizeTitle = "";
        if (!StringUtils.isEmpty(item.color)) {
            packingSizeTitle += item.color;
        }
        if (!StringUtils.isEmpty(item.size)) {
            packingSizeTitle += "\n" + item.size;
        }
        holder.tvColor.setText(packingSizeTitle);

        // Remaining boxes are purchased minus already arrived, e.g. 10 − 4 = 6. This is the cap
        // applied to input.
        final double remaing = item.boxNumber - item.arrivedBoxNumber;

        String purchase = mActivity.getString(R.string.purchase);
        holder.tvBoxNumber.setText(purchase + "：" + NumericFormat.formatDigitToStr(item.boxNumber) + " PKG");
        String last = mActivity.getString(R.string.last);
        holder.tvYuNumber.setText(last + "：" + NumericFormat.formatDigitToStr(remaing) + " PKG");

        // A checkNumber of zero or less shows an empty field instead of "0".
        holder.etBoxNumber.setText(item.checkNumber > 0 ? NumericFormat.formatDouble(item.checkNumber) : "");
        holder.etBoxNumber.addTextChangedListener(new TextWatcher() {//输入为空时按0处理，超过剩余箱数时改为剩余箱数
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Empty text counts as zero, so clearing the field sets checkNumber to 0.
                if (StringUtils.isEmpty(input)) input = "0";
                // With 6 remaining, typing 9 stores 6 and rewrites the field. That setText fires
                // this watcher again, which then parses 6 (not above 6) and stores it through the
                // else branch. Selecting the whole text lets the next keystroke replace it.
                if (Double.parseDouble(input) > remaing) {
                    item.checkNumber = remaing;
                    holder.etBoxNumber.setText(NumericFormat.formatDouble(item.checkNumber));
                    holder.etBoxNumber.setSelection(0, holder.etBoxNumber.length());
                } else {
                    item.checkNumber = Double.parseDouble(input);
                }
                // Runs after every accepted or capped change, so totals stay in step with each
                // SKU's checkNumber.
                if (listener != null) {
                    listener.refreshStat();
                }
            }
        });

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrived_sku, parent, false);
        return new ViewHolder(itemView);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvColor, tvBoxNumber, tvYuNumber;
        EditText etBoxNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            tvColor = (TextView) itemView.findViewById(R.id.tv_color);
            etBoxNumber = (EditText) itemView.findViewById(R.id.et_boxNumber);
            tvBoxNumber = (TextView) itemView.findViewById(R.id.tv_boxNumber);
            tvYuNumber = (TextView) itemView.findViewById(R.id.tv_yuNumber);
        }
    }


    /*----------------------------------------------- 接口API -----------------------------------------------*/


    public void setData(List<ArrivedProductSKU> list) {
        // Refills the shared list in place and does not notify; the caller must call
        // notifyDataSetChanged for the rows to redraw.
        mList.clear();
        mList.addAll(list);
    }

}
