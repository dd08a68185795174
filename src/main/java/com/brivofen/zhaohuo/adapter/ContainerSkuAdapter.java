/*
 * Lists arrived SKUs and lets the user type how many boxes of each to put into a container. Each
 * row shows the counted, already packed and returned box numbers and the boxes still free to pack,
 * computed per item. The typed number is written back into the item's checkNumber, clamped to that
 * free amount, and the listener's refreshStat is called after every change. The adapter works
 * directly on the list passed to its constructor, so the caller sees the updated checkNumber
 * values.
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

/**
 * 可选sku适配器
 */
public class ContainerSkuAdapter extends RecyclerView.Adapter<ContainerSkuAdapter.ViewHolder> {

    private int selectPos = -1;              //选中的位置
    private OnItemClickListener listener;
    private Activity mActivity;
    private List<ArrivedProductSKU> mList;
    private int mPurType;

    public ContainerSkuAdapter(Activity context, List<ArrivedProductSKU> list) {
        this.mActivity = context;
        this.mList = list;
    }

    /**
     * Called after each edit, once checkNumber already holds the new value.
     */
    public interface OnItemClickListener {
        void refreshStat();
    }

    public void setRemindPosition(int pos) {
        this.selectPos = pos;
    }

    public List<ArrivedProductSKU> getData() {
        return mList;
    }

    public ArrivedProductSKU getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ArrivedProductSKU item = getItem(position);

        StringBuilder spanBuilder = new StringBuilder();

        // Color and size appear on separate lines; a size with no color still starts with a line
        // break.
        if (!StringUtils.isEmpty(item.color)) {
            spanBuilder.append(item.color);
        }

        if (!StringUtils.isEmpty(item.size)) {
            spanBuilder.append("\n").append(item.size);
        }

        holder.tvColor.setText(spanBuilder.toString());

        // Free boxes are counted boxes minus packed minus returned, e.g. 10 - 4 - 1 = 5 boxes that
        // can still be packed.
        final double remainBoxNumber = item.boxNumber - item.containerBoxNumber - item.returnBoxNumber;

        holder.tvBoxNumber.setText("点货箱数：" + NumericFormat.formatDigitToStr(item.boxNumber) + " PKG");
        holder.tvYuNumber.setText("可装箱：" + NumericFormat.formatDigitToStr(remainBoxNumber) + " PKG");
        holder.tv1.setText("已装箱数：" + NumericFormat.formatDigitToStr(item.containerBoxNumber) + " PKG");
        holder.tv2.setText("已退箱数：" + NumericFormat.formatDigitToStr(item.returnBoxNumber) + " PKG");

        holder.tv1.setVisibility(View.VISIBLE);
        holder.tv2.setVisibility(View.VISIBLE);

        // A zero or negative checkNumber shows an empty field instead of "0".
        holder.etBoxNumber.setText(item.checkNumber > 0
                ? NumericFormat.formatDouble(item.checkNumber) : "");

        holder.etBoxNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // An empty field counts as 0 boxes.
                if (StringUtils.isEmpty(str))
                    str = "0";
                double addValue = Double.parseDouble(str);
                //不超过可装箱数
                if (addValue > remainBoxNumber) {
                    item.checkNumber = remainBoxNumber;
                    holder.etBoxNumber.setText(
                            NumericFormat.formatDouble(item.checkNumber));
                    // Selecting the whole text lets the next keystroke replace the clamped value.
                    holder.etBoxNumber.setSelection(0, holder.etBoxNumber.length());
                } else {
                    item.checkNumber = Double.parseDouble(str);
                }
                if (listener != null) {
                    listener.refreshStat();
                }

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_arrived_sku,
                        parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvColor;
        EditText etBoxNumber;
        TextView tvBoxNumber;
        TextView tvYuNumber;
        TextView tv1;
        TextView tv2;

        public ViewHolder(View v) {
            super(v);
            tvColor = (TextView) v.findViewById(R.id.tv_color);
            etBoxNumber = (EditText) v.findViewById(R.id.et_boxNumber);
            tvBoxNumber = (TextView) v.findViewById(R.id.tv_boxNumber);
            tvYuNumber = (TextView) v.findViewById(R.id.tv_yuNumber);
            tv1 = (TextView) v.findViewById(R.id.tv1);
            tv2 = (TextView) v.findViewById(R.id.tv2);
        }

    }

    /**
     * Clears and refills the same list object that was passed to the constructor; no redraw is
     * triggered here.
     */
    public void setData(List<ArrivedProductSKU> list) {
        mList.clear();
        mList.addAll(list);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
