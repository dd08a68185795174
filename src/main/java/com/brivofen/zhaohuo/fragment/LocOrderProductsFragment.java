/*
 * Shows the products of one order, each with a name, total price, total box count and image. Rows
 * load via the presenter using purType, order id and size as the page size, so the host sets
 * these, along with the currency name and enableScroll, before the list loads. Pull-to-refresh and
 * load-more are both off, so the list has no gesture to refresh or fetch further pages. Image and
 * row taps go to the host through OnItemClickListener, and step passes on any order statistics.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivofen.api.bean.PurStat;
import com.brivofen.api.data.PurOrderProductsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.tbl.PurLocOrderProduct;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.LocOrderProductsPresenter;

import rx.Observable;

public class LocOrderProductsFragment extends BaseListFragment<LocOrderProductsPresenter, PurLocOrderProduct> {

    private long mOrderId;
    private String currencyName;
    private int purType;
    private boolean enableScroll;

    public static LocOrderProductsFragment newInstance() {
        return new LocOrderProductsFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_order_product;
    }

    @Override
    protected Observable getObservable() {
        setOfflineSupport(true);
        // size serves as the page size, 50 unless setSize ran earlier, and offline support is
        // switched on before each request.
        return mPresenter.loadData(purType, mOrderId, PAGE, size);
    }

    private int size = 50;
    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // When enableScroll is true, nested scrolling is turned off. Both flags must be set before
        // this method runs to have any effect.
        if (enableScroll)
            getRecyclerView().setNestedScrollingEnabled(false);
        getRecyclerView().setPullRefreshEnabled(false);
        getRecyclerView().setLoadingMoreEnabled(false);
        getRecyclerView().addItemDecoration(
                new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }


    @Override
    protected void onItemClick(View v, int pos) {

    }

    private OnItemClickListener mListener;
    @Override
    protected void setItemData(BaseViewHolder viewHolder, PurLocOrderProduct item, final int position) {
        // The product number comes first and the title is joined with a slash: "A100" and "Shirt"
        // give "A100/Shirt", while an empty title leaves just "A100".
        String name = item.productNumber;
        if (!StringUtils.isEmpty(item.title)){
            name = name+"/"+item.title;
        }
        ((TextView)viewHolder.getView(R.id.tv_name)).setText(name);
        // The total price is formatted, thousand separators are added, and the currency name
        // follows it. The box count gets a " PKG" suffix.
        viewHolder.setText2(R.id.tv_unitPrice, NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(item.totalPrice)) +currencyName)
                .setText2(R.id.tv_boxNumber, NumericFormat.formatDigitToStr(item.totalBoxNumber)+" PKG");

        ImageView iv = (ImageView) viewHolder.getView(R.id.image);
        String imgPath = item.imagePath;
        if (!StringUtils.isEmpty(imgPath)){
            Glide.with(getActivity()).load(imgPath).centerCrop().placeholder(R.drawable.placeholder).into(iv);
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }

        // The image tap is forwarded even when only the placeholder is shown, so the host decides
        // what to preview.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null)
                    mListener.onShowImage(position, item);
            }
        });


        // A tap on the vw area reports the row position and item to the host.
        viewHolder.getView(R.id.vw).setOnClickListener(view -> {
            if (mListener!=null)
                mListener.onItemClick(position, item);
        });
    }

    public void setPurType(int purType) {
        this.purType = purType;
    }

    public void setOrderId(long orderId) {
        this.mOrderId = orderId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener{
        void refreshStat(PurStat stat);
        void onItemClick(int position, PurLocOrderProduct item);
        void onShowImage(int position, PurLocOrderProduct item);
    }

    @Override
    public void step(int code, Object object) {
        ResData result = (ResData) object;
        // Nothing happens for a null response or for data without statistics.
        if (object == null) return;
        PurStat stat = ((PurOrderProductsData)result.data).stat;
        if (stat == null)return;
        if (mListener!=null)
            mListener.refreshStat(stat);
    }
}
