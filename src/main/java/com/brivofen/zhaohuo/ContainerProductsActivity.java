/*
 * Shows the products of arrived orders that can be packed into a container, under a header for the
 * currently chosen container. The chosen container lives in the global preferences under
 * ContainerId, ContainerNo and ContainerJSON. loadContainerOrder refreshes it from the backend,
 * and a result from the container picker overwrites it. resetCurContainer redraws the header from
 * the stored JSON. search builds a ReqArrived from the filter drawer, the status tab and the
 * search box, and hands it to one ContainerProductsFragment, which is created on the first call
 * and refreshed on later calls; returning from the packing screen reloads both the list and the
 * container totals.
 */
package com.brivofen.zhaohuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ContainerOrdersData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.adapter.TabAdapter;
import com.brivofen.zhaohuo.bean.ArrivedInfo;
import com.brivofen.zhaohuo.bean.ContainerOrder;
import com.brivofen.zhaohuo.bean.ContainerProduct;
import com.brivofen.zhaohuo.bean.TabBean;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.ContainerProductsFragment;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单-到货-product-箱子明细
 */
public class ContainerProductsActivity extends BaseFilterActivity implements View.OnClickListener {
    @BindView(R.id.rv_tab)
    RecyclerView rvTab;
    @BindView(R.id.tv_return)
    TextView tvReturn;
    @BindView(R.id.ll_containerOrders)
    LinearLayout llContainerOrders;
    @BindView(R.id.et_search1)
    EditText etSearch1;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.btn_add)
    RelativeLayout btnAdd;
    @BindView(R.id.tv_select)
    LinearLayout tvSelect;
    @BindView(R.id.tv_noSelect)
    TextView tvNoSelect;
    @BindView(R.id.tv_containerNo)
    TextView tvContainerNo;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_totalVolume)
    TextView tvTotalVolume;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.iv_dian)
    ImageView ivDian;
    @BindView(R.id.iv_show)
    ImageView ivShow;//一列二列
    @BindView(R.id.iv_batch)
    ImageView ivBatch;//批量装箱
    @BindView(R.id.tv_sum)
    TextView tvSum;
    /**
     * Global preference store, assigned in initView and read by most methods here; it holds the
     * selected container under ContainerId, ContainerNo, ContainerOrderNo and ContainerJSON, and
     * the grid or list choice under SHOW_GRID_CONTAINER.
     */
    SharePreferenceUtils prefs;
    /**
     * Created by the first search call and set to null in onDestroy; callbacks that can run before
     * the first search check it for null.
     */
    private ContainerProductsFragment fragment;
    /**
     * Grid or list mode read from preferences in initView and passed to the fragment when it is
     * created; after a toggle, the icon's selected state and the preference hold the current mode.
     */
    private boolean mShowGrid;
    /**
     * Id of the chosen container, 0 while none is chosen; onCheckClick treats any value of 0 or
     * below as no container and opens the picker instead.
     */
    private long mContainerId;
    private long mBusinessId;
    /**
     * Status filter sent with each search: empty for all, "not" for unfinished and "done" for
     * finished, set by the tab click handler.
     */
    private String mContainerStatus;
    private TabAdapter adapter;

    /**
     * Request codes for the screens opened for a result and matched in onActivityResult: 1 for the
     * container picker and 2 for the product packing screen.
     */
    private int REQ_CONTAINER_ORDER = 1;
    private int REQ_PRODUCT_SKU = 2;


    /**
     * Fetches the stored container again by its number so that its volumes are current. It returns
     * without a request when no ContainerNo is stored, asks for at most one match, and takes the
     * first result as the current container.
     */
    private void loadContainerOrder() {
        String containerNo = prefs.getString("ContainerNo", "");
        if (StringUtils.isEmpty(containerNo)) {
            return;
        }
        ReqArrived req = new ReqArrived();
        req.searchWord = containerNo;
        req.limit = 1;
        req.full = 2;//不限制
        req.customs=2;
        mRxManager.add(KftBackendApi.getInstance().listContainerOrders(req)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<ContainerOrdersData>>(mActivity) {

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, message));
                    }

                    @Override
                    protected void _onNext(ResData<ContainerOrdersData> res, int no) {
                        // Code 0 means success; an empty list leaves the stored container and the
                        // fragment unchanged.
                        if (res != null && res.error.code == 0) {
                            if (!ListUtils.isEmpty(res.data.list)) {
                                ContainerOrder containerOrder = res.data.list.get(0);
                                mContainerId = containerOrder.id;
                                // The fresh copy is persisted, including its order number, before
                                // resetCurContainer runs, because that method reads ContainerJSON
                                // back from preferences instead of taking the object.
                                prefs.put("ContainerId", containerOrder.id)
                                        .put("ContainerNo", containerOrder.containerNo)
                                        .put("ContainerOrderNo", containerOrder.orderNo)
                                        .put("ContainerJSON", Json2Bean.toJsonFromBean(containerOrder))
                                        .commit();
                                resetCurContainer();
                                // When the fragment already exists it gets the new id now;
                                // otherwise the next search passes mContainerId to it.
                                if (fragment != null) {
                                    fragment.setContainerId(mContainerId);
                                }
                            }
                        } else {
                            ToastUtil.getInstance().showToast(mActivity, res.error);
                        }
                    }
                }));
    }

    /**
     * Shows the dot on the return entry when the local database counts any purchase details of the
     * return-order type; on an exception the dot keeps its previous visibility.
     */
    private void refreshReturnCount() {
        try {
            int returnCount = (int) DaoHelper.getInstance().getPurDetailCount(PurType.RETURN_ORDER.getValue());
            ivDian.setVisibility(returnCount > 0 ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
        }
    }

    /**
     * 刷新当前箱子
     */
    private void resetCurContainer() {
        // Reads everything from ContainerJSON, so callers must commit the preferences before
        // calling; it also refreshes mContainerId from the parsed object.
        try {
            String containerJson = prefs.getString("ContainerJSON", "");
            if (!StringUtils.isEmpty(containerJson)) {
                tvContainerNo.setVisibility(View.VISIBLE);
                tvNoSelect.setVisibility(View.GONE);
                ContainerOrder container = Json2Bean.getT(containerJson, ContainerOrder.class);
                mContainerId = container.id;
                String containerNo = container.companyNo;
                if (StringUtils.isEmpty(containerNo)) {//companyNo为空时显示containerNo
                    containerNo = container.containerNo;
                }
                tvContainerNo.setText(containerNo);
                tvMax.setText("箱子体积：" + NumericFormat.formatDouble(container.maxVolume) + " CBM");
                tvTotalVolume.setText("已装体积：" + NumericFormat.formatDouble(container.totalVolume) + " CBM");
                double diff = container.maxVolume - container.totalVolume;//差量,0为已满，负数说明超出
                // The casts truncate, so maxVolume 12.8 and totalVolume 13.5 become max 12 and
                // progress 13 with diff -0.7; the bar is then full, and only the red drawable
                // shows the overflow.
                progressBar.setMax((int) container.maxVolume);
                progressBar.setProgress((int) container.totalVolume);
                progressBar.setProgressDrawable(getResources().getDrawable(diff < 0 ? R.drawable.seekbar_red : R.drawable.seekbar_yellow));//超出用红色;
                String statusStr = "未满";
                int color = R.color.kOrangeColor;
                // diff is compared exactly with 0, so a container shows as full only when the two
                // volumes are equal; for example, 10.0 and 9.99 give diff 0.01 and the orange
                // not-full status.
                if (diff == 0) {
                    statusStr = "已满";
                    color = R.color.kGreenColor;
                } else if (diff < 0) {
                    statusStr = "超出";
                    color = R.color.kRedColor;
                }
                tvStatus.setText(statusStr);
                tvStatus.setTextColor(getResources().getColor(color));
            } else {
                // With no stored container, the select prompt replaces the container number; the
                // volume texts and the bar keep whatever they last showed.
                tvNoSelect.setVisibility(View.VISIBLE);
                tvContainerNo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void afterViewInit() {
        loadContainerOrder();
        tvNoSelect.setOnClickListener(v -> {
            tvSelect.performClick();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_container_products;
    }

    @Override
    public int getTitleId() {
        return R.string.packing_qc;
    }

    @Override
    protected void initView() {
        // Both flags are set before super.initView and are read again in search to decide whether
        // mSupplierIds and mOperatorIds go into the request.
        mEnableSupplier = true;
        mEnableOperator = true;
        super.initView();
        tvProductTip.setText(R.string.filter);
        tvDateTip.setText(R.string.arrived_date);
        etSearch.setHint(R.string.product_tip1);
        tvOperator.setHint(R.string.teller);

        // Must be assigned before the receiver, the toggle handler and search below read it.
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        //监听刷新箱子的广播
        IntentFilter filter = new IntentFilter("kft.act.refresh.container");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(receiver, filter);


        // Defaults to grid mode when the preference was never saved.
        mShowGrid = prefs.getBoolean("SHOW_GRID_CONTAINER", true);
        ivShow.setSelected(mShowGrid);
        ivShow.setImageResource(mShowGrid ? R.mipmap.icon_two : R.mipmap.icon_one);
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Derives the new mode by flipping the icon's selected state, saves it, then has
                // the fragment apply the matching layout and rebuild its adapter.
                boolean b = !ivShow.isSelected();
                prefs.put("SHOW_GRID_CONTAINER", b).commit();
                ivShow.setSelected(b);
                ivShow.setImageResource(b ? R.mipmap.icon_two : R.mipmap.icon_one);
                fragment.setShowGrid(b);
                fragment.setRecyclerViewStyle();
                fragment.resetAdapter();
            }
        });

        ivBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; confirming only shows the working_hard toast.
                MyConfirmDialog.showDialog(mActivity, "", "确定批量装箱？", () -> {
                    showToast(getString(R.string.working_hard));
                });
            }
        });


        mContainerStatus = "";//默认全部
        List<TabBean> tabBeans = new ArrayList<>();
        // The click handler maps obj1 values 2, 0 and 1 to all, unfinished and finished; the third
        // number of each tab here follows that order.
        tabBeans.add(new TabBean(getString(R.string.all), 0, 0, 2, 0));//全部
        tabBeans.add(new TabBean(getString(R.string.can_be_boxed), 0, 0, 0, 0));//可装箱
        tabBeans.add(new TabBean(getString(R.string.completed), 0, 1, 1, 0));//已完成
        adapter = new TabAdapter(mActivity, tabBeans);
        rvTab.setAdapter(adapter);
        // Three columns, so the three tabs sit in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rvTab.setLayoutManager(gridLayoutManager);

        adapter.setOnItemClickListener((position, tabBean) -> {
            // Any obj1 other than 0, 1 or 2 keeps the previous status, but the list is still
            // searched again.
            adapter.setSelectPos(position);
            Integer obj1 = (Integer) tabBean.obj1;
            if (obj1 == 0) {
                mContainerStatus = "not";//未完成
            } else if (obj1 == 1) {
                mContainerStatus = "done";//已完成
            } else if (obj1 == 2) {
                mContainerStatus = "";//全部
            }
            search();
        });
        // The first search creates and attaches the fragment with the default all-status filter.
        search();

        findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the container order list before the end-side filter drawer opens or
                // closes.
                llContainerOrders.setVisibility(View.GONE);


                if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.openDrawer(Gravity.END);
                } else {
                    drawerLayout.closeDrawer(Gravity.END);
                }

            }
        });

        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the container list in select mode with the shown number and the stored id;
                // the chosen container comes back in the extra "order" under REQ_CONTAINER_ORDER.
                Bundle bundle = new Bundle();
                bundle.putBoolean("selectMode", true);
                bundle.putString("containerNo", tvContainerNo.getText().toString());
                bundle.putLong("containerId", prefs.getLong("ContainerId", 0L));
                bundle.putString("title", getString(R.string.choose_container));//选择箱子
                UIHelper.jumpActivityWithBundleForResult(mActivity,
                        ContainerOrderActivity.class,
                        bundle,
                        REQ_CONTAINER_ORDER);
            }
        });
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpActivity(mActivity, ReturnCartActivity.class);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_PRODUCT_SKU) {
                if (fragment != null) {
                    fragment.onRefresh();
                }
                loadContainerOrder();//重新查询箱子
            } else if (requestCode == REQ_CONTAINER_ORDER && data != null) {
                ContainerOrder containerOrder = (ContainerOrder) data.getSerializableExtra("order");
                if (containerOrder != null) {
                    prefs.put("ContainerId", containerOrder.id)
                            .put("ContainerNo", containerOrder.containerNo)
                            .put("ContainerJSON", Json2Bean.toJsonFromBean(containerOrder))
                            .commit();
                    resetCurContainer();
                    if (fragment != null) {
                        fragment.setContainerId(containerOrder.id);
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        this.fragment = null;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = null;
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        // Updates the return dot each time the screen comes back to the foreground, for example
        // after the return cart.
        super.onResume();
        refreshReturnCount();
    }

    @Override
    public void search() {
        UIHelper.hideSystemKeyBoard(etSearch);
        ReqArrived reqArrived = new ReqArrived();
        reqArrived.containerStatus = mContainerStatus;
        reqArrived.searchWord = etSearch.getText().toString();
        reqArrived.startDateTime = tvStartDateTime.getText().toString();
        reqArrived.endDateTime = tvEndDateTime.getText().toString();

        if (mEnableSupplier) {
            reqArrived.supplierIds = mSupplierIds;
        }
        if (mEnableOperator) {
            reqArrived.operatorIds = mOperatorIds;
        }
        if (fragment != null) {
            fragment.setReqFilter(reqArrived);
            fragment.setContainerId(mContainerId);
            fragment.clearCheckedProducts();
            fragment.clearData();
            fragment.onRefresh();
        } else {
            // The setters run before the transaction, so the fragment has its container, mode and
            // filter when it first loads.
            fragment = ContainerProductsFragment.newInstance();
            fragment.setContainerId(mContainerId);
            fragment.setShowGrid(mShowGrid);
            fragment.setReqFilter(reqArrived);
            fragment.clearCheckedProducts();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            fragment.setListener(new ContainerProductsFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ContainerProduct item) {
                    ToastUtil.getInstance().showToast(mActivity, item.productNumber);
                }

                @Override
                public void onSelectContainer() {//选择箱子
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.choose_container));
                    tvSelect.performClick();
                }

                @Override
                public void onCheckClick(int position, ContainerProduct item) {
                    // A product can only be packed into a chosen container; with none, the user is
                    // told and the picker opens instead.
                    if (mContainerId <= 0) {
                        ToastUtil.getInstance().showToast(mActivity, getString(R.string.choose_container));
                        tvSelect.performClick();
                        return;
                    }
                    // The packing screen receives the business and container ids plus the order,
                    // supplier and product of the tapped item; its RESULT_OK triggers a reload
                    // through REQ_PRODUCT_SKU.
                    ArrivedInfo arrivedInfo = new ArrivedInfo();
                    arrivedInfo.businessId = mBusinessId;
                    arrivedInfo.containerId = mContainerId;
                    arrivedInfo.purchaseOrderId = item.orderId;
                    arrivedInfo.supplierId = item.supplierId;
                    arrivedInfo.productId = item.productId;
                    arrivedInfo.supplierName = item.supplierName;
                    arrivedInfo.orderNo = item.orderNo;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("arrivedInfo", arrivedInfo);
                    UIHelper.jumpActivityWithBundleForResult(mActivity,
                            ContainerProductActivity.class, bundle, REQ_PRODUCT_SKU);
                }

                @Override
                public void onReturnClick(int position, ContainerProduct item) {
                    // Opens the same screen with type 1, but without the container check or
                    // businessId, so containerId can be 0 here.
                    ArrivedInfo arrivedInfo = new ArrivedInfo();
                    arrivedInfo.containerId = mContainerId;
                    arrivedInfo.purchaseOrderId = item.orderId;
                    arrivedInfo.supplierId = item.supplierId;
                    arrivedInfo.productId = item.productId;
                    arrivedInfo.supplierName = item.supplierName;
                    arrivedInfo.orderNo = item.orderNo;
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putSerializable("arrivedInfo", arrivedInfo);
                    UIHelper.jumpActivityWithBundleForResult(mActivity,
                            ContainerProductActivity.class, bundle, REQ_PRODUCT_SKU);
                }

                @Override
                public void onBatchClick(int position, ContainerProduct item) {
                    // Opened without a request code, so nothing reloads when the user returns.
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", item.productId);
                    bundle.putSerializable("product", item);
                    UIHelper.jumpActivityWithBundle(mActivity, ContainerProductOrdersActivity.class, bundle);
                }

                @Override
                public void onCheckData(int size, double total) {
                    ivBatch.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);

                    String str = "共" + HtmlHelper.formatColor(size + "") + "个箱子，总装箱:"
                            + HtmlHelper.formatColor(NumericFormat.formatDouble(total) + " PKG");
                    tvSum.setText(Html.fromHtml(str));
                    tvSum.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
        // Each search clears the checked items, so the summary and the batch button stay hidden
        // until the fragment reports a new selection.
        tvSum.setVisibility(View.GONE);
        ivBatch.setVisibility(View.INVISIBLE);
    }

    /**
     * Reloads the container when another screen broadcasts kft.act.refresh.container; the filter
     * registered in initView admits only that action, and the check repeats it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("kft.act.refresh.container")) {
                loadContainerOrder();
            }
        }

    };
}
