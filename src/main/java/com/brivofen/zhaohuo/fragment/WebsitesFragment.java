/*
 * Shows a single-choice list of websites loaded 30 at a time with an optional search word.
 * selectPos starts at 0, so the first row is chosen until the user taps another. A tap stores the
 * new position and redraws all rows so only one row shows as selected. getWebsite returns the
 * chosen item for the host.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.ImageView;

import com.brivofen.api.bean.Website;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.WebsitesPresenter;

import rx.Observable;

public class WebsitesFragment extends BaseListFragment<WebsitesPresenter, Website> {
    public static WebsitesFragment newInstance(){
        return new WebsitesFragment();
    }

    /**
     * Index of the chosen row; it is not reset when new data arrives.
     */
    private int selectPos;
    private OnItemClickListener mListener;
    private String mSearchWord;
    /**
     * Picks the row icon set: 1 uses the ware icons, any other value uses the ship icons.
     */
    private int type;

    @Override
    public void step(int code, Object data) {

    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_website;
    }

    @Override
    protected Observable getObservable() {
        ReqArrived req = new ReqArrived();
        req.limit = 30;
        // Offset is page times limit; page 2 requests rows 60 to 89.
        req.offset = PAGE * req.limit;
        req.searchWord = mSearchWord;
        return mPresenter.loadData(req);
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final Website item, final int position) {
        holder.setText2(R.id.tv1,"系统名："+item.name).
                setText2(R.id.tv2,"域  名："+item.site).
                setText2(R.id.tv3,"用户名："+item.username);
        ImageView ivHead = holder.getView(R.id.iv);
        ImageView iv = holder.getView(R.id.iv_radio);
        // The icon and radio both depend on whether this row is selectPos, so the redraw after a
        // tap updates both.
        ivHead.setImageResource(type == 1 ?
                selectPos == position ? R.mipmap.ic_ware1 : R.mipmap.ic_ware0 :
                selectPos == position ? R.mipmap.ic_ship3 : R.mipmap.ic_ship4);
        iv.setSelected(selectPos == position);
        holder.getView(R.id.root).setOnClickListener(v->{
            selectPos = position;
            mAdapter.notifyDataSetChanged();
        });
    }

    public Website getWebsite(){
        // Returns null only for an empty list; otherwise the item at selectPos.
        if(mAdapter.getItemCount() > 0) {
            return mAdapter.getItem(selectPos);
        } else {
            return null;
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 2));
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSearchWord(String searchWord){
        mSearchWord = searchWord;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Website item);
    }
}
