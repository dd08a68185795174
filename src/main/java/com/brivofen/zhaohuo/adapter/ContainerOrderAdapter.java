/*
 * Holds its own list of container orders, replaced whole by setData, and binds each one to
 * item_container_order. Each row gets a numbered title, label-value lines built as HTML, and a
 * size icon picked from the order's type.
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ContainerOrder;
import com.brivofen.zhaohuo.enums.ContainerType;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only rows of the container orders chosen for a website import, drawn like the container
 * order list (item_container_order) without its check box and shipping mark.
 */
public class ContainerOrderAdapter extends RecyclerView.Adapter<ContainerOrderAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * Never null: it is created empty and only cleared and refilled by setData.
     */
    private List<ContainerOrder> mList;

    public ContainerOrderAdapter(Activity activity) {
        mActivity = activity;
        mList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContainerOrder item = mList.get(position);
        // Falls back to containerNo when companyNo is empty.
        String containerNo = item.companyNo;
        if (StringUtils.isEmpty(containerNo)) {
            containerNo = item.containerNo;
        }
        // The title is the index, a dot, a space and the number: index 2 with an empty companyNo
        // and containerNo C9 reads "2. C9".
        holder.tvContainerNo.setText(item.index + ". " + containerNo);
        // Each line joins a label and its value through HtmlHelper.formatColor2 and renders the
        // result with Html.fromHtml. Volumes and box counts are formatted by
        // NumericFormat.formatDouble and given a CBM or PKG suffix.
        holder.tvMax.setText(Html.fromHtml(HtmlHelper.formatColor2(mActivity.getString(R.string.container_volume) + ": ", NumericFormat.formatDouble(item.maxVolume) + " CBM")));
        holder.tvTotalVolume.setText(Html.fromHtml(HtmlHelper.formatColor2(mActivity.getString(R.string.container_volume_zx) + ": ", NumericFormat.formatDouble(item.totalVolume) + " CBM")));
        holder.tvTotalBoxNumber.setText(Html.fromHtml(HtmlHelper.formatColor2(mActivity.getString(R.string.container_box) + ": ", NumericFormat.formatDouble(item.totalBoxNumber) + " PKG")));
        holder.tvVolume.setText(Html.fromHtml(HtmlHelper.formatColor2(mActivity.getString(R.string.teller) + ": ", item.operatorUsername)));
        //柜子类型
        if (!StringUtils.isEmpty(item.type)) {
            // Names are compared ignoring case; a non-empty type that matches none of the three
            // keeps the small-box icon.
            int drId = R.mipmap.box_xiao;
            if (item.type.equalsIgnoreCase(ContainerType.MEDIUM.getName())) {
                drId = R.mipmap.box_zhong;
            } else if (item.type.equalsIgnoreCase(ContainerType.BIG.getName())) {
                drId = R.mipmap.box_da;
            } else if (item.type.equalsIgnoreCase(ContainerType.COMMON.getName())) {
                drId = R.mipmap.box_pin;
            }
            holder.iv.setImageResource(drId);
            holder.iv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so rows with and without a type stay aligned.
            holder.iv.setVisibility(View.INVISIBLE);
        }
        // These are hidden on each bind because this adapter offers no selection and no shipping
        // mark.
        holder.ivShip.setVisibility(View.GONE);
        holder.cb.setVisibility(View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_container_order, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Copies the items into its own list, so later changes to the caller's list show only after
     * another setData. A null list throws in addAll.
     */
    public void setData(List<ContainerOrder> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContainerNo, tvMax, tvTotalVolume, tvTotalBoxNumber, tvVolume;
        ImageView iv, ivShip, cb;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContainerNo = (TextView) itemView.findViewById(R.id.tv_containerNo);
            tvMax = (TextView) itemView.findViewById(R.id.tv_max);
            tvTotalVolume = (TextView) itemView.findViewById(R.id.tv_totalVolume);
            tvTotalBoxNumber = (TextView) itemView.findViewById(R.id.tv_totalBoxNumber);
            tvVolume = (TextView) itemView.findViewById(R.id.tv_volume);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            ivShip = (ImageView) itemView.findViewById(R.id.iv_ship);
            cb = (ImageView) itemView.findViewById(R.id.cb);
        }
    }
}
