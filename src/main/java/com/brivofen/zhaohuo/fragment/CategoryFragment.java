/*
 * Shows a paged list of product categories in one of two modes: a three-column grid, or a
 * single-column list with a selection check mark, a drill-down icon and optional add, edit and
 * delete buttons. The base list fragment calls getObservable for each page, and that method passes
 * mParentId, the search word, PAGE and size to the presenter. After a successful load, step
 * reports the total to the listener and saves the categories to the local database on a background
 * thread. The shared selectPos field drives the highlighting at bind time. The mode setters are
 * read when rows are bound and when the RecyclerView is styled, so they must be called before the
 * list is shown.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.CategoriesData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.core.widget.decoration.SpacesItemDecoration;
import com.brivofen.dao.Category;
import com.brivofen.dao.DBHelper;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.presenter.CategoriesPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CategoryFragment extends BaseListFragment<CategoriesPresenter, Category> {
    /**
     * Parent whose children are loaded. It starts at 0, is set by the drill-down icon, and is
     * forced to -1 in getObservable whenever hierarchy is disabled.
     */
    private long mParentId;
    /**
     * Turns both pull-to-refresh and load-more on or off in setRecyclerViewStyle.
     */
    private boolean enabled = true;
    private boolean enableHierarchy;
    private boolean showRightIcon;
    private boolean enableEdit;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    public void setEnableHierarchy(boolean enableHierarchy) {
        this.enableHierarchy = enableHierarchy;
    }

    public void setShowRightIcon(boolean showRightIcon) {
        this.showRightIcon = showRightIcon;
    }

    public void enableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
    }

    /**
     * Picks the grid layout and the cols item layout; the edit controls are bound only when this
     * is false.
     */
    private boolean showMulCols;
    private String mSearchWord;
    private OnItemClickListener mListener;
    /**
     * Adapter position of the highlighted row; -1 means nothing is selected.
     */
    private int selectPos = -1;
    /**
     * Page size passed to the presenter, 50 unless setSize changes it.
     */
    private int size = 50;
    private boolean enableScroll;

    /**
     * Returns the adapter item at selectPos only when a row is selected and the adapter holds
     * items; otherwise returns null.
     */
    public Category getSelectItem() {

        if (selectPos > -1 && mAdapter.getItemCount() > 0) {
            return mAdapter.getItem(selectPos);
        }
        return null;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setSearchWord(String searchWord) {
        this.mSearchWord = searchWord;
    }

    public void setShowMulCols(boolean showMulCols) {
        this.showMulCols = showMulCols;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    protected int getItemLayout() {
        if (showMulCols) {
            return R.layout.item_category_cols;
        } else {
            return R.layout.item_category_with_edit;
        }
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    protected void setItemData(BaseViewHolder holder,  Category item, int position) {
        TextView tv = holder.getView(R.id.tv);

        tv.setText(item.name);

        // Red text marks the selected row. Every other row gets the normal text colour, so a
        // recycled view does not keep an old highlight.
        tv.setTextColor(getResources().getColor(selectPos == position ? R.color.kRedColor : R.color.kTextColor));

        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row clears the selection; tapping any other row selects it.
                // For example, with selectPos 2, tapping row 2 sets it to -1, and tapping row 4
                // sets it to 4. The full notify repaints the row that was selected before.
                if (selectPos == position) {
                    selectPos = -1;
                    tv.setTextColor(getResources().getColor(R.color.kTextColor));
                    mAdapter.notifyDataSetChanged();
                } else {
                    selectPos = position;
                    mAdapter.notifyDataSetChanged();
                    // In edit mode a tap only highlights the row; the listener hears about
                    // selections only when editing is off.
                    if (!enableEdit) {
                        if (mListener != null) {
                            mListener.onItemClick(position, item);
                        }
                    }
                }
            }
        });
        // The check mark, drill-down icon and edit bar exist only in the single-column layout.
        if (!showMulCols) {
            ImageView ivSelect = holder.getView(R.id.iv_check);
            ivSelect.setVisibility(selectPos == position ? View.VISIBLE : View.GONE);

            ImageView iv = holder.getView(R.id.iv);
            iv.setVisibility(showRightIcon ? View.VISIBLE : View.GONE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enableHierarchy) {
                        // Only top-level categories (parentId <= 0) can be opened. The next
                        // getObservable call then asks for that category's children, starting
                        // again from page 0.
                        if(item.parentId <= 0) {
                            mParentId = item.sid;
                            PAGE = 0;
                            getRecyclerView().setRefreshingMoveDelta(true);

                        }
                    }
                }
            });
            // Edit mode hides the drill-down icon and the check mark, and shows the add, edit and
            // delete buttons instead.
            if (enableEdit) {
                holder.getView(R.id.ll).setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                ivSelect.setVisibility(View.GONE);
                ImageView iv_add = holder.getView(R.id.iv_add);
                // A child can be added only under a top-level category, so the add button is
                // hidden on rows that already have a parent.
                if (item.parentId > 0) {
                    iv_add.setVisibility(View.GONE);
                } else {
                    iv_add.setVisibility(View.VISIBLE);
                }
                iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onAddChild(item);
                        }

                    }
                });
                holder.getView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onEdit(item);
                        }
                    }
                });
                ImageView iv_del = holder.getView(R.id.iv_del);
                iv_del.setVisibility(View.VISIBLE);
                iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete runs only after the user confirms the prompt, and it removes
                        // the bound position from the adapter data.
                        MyConfirmDialog.showDialog(getActivity(), "", "确定删除？", () -> {
                            // In stand-alone mode the category is deleted from the local database
                            // right away. Otherwise the server is asked to delete it.
                            if(KFTApplication.getInstance().isUseStandAlone()) {
                                DBHelper.getInstance().deleteCategory(item);
                                mAdapter.getData().remove(position);
                                mAdapter.notifyDataSetChanged();
                            }else {
                                List<Long> list = new ArrayList<>();
                                list.add(item.sid);
                                // Sends a one-element id list to the backend while a "deleting"
                                // dialog is shown. Any network failure is shown as an app-level
                                // error toast.
                                mRxManager.add(KftBackendApi.getInstance().deleteCategories(list)
                                        .compose(RxSchedulers.ioTransformer())
                                        .subscribe(new DialogSubscriber<ResData<SimpleData>>(getActivity(), getString(R.string.deleting)) {
                                            @Override
                                            protected void _onNext(ResData<SimpleData> res, int step) {
                                                // The row is removed only when the server reports no
                                                // error and a deleted count above zero. Otherwise
                                                // the error is shown in a toast and the list stays
                                                // as it is.
                                                if (res.error.code == 0 && res.data.count > 0) {
                                                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.removed));
                                                    mAdapter.getData().remove(position);
                                                    mAdapter.notifyDataSetChanged();
                                                } else {
                                                    if (res.data.count == 0) {
                                                        res.error.message += res.error.message + " count=0";
                                                    }
                                                    ToastUtil.getInstance().showToast(getActivity(), res.error);
                                                }
                                            }

                                            @Override
                                            protected void _onError(String error) {
                                                ToastUtil.getInstance().showToast(getActivity(), new ErrData(KErrorCode.APP_ERR_CODE, error));
                                            }
                                        }));
                            }
                        });
                    }
                });
            } else {
                iv.setVisibility(showRightIcon ? View.VISIBLE : View.GONE);
                holder.getView(R.id.ll).setVisibility(View.GONE);
            }
        }


    }


    @Override
    protected void onItemClick(View view, int position) {

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected Observable getObservable() {
        // Offline support is switched on before each request.
        setOfflineSupport(true);
        // Without hierarchy every load uses parent -1, whatever the drill-down icon set before.
        if(!enableHierarchy) {
            mParentId = -1;
        }
        return mPresenter.loadData(mParentId, mSearchWord, PAGE, size);
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Disabling makes the list static, with no pull-to-refresh and no paging.
        getRecyclerView().setLoadingMoreEnabled(enabled);
        getRecyclerView().setPullRefreshEnabled(enabled);
        if (enableScroll) {
            getRecyclerView().setNestedScrollingEnabled(false);
        }
        if (showMulCols) {
            // Three columns with 2dp spacing between items. The single-column list gets a 1-pixel
            // divider in the line colour instead.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mPresenter.getContext(), 3);
            getRecyclerView().setLayoutManager(gridLayoutManager);
            getRecyclerView().addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(getActivity(), 2), 3));
        } else {
            getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        }
    }

    @Override
    public void step(int next, Object data) {
        ResData<CategoriesData> res = (ResData<CategoriesData>) data;
        if (res.error.code == 0) {
            if(res.data != null) {
                if(mListener != null) {
                    mListener.onRefreshTotal(res.data.total);
                }
                // cache the loaded categories in the local database off the main thread
                mRxManager.add(Observable.just("data")
                        .map(new Func1<String, R>() {
                            @Override
                            public R call(String name) {
                                // The outer data is cast again inside the mapper, and a page with
                                // an empty list writes nothing.
                                ResData<CategoriesData> res = (ResData<CategoriesData>) data;
                                if (res.error.code == 0 && res.data.list.size() > 0) {
                                    DBHelper.getInstance().saveCategories(res.data.list);
                                }
                                return null;
                            }
                        }).compose(RxSchedulers.newThreadTransformer())
                        .subscribe(new DialogSubscriber<R>(getActivity()) {

                            // The subscriber ignores both the result and any error, so a failed
                            // cache write does not affect the list.
                            @Override
                            protected void _onNext(R r, int step) {

                            }

                            @Override
                            protected void _onError(String error) {

                            }
                        }));
            }

        }

    }

    public void refreshUI() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void lazyFetchData() {
        setOfflineSupport(true);
        super.lazyFetchData();
    }

    /**
     * Callbacks for the host screen. onItemClick fires only outside edit mode, the add, edit and
     * delete buttons act only in edit mode, and onRefreshTotal receives the server total after
     * each successful load.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Category data);
        void onEdit(Category category);
        void onAddChild(Category category);
        void onRefreshTotal(int total);
    }
}
