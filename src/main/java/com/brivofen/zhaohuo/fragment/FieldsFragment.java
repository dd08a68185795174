/*
 * Lists extra fields filtered by search word and type, numbering each row and labelling its data
 * type, and forwards row taps and the server's total to a listener. getObservable asks the
 * presenter for page PAGE with 20 rows using the current search word and type, so the setters take
 * effect on the next load.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;

import com.brivofen.api.data.ExtraFieldsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.ExtraField;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.FieldsPresenter;

import rx.Observable;

public class FieldsFragment extends BaseListFragment<FieldsPresenter, ExtraField> {

    private String mSearchWord, type;
    private OnItemClickListener mListener;

    public static FieldsFragment newInstance() {
        FieldsFragment fragment = new FieldsFragment();
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_field;
    }

    @Override
    protected Observable getObservable() {
        return mPresenter.loadData(mSearchWord, type, PAGE, 20);
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    protected void setItemData(BaseViewHolder holder, final ExtraField model, final int position) {
        // Numbering starts at 1, so position 0 shows as "1.".
        holder.setText2(R.id.idx, (position + 1) + ".");
        holder.setText2(R.id.tv_name, model.name);

        // An empty or unrecognised data type keeps this default label; Number, DateTime and Bool
        // are matched ignoring case.
        String type = "文字";
        if (!StringUtils.isEmpty(model.dataType)) {
            if (model.dataType.equalsIgnoreCase("Number")) {
                type = "数字";
            } else if (model.dataType.equalsIgnoreCase("DateTime")) {
                type = "日期";
            } else if (model.dataType.equalsIgnoreCase("Bool")) {
                type = "布尔型";
            }
        }
        holder.setText2(R.id.tv_type, type);

        View root = holder.getView(R.id.root);
        // The whole row is the tap target; it forwards the position and field bound here, and does
        // nothing without a listener.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, model);
                }
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        ColorDividerItemDecoration decor = new ColorDividerItemDecoration(
                getResources().getColor(R.color.lineColor), 1);
        getRecyclerView().addItemDecoration(decor);
    }

    public void setSearchWord(String keyword) {
        this.mSearchWord = keyword;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void step(int what, Object result) {
        // The what code is ignored; the total is passed on only when the error code is 0 and data
        // is present.
        ResData<ExtraFieldsData> pclasses = (ResData<ExtraFieldsData>) result;
        if (pclasses.error.code == 0 && pclasses.data != null) {
            if (mListener != null) {
                mListener.onRefreshTotal(pclasses.data.total);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ExtraField model);

        void onRefreshTotal(int total);
    }
}
