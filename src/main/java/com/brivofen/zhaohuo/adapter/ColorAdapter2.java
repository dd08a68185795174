/*
 * Shows each ColorBean's name beside a swatch painted from its bgColor string in a read-only
 * RecyclerView. setData copies the given list into the adapter's own list but does not notify, so
 * the caller must refresh the view afterwards.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ColorBean;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter2 extends RecyclerView.Adapter<ColorAdapter2.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mListener;
    private List<ColorBean> mList;
    private int selectPos;

    public ColorAdapter2(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, String colorStr);
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ColorAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pro_color, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View vw;
        TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            vw = itemView.findViewById(R.id.vw);
            tv = itemView.findViewById(R.id.tv);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ColorBean item = mList.get(position);

        holder.tv.setText(item.name);
        // A null or empty bgColor falls back to white; otherwise Color.parseColor expects a form
        // such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException on anything it cannot
        // parse.
        holder.vw.setBackgroundColor(!StringUtils.isEmpty(item.bgColor) ? Color.parseColor(item.bgColor) : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<ColorBean> list) {
        this.mList.clear();
        this.mList.addAll(list);
    }

}
