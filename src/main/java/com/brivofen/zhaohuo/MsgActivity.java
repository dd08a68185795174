/*
 * Shows a message list with a three-tab read-state filter: tapping a tab stores its type in mRead
 * and reloads the embedded MessagesFragment with it. Tapping a message opens ConfirmsActivity or
 * CommentsActivity for its product. If that message is unread, the activity asks the backend to
 * mark it read and sets the local flag on success. initView must finish before any tab tap, since
 * search() uses the fragment it creates.
 */
package com.brivofen.zhaohuo;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.CommentsData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.UIHelper;
import com.brivofen.zhaohuo.adapter.TabAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.MessageInfo;
import com.brivofen.zhaohuo.bean.TabBean;
import com.brivofen.zhaohuo.fragment.MessagesFragment;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends TitleBaseActivity {

    @BindView(R.id.rv_tab)
    RecyclerView rvTab;
    private MessagesFragment fragment;
    private TabAdapter adapter;

    /**
     * Current read-state filter handed to the fragment; it starts at 2, the same number given to
     * the first tab.
     */
    private int mRead;

    /**
     * The filter is set before onRefresh so the reload queries with the new value rather than the
     * previous one.
     */
    private void search() {
        fragment.setRead(mRead);
        fragment.onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg;
    }

    @Override
    public int getTitleId() {
        return R.string.message_center;
    }

    @Override
    protected void initView() {
        super.initView();

        List<TabBean> list = new ArrayList<>();
        list.add(new TabBean(getString(R.string.msg_all), 0, 2, 0, 0));
        list.add(new TabBean(getString(R.string.read), 0, 1, 0, 0));
        list.add(new TabBean(getString(R.string.unread), 0, 0, 0, 0));
        adapter = new TabAdapter(mActivity, list);
        // One span per tab, so the three tabs sit side by side in a single row, and adding a tab
        // to the list widens the grid to match.
        RecyclerView.LayoutManager manager = new GridLayoutManager(mActivity, list.size());
        rvTab.setLayoutManager(manager);
        rvTab.setAdapter(adapter);
        // Highlights the tapped tab first, then reloads; tapping the tab that is already selected
        // still triggers a fresh query.
        adapter.setOnItemClickListener((position, data) -> {
            adapter.setSelectPos(position);
            mRead = data.type;
            search();
        });

        mRead = 2;
        // Created with mRead at 2, the value of the first tab, so the first load matches that tab
        // before any tap.
        fragment = MessagesFragment.newInstance(0, mRead);
        fragment.setOfflineSupport(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
        fragment.setListener(new MessagesFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int position, MessageInfo msg) {
                long productId = msg.content.productId;
                Bundle bundle;
                // Only this type, compared case-insensitively, also passes the pre-purchase order
                // id; every other type opens the comments screen with just the product id.
                if (msg.type.equalsIgnoreCase("PrePurchaseProductConfirm")) {
                    bundle = new Bundle();
                    bundle.putLong("productId", productId);
                    bundle.putLong("orderId",
                            msg.content.prePurchaseOrderId);
                    UIHelper.jumpActivityWithBundle(mActivity,
                            ConfirmsActivity.class,
                            bundle);
                } else {
                    bundle = new Bundle();
                    bundle.putLong("productId", productId);
                    UIHelper.jumpActivityWithBundle(mActivity,
                            CommentsActivity.class,
                            bundle);
                }

                // The request is sent after navigation starts; on error nothing changes, so the
                // message stays unread locally and the next tap sends the request again.
                if (!msg.read) {
                    // 标记消息为已读
                    List<Long> list = new ArrayList<>();
                    list.add(msg.id);
                    mRxManager.add(KftBackendApi.getInstance()
                            .markMessagesRead(list)
                            .compose(RxSchedulers.ioTransformer())
                            .subscribe(new DialogSubscriber<Object>(mActivity) {
                                @Override
                                protected void _onNext(Object jsonObject, int id) {
                                    msg.read = true;
                                }

                                @Override
                                protected void _onError(String message) {

                                }

                            }));
                }
            }

            @Override
            public void onComments(CommentsData comments) {
                // do nothing
            }
        });
    }
}
