/*
 * Renders purchase order details as a share preview in which consecutive details of one product
 * share a single product block. Each bind compares the row's productId with the row above it. On
 * the first row of a product, it builds a grid of product attributes from mFields1
 * (SharePreviewProductAdapter) and a header grid from mFields2. Every row then gets a grid of SKU
 * values from mFields2 (SharePreviewSkuAdapter). Field values come from the image, the tag list,
 * the product extras map or PoiExcelExport.getFieldValueByFieldName. Image taps reach
 * OnItemClickListener.onShowImages.
 */
package com.brivofen.zhaohuo.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.dao.ExtraField;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.AttrInfo;
import com.brivofen.zhaohuo.utils.PoiExcelExport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharePreviewAdapter extends RecyclerView.Adapter<SharePreviewAdapter.ViewHolder> {

    private Context mContext;
    private Map<String, String> mExtras;
    private List<PurOrderDetail> mList;
    private List<ExtraField> mFields1;//上方产品字段
    private List<ExtraField> mFields2;//下方动态字段
    /**
     * Reads a detail's value by field code for both attribute grids.
     */
    private PoiExcelExport poi;
    public OnItemClickListener mListener;
    private boolean mEnableSelect = true;

    public SharePreviewAdapter(Context c) {
        mContext = c;
        mList = new ArrayList<>();
        mFields1 = new ArrayList<>();
        mFields2 = new ArrayList<>();
        poi = new PoiExcelExport();
    }

    private PurOrderDetail getItem(int pos) {
        return mList.get(pos);
    }

    private String getValue(double digit) {
        if (digit == 0) return "0";
        return NumericFormat.formatDouble(digit);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PurOrderDetail item = mList.get(position);
        LinearLayout llProduct = holder.llProduct;
        // The first row always shows the product block; later rows show it only when productId
        // differs from the previous row. Details must therefore be ordered with each product's
        // rows adjacent: productIds 5,5,7 show the block on rows 0 and 2 only.
        if (position == 0) {
            llProduct.setVisibility(View.VISIBLE);
        } else {
            PurOrderDetail tmp = getItem(position - 1);
            llProduct.setVisibility(item.productId == tmp.productId ? View.GONE : View.VISIBLE);
        }

        // Tests the visibility set just above, so child grids are built only for rows that show a
        // product block.
        if (llProduct.getVisibility() == View.VISIBLE) {
            // Columns equal the number of product fields, capped at 4; an empty field list keeps
            // 4. For example, 2 fields give 2 columns, and 6 fields give 4 columns over two lines.
            int spanCount = 4;
            if (mFields1.size() > 0 && mFields1.size() < 4) {
                spanCount = mFields1.size();
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
            holder.rv.setLayoutManager(gridLayoutManager);
            List<AttrInfo> attrInfos = new ArrayList<>();
            for (int i = 0; i < mFields1.size(); i++) {
                ExtraField n = mFields1.get(i);
                String code = n.code;
                String value = "";
                // The image cell's value is the thumbnail URL, which SharePreviewProductAdapter
                // loads as a picture because the code is imageId.
                if(n.code.equalsIgnoreCase("imageId")){
                    if(item.productImage != null){
                        value = item.productImage.thumbnailUrl;
                    }
                } else if(code.equalsIgnoreCase("tagNames")){
                    // Every tag is followed by a comma, so tags A and B give "A,B,"; a missing
                    // product or empty tag list leaves "".
                    if(item.product != null && !ListUtils.isEmpty(item.product.tagNames)){
                        for(int j = 0; j < item.product.tagNames.size(); j++){
                            value = value + item.product.tagNames.get(j) + ",";
                        }
                    }
                } else if(code.startsWith("extra-")){
                    // A code such as "extra-color" reads key "color" from the product's extras
                    // map. replace strips every occurrence of "extra-", not just the prefix.
                    String key = code.replace("extra-", "");
                    if(item.product != null && item.product.extras != null && item.product.extras.containsKey(key)){
                        value = item.product.extras.get(key);
                    }
                } else {
                    // The category field is looked up under the name productCategoryName.
                    if(code.equalsIgnoreCase("category")){
                        code = "productCategoryName";
                    }
                    value = poi.getFieldValueByFieldName(code, item);
                }
                // Keeps the original n.code rather than the remapped code, so the child adapter
                // can still recognize imageId.
                attrInfos.add(new AttrInfo(n.code, n.name, value));
            }
            SharePreviewProductAdapter adapter1 = new SharePreviewProductAdapter(mContext);
            adapter1.setData(attrInfos);
            // The lambda captures this bind's position and item, which are reported when the
            // product image is tapped.
            adapter1.setListener(() -> {
                if(mListener != null){
                    mListener.onShowImages(position, item);
                }
            });
            holder.rv.setAdapter(adapter1);

            if(mFields2.size() > 0){
                // One header column per dynamic field, so the header lines up with the SKU grid
                // below it.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, mFields2.size());
                holder.rvSkuHeader.setLayoutManager(layoutManager);
                SharePreviewSkuHeaderAdapter headerAdapter = new SharePreviewSkuHeaderAdapter(mContext);
                headerAdapter.setData(mFields2);
                holder.rvSkuHeader.setAdapter(headerAdapter);
            }

            holder.rvSkuHeader.setVisibility(View.VISIBLE);
        }

        if (mFields2.size() > 0) {
            holder.rvSku.setVisibility(View.VISIBLE);

            // Built for every row, with the same column count as the header.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, mFields2.size());
            holder.rvSku.setLayoutManager(gridLayoutManager);

            List<AttrInfo> attrInfos = new ArrayList<>();
            for (int i = 0; i < mFields2.size(); i++) {
                ExtraField n = mFields2.get(i);
                String value = poi.getFieldValueByFieldName(n.code, item);
                if(n.code.equalsIgnoreCase("etaDateTime")){
                    // Strips a midnight time part, so a value ending in "00:00:00" keeps only its
                    // date part and a trailing space.
                    value = value.replace("00:00:00", "");
                }
                // SKU cells carry no code; the child adapter needs only the name and value.
                attrInfos.add(new AttrInfo("", n.name, value));
            }
            SharePreviewSkuAdapter adapter = new SharePreviewSkuAdapter(mContext);
            adapter.setData(attrInfos);
            holder.rvSku.setAdapter(adapter);
        } else {
            holder.rvSku.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_preview, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Copies the entries in and refreshes; call setFields first, because binding reads both field
     * lists.
     */
    public void setData(List<PurOrderDetail> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's lists by reference and does not refresh, so rows already bound keep their
     * old layout until the next bind.
     */
    public void setFields(List<ExtraField> fields1, List<ExtraField> fields2) {
        mFields1 = fields1;
        mFields2 = fields2;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    static public interface OnItemClickListener {
        void onItemClick(int position, ExtraField field);

        /**
         * Called with the position and detail of the row whose product block was tapped.
         */
        void onShowImages(int position, PurOrderDetail item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llProduct;
        TextView tv;
        RecyclerView rv;
        RecyclerView rvSkuHeader;
        RecyclerView rvSku;

        public ViewHolder(View itemView) {
            super(itemView);
            llProduct = (LinearLayout) itemView.findViewById(R.id.ll_product);
            tv = (TextView) itemView.findViewById(R.id.tv);
            rv = (RecyclerView) itemView.findViewById(R.id.rv);
            rvSkuHeader = (RecyclerView) itemView.findViewById(R.id.rv_sku_header);
            rvSku = (RecyclerView) itemView.findViewById(R.id.rv_sku);
        }
    }

}
