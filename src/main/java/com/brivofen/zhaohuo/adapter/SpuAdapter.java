/*
 * Shows Goods items through the ObjectAdapter base, which binds each row from the layout resId
 * passed in. Each row shows the goods title and holds a nested RecyclerView of SKUs, and a tap on
 * the row's container is forwarded to the listener with the position and item.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.brivofen.tbl.Goods;
import com.brivofen.zhaohuo.R;

import java.util.Collection;

public class SpuAdapter extends ObjectAdapter<Goods> {

    private OnItemClickListener mListener;
    private Context mContext;

    public SpuAdapter(Context context, int resId, Collection<? extends Goods> collection) {
        super(resId, collection);
        mContext = context;
    }


    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, final Goods obj, final int position) {
        holder.getView(R.id.tv_title, TextView.class).setText(obj.title);

        RecyclerView rvSku = (RecyclerView) holder.getView(R.id.rv_sku);
        // A new PurDetailAdapter1 is made on every bind, so a recycled row never keeps the nested
        // adapter of the goods it showed before.
        PurDetailAdapter1 skuAdapter = new PurDetailAdapter1(mContext, R.layout.item_sku, 5);
        rvSku.setAdapter(skuAdapter);
        // Reports the position captured at this bind along with its Goods.
        holder.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onItemClick(position,obj);
                }
            }
        });
    }

    public void setListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int pos,Goods item);
    }

}
