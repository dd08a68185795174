/*
 * Lists size groups in one of two modes. In browse mode, a three-column grid supports multi-select
 * by tapping. In edit mode, a divided list shows edit and delete icons for groups whose count is
 * zero or less. Checked positions live in the adapter and colour each name red or normal. Taps and
 * edit requests go to the host through OnItemClickListener. The mode and refresh flags must be set
 * before the layout and list style are built.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.core.widget.decoration.SpacesItemDecoration;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.SizeGroup;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.presenter.SizesPresenter;

import rx.Observable;

public class SizesFragment extends BaseListFragment<SizesPresenter, SizeGroup> {

    private OnItemClickListener mListener;

    private boolean enableEdit;
    private boolean enabled = true;

    public static SizesFragment newInstance() {
        SizesFragment fragment = new SizesFragment();
        return fragment;
    }

    /**
     * Inserts at the top and redraws everything, shifting existing rows down by one.
     */
    public void addItem(SizeGroup item) {
        if (mAdapter != null) {
            mAdapter.getData().add(0, item);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getItemLayout() {
        // The mode is read here, so enableEdit must be called before rows are created.
        return enableEdit ? R.layout.item_category_with_edit : R.layout.item_size_group_cols;
    }

    @Override
    protected Observable getObservable() {
        // The page size comes from size, which is 50 unless setSize changes it.
        return mPresenter.loadData(mSearchWord, PAGE, size);
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    public void refreshUI() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void setItemData(final BaseViewHolder holder, final SizeGroup item, final int position) {

        final TextView tv = (TextView) holder.getView(R.id.tv);
        tv.setText(item.name);
        // Each name is red when its position is checked and uses the normal text colour otherwise.
        tv.setTextColor(getResources().getColor(mAdapter.getCheckedPositions().contains(position) ? R.color.kRedColor : R.color.kTextColor));

        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle the selection of this position
                if (mAdapter.getCheckedPositions().contains(position)) {
                    mAdapter.uncheckPosition(position);
                } else {
                    mAdapter.checkPosition(position);
                }
                mAdapter.notifyDataSetChanged();
                if (mListener != null) mListener.onItemClick(position, item);
            }
        });

        if (enableEdit) {
            holder.getView(R.id.iv_add).setVisibility(View.GONE);
            holder.getView(R.id.iv).setVisibility(View.GONE);

            final ImageView iv = (ImageView) holder.getView(R.id.iv_edit);
            // Groups with a count above zero hide the edit and delete icons, so only groups with a
            // count of zero or less can be changed here.
            iv.setVisibility(item.count <= 0 ? View.VISIBLE : View.GONE);
            iv.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onEdit(position, item);
                }
            });
            final ImageView del = (ImageView) holder.getView(R.id.iv_del);
            del.setVisibility(item.count <= 0 ? View.VISIBLE : View.GONE);
            final SizesFragment fragment = this;
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The database row is deleted first, and only then is the adapter entry at the
                    // bound position removed and the list redrawn.
                    MyConfirmDialog.showDialog(getActivity(), "", "确定删除？", () -> {
                        DBHelper.getInstance().deleteSizeGroup(item);
                        fragment.mAdapter.getData().remove(position);
                        fragment.mAdapter.notifyDataSetChanged();
                    });
                }
            });
        }
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Refresh and load-more follow the enabled flag, which needs setting before this style is
        // applied.
        getRecyclerView().setLoadingMoreEnabled(enabled);
        getRecyclerView().setPullRefreshEnabled(enabled);
        if (enableEdit) {
            getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        } else {
            // Browse mode replaces the layout manager with a three-column grid spaced by 2 dp.
            GridLayoutManager layoutManager = new GridLayoutManager(mPresenter.getContext(), 3);
            getRecyclerView().setLayoutManager(layoutManager);
            getRecyclerView().addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(getActivity(), 2), 3));
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, SizeGroup item);

        void onEdit(int pos, SizeGroup item);
    }

    public void enableEdit(boolean enable) {
        this.enableEdit = enable;
    }


    private String mSearchWord;

    public void setSearchWord(String searchWord) {
        this.mSearchWord = searchWord;
    }

    private int size = 50;

    public void setSize(int size) {
        this.size = size;
    }
}
