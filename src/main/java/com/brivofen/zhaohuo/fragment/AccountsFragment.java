/*
 * Lists saved accounts (host and username) with pull-to-refresh and no paging, loading them from
 * the presenter's loadData observable. The pair passed to setHostAndUsername marks the current
 * account: its row shows a check and a status label, and tapping it only shows a toast. Other rows
 * forward taps to the OnItemClickListener. A swipe-revealed delete asks for confirmation, removes
 * the row from the adapter and then reports onDelete. An empty or failed load shows a blank list
 * with the no-data view hidden.
 */
package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.ImageView;

import com.daimajia.swipe.SwipeLayout;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.SysAccount;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.presenter.AccountsPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 账户fragment
 */

public class AccountsFragment extends BaseListFragment<AccountsPresenter, SysAccount> {

    public static AccountsFragment newInstance() {
        AccountsFragment accountsFragment = new AccountsFragment();
        return accountsFragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_account;
    }

    OnItemClickListener mListener;
    /**
     * Empty until setHostAndUsername is called, so normally no row is marked as current.
     */
    private String host     = "";
    private String username = "";

    public List<SysAccount> getData() {
        // Before the adapter exists, callers get a new empty list that is not connected to the
        // adapter.
        return mAdapter != null ? mAdapter.getData() : new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SysAccount info);

        void onDelete(int position, SysAccount info);
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().setLoadingMoreEnabled(false);
        getRecyclerView().setPullRefreshEnabled(true);

        // One-pixel divider between rows, in the line colour.
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));

    }

    @Override
    protected Observable getObservable() {
        return mPresenter.loadData();
    }

    @Override
    protected void setItemData(BaseViewHolder helper, final SysAccount accountEntity, final int position) {
        helper
                .setText2(R.id.tv_host, accountEntity.host)
                .setText2(R.id.tv_username, accountEntity.username);
        final ImageView iv = (ImageView) helper.getView(R.id.iv_check);
        // Both fields must match, ignoring case. For example, host "A.COM" with user "Bob" matches
        // the current pair "a.com"/"bob", but not "a.com"/"bo".
        boolean isChecked = accountEntity.host.equalsIgnoreCase(host) && accountEntity.username.equalsIgnoreCase(username);

        iv.setSelected(isChecked);
        helper.getView(R.id.tv_status).setVisibility(isChecked ? View.VISIBLE : View.GONE);

        final SwipeLayout layout = (SwipeLayout) helper.getView(R.id.swipe_layout);
        // Account rows have no upload action, so that swipe button is hidden.
        helper.getView(R.id.upload).setVisibility(View.GONE);
        helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the swipe menu before the confirmation dialog so the row is not left
                // open.
                layout.close();

                MyConfirmDialog.showDialog(getActivity(), "",
                        getString(R.string.sure_to_delete_account),
                        () -> {
                            // Removes by the position captured at bind time; the full notify below
                            // rebinds all rows, so later rows get their shifted positions.
                            mAdapter.getData().remove(position);
                            mAdapter.notifyDataSetChanged();
                            if (mListener != null) {
                                // Reported after the local removal, so the listener sees the
                                // adapter without this entry.
                                mListener.onDelete(position, accountEntity);
                            }
                        });
            }
        });

        // Captured so the click handler uses the state computed at bind time.
        final boolean check = isChecked;
        helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.currently_used));
                    return;
                }
                if (mListener != null) {
                    mListener.onItemClick(position, accountEntity);
                }
            }
        });
    }

    /**
     * Row clicks are handled by the root listener set in setItemData instead.
     */
    @Override
    protected void onItemClick(View view, int position) {

    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void showEmptyView(String err) {
        List<SysAccount> goods = new ArrayList<>();
        showListData(goods);
        // Shows an empty list without the no-data placeholder.
        mNoDataView.setVisibility(View.GONE);
    }

    public void setHostAndUsername(String h, String u) {
        this.host = h;
        // Read only while rows are bound, so rows already on screen keep their old mark until the
        // list is rebound.
        this.username = u;
    }
}
