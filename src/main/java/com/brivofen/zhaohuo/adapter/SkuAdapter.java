/*
 * Edits the PurDetail rows of one product, where each row has a color, a size and a box count.
 * Color and box-count EditTexts write back into their PurDetail through text watchers, which are
 * attached only while a field has focus. The size is chosen in ListActivity, started for a result
 * with this row's position and group position. Deleting a row removes its saved record through
 * DaoHelper, and deleting the last row also removes the PurProduct for mPurType. The listener
 * hears about stat refreshes and confirmed deletions.
 */
package com.brivofen.zhaohuo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.PurDetail;
import com.brivofen.widget.SimpleTextWatcher;
import com.brivofen.zhaohuo.ListActivity;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class SkuAdapter extends RecyclerView.Adapter<SkuAdapter.ViewHolder> {

    private Activity mActivity;
    private List<PurDetail> mList;
    private OnItemClickListener listener;
    /**
     * Row whose root is drawn selected; -1 highlights none.
     */
    private int selectPos = -1;// 提醒选中界面点
    /**
     * Sent to ListActivity as groupPosition so the result can be matched to this adapter's group;
     * -1 until setGroupPos is called.
     */
    private int groupPos = -1;
    /**
     * Gates the refreshStat call made after an empty row is deleted without a dialog.
     */
    private boolean notifyParent;
    /**
     * Purchase type passed to deletePurProduct when the last row of a product is deleted.
     */
    private int mPurType;

    public SkuAdapter(Activity activity, List<PurDetail> list) {
        this.mActivity = activity;
        // Uses the given list directly, so setData's clear and addAll later change the caller's
        // list too.
        this.mList = list;
    }

    public SkuAdapter(Activity activity) {
        this.mActivity = activity;
        mList = new ArrayList<>();
        // Starts with one blank row, so the form always shows something to fill in.
        mList.add(new PurDetail());
    }

    public void setPurType(int type) {
        mPurType = type;
    }

    public void addNewItem() {
        // New blank rows go to the top at index 0, moving existing rows down by one.
        mList.add(0, new PurDetail());
        notifyDataSetChanged();
    }

    public PurDetail getItem(int index) {
        return mList.get(index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PurDetail item = getItem(position);

        holder.llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row with no color, no size and a box count of 0 is deleted at once; any other
                // row asks for confirmation first.
                if (StringUtils.isEmpty(item.color) && StringUtils.isEmpty(item.size) && item.boxNumber == 0) {
                    if (item.ID != null) {
                        // A null ID means the row was never saved, so it is only removed from the
                        // list. The count check on the next line runs before the list removal, so
                        // a count of 1 means this is the product's last row and its PurProduct is
                        // deleted too.
                        DaoHelper.getInstance().deletePurDetail(item.ID);
                        //删除purProduct
                        if(getItemCount() ==1)DaoHelper.getInstance().deletePurProduct(mPurType, item.productId);
                    }
                    mList.remove(position);
                    notifyDataSetChanged();
                    // refreshStat fires here only when notifyParent is set.
                    if (notifyParent && listener != null) {
                        listener.refreshStat();
                    }
                    return;
                }

                // Builds a confirm dialog whose right button performs the same database and list
                // deletion as the empty-row path.
                MyDialog dialog = new MyDialog(mActivity);
                View contentView = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                dialog.setLayoutContent(contentView);
                dialog.setContentTitleMessage("", mActivity.getString(R.string.confirm_delete));
                dialog.setIcon(R.mipmap.icon_del);
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.ID != null) {
                            DaoHelper.getInstance().deletePurDetail(item.ID);
                            // As above, the count is read before removal, so 1 means this was the
                            // last row.
                            if(getItemCount() ==1)DaoHelper.getInstance().deletePurProduct(mPurType, item.productId);
                        }
                        mList.remove(position);
                        // The confirmed path reports onDeleteItem rather than refreshStat,
                        // whatever notifyParent is set to.
                        if (listener != null) {
                            listener.onDeleteItem(position, item);
                        }
                        notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });

        holder.etColor.setText(item.color);
        // A box count of 0 is shown as an empty field, so the hint shows instead of a zero.
        holder.etBoxNumber.setText(item.boxNumber != 0 ? NumericFormat.formatDouble(item.boxNumber) : "");
        holder.tvSize.setText(item.size);
        holder.flSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Size picking is turned off in standalone mode.
                if (KFTApplication.getInstance().isUseStandAlone()) {
                    return;
                }
                // Opens the picker with request code 1; the activity's result handler needs
                // position and groupPosition to put the chosen size into the right row.
                Intent intent = new Intent(mActivity, ListActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("showCols", true);
                intent.putExtra("position", position);
                intent.putExtra("groupPosition", groupPos);
                mActivity.startActivityForResult(intent, 1);
            }
        });

        // Both watchers are made fresh on each bind and capture that bind's item.
        final SimpleTextWatcher mColorWatcher = new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                item.setColor(s.toString());
            }
        };

        final SimpleTextWatcher mBoxNumberWatcher = new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                String boxNumber = s.toString();
                // Clearing the field stores a box count of 0. Any other text must parse as a
                // number, because parseDouble throws otherwise.
                if (StringUtils.isEmpty(boxNumber)) boxNumber = "0";
                item.setBoxNumber(Double.parseDouble(boxNumber));
                // Notifies on every edit so totals update while the user types.
                if (listener != null) listener.refreshStat();
            }
        };

        // Watchers are attached only while a field is focused. Because of this, the setText calls
        // during bind do not write back, and a recycled view never changes another row's item.
        holder.etColor.setOnFocusChangeListener((view, isFoucus) -> {
            if (isFoucus) {
                holder.etColor.addTextChangedListener(mColorWatcher);
            } else {
                holder.etColor.removeTextChangedListener(mColorWatcher);
            }
        });

        holder.etBoxNumber.setOnFocusChangeListener((view, isFoucus) -> {
            if (isFoucus) {
                holder.etBoxNumber.addTextChangedListener(mBoxNumberWatcher);
            } else {
                holder.etBoxNumber.removeTextChangedListener(mBoxNumberWatcher);
            }
        });




        // Highlights only the row set through setRemindPosition.
        holder.root.setSelected(selectPos == position );

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<PurDetail> list) {
        // Replaces the contents of the existing list rather than the reference, and does not
        // notify.
        mList.clear();
        mList.addAll(list);
    }

    public List<PurDetail> getData() {
        // Returns the live list, so callers see and can change the rows being edited.
        return mList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        FrameLayout flSize;
        TextView tvSize;
        FrameLayout llDel;
        EditText etColor;
        EditText etBoxNumber;

        public ViewHolder(View view) {
            super(view);
            root = (LinearLayout) view.findViewById(R.id.root);
            flSize = (FrameLayout) view.findViewById(R.id.fl_size);
            tvSize = (TextView) view.findViewById(R.id.tv_size);
            llDel = (FrameLayout) view.findViewById(R.id.ll_del);
            etColor = (EditText) view.findViewById(R.id.et_color);
            etBoxNumber = (EditText) view.findViewById(R.id.et_boxNumber);
        }

    }

    public void setNotifyParent(boolean set) {
        notifyParent = set;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRemindPosition(int position) {
        selectPos = position;
    }

    /**
     * Set this before rows are tapped, because each size tap reads groupPos at that moment.
     */
    public void setGroupPos(int position) {
        groupPos = position;
    }

    public interface OnItemClickListener {

        void refreshStat();

        void onDeleteItem(int position, PurDetail item);
    }

}
