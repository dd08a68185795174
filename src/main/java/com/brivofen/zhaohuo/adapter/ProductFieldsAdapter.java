/*
 * Edits a product's extra fields as label-plus-input rows, using a numeric layout for fields whose
 * dataType is "Number" and a text layout for the rest. Each keystroke is written straight back
 * into the FieldInfo, so getData returns the edited values with no separate save step. A field
 * coded productNumber that is empty and not yet generated gets a number when it is first bound:
 * the product prefix followed by a timestamp. regenerate swaps in a new prefix and replaces that
 * field's value.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.FieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品扩展属性适配器
 */
public class ProductFieldsAdapter extends RecyclerView.Adapter<ProductFieldsAdapter.ViewHolder> {
    private int selectPos = -1;
    private List<FieldInfo> mList;
    private Context mContext;
    private int productNumberPos = -1;
    private String mProductPrefix;
    private final static int TYPE_ITEM_TEXT = 0;//文本字段
    private final static int TYPE_ITEM_NUMBER = 1;//数字字段

    public OnItemClickListener mListener;

    public ProductFieldsAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    public List<FieldInfo> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        FieldInfo product_field = mList.get(position);
        // The match ignores case, so "number" or "NUMBER" also picks the numeric layout.
        if (product_field.dataType.equalsIgnoreCase("Number")) {
            return TYPE_ITEM_NUMBER;
        } else {
            return TYPE_ITEM_TEXT;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A number is generated only for a field coded productNumber that has an empty value and
        // an unset generate flag. The flag stops a second number from being generated if the user
        // later clears the field.
        FieldInfo bean = mList.get(position);

        //自动生成货号
        if(!bean.generate && StringUtils.isEmpty(bean.value)) {
            //产看是否有货号字段
            boolean flag = bean.code.equalsIgnoreCase("productNumber");
            if(flag) {
                bean.value = generateProNumber();
                bean.generate = true; //设置为已生成货号
            }
        }

        final TextView tv = holder.tv;
        EditText et = holder.et;
        final FieldInfo field = bean;


        tv.setText(field.name);
        et.setText(field.value);
        // Copies each edit into the bound field's value, so the list always holds what is on
        // screen.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                field.value = s.toString();
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // viewType comes from getItemViewType, so number fields get their own row layout.
        if (viewType == TYPE_ITEM_NUMBER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_extra_number, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_extra, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Copies the given fields into this adapter's own list and redraws every row.
     */
    public void setData(List<FieldInfo> purchases) {
        mList.clear();
        mList.addAll(purchases);
        notifyDataSetChanged();
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setProductPrefix(String prefix) {
        this.mProductPrefix = prefix;
    }

    /**
     * A null or empty prefix counts as "". The result is the prefix followed by the 12-digit
     * yyMMddHHmmss time, so two numbers made within the same second are equal.
     */
    private String generateProNumber() {
        String productNumber = mProductPrefix;
        if (StringUtils.isEmpty(productNumber)) {
            productNumber = "";
        }
        productNumber += DateUtil.getCurDateStr("yyMMddHHmmss");
        return productNumber;
    }

    /**
     * A negative pos only stores the new prefix for later generation; otherwise the value at pos
     * is replaced and all rows redraw.
     */
    public void regenerate(int pos, String prefix) {
        this.mProductPrefix = prefix;
        if(pos > -1) {
            mList.get(pos).value = generateProNumber();//生成货号
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView tv;
        EditText et;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.container);
            tv = (TextView) itemView.findViewById(R.id.tv);
            et = (EditText) itemView.findViewById(R.id.et);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, FieldInfo bean);
    }
}
