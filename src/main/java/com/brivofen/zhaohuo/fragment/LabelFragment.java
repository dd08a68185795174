/*
 * Lists Product records from ProductsPresenter twenty per page, with a one-pixel divider in
 * lineColor between rows, using the item_category row layout.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;

import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.tbl.Product;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.ProductsPresenter;

import rx.Observable;

public class LabelFragment extends BaseListFragment<ProductsPresenter, Product> {

    public static LabelFragment newInstance() {
        return new LabelFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_category;
    }

    @Override
    protected Observable getObservable() {
        // Unlike the goods lists, which request 9999 rows, this list pages in steps of 20.
        return mPresenter.loadData(null, PAGE, 20);

    }
    @Override
    protected void onItemClick(View v, int pos) {

    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // The divider uses the lineColor resource with a thickness of 1.
        getRecyclerView().addItemDecoration(
                new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    @Override
    protected void setItemData(BaseViewHolder viewHolder, Product item,  int position) {

    }
}
