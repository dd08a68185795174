/*
 * Lists product SKUs for a container load. Each row shows the SKU's color and size, its counted,
 * loaded and returned box totals, and an input for how many boxes to load now. Edits are written
 * straight into the ArrivedProductSKU in the list, capped at the boxes still loadable, and each
 * edit calls the listener's refreshStat. The constructor's list is used directly, and setData
 * refills that same list without notifying the view.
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

public class PreContainerSkuAdapter extends RecyclerView.Adapter<PreContainerSkuAdapter.ViewHolder> {

    private Activity mActivity;
    private List<ArrivedProductSKU> mList;
    private OnItemClickListener listener;
    private int selectPos = -1;
    private int mPurType;

    public PreContainerSkuAdapter(Activity activity, List<ArrivedProductSKU> data) {
        mActivity = activity;
        mList = data;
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
    public void onBindViewHolder(final ViewHolder holder, int pos) {
        final ArrivedProductSKU item = getItem(pos);

        // Color and size go on separate lines, and if only size is set the text starts with a
        // newline. For example, color Red and size XL give Red, then XL on the next line.
        String s1 = "";
        if (!StringUtils.isEmpty(item.color)) {
            s1 = s1 + item.color;
        }
        if (!StringUtils.isEmpty(item.size)) {
            s1 = s1 + "\n" + item.size;
        }
        // 颜色尺寸
        holder.tvColor.setText(s1);

        // Boxes still loadable are the counted boxes minus those already loaded and those
        // returned, e.g. 20 - 12 - 3 = 5; this value also caps the input below.
        final double temp = item.boxNumber - item.containerBoxNumber - item.returnBoxNumber;
        holder.tvBoxNumber.setText("点货箱数：" + NumericFormat.formatDigitToStr(item.boxNumber) + " PKG");
        holder.tvYuNumber.setText("可装箱：" + NumericFormat.formatDigitToStr(temp) + " PKG");
        // 已装箱数
        holder.tv1.setText("已装箱数：" + NumericFormat.formatDigitToStr(item.containerBoxNumber) + " PKG");
        holder.tv2.setText("已退箱数：" + NumericFormat.formatDigitToStr(item.returnBoxNumber) + " PKG");
        holder.tv1.setVisibility(View.VISIBLE);
        holder.tv2.setVisibility(View.VISIBLE);

        // 本次装箱箱数
        holder.etBoxNumber.setText(item.checkNumber > 0 ? NumericFormat.formatDouble(item.checkNumber) : "");
        // A stored checkNumber of 0 or less is shown as an empty field. The watcher then writes
        // each edit back into the item bound here.
        holder.etBoxNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = s.toString();
                // An emptied field counts as 0 boxes.
                if (StringUtils.isEmpty(num)) num = "0";
                double d = Double.parseDouble(num);
                // Input above the loadable amount is replaced by it: with 5 loadable, typing 8
                // sets checkNumber to 5, rewrites the text, and selects all of it. The rewrite
                // fires this watcher again, and the else branch ends the loop provided the
                // formatted text parses back to at most the cap.
                if (d > temp) {
                    item.checkNumber = temp;
                    holder.etBoxNumber.setText(NumericFormat.formatDouble(item.checkNumber));
                    holder.etBoxNumber.setSelection(0, holder.etBoxNumber.length());
                } else {
                    item.checkNumber = Double.parseDouble(num);
                }

                // Runs after every edit, including the clamped case.
                if (listener != null) {
                    listener.refreshStat();
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrived_sku, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public void setData(List<ArrivedProductSKU> data) {
        mList.clear();
        mList.addAll(data);
    }

    public void setListener(OnItemClickListener l) {
        this.listener = l;
    }

    public void setRemindPosition(int pos) {
        this.selectPos = pos;
    }

    public interface OnItemClickListener {
        void refreshStat();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        EditText etBoxNumber;
        TextView tvColor, tvBoxNumber, tvYuNumber, tv1, tv2;

        public ViewHolder(View itemView) {
            super(itemView);
            tvColor = (TextView) itemView.findViewById(R.id.tv_color);
            etBoxNumber = (EditText) itemView.findViewById(R.id.et_boxNumber);
            tvBoxNumber = (TextView) itemView.findViewById(R.id.tv_boxNumber);
            tvYuNumber = (TextView) itemView.findViewById(R.id.tv_yuNumber);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);

        }
    }

}
