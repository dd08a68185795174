/*
 * Shows a single-choice list of languages, each row an icon and a text from a LangBean, with a
 * check mark on the row at selectedPos. A row tap moves selectedPos, rebinds all rows so only that
 * row shows the check, and then tells the listener. The list passed in is used directly, not
 * copied, and setData swaps in a new list and refreshes.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.LangBean;

import java.util.List;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.ViewHolder> {
    private Context mContext;
    private List<LangBean> mList;
    /**
     * Starts at 0, so the first language is checked until setSelectedPos or a tap changes it.
     */
    private int selectedPos = 0;
    private OnItemClickListener mListener;

    public LanguagesAdapter(Context context, List<LangBean> list){
        mList = list;
        mContext = context;
    }

    public List<LangBean> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final LangBean lang = mList.get(position);

        holder.icon.setImageResource(lang.IconId);
        holder.title.setText(lang.Text);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is stored and a refresh requested before the listener runs, so
                // selectedPos already holds the new position when the callback fires.
                selectedPos = position;
                notifyDataSetChanged();
                if(mListener != null) mListener.onItemClick(position, lang);
            }
        });
        // Set on every bind, so a recycled row drops a check it showed for an earlier position.
        holder.check.setVisibility(position == selectedPos ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public void setData(List<LangBean> data) {
        mList = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(LanguagesAdapter.OnItemClickListener listener){
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, LangBean lang);
    }

    public void setSelectedPos(int pos){
        // Does not call notifyDataSetChanged; set it before the rows are bound, or refresh the
        // adapter afterwards.
        this.selectedPos = pos;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView check;
        ImageView icon;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            check = (ImageView)itemView.findViewById(R.id.iv_check);
            icon = (ImageView)itemView.findViewById(R.id.iv);
            title = (TextView)itemView.findViewById(R.id.tv);
        }
    }
}
