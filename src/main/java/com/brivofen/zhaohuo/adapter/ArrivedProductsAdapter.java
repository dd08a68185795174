/*
 * Renders each arrived product as a card with its main image, title, unit price, a nested SKU list
 * and an optional strip of arrival photos. The nested SKUs are shown by a fresh
 * ArrivedDetailsAdapter per bind, whose delete and edit events are relayed to the one
 * ArrivedDetailListener set on this adapter. Tapping the main image or a strip photo goes through
 * showImages, which opens ImagePreviewDelActivity from the hosting Activity. setCurrencyName
 * should be called before data is bound, because the unit price text concatenates mCurrencyName
 * and a null value prints as "null".
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ArrivedDetail;
import com.brivofen.zhaohuo.listener.ArrivedDetailListener;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

public class ArrivedProductsAdapter extends RecyclerView.Adapter<ArrivedProductsAdapter.ViewHolder> {


    private Activity mActivity;
    private List<ArrivedDetail.Product> mList;
    private String mCurrencyName;
    private ArrivedDetailListener mListener;
    private int selectPos;


    public ArrivedProductsAdapter(Activity context) {
        this.mActivity = context;
        mList = new ArrayList<>();
    }

    /**
     * Converts each ImageInfo into an ImageItem carrying only its url as path, then opens the
     * preview only when at least one image exists. The extras give the image list, the index to
     * start at, whether the list came from items, whether to show a delete button (false), and
     * productNumber as an appended title. The result returns to the hosting Activity under request
     * code 1.
     */
    private void showImages(int position, List<ImageInfo> arrivedProductImages, String productNumber) {
        ArrayList<ImageItem> images = new ArrayList<>();
        if (!ListUtils.isEmpty(arrivedProductImages)) {
            for (int i = 0; i < arrivedProductImages.size(); i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = arrivedProductImages.get(i).url;
                images.add(imageItem);
            }
        }
        if (!ListUtils.isEmpty(images)) {
            Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", images);
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            intent.putExtra("extra_show_btn_del", false);
            intent.putExtra("extra_show_append_title", productNumber);
            mActivity.startActivityForResult(intent, 1);
        }
    }


    public void setListener(ArrivedDetailListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Shared by all cards; it is read during binding, so a change shows only on rows bound
     * afterwards.
     */
    public void setCurrencyName(String currencyName) {
        this.mCurrencyName = currencyName;
    }

    public ArrivedDetail.Product getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ArrivedDetail.Product item = getItem(position);
        holder.tvTitle.setText(item.productTitle);

        final ImageView iv = holder.iv;

        final String itemThum = item.productImageThumbnailUrl;
        final String itemImateUrl = item.productImageUrl;
        // Glide runs only when a full image URL exists: the thumbnail URL loads as a quick preview
        // while the full image arrives, and the placeholder covers both loading and errors.
        // DiskCacheStrategy.ALL caches both the downloaded source and the resized result.
        if (!StringUtils.isEmpty(itemImateUrl)) {
            com.bumptech.glide.DrawableTypeRequest<String> thumbnailRequest = Glide.with(mActivity)
                    .load(itemThum);
            Glide.with(mActivity)
                    .load(itemImateUrl)
                    .thumbnail(thumbnailRequest)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            // Setting the placeholder explicitly matters for recycled holders, which would
            // otherwise keep the previous product's image.
            iv.setImageResource(R.drawable.placeholder);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no full URL the tap does nothing; otherwise a one-item list is built, so
                // the preview starts at index 0.
                if (StringUtils.isEmpty(itemImateUrl)) return;

                List<ImageInfo> images = new ArrayList<>();
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.url = itemImateUrl;
                images.add(imageInfo);
                showImages(0, images, item.productNumber);
            }
        });

        RecyclerView rvSku = holder.rvSku;
        List<ArrivedDetail.SKU> itemArrList = item.list;
        if (!ListUtils.isEmpty(itemArrList)) {
            // A new nested adapter is created on every bind, so the SKU list always reflects the
            // current product.
            ArrivedDetailsAdapter adapter = new ArrivedDetailsAdapter(mActivity);
            // The card's unit price is taken from the first SKU and written back into the product.
            // With SKUs priced 8.0 and 9.0 the card shows 8.0. When the product has no SKUs, its
            // existing unitPrice is kept.
            item.unitPrice = item.list.get(0).unitPrice;
            adapter.setData(item.list);
            rvSku.setAdapter(adapter);
            rvSku.setVisibility(View.VISIBLE);
            adapter.setListener(new ArrivedDetailListener() {
                @Override
                public void onDelete(int pos, ArrivedDetail.SKU sku) {
                    if (mListener != null) {
                        mListener.onDelete(pos, sku);
                    }
                }

                @Override
                public void onEdit(int pos, ArrivedDetail.Product product, ArrivedDetail.SKU sku) {
                    if (mListener != null) {
                        // Substitutes this card's product for the null that ArrivedDetailsAdapter
                        // passes, so the outer listener gets both product and SKU.
                        mListener.onEdit(pos, item, sku);
                    }
                }
            });
        } else {
            // Hidden rather than left with a stale adapter when the product has no SKUs.
            rvSku.setVisibility(View.GONE);
        }

        holder.tvUnitPrice.setVisibility(View.VISIBLE);
        // Shows the formatted price, a space, then the currency name.
        holder.tvUnitPrice.setText(NumericFormat.formatDouble(item.unitPrice) + " " + mCurrencyName);


        final RecyclerView rvImage = holder.rvImages;
        List<ImageInfo> itemList2 = item.arrivedProductImages;
        if (!ListUtils.isEmpty(itemList2)) {
            rvImage.setVisibility(View.VISIBLE);
            // Tapping a strip photo opens the preview at that photo's index within the product's
            // full arrivedProductImages list.
            SimpleImagesAdapter imagesAdapter = new SimpleImagesAdapter(mActivity, R.layout.item_image_simple2);
            imagesAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
            imagesAdapter.setListener((imagePosition, imageInfo) -> showImages(imagePosition, item.arrivedProductImages, item.productNumber));
            imagesAdapter.setData(item.arrivedProductImages);
            rvImage.setAdapter(imagesAdapter);
        } else {
            rvImage.setVisibility(View.GONE);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spu_with_sku2, parent, false);
        return new ViewHolder(itemView);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tvTitle, tvUnitPrice;
        RecyclerView rvSku, rvImages;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvUnitPrice = (TextView) itemView.findViewById(R.id.tv_unitPrice);
            rvSku = (RecyclerView) itemView.findViewById(R.id.rv_sku);
            rvImages = (RecyclerView) itemView.findViewById(R.id.rv_image);
        }
    }


    /*----------------------------------------------- 接口API -----------------------------------------------*/


    public void setData(List<ArrivedDetail.Product> list) {
        // Copies into the adapter's own list and redraws all cards; a null list throws at addAll.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

}
