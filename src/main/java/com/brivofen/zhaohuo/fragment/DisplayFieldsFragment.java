/*
 * Lists the extra fields under one parent, lets the user show or hide each with a switch, and
 * reports the server's total to a listener. getObservable builds a ReqPclass from the parent id,
 * search word and page window and hands it to the presenter. Load-more is turned off, so size, 50
 * unless setSize changes it, caps the rows one request brings. Rows are grouped under a header
 * label chosen from the field type, and each switch change is written straight to the local
 * database through DBHelper.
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
import com.brivofen.core.widget.SwitchView;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.ExtraField;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.DisplayFieldsPresenter;

import rx.Observable;

public class DisplayFieldsFragment extends BaseListFragment<DisplayFieldsPresenter, ExtraField> {

    private long mParentId;
    private String mSearchWord;
    private boolean enabled = true;
    private OnItemClickListener mListener;
    private int size = 50;

    public static DisplayFieldsFragment newInstance() {
        DisplayFieldsFragment fragment = new DisplayFieldsFragment();
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_field_display;
    }

    @Override
    protected Observable getObservable() {
        ReqPclass req = new ReqPclass();
        req.hide = -1;
        req.parentId = mParentId;
        req.searchWord = mSearchWord;
        req.limit = size;
        // Offset is the page index times size, e.g. PAGE 1 with size 50 starts at row 50.
        req.offset = PAGE * size;
        return mPresenter.loadData(req);
    }

    public ExtraField getSelectPclass() {
        // Returns null while no row is selected, which the adapter reports as -1.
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
    protected void setItemData(BaseViewHolder holder, final ExtraField model, int position) {
        // the group header is shown only where the field type changes
        LinearLayout llSupplier = holder.getView(R.id.ll_supplier);
        // Row 0 always has a header; later rows compare their type with the previous row's,
        // ignoring case, so types Base, Base, Product put headers on rows 0 and 2.
        llSupplier.setVisibility(position == 0 || !model.type.equalsIgnoreCase(mAdapter.getItem(position - 1).type) ? View.VISIBLE : View.GONE);
        // Any type other than Product or Stat, in any case, gets this default label.
        String text = "基础字段";
        if (model.type.equalsIgnoreCase("Product"))
            text = "扩展字段";
        else if (model.type.equalsIgnoreCase("Stat"))
            text = "统计字段";
        holder.setText2(R.id.tv_supplier, text);

        TextView tvPclassName = holder.getView(R.id.tv);
        tvPclassName.setText(model.name);
        // The selected row's name is drawn in red, all others in the normal text color.
        tvPclassName.setTextColor(getResources().getColor(mAdapter.getSelectedPosition() == position ? R.color.kRedColor : R.color.kTextColor));

        SwitchView switchView = (SwitchView) holder.getView(R.id.switch_hide);
        switchView.setOpened(model.show);
        // Both directions update the switch, the model and the database, then call onHide with the
        // changed model, so the listener is told of shows as well as hides.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
                model.show = true;
                DBHelper.getInstance().updateExtraField(model);
                if (mListener != null) {
                    mListener.onHide(model);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
                model.show = false;
                DBHelper.getInstance().updateExtraField(model);
                if (mListener != null) {
                    mListener.onHide(model);
                }
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setParentId(long parentId) {
        this.mParentId = parentId;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Load-more is off, so the list never asks for a following page on scroll.
        getRecyclerView().setLoadingMoreEnabled(false);
        ColorDividerItemDecoration decor = new ColorDividerItemDecoration(
                getResources().getColor(R.color.lineColor), 1);
        getRecyclerView().addItemDecoration(decor);
    }

    public void setSearchWord(String searchWord) {
        this.mSearchWord = searchWord;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void step(int what, Object result) {
        // The what code is ignored; the total is passed on only when the error code is 0 and data
        // is present.
        ResData<PclassesData> pclasses = (ResData<PclassesData>) result;
        if (pclasses.error.code == 0 && pclasses.data != null) {
            if (mListener != null) {
                mListener.onRefreshTotal(pclasses.data.total);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ExtraField model);

        void onHide(ExtraField model);

        void onRefreshTotal(int total);
    }
}
