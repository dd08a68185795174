/*
 * Lists goods grouped by supplier, where each GoodsGroup row shows the supplier name above its own
 * nested list of goods. Every bind builds a new GoodsAdapter for the group's goods, and taps
 * inside it go to the host through OnItemClickListener. One request of up to 9999 groups fills the
 * list, load-more is turned off, and step reports on the first page whether any records exist.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivofen.api.data.GoodsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.tbl.Goods;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.GoodsAdapter;
import com.brivofen.zhaohuo.bean.GoodsGroup;
import com.brivofen.zhaohuo.presenter.GoodsPresenter2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class GoodsFragment2 extends BaseListFragment<GoodsPresenter2, GoodsGroup> {

    public static GoodsFragment2 newInstance() {
        GoodsFragment2 fragment = new GoodsFragment2();
        return fragment;
    }

    public List<GoodsGroup> getData() {
        if (mAdapter==null){
            return new ArrayList<GoodsGroup>();
        }
        return mAdapter.getData();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_goods2;
    }

    @Override
    protected Observable getObservable() {
        return mPresenter.loadData(null, PAGE, 9999);
    }

    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
    }

    @Override
    protected void onItemClick(View v, int pos) {

    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Load-more is off because getObservable already asks for 9999 groups in one page.
        getRecyclerView().setLoadingMoreEnabled(false);
    }

    private OnItemClickListener mListener;
    @Override
    protected void setItemData(BaseViewHolder viewHolder, GoodsGroup item, int position) {
        viewHolder.setText2(R.id.tv_supplier, item.supplierName);

        // Nested scrolling is off so the inner list moves with the outer one. A fresh adapter per
        // bind keeps recycled rows from showing another group's goods.
        RecyclerView rv = (RecyclerView) viewHolder.getView(R.id.rv);
        rv.setNestedScrollingEnabled(false);
        GoodsAdapter goodsAdapter = new GoodsAdapter(getActivity());
        goodsAdapter.setData(item.goods);
        rv.setAdapter(goodsAdapter);
        // itemPosition is the index within this group's goods, not the position of the group row
        // in the outer list.
        goodsAdapter.setListener((itemPosition, goods) -> {
            if (mListener!=null)
            mListener.onItemClick(itemPosition, goods);
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Goods item);
        void onUpload(int position, Goods item, int purType);
        void hasData(boolean hasData);
    }

    @Override
    public void step(int code, Object object) {
        ResData result = (ResData) object;
        // On the first page, null data or a recordCount of 0 reports false, and any positive count
        // reports true.
        if (PAGE == 0) {
            // the first page tells whether there are any records at all
            boolean hasData = false;
            if (result.data != null && ((GoodsData)result.data).recordCount > 0) {
                hasData = true;
            }
            if (mListener!=null)
                mListener.hasData(hasData);
        }
    }
}
