/*
 * Edits the values of a product's extra fields, one text box per field, labelled with the field
 * name. setExtras supplies stored values by field name, which are placed in the boxes on bind and
 * copied into each field's value. Every edit is written straight back into the field, and
 * getNewExtras gathers the non-empty values into a new name-to-value map. Row taps are passed on
 * to the listener with the position and field.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivofen.core.util.StringUtils;
import com.brivofen.dao.ExtraField;
import com.brivofen.zhaohuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品附加字段
 */
public class GoodExtrasAdapter extends RecyclerView.Adapter<GoodExtrasAdapter.ViewHolder> {

    private int selectPos;              //选中的位置
    private Context mContext;
    private List<ExtraField> mList;
    public GoodExtrasAdapter.OnItemClickListener mListener;
    private int resLayoutId;
    private Map<String,String> mExtras;

    public interface OnItemClickListener {
        void onItemClick(int pos, ExtraField extra);
    }

    public GoodExtrasAdapter(Context mContext) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Skips fields whose value is empty; if two fields share a name, the later one's value
     * replaces the earlier.
     */
    public Map<String, String> getNewExtras() {
        Map<String, String> map = new HashMap<>();
        for (int i = 0;i<mList.size();i++){
            ExtraField e = mList.get(i);
            if (!StringUtils.isEmpty(e.value)){
                map.put(e.name,e.value);
            }
        }
        return map;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ExtraField item = mList.get(position);

        TextView tv = holder.tv;
        EditText et = holder.et;

        tv.setText(item.name);

        // The input type is reset on every bind so each box accepts plain text.
        et.setInputType(InputType.TYPE_CLASS_TEXT);

        // A stored value both fills the box and becomes the field's value, so getNewExtras returns
        // it even if the user never edits that box.
        if (mExtras!=null && mExtras.containsKey(item.name)) {
            et.setText(mExtras.get(item.name));
            item.value = et.getText().toString();
        } else {
            // Only the box is cleared; the field's value keeps whatever was set before.
            et.setText("");
        }

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change is written into the field, so getNewExtras always sees the latest
                // text.
                item.value = editable.toString();
            }
        });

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
                .inflate(R.layout.item_good_extra,
                        parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView tv;
        EditText et;

        public ViewHolder(View v) {
            super(v);
            root = (RelativeLayout) v.findViewById(R.id.container);
            tv = (TextView) v.findViewById(R.id.tv);
            et = (EditText) v.findViewById(R.id.et);
        }

    }

    /**
     * Copies the given fields into the adapter's own list and redraws every row.
     */
    public void setData(List<ExtraField> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Values in the map must be Strings, since they are read as String in onBindViewHolder; all
     * rows are redrawn to show them.
     */
    public void setExtras(Map extras) {
        this.mExtras = extras;
        notifyDataSetChanged();
    }

    public void setListener(GoodExtrasAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }
}
