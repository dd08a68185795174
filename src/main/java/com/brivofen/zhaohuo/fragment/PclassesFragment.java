/*
 * Shows one level of a category tree for choosing a category for a purchase order, with single
 * selection and drill-down into child categories. getObservable builds a ReqPclass from the
 * current parent id, search word and page size, so setParentId and setSearchWord decide which
 * level and filter load. Tapping a row selects it; tapping the child area of a row with children
 * switches mParentId to that row and clears the selection, with no reload here, and tells the
 * listener through addStep. step passes the server total to the listener.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.api.data.PclassesData;
import com.brivofen.api.req.ReqPclass;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.PclassInfo;
import com.brivofen.zhaohuo.presenter.PclassesPresenter;

import rx.Observable;

/**
 * 采购单选择目录界面
 */
public class PclassesFragment extends BaseListFragment<PclassesPresenter, PclassInfo> {

    private OnItemClickListener mListener;

    private long mParentId;
    private String mSearchWord;
    private int size = 50;
    private boolean enabled = true;

    public static PclassesFragment newInstance() {
        PclassesFragment fragment = new PclassesFragment();
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_pclass;
    }

    @Override
    protected Observable getObservable() {
        ReqPclass req = new ReqPclass();
        req.parentId = mParentId;
        req.searchWord = mSearchWord;
        req.limit = size;
        // Offset counts whole pages: PAGE 2 with size 50 gives offset 100.
        req.offset = PAGE * size;

        return mPresenter.loadData(req);
    }

    public PclassInfo getSelectPclass() {
        // Returns null while nothing is selected, i.e. while the selected position is -1.
        if (mAdapter.getSelectedPosition() > -1) {
            return mAdapter.getItem(mAdapter.getSelectedPosition());
        }
        return null;
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, PclassInfo s, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        TextView count = (TextView) holder.getView(R.id.count);
        LinearLayout childLay = (LinearLayout) holder.getView(R.id.ll_child);

        tv.setText(s.name);

        // The child area and its count show only for rows with at least one child.
        childLay.setVisibility(s.childrenCount > 0 ? View.VISIBLE : View.GONE);
        count.setText(NumericFormat.formatDouble(s.childrenCount));

        childLay.setOnClickListener(v -> {
            if (s.childrenCount <= 0) {
                //没有子目录
                return;
            }

            // Sets the level used by the next load and drops the selection, since positions refer
            // to the current level's rows.
            mParentId = s.sid;
            mAdapter.setSelectedPosition(-1);
            mAdapter.notifyDataSetChanged();

            if (mListener != null) {
                mListener.addStep(s);
            }
        });

        // Selection is drawn from the adapter's selected position: red text and a selected radio
        // mark the chosen row.
        boolean selected = mAdapter.getSelectedPosition() == position;
        tv.setTextColor(getResources().getColor(selected ? R.color.kRedColor : R.color.kTextColor));
        holder.getView(R.id.radio).setSelected(selected);
        // A tap marks this row and redraws all rows so the previous choice loses its highlight.
        holder.getView(R.id.root).setOnClickListener(v->{
            mAdapter.setSelectedPosition(position);
            mAdapter.notifyDataSetChanged();

            if (mListener != null) {
                mListener.onItemClick(position, s);
            }

        });
    }

    public void setListener(OnItemClickListener l) {
        mListener = l;
    }

    public void setParentId(long parentId) {
        mParentId = parentId;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    public void setSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }


    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void step(int requestCode, Object result) {
        ResData<PclassesData> res = (ResData<PclassesData>) result;
        // Only a successful response that carries data forwards its total.
        if (res.error.code != 0 || res.data == null) {
            return;
        }
        if (mListener != null) {
            mListener.onRefreshTotal(res.data.total);
        }
    }

    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, PclassInfo pclassInfo);

        /**
         * 进入下级目录
         */
        void addStep(PclassInfo pclassInfo);

        /**
         * 刷新数量界面
         */
        void onRefreshTotal(int total);
    }
}
