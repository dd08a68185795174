/*
 * Edits a list of ColorBean names in a RecyclerView, where each row's text field writes back into
 * its bean and the add and delete icons grow or shrink the list. Delete removes the row itself and
 * then tells the listener which position to focus, while add appends an empty bean and reports the
 * index after the tapped row. setData copies into the adapter's own list without refreshing, and
 * getData returns that live list with any typed edits.
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivofen.widget.SimpleTextWatcher;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ColorBean;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    private Activity mActivity;
    private OnItemClickListener mListener;
    private List<ColorBean> mList;
    private int mPurType;
    /**
     * -1 means no row is highlighted; set by setRemindPosition and applied on bind through the
     * root view's selected state.
     */
    private int selectPos = -1;

    public ColorAdapter(Activity activity) {
        this.mActivity = activity;
        mList = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onAddItem(int pos);

        void onDelItem(int pos);
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        EditText etColor;
        ImageView ivAdd, ivDel;

        public ViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            etColor = view.findViewById(R.id.et_color);
            ivAdd = view.findViewById(R.id.iv_add);
            ivDel = view.findViewById(R.id.iv_del);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ColorBean item = getItem(position);
        final int pos = position;

        holder.etColor.setText(item.name);

        final SimpleTextWatcher _watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.name = s.toString();
            }
        };
        // only watch edits while this field has focus, so recycled views don't write into other items
        holder.etColor.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                holder.etColor.addTextChangedListener(_watcher);
            } else {
                holder.etColor.removeTextChangedListener(_watcher);
            }
        });

        // The first row never shows a delete icon; if only one row is left, delete clears its text
        // instead of removing it.
        holder.ivDel.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        holder.ivDel.setOnClickListener(v -> {
            if (getItemCount() == 1) {
                item.name = "";
                holder.etColor.setText("");
                return;
            }
            // Uses the position captured at bind; notifyDataSetChanged rebinds every row so later
            // rows pick up their shifted positions.
            mList.remove(pos);
            // The listener gets the row before the deleted one, clamped at 0; e.g. deleting index
            // 3 reports 2.
            int addPos = pos - 1;
            if (addPos < 0) {
                addPos = 0;
            }
            if (mListener != null) {
                mListener.onDelItem(addPos);
            }
            notifyDataSetChanged();
        });

        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewItem();

                if (mListener != null) {
                    // pos + 1 is the index after the tapped row; because addNewItem appends at the
                    // end, it equals the new item's index only when the tapped row was the last
                    // one.
                    mListener.onAddItem(pos + 1);
                }
            }
        });

        holder.root.setSelected(selectPos == position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ColorBean getItem(int position) {
        return mList.get(position);
    }

    public void setData(List<ColorBean> list) {
        this.mList.clear();
        this.mList.addAll(list);
    }

    public void setPurType(int type) {
        this.mPurType = type;
    }

    public void addNewItem() {
        ColorBean item = new ColorBean();
        // Adding at index size appends to the end of the list.
        mList.add(mList.size(), item);
        notifyDataSetChanged();
    }

    public void setRemindPosition(int pos) {
        this.selectPos = pos;
    }

    public List<ColorBean> getData() {
        return mList;
    }
}
