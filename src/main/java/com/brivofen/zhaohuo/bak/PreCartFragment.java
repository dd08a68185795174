/*
 * Builds a goods list preloaded with ten sample items under three supplier strings (four, then
 * three, then three), shows a header drawn by a NormalDecoration whose text is each item's
 * supplierName, and opens PurchaseActivity when an item is tapped. Pull-to-refresh starts a
 * LoadingTask that waits 800 ms in the background and builds ten goods. Its onPostExecute only
 * turns the refresh spinner off and leaves the adapter unchanged. The decoration's callbacks read
 * the adapter field when they run, so the decoration can be created before the adapter is
 * assigned.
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

public class PreCartFragment extends BaseFragment {
    private RecyclerView rvSpu;
    private SpuAdapter adapter;

    private SwipeRefreshLayout swipeRefresh;

    private NormalDecoration decoration;

    public static PreCartFragment newInstance() {
        return new PreCartFragment();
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
        items.add(new Goods("title4", "第一厂商"));

        items.add(new Goods("title5", "第二厂商"));
        items.add(new Goods("title6", "第二厂商"));
        items.add(new Goods("title7", "第二厂商"));

        // i runs from 0 to 2 and the name uses i + 8, giving title8 to title10 for the third
        // supplier string.
        for (int i = 0; i < 3; ++i) {
            items.add(new Goods("title" + (i + 8), "第三厂商"));
        }

        // If a decoration from an earlier initView call is still held, it is detached first so the
        // list does not draw headers from two decorations.
        if (decoration != null) {
            rvSpu.removeItemDecoration(decoration);
        }
        decoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {
                // A position one past the end maps to the last item: with 10 items, pos 10 becomes
                // 9. A negative position gives an empty name, and pos 0 is used unchanged.
                if (pos > 0 && pos >= adapter.getItemCount()) pos--;
                else if (pos < 0) return "";
                return adapter.get(pos).supplierName;
            }
        };

        decoration.setOnHeaderClickListener(new NormalDecoration.OnHeaderClickListener() {
            @Override
            public void headerClick(int position) {
                // The clicked position is passed straight to adapter.get, so the toast shows the
                // supplier of that item.
                Toast.makeText(PreCartFragment.this.getActivity(), "点击到头部" + adapter.get(position).supplierName, Toast.LENGTH_SHORT).show();
            }
        });

        decoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDrawListener() {
            @Override
            public View getHeaderView(int pos) {
                // A new header view is inflated with no parent on every call, and only its name
                // text is set.
                View layout = LayoutInflater.from(getActivity()).inflate(R.layout.decor_goods_head, null);
                ImageView ivLogo = layout.findViewById(R.id.iv_logo);
                TextView tvName = layout.findViewById(R.id.tv_name);

                // This uses the same clamp as getHeaderName, but a negative position yields an
                // empty label instead of an early return.
                if (pos > 0 && pos >= adapter.getItemCount()) pos--;
                tvName.setText(pos >= 0 ? adapter.get(pos).supplierName : "");
                return layout;
            }
        });

        rvSpu.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSpu.addItemDecoration(decoration);
        // The adapter is assigned only here, after the decoration is attached, so no header may be
        // requested before this line runs.
        adapter = new SpuAdapter(getActivity(), R.layout.item_spu_with_sku, items);
        adapter.setListener(new SpuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Goods sField) {
                UIHelper.jumpActivity(getActivity(), PurchaseActivity.class);
            }
        });

        // No load-more listener is registered, so reaching the end of the list starts no task;
        // only pull-to-refresh does.
        RecyclerViewHelper.setAdapter(rvSpu, adapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new LoadingTask(adapter, swipeRefresh, null).execute();
            }
        });

    }

    @Override
    protected void lazyFetchData() {

    }

    /**
     * Being a static nested class, the task holds no reference to the fragment, only to the
     * objects passed in.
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
                // and the list is still built.
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            List<Goods> data = new ArrayList<>();
            // Each run produces ten goods named title0 to title9 under one supplier string, and
            // they are passed to onPostExecute.
            for (int i = 0; i < 10; ++i) {
                data.add(new Goods("title" + i, "第三厂商"));
            }
            return data;
        }

        //这个函数在doInBackground调用完成后被调用
        @Override
        protected void onPostExecute(List<Goods> items) {
            // This runs on the main thread and only ends the refresh animation; the items argument
            // and the view field are not used.
            if (refresh != null) {
                refresh.setRefreshing(false);
            }
        }
    }
}
