/*
 * Shows a paged, single-select list of shipping marks that can be filtered by a search word. Each
 * row shows the name, the contact with phone, and the company address. Selection is held in the
 * adapter's selected position and is reported to the host through OnItemClickListener.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.ImageView;

import com.brivofen.api.req.ReqComment;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ShippingMark;
import com.brivofen.zhaohuo.presenter.ShippingMarksPresenter;

import rx.Observable;

public class ShippingMarksFragment extends BaseListFragment<ShippingMarksPresenter, ShippingMark> {

    private String type;

    public static ShippingMarksFragment newInstance() {
        ShippingMarksFragment fragment = new ShippingMarksFragment();
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_shipping_mark;
    }

    private String mSearchWord;

    @Override
    protected Observable getObservable() {
        ReqComment req = new ReqComment();
        req.limit = 30;
        // The page index is scaled by the page size of 30. Page 0 starts at offset 0, and page 2
        // starts at offset 60.
        req.offset = PAGE * req.limit;
        // The search word is read at request time, so setSearchWord takes effect on the next load.
        req.searchWord = mSearchWord;
        return mPresenter.loadData(req);
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    private OnItemClickListener mListener;

    @Override
    protected void setItemData(final BaseViewHolder holder, final ShippingMark item,
                               final int position) {
        // The contact name and telephone share one line, joined by a single space.
        holder.setText2(R.id.tv, item.name)
                .setText2(R.id.tv1, item.contactName + " " + item.telephone)
                .setText2(R.id.tv2, item.companyAddress);

        final ImageView iv = (ImageView) holder.getView(R.id.radio);
        // The marker is drawn from the adapter's stored position on each bind.
        iv.setSelected(mAdapter.getSelectedPosition() == position);
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is stored before the listener runs, so the host sees the
                // new selection as already recorded.
                mAdapter.setSelectedPosition(position);
                iv.setSelected(true);
                if (mListener != null) mListener.onItemClick(position, item);
            }
        });
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().
                addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 2));
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSearchWord(String searchWord) {
        this.mSearchWord = searchWord;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, ShippingMark item);
    }

}
