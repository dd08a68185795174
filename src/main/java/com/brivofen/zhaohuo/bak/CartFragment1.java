/*
 * Builds a goods list screen that starts with three sample items from one supplier string, shows a
 * header drawn by a NormalDecoration whose text is each item's supplierName, and opens
 * PurchaseActivity when an item is tapped. Both pull-to-refresh and reaching the end of the list
 * start a LoadingTask, which waits 800 ms off the main thread, builds five more sample goods and
 * appends them to the same adapter. The decoration's callbacks read the adapter field when they
 * run rather than when they are created, so they can be set up before the adapter is assigned.
 */
package com.brivofen.zhaohuo.bak;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cncoderx.recyclerviewhelper.RecyclerViewHelper;
import com.cncoderx.recyclerviewhelper.listener.OnLoadMoreListener;
import com.cncoderx.recyclerviewhelper.utils.ILoadingView;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.util.UIHelper;
import com.brivofen.tbl.Goods;
import com.brivofen.widget.decor.NormalDecoration;
import com.brivofen.zhaohuo.PurchaseActivity;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.SpuAdapter;

import java.util.ArrayList;
import java.util.List;

public class CartFragment1 extends BaseFragment {
    private RecyclerView rvSpu;
    private SpuAdapter adapter;

    private SwipeRefreshLayout swipeRefresh;

    private NormalDecoration decoration;

    public static CartFragment1 newInstance() {
        return new CartFragment1();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_pre_cart;
    }

    @Override
    protected void initView() {
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        rvSpu = rootView.findViewById(R.id.rv_spu);
        List<Goods> items = new ArrayList<>();
        items.add(new Goods("title1", "第一厂商"));
        items.add(new Goods("title2", "第一厂商"));
        items.add(new Goods("title3", "第一厂商"));

        // If a decoration from an earlier initView call is still held, it is detached first so the
        // list does not draw headers from two decorations.
        if (decoration != null) {
            rvSpu.removeItemDecoration(decoration);
        }
        decoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {
                // A position one past the end maps to the last item: with 3 items, pos 3 becomes
                // 2. A negative position gives an empty name, and pos 0 is used as is.
                if (pos > 0 && pos >= adapter.getItemCount()) pos--;
                else if (pos < 0) return "";
                return adapter.get(pos).supplierName;
            }
        };

        decoration.setOnHeaderClickListener(new NormalDecoration.OnHeaderClickListener() {
            @Override
            public void headerClick(int position) {
                // The clicked position goes straight to adapter.get, so the toast names the
                // supplier of the item at that position.
                Toast.makeText(CartFragment1.this.getActivity(), "点击到头部" + adapter.get(position).supplierName, Toast.LENGTH_SHORT).show();
            }
        });

        decoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDrawListener() {
            @Override
            public View getHeaderView(int pos) {
                // A new header view is inflated with no parent on every call, and only its name
                // text is filled in.
                View layout = LayoutInflater.from(getActivity()).inflate(R.layout.decor_goods_head, null);
                ImageView ivLogo = layout.findViewById(R.id.iv_logo);
                TextView tvName = layout.findViewById(R.id.tv_name);

                // This uses the same clamp as getHeaderName, but a negative position leads to an
                // empty label instead of an early return.
                if (pos > 0 && pos >= adapter.getItemCount()) pos--;
                tvName.setText(pos >= 0 ? adapter.get(pos).supplierName : "");
                return layout;
            }
        });

        rvSpu.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSpu.addItemDecoration(decoration);
        // The decoration callbacks above read this field when they run, so this assignment has to
        // happen before any header is drawn.
        adapter = new SpuAdapter(getActivity(), R.layout.item_spu_with_sku, items);
        adapter.setListener(new SpuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Goods sField) {
                UIHelper.jumpActivity(getActivity(), PurchaseActivity.class);
            }
        });

        RecyclerViewHelper.setAdapter(rvSpu, adapter);

        RecyclerViewHelper.setLoadMoreListener(rvSpu, new OnLoadMoreListener() {
            @Override
            public void load(RecyclerView view, ILoadingView helper) {
                // Each load-more event starts a new task and ignores the helper argument. With a
                // null ILoadingView, the task only stops the spinner and appends its data.
                new LoadingTask(adapter, swipeRefresh, null).execute();
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh uses the same task as load-more, so pulling down appends new goods
                // instead of replacing the list.
                new LoadingTask(adapter, swipeRefresh, null).execute();
            }
        });

    }

    @Override
    protected void lazyFetchData() {

    }

    /**
     * Being a static nested class, the task keeps no reference to the fragment, only to the
     * adapter and views passed in.
     */
    static class LoadingTask extends AsyncTask<Integer, Void, List<Goods>> {
        SpuAdapter adapter;
        SwipeRefreshLayout refresh;
        ILoadingView view;

        public LoadingTask(SpuAdapter adapter, SwipeRefreshLayout refresh, ILoadingView view) {
            this.adapter = adapter;
            this.refresh = refresh;
            this.view = view;
        }

        //后台运行的子线程
        @Override
        protected List<Goods> doInBackground(Integer... integers) {
            try {
                // The task sleeps 800 ms on the background thread. An interrupt is only logged,
                // and the list is still built afterwards.
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            List<Goods> data = new ArrayList<>();
            // Each run produces five goods named title0 to title4, all with the same supplier
            // string.
            for (int i = 0; i < 5; ++i) {
                data.add(new Goods("title" + i, "第三厂商"));
            }
            return data;
        }

        //这个函数在doInBackground调用完成后被调用
        @Override
        protected void onPostExecute(List<Goods> items) {
            // This runs on the main thread after doInBackground returns, which is why it can
            // update the views and the adapter directly.
            if (refresh != null) {
                refresh.setRefreshing(false);
            }
            // An empty result ends loading through view; a non-empty one is appended and the
            // loading view is hidden. Both callers here pass a null view, so only the spinner stop
            // and the append take effect.
            if (items.size() == 0) {
                if (view != null) {
                    view.end();
                }
            } else {
                adapter.addAll(items);
                if (view != null) {
                    view.hidden();
                }
            }
        }
    }
}
