/*
 * Shows the locally stored scanned products as a swipeable list, 50 per page, grouped under a
 * masked supplier header for each site. Each row lets the user delete the record, edit its product
 * number in place, or ask the host to load by supplier or load the single product. The host
 * receives these requests through OnItemClickListener. It is also told once the list becomes empty
 * after a delete. Deletes update the list right away and remove the database row on a background
 * thread.
 */
package com.brivofen.zhaohuo.fragment;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.daimajia.swipe.SwipeLayout;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.DaoHelper;
import com.brivofen.tbl.ScanPro;
import com.brivofen.widget.SimpleTextWatcher;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.ScanProsPresenter;

import rx.Observable;

public class ScanProsFragment extends BaseListFragment<ScanProsPresenter, ScanPro> {

    /**
     * Set by the host through setListener. It may be null, so every use is guarded.
     */
    private OnItemClickListener mListener;

    public static ScanProsFragment newInstance() {
        ScanProsFragment fragment = new ScanProsFragment();
        return fragment;
    }

    /**
     * Returns null instead of throwing when the adapter is missing or pos is past the last row. A
     * negative pos is not checked.
     */
    public ScanPro getItem(int pos) {
        if (mAdapter != null && mAdapter.getItemCount() > pos) {
            return mAdapter.getItem(pos);
        }
        return null;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_scan_pro;
    }

    @Override
    protected Observable getObservable() {
        // The first argument is always null here, and PAGE comes from the base list's paging.
        return mPresenter.loadData(null, PAGE, 50);
    }

    @Override
    protected void onItemClick(View view, int position) {

    }


    /**
     * Keeps the first seven characters when the site has at least six, otherwise its length minus
     * four. A 10-character site shows 7 characters plus six asterisks, and a 5-character site
     * shows only its first character.
     */
    private String encSite(String site) {
        // keep only a prefix of the site and mask the rest
        int x = site.length() < 6 ? site.length() - 4 : 7;
        return site.substring(0, x) + "******";
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final ScanPro item, final int position) {

        // show the supplier header only for the first item of each site
        holder.getView(R.id.ll_supplier).setVisibility(position == 0 ? View.VISIBLE : (item
                .site.equalsIgnoreCase(mAdapter.getItem(position - 1).site) ?
                View.GONE : View.VISIBLE));
        holder.setText2(R.id.tv_supplier, encSite(item.site));
        holder.setText2(R.id.tv_pro_id, item.productId);

        final SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe_layout);
        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                // The row leaves the list before the database delete finishes, so the UI does not
                // wait on storage.
                remove(position);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DaoHelper.getInstance().delete(item);
                    }
                }).start();
                // The count is checked after the removal, so deleting the last row reports
                // hasData(false).
                if (mAdapter.getItemCount() <= 0 && mListener != null)
                    mListener.hasData(false);
            }
        });
        holder.getView(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.loadScanProsBySupplier(position, item);
            }
        });
        holder.getView(R.id.iv_load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.loadScanPro(position, item);
            }
        });

        final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.productNumber = s.toString();
            }
        };
        final EditText editText = (EditText) holder.getView(R.id.et_pro_number);
        editText.setText(item.productNumber);
        // The watcher is attached only while the field has focus. The setText during binding
        // therefore does not write back into the item, and only typed edits reach productNumber.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText.addTextChangedListener(textWatcher);
            } else {
                editText.removeTextChangedListener(textWatcher);
            }
        });
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().
                addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void loadScanProsBySupplier(int position, ScanPro item);

        void loadScanPro(int position, ScanPro item);

        void hasData(boolean hasData);
    }
}
