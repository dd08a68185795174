/*
 * Shows a paged list of product classes that sit under one parent class, and lets the user pick a
 * class, open its child classes, or hide and show it. Each load builds the request from the
 * current parent id, search word and page size. Binding a row wires three actions. A row tap marks
 * the row as selected and recolours it. A tap on the child area makes that class the new parent
 * and clears the selection. The switch stores the hide flag in the local database. Each action
 * reports to the host through OnItemClickListener, and step reports the server's total count.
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
import com.brivofen.core.widget.SwitchView;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.DBHelper;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.PclassInfo;
import com.brivofen.zhaohuo.presenter.PclassesPresenter;

import rx.Observable;

public class PclassesOperaFragment extends BaseListFragment<PclassesPresenter, PclassInfo> {

    private boolean enabled = true;

    /**
     * Class whose children are listed. It is set by setParentId or by tapping into a child area,
     * and each later load reads it.
     */
    private long mParentId;
    /**
     * Page size. It is the request limit and also the stride for the offset.
     */
    private int size = 50;

    public static PclassesOperaFragment newInstance() {
        PclassesOperaFragment fragment = new PclassesOperaFragment();
        return fragment;
    }

    private String mSearchWord;

    public PclassesOperaFragment() {
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_pclass_opera;
    }

    @Override
    protected void onItemClick(View v, int pos) {
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSearchWord(String word) {
        mSearchWord = word;
    }


    public void setParentId(long pclassId) {
        mParentId = pclassId;
    }

    /**
     * Returns the row at the adapter's selected position, or null when that position is -1. The
     * position is -1 before any tap and after descending a level.
     */
    public PclassInfo getSelectPclass() {
        if (mAdapter.getSelectedPosition() > -1) {
            return mAdapter.getItem(mAdapter.getSelectedPosition());
        }

        return null;
    }

    @Override
    protected Observable getObservable() {
        ReqPclass req = new ReqPclass();
        req.hide = -1;
        req.parentId = mParentId;
        req.searchWord = mSearchWord;
        req.limit = size;
        // PAGE is the base list's page index, so with PAGE 2 and size 50 the request starts at row
        // 100.
        req.offset = PAGE * size;
        return mPresenter.loadData(req);
    }

    @Override
    protected void setItemData(BaseViewHolder holder, PclassInfo data, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        TextView tvCount = (TextView) holder.getView(R.id.count);
        LinearLayout llChild = (LinearLayout) holder.getView(R.id.ll_child);

        final PclassInfo item = data;

        tv.setText(item.name);

        llChild.setVisibility(View.VISIBLE);

        // The text is childrenCount, but visibility is decided by count. A row can therefore have
        // a count label that is hidden.
        tvCount.setText(NumericFormat.formatDouble(item.childrenCount));

        tvCount.setVisibility(item.count > 0 ? View.VISIBLE : View.GONE);

        holder.getView(R.id.iv).setVisibility(item.count > 0 ? View.VISIBLE : View.GONE);

        // descend into the children of this class
        llChild.setOnClickListener(v -> {
            // The row only descends when it has children. Changing mParentId makes the next
            // getObservable query that level. The selection is cleared because the old position
            // means nothing on the new level.
            if (item.count > 0) {
                mParentId = item.sid;

                mAdapter.setSelectedPosition(-1);
                mAdapter.notifyDataSetChanged();

                if (mListener != null) {
                    mListener.addStep(item);
                }
            }
        });

        // setItemData runs again after each notifyDataSetChanged, so the red text follows
        // whichever position is currently selected.
        tv.setTextColor(getResources().getColor(mAdapter.getSelectedPosition() == position ? R.color.kRedColor : R.color.kTextColor));
        holder.getView(R.id.root).setOnClickListener(v -> {

            // position is the bind-time value captured by the lambda, so it is both stored as the
            // selection and reported to the listener.
            mAdapter.setSelectedPosition(position);
            mAdapter.notifyDataSetChanged();

            if (mListener != null) {
                mListener.onItemClick(position, item);
            }
        });

        SwitchView mSwitch = (SwitchView) holder.getView(R.id.switch_hide);
        // An open switch means the class is visible, the inverse of item.hide.
        mSwitch.setOpened(!item.hide);
        mSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Both toggle handlers follow the same order. They set the switch state, flip
                // item.hide, save the item through DBHelper.updatePclass, and then tell the
                // listener.
                view.setOpened(true);
                item.hide = false;
                DBHelper.getInstance()
                        .updatePclass(item);

                if (mListener != null) {
                    mListener.onHide(item);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {

                view.setOpened(false);
                item.hide = true;
                DBHelper.getInstance()
                        .updatePclass(item);

                if (mListener != null) {
                    mListener.onHide(item);
                }
            }
        });
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Adds a divider of width 1 in the line colour, on top of the base style.
        ColorDividerItemDecoration decor = new ColorDividerItemDecoration(
                getResources().getColor(R.color.lineColor), 1);

        getRecyclerView().addItemDecoration(decor);
    }

    @Override
    public void step(int step, Object data) {
        // The cast assumes every step delivers a ResData<PclassesData>. A non-zero error code,
        // null data or no listener skips the total report.
        ResData<PclassesData> resData = (ResData<PclassesData>) data;

        if (resData.error.code == 0 && resData.data != null && mListener != null) {
            mListener.onRefreshTotal(resData.data.total);
        }
    }

    /**
     * Changes both the limit and the offset stride, so call it before loading pages.
     */
    public void setSize(int size) {
        this.size = size;
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {

        void onItemClick(int pos, PclassInfo pclassInfo);

        void onRefreshTotal(int total);

        void addStep(PclassInfo pclassInfo);

        void onHide(PclassInfo pclassInfo);
    }
}
