/*
 * Fills a list with a given number of rows of any layout, binding no data, so each row shows the
 * layout exactly as inflated.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivofen.zhaohuo.R;

import java.util.ArrayList;
import java.util.List;

public class DemoAdapter extends RecyclerView.Adapter<DemoAdapter.ViewHolder> {

    private int selectPos;              //选中的位置
    private Context mContext;
    private int resLayoutId;
    private List<String> mList;

    /**
     * len sets the row count; the generated strings "title0" to "title{len-1}" are only counted,
     * never shown.
     */
    public DemoAdapter(Context mContext, int resLayoutId, int len) {
        this.mContext = mContext;
        this.resLayoutId = resLayoutId;
        this.mList = new ArrayList<>();

        for (int i = 0; i < len; ++i) {
            mList.add("title" + i);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The layout id comes from the constructor, so one adapter class serves any row design.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(resLayoutId,
                        parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;

        public ViewHolder(View v) {
            super(v);
            // If the layout has a view with id root, it must be a LinearLayout or this cast
            // throws.
            root = (LinearLayout) v.findViewById(R.id.root);
        }

    }

}
