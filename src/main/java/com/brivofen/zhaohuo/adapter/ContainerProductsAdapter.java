/*
 * Shows each product of a container as one row with title, unit price, image and a nested list of
 * its SKUs. setData and setCurrencyName feed the rows, and onBindViewHolder builds each row from a
 * Product plus the shared currency suffix. For every product that has SKUs, a new
 * ContainerDetailsAdapter is created on each bind with the SKUs flattened from all groups. Its
 * click and delete callbacks are forwarded to this adapter's listener, tagged with the outer row
 * position and the product, so one listener handles events from every nested list.
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ContainerDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表
 */
public class ContainerProductsAdapter extends RecyclerView.Adapter<ContainerProductsAdapter.ViewHolder> {

    private int selectPos;              //选中的位置
    private OnItemClickListener mListener;
    private Activity mActivity;
    private List<ContainerDetail.Product> mList;

    private String currencyName;

    public ContainerProductsAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        this.mList = new ArrayList<>();
    }

    /**
     * Receives events from the nested SKU lists; pos is the product row and skuPos is the index
     * inside that row's flattened SKU list.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, int skuPos, ContainerDetail.Product product, ContainerDetail.SKU sku);

        void onDelete(int pos, int skuPos, ContainerDetail.Product product, ContainerDetail.SKU sku);
    }

    public ContainerDetail.Product getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ContainerDetail.Product item = getItem(position);

        StringBuilder builder = new StringBuilder();

        // The slash is added even when the title is empty, so "Shirt" with number "A1" shows
        // "Shirt/A1" and an empty title shows "/A1".
        if (!StringUtils.isEmpty(item.productTitle)) {
            builder.append(item.productTitle);
        }

        builder.append("/").append(item.productNumber);

        holder.tvTitle.setText(builder.toString());
        holder.tvUnitPrice.setVisibility(View.VISIBLE);
        // currencyName is appended as given, so setCurrencyName should be called before the rows
        // are drawn.
        holder.tvUnitPrice.setText(NumericFormat.formatDouble(item.unitPrice) + currencyName);

        String url = "";
        String thumbnlUrl = "";
        ImageView iv = holder.iv;
        // A missing productImage leaves both URLs empty, which sends the row to the placeholder
        // branch below.
        if (item.productImage != null) {
            url = item.productImage.url;
            thumbnlUrl = item.productImage.thumbnailUrl;
        }
        if (!StringUtils.isEmpty(url)) {
            // The thumbnail request is shown while the full image at url loads; placeholder covers
            // loading and error, and DiskCacheStrategy.ALL caches both the source and the resized
            // result.
            DrawableTypeRequest<String> thumbnailRequest = Glide
                    .with(mActivity)
                    .load(thumbnlUrl);
            Glide
                    .with(mActivity)
                    .load(url)
                    .thumbnail(thumbnailRequest)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(iv);

        } else {
            // Setting the placeholder here is needed because a recycled row may still hold another
            // product's image.
            iv.setImageResource(R.drawable.placeholder);
        }

        RecyclerView rvSku = holder.rvSku;
        if (!ListUtils.isEmpty(item.list)) {
            // Concatenates the SKUs of every group in order, so with groups of 2 and 3 SKUs the
            // nested list has 5 rows and skuPos runs from 0 to 4.
            List<ContainerDetail.SKU> list = new ArrayList<>();
            for (int i = 0; i < item.list.size(); i++) {
                list.addAll(item.list.get(i).list);
            }
            // A fresh nested adapter is built on every bind, so it always reflects the product's
            // current lists.
            ContainerDetailsAdapter adapter = new ContainerDetailsAdapter(mActivity);
            adapter.setData(list);
            adapter.setListener(new ContainerDetailsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int skuPos, ContainerDetail.SKU sku) {
                    if (mListener != null) {
                        mListener.onItemClick(position,skuPos,item,sku);
                    }
                }

                @Override
                public void onDelete(int skuPos, ContainerDetail.SKU sku) {
                    if (mListener != null) {
                        mListener.onDelete(position,skuPos,item,sku);
                    }
                }
            });
            rvSku.setAdapter(adapter);
            rvSku.setVisibility(View.VISIBLE);
        } else {
            // Hiding the nested list matters for recycled rows that last showed SKUs for another
            // product.
            rvSku.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_spu_with_sku4,
                        parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView tvTitle;
        TextView tvUnitPrice;
        RecyclerView rvSku;

        public ViewHolder(View v) {
            super(v);
            iv = (ImageView) v.findViewById(R.id.iv);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvUnitPrice = (TextView) v.findViewById(R.id.tv_price);
            rvSku = (RecyclerView) v.findViewById(R.id.rv_sku);
        }

    }

    /**
     * Copies the given items into the adapter's own list and redraws every row.
     */
    public void setData(List<ContainerDetail.Product> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Removes entry skuPos from the product's own list and redraws all rows, so the nested
     * adapters are rebuilt from the changed data.
     */
    public void removeSku(int spuPos, int skuPos) {
        ContainerDetail.Product product = getItem(spuPos);
        product.list.remove(skuPos);
        notifyDataSetChanged();
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }
}
