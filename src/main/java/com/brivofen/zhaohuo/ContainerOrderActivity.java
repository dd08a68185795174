/*
 * Lists packing orders with tab, text, date and operator filters. In one mode the user picks a
 * single container to return to the caller. In the other, the user checks several containers and
 * sends them to a web import screen. Every filter change goes through search(), which builds a
 * ReqArrived and hands it to a ContainerOrdersFragment; the fragment is created on the first call
 * and reused afterwards. The fragment reports selections, check totals, and detail, take and
 * delete clicks back through a listener. The checked data travels to the next screen through
 * fields on KFTApplication, and results from the add, detail and web screens are told apart by
 * request code.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.adapter.TabAdapter;
import com.brivofen.zhaohuo.bean.ArrivedStat;
import com.brivofen.zhaohuo.bean.ContainerOrder;
import com.brivofen.zhaohuo.bean.TabBean;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.fragment.ContainerOrdersFragment;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ContainerOrderActivity extends BaseFilterActivity {
    @BindView(R.id.rv_tab)
    RecyclerView rvTab;
    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    private ContainerOrdersFragment fragment;
    /**
     * HTML summary built in onCheckData; it is also passed on as the "sum" extra when the web
     * screen is opened.
     */
    private String strSum;
    private TabAdapter adapter;
    /**
     * Full and customs filter values copied into every ReqArrived; a tab click overwrites them.
     */
    private int mFull;
    private int mCustoms;
    /**
     * Read from the "selectMode" extra; when true, the select button replaces btn1/btn2 and item
     * clicks no longer open details.
     */
    private boolean selectMode; //选择货柜
    private long mSelectContainerId;//当前选择的货柜id
    /**
     * Set by onSelectItem, or by a container just created on the add screen; it is returned as the
     * "order" result in select mode.
     */
    private ContainerOrder mSelectOrder; //列表项中选择的货柜
    private int mSelectPosition; //点击的货柜位置

    @Override
    public int getLayoutId() {
        return R.layout.activity_container_orders;
    }

    @Override
    public int getTitleId() {
        return R.string.packing_order;
    }

    @Override
    protected void initView() {
        // Set before super.initView(); search() later reads both flags to decide whether supplier
        // and operator ids go into the request.
        mEnableSupplier = false;
        mEnableOperator = true;
        super.initView();

        tvProductTip.setText(R.string.search_box);
        etSearch.setHint(R.string.search_box);
        tvDateTip.setText(R.string.pack_date);
        tvOperator.setText(R.string.teller);

        Intent intent = getIntent();
        if (intent != null) {
            selectMode = intent.getBooleanExtra("selectMode", false);
            mSelectContainerId = intent.getLongExtra("containerId", 0);

            String title = intent.getStringExtra("title");
            if (!StringUtils.isEmpty(title)) {
                mTitle.setText(title);
            }
        }

        // Both start at 2, the same values as the last two arguments of the "all" tab, so the
        // first search matches that tab.
        mFull = 2;
        mCustoms = 2;
        /********************筛选*********************/
        List<TabBean> list = new ArrayList<>();
        // full 0-未装满，1-已装满
        list.add(new TabBean(getString(R.string.all), 0, 0, 2, 2));
        list.add(new TabBean(getString(R.string.not_full), 0, 0, 0, 2));
        list.add(new TabBean(getString(R.string.full), 0, 1, 1, 2));

        adapter = new TabAdapter(mActivity, list);
        // One grid column per tab, so all three tabs sit in a single row.
        GridLayoutManager gridLayoutM = new GridLayoutManager(mActivity, list.size());
        rvTab.setLayoutManager(gridLayoutM);
        rvTab.setAdapter(adapter);
        adapter.setOnItemClickListener((position, bean) -> {
            adapter.setSelectPos(position);
            // The clicked bean's obj1 and obj2 become the full and customs filters, and search()
            // reruns with them at once.
            mFull = (int) bean.obj1;
            mCustoms = (int) bean.obj2;
            search();
        });

        // First call, which also creates and attaches the fragment.
        search();

        findViewById(R.id.iv).setOnClickListener(v ->
        {
            // A container created there comes back under REQ_ADD and is inserted into the list.
            UIHelper.jumpActivityForResult(this.mActivity, AddContainerActivity.class, REQ_ADD);
        });

        TextView tvSelect = findViewById(R.id.tv_select);
        if (selectMode) {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);

            tvSelect.setVisibility(View.VISIBLE);
            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectOrder == null) {
                        ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_selected));
                    } else {
                        // When no volume is left, for example maxVolume 68 and totalVolume 68
                        // giving 0, the user must confirm before the order is returned; any
                        // positive remainder returns it directly.
                        if ((mSelectOrder.maxVolume - mSelectOrder.totalVolume) <= 0) {
                            MyConfirmDialog.showDialog(mActivity, "", getString(R.string.continue_pack), new MyConfirmDialog.Callback() {
                                @Override
                                public void callBack() {
                                    Intent intent = new Intent();
                                    intent.putExtra("order", mSelectOrder);
                                    setResult(RESULT_OK, intent);
                                    // Closes this screen after RESULT_OK with the chosen order
                                    // under "order".
                                    terminate(null);
                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("order", mSelectOrder);
                            setResult(RESULT_OK, intent);
                            terminate(null);
                        }
                    }
                }
            });
        } else {
            tvSelect.setVisibility(View.GONE);
            btn1.setOnClickListener(view -> {
                // Both buttons require at least one checked container; they differ only in the
                // isPurchaseOrder flag that checkData reads later.
                if (fragment.getCheckedSize() <= 0) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_selected_container), true);
                    return;
                } else {
                    isPurchaseOrder = false;
                    checkData();
                }
            });

            btn2.setOnClickListener(view -> {
                if (fragment.getCheckedSize() <= 0) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_selected_container), true);
                    return;
                } else {
                    isPurchaseOrder = true;
                    checkData();
                }
            });
        }

    }

    /**
     * Runs on the io scheduler under a DialogSubscriber. The map step stores the fragment's
     * checked containers and positions on the application instance and emits an empty list.
     * _onNext then opens WebsiteActivity with the summary, totals and box count from onCheckData.
     */
    private void checkData() {
        mRxManager.add(Observable.just("data")
                .map(new Func1<String, List<ContainerOrder>>() {
                    @Override
                    public List<ContainerOrder> call(String s) {
                        List<ContainerOrder> containerOrders = new ArrayList<>();
                        KFTApplication.getInstance().SELECT_CONTAINER_ORDER_DATA = fragment.getCheckedContainers();
                        KFTApplication.getInstance().SELECT_CONTAINER_ORDER_IDS = fragment.getCheckedPositions();
                        return containerOrders;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<List<ContainerOrder>>(mActivity) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(List<ContainerOrder> postData, int totalPage) {
                        Intent intent = new Intent(mActivity, WebsiteActivity.class);
                        intent.putExtra("msg", "请选择对应的K2046销售系统，自动导入生成对应销售系统的入库单");
                        intent.putExtra("sum", strSum);
                        intent.putExtra("totalVolume", mTotalVolume);
                        intent.putExtra("totalVolume0", mTotalVolume0);
                        intent.putExtra("count", mCount);
                        int type;
                        // The flag set by the clicked button picks both the title text and the
                        // type: 1 for btn2, 0 for btn1.
                        if (isPurchaseOrder) {
                            intent.putExtra("title", btn2.getText().toString());
                            type = 1;
                        } else {
                            intent.putExtra("title", btn1.getText().toString());
                            type = 0;
                        }
                        intent.putExtra("type", type);
                        startActivityForResult(intent, REQ_WEBSITE);
                    }
                })
        );
    }


    /**
     * Request codes that let onActivityResult tell the web, add and detail screens apart; each
     * must stay distinct.
     */
    private int REQ_WEBSITE = 1;
    private int REQ_ADD = 2;
    private int REQ_DETAIL = 3;
    private boolean isPurchaseOrder;
    // 总的箱数
    private int mCount;
    /**
     * Latest totals reported by onCheckData, forwarded unchanged as "totalVolume" and
     * "totalVolume0".
     */
    private double mTotalVolume;
    private double mTotalVolume0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled screen leaves the list and selection as they are.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_WEBSITE) {
                if (fragment == null) {
                    return;
                }
                // After a successful import, this clears the checked positions, containers and the
                // volume total, and hides the summary before reloading.
                fragment.getCheckedPositions().clear();
                fragment.getCheckedContainers().clear();
                fragment.clearSelectedTotalVolume();
                tvSum.setVisibility(View.GONE);
                fragment.onRefresh();
            } else if (requestCode == REQ_ADD) {
                ContainerOrder containerOrder = (ContainerOrder) data.getSerializableExtra("order");
                if (fragment != null && containerOrder != null) {
                    fragment.addContainer(containerOrder);
                    mSelectOrder = containerOrder;
                }
            } else if (requestCode == REQ_DETAIL) {
                if (fragment == null) {
                    return;
                }
                fragment.onRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        fragment = null;
        // Drops the application-wide selection references so they do not outlive this screen.
        KFTApplication.getInstance().SELECT_CONTAINER_ORDER_DATA = null;
        KFTApplication.getInstance().SELECT_CONTAINER_ORDER_IDS = null;
        super.onDestroy();
    }

    @Override
    public void search() {
        // Hides the keyboard first, since search also runs from the search box.
        UIHelper.hideSystemKeyBoard(etSearch);
        ReqArrived req = new ReqArrived();

        req.full = mFull;
        req.customs = mCustoms;
        req.searchWord = etSearch.getText().toString();
        req.startDateTime = tvStartDateTime.getText().toString();
        req.endDateTime = tvEndDateTime.getText().toString();

        // The date pickers give plain dates, so these extend the range to the whole of each day:
        // the start gets 00:00:00 and the end gets 23:59:59. An empty field stays empty.
        if (!StringUtils.isEmpty(req.startDateTime)) {
            req.startDateTime = req.startDateTime + " 00:00:00";
        }
        if (!StringUtils.isEmpty(req.endDateTime)) {
            req.endDateTime = req.endDateTime + " 23:59:59";
        }

        if (mEnableSupplier) {
            req.supplierIds = mSupplierIds;
        }
        if (mEnableOperator) {
            req.operatorIds = mOperatorIds;
        }

        // Later searches reuse the existing fragment: they set the new filter, drop the loaded
        // rows and reload.
        if (fragment != null) {
            fragment.setReqFilter(req);
            fragment.clearData();
            fragment.onRefresh();
        } else {
            // The select-mode flags and the preselected container id are set before the fragment
            // is added, so it has them on first load.
            fragment = ContainerOrdersFragment.newInstance();
            fragment.setSelectContainerId(mSelectContainerId);
            fragment.setSelectMode(selectMode);
            fragment.setReqFilter(req);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            fragment.setShowDelete(false);

            fragment.setListener(new ContainerOrdersFragment.OnItemClickListener() {
                @Override
                public void showData(ArrivedStat stat) {
                    if (stat == null) {
                        stat = new ArrivedStat();
                    }
                }

                @Override
                public void onItemClick(int position, ContainerOrder data) {
                    // In select mode a tap only selects, through onSelectItem, and does not open
                    // details.
                    if (!selectMode) {
                        mSelectPosition = position;
                        Bundle bundle = new Bundle();
                        bundle.putLong("orderId", data.id);
                        bundle.putSerializable("order", data);
                        // The detail screen returns under REQ_DETAIL, which reloads the list.
                        UIHelper.jumpActivityWithBundleForResult(ContainerOrderActivity.this.mActivity, ContainerDetailsActivity.class, bundle, REQ_DETAIL);
                    }
                }

                @Override
                public void onCheckData(int count, double totalVolume, double totalVolume0) {
                    mCount = count;
                    mTotalVolume = totalVolume;
                    mTotalVolume0 = totalVolume0;
                    // Built as HTML so the count and volumes can be coloured; totalVolume0 is
                    // shown as the total and totalVolume as the actual volume.
                    strSum = "共" + HtmlHelper.formatColor("" + count) + "个箱子，" +
                            "总体积:" + HtmlHelper.formatColor(NumericFormat.formatDouble(totalVolume0) + " CBM") +
                            "实际体积:" + HtmlHelper.formatColor(NumericFormat.formatDouble(totalVolume) + " CBM") ;
                    tvSum.setText(Html.fromHtml(strSum));
                    // The summary shows only while at least one box is checked; for example, a
                    // count of 0 hides it.
                    tvSum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onDeleteClick(int position, ContainerOrder data) {
                    MyDialog dialog = new MyDialog(mActivity);
                    dialog.setLayoutContent(mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                    dialog.setContentTitleMessage("", getString(R.string.confirm_delete));
                    dialog.setIcon(R.mipmap.icon_del);
                    dialog.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete API takes a list of ids, so the single order id is
                            // wrapped in one.
                            List<Long> selectedStockIds = new ArrayList<>();
                            selectedStockIds.add(data.id);
                            mRxManager.add(ContainerApi.getInstance().deleteContainerOrders(selectedStockIds)
                                    .compose(RxSchedulers.ioTransformer())
                                    .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity) {
                                        @Override
                                        protected void _onError(String message) {
                                            showAlert(new ErrData(KErrorCode.APP_ERR_CODE, message));
                                        }

                                        @Override
                                        protected void _onNext(ResData<SimpleData> resData, int pageNo) {
                                            // A zero error code means success; the row is then
                                            // removed at the clicked position without reloading.
                                            if (resData != null && resData.error.code == 0) {
                                                ToastUtil.getInstance().showToast(mActivity, getString(R.string.removed));
                                                fragment.remove(position);
                                            } else {
                                                showAlert(resData.error);
                                            }
                                        }
                                    }));
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onTakeClick(int position, ContainerOrder data) {
                    // Opens the same detail screen as an item click, but also in select mode.
                    mSelectPosition = position;
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", data.id);
                    bundle.putSerializable("order", data);
                    UIHelper.jumpActivityWithBundleForResult(ContainerOrderActivity.this.mActivity, ContainerDetailsActivity.class, bundle, REQ_DETAIL);
                }

                @Override
                public void onSelectItem(int position, ContainerOrder data) {
                    mSelectOrder = data;
                }
            });
        }
    }

}
