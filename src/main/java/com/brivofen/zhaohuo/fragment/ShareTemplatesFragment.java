/*
 * Lists shared templates with a single-choice marker and an inline preview of each template's
 * fields. The selection is held as both a position and an id. On each bind, the id re-derives the
 * position, so a preselected id survives reloading. The whole list is fetched in one request and
 * paging is turned off. The server's total count and taps on a row's action view are forwarded to
 * the host through OnItemClickListener.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.api.data.ExtraFieldsData;
import com.brivofen.api.req.ReqPclass;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.ExtraField;
import com.brivofen.tbl.TableColumn;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.FieldAdapter;
import com.brivofen.zhaohuo.presenter.ShareTemplatesPresenter;

import java.util.ArrayList;

import rx.Observable;

public class ShareTemplatesFragment extends BaseListFragment<ShareTemplatesPresenter,
        TableColumn> {


    private OnItemClickListener mListener;
    /**
     * The value -1 means nothing is selected. getSelect then returns null.
     */
    private int selectPos = -1;
    /**
     * The value 0 matches no item unless an item's id is actually 0.
     */
    private long selectId = 0;

    public static ShareTemplatesFragment newInstance() {
        ShareTemplatesFragment fragment = new ShareTemplatesFragment();
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_share_template;
    }


    private String mSearchWord;
    private String type;

    @Override
    protected Observable getObservable() {
        ReqPclass req = new ReqPclass();
        req.searchWord = mSearchWord;
        // The limit of 99999 with offset 0 asks for everything at once. This matches loading-more
        // being disabled in setRecyclerViewStyle.
        req.limit = 99999;
        req.offset = 0;
        return mPresenter.loadData(req);
    }

    public TableColumn getSelect() {
        // Guards against a stale position after the data shrinks, returning null rather than
        // throwing.
        if(selectPos >= 0 && selectPos < mAdapter.getItemCount()) {
            return mAdapter.getItem(selectPos);
        }
        return null;
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    protected void setItemData(final BaseViewHolder holder, final TableColumn item,
                               final int position) {

        // Runs before the selected state is drawn, so a row whose id equals a preset selectId
        // shows as selected. For example, setSelectId(42) followed by binding id 42 at position 3
        // sets selectPos to 3.
        if(selectId == item.id) {
            selectPos = position;
        }

        final ImageView ivSelect = ((ImageView) holder.getView(R.id.iv));
        ivSelect.setSelected(selectPos == position);
        ivSelect.setOnClickListener(v -> {
            // Both the icon and the name update position and id together, then redraw all rows so
            // the old marker clears.
            selectPos = position;
            selectId = item.id;
            mAdapter.notifyDataSetChanged();
        });

        final TextView tvName = ((TextView) holder.getView(R.id.tv_supplier));
        tvName.setText(item.name);
        tvName.setOnClickListener(view -> {
            selectPos = position;
            selectId = item.id;
            mAdapter.notifyDataSetChanged();
        });

        final RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv);
        FieldAdapter adapter = new FieldAdapter(getActivity());
        // Field rows are parsed from columnsJson only when item.fields is empty and columnsJson is
        // non-empty. In every other case, including non-empty fields, the preview gets an empty
        // list.
        adapter.setData(ListUtils.isEmpty(item.fields) && !StringUtils.isEmpty(item.columnsJson) ? Json2Bean.getList(
                item.columnsJson, ExtraField.class) : new ArrayList<>());
        adapter.setEnableSelect(false);
        recyclerView.setAdapter(adapter);
        holder.getView(R.id.tv).setOnClickListener(view -> {
            if(mListener != null) mListener.onItemClick(position, item);
        });

    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().setLoadingMoreEnabled(false);
        getRecyclerView().
                addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelectId(long selectId) {
        this.selectId = selectId;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public void setSearchWord(String searchWord) {
        this.mSearchWord = searchWord;
    }

    @Override
    public void showEmptyView(String message) {
        // Clears the list before showing the fixed image and message, so no earlier rows remain
        // under the empty view.
        showListData(new ArrayList<>());
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView iv_no_data = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        TextView tv_no_data = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        iv_no_data.setVisibility(View.VISIBLE);
        tv_no_data.setVisibility(View.VISIBLE);
        tv_no_data.setText("还没有分享模板哦～");
        iv_no_data.setImageResource(R.mipmap.icon_box_nothing);
    }

    @Override
    public void step(int type, Object msg) {
        // Assumes msg is a ResData carrying ExtraFieldsData. The total is forwarded only on error
        // code 0 with data present.
        ResData resData = (ResData) msg;
        if(resData.error.code == 0 && resData.data != null) {
            if(mListener != null)
                mListener.onRefreshTotal(((ExtraFieldsData)resData.data).total);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, TableColumn item);
        void onRefreshTotal(int total);
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

}
