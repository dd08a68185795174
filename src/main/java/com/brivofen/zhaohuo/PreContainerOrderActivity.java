/*
 * Lists pre-packing container orders in a ContainerOrdersFragment, filtered by search text, a date
 * range, operators and a row of tabs. search() builds a ReqArrived from the current filters; the
 * first call creates and adds the fragment, and later calls reuse it. Intent extras pick one of
 * three modes: mulChoice, selectMode (the chosen order is returned as the result), or plain
 * browsing (tapping opens the details screen). The add button and the detail screens return
 * through onActivityResult, which refreshes the list or inserts the new order.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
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

public class PreContainerOrderActivity extends BaseFilterActivity {

    @BindView(R.id.rv_tab)
    RecyclerView rvTab;

    private ContainerOrdersFragment fragment;

    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_select)
    TextView tvSelect;

    /**
     * Full and customs filter codes copied into every request; the selected tab's obj1 and obj2
     * overwrite them.
     */
    private int mFull;
    private int mCustoms;
    private TabAdapter adapter;

    /**
     * 选择装箱单模式 (在其他页面点击选择)
     */
    private boolean selectMode;

    /**
     * Set from the "mulChoice" extra; when true it takes priority over selectMode for the select
     * button.
     */
    private boolean mulChoice;

    /**
     * 选择的装箱单
     */
    private ContainerOrder mSelectOrder;
    /**
     * 当前选择到的装箱单唯一id
     */
    private long mSelectContainerId;

    /**
     * Position of the item last opened through view or take.
     */
    private int mSelectPosition;

    /**
     * Count and volume totals reported by the fragment's onCheckData, and the summary text built
     * from them.
     */
    private int mCount;
    private double mTotalVolume;
    private double mTotalVolume0;
    private String strSum;

    private boolean isPurchaseOrder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_container;
    }

    @Override
    public int getTitleId() {
        return R.string.pre_packing_order1;
    }

    @Override
    protected void initView() {
        // These flags also decide which filter ids search() adds to the request: supplier ids are
        // left out and operator ids are sent.
        mEnableSupplier = false; //过滤条件 客户
        mEnableOperator = true; //操作员
        super.initView();

        tvProductTip.setText(R.string.search_box); //搜索框提示语
        etSearch.setHint(R.string.search_box); //搜索框提示语
        tvDateTip.setText(R.string.pack_date); //日期tip
        tvOperator.setText(R.string.teller); //operator

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to false or 0, which gives plain browsing mode with no
            // preselected container.
            mulChoice = intent.getBooleanExtra("mulChoice", false);
            selectMode = intent.getBooleanExtra("selectMode", false);
            mSelectContainerId = intent.getLongExtra("containerId", 0);
            String title1 = intent.getStringExtra("title");
            // The title is replaced only by a non-empty title extra.
            if (!StringUtils.isEmpty(title1)) {
                mTitle.setText(title1);
            }
        }

        if (mulChoice) { //多选
            tvSelect.setVisibility(View.GONE);
            tvSelect.setText("生成正式装箱单");
            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing checked, only a no-data toast is shown.
                    if (fragment.getCheckedContainers().size() <= 0) {
                        showToast(R.string.no_data);
                        return;
                    }
                    showToast(getString(R.string.working_hard));
                }
            });
        } else if (selectMode) {
            //表单内选择装箱单
            tvSelect.setVisibility(View.VISIBLE);
            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectOrder == null) {
                        ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_selected));
                        return;
                    }
                    // Remaining capacity is maxVolume minus totalVolume. For example, max 68 and
                    // total 68 give 0, so the user must confirm packing into a full order before
                    // it is returned. Any positive remainder returns the order at once under
                    // "order".
                    if (mSelectOrder.maxVolume - mSelectOrder.totalVolume <= 0) {
                        //装箱单已满, 提示并选择后继续装箱
                        MyConfirmDialog.showDialog(mActivity, "", getString(R.string.continue_pack), new MyConfirmDialog.Callback() {
                            @Override
                            public void callBack() {
                                Intent intent = new Intent();
                                intent.putExtra("order", mSelectOrder);
                                setResult(RESULT_OK, intent);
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
            });
        } else {
            tvSelect.setVisibility(View.GONE);
        }

        //过滤条件 全部
        mFull = 2;
        // Both codes set to 2 match the first "all" tab, so the first load is unfiltered.
        mCustoms = 2;

        List<TabBean> list = new ArrayList<>();
        list.add(new TabBean(getString(R.string.all), 0, 0, 2, 2));
        list.add(new TabBean(getString(R.string.not_full), 0, 0, 0, 2));
        list.add(new TabBean(getString(R.string.full), 0, 1, 1, 2));
        adapter = new TabAdapter(mActivity, list);
        // The span count equals the number of tabs, so all three tabs sit in one row.
        GridLayoutManager manager = new GridLayoutManager(mActivity, list.size());
        rvTab.setLayoutManager(manager);
        rvTab.setAdapter(adapter);

        adapter.setOnItemClickListener((position, t) -> {
            adapter.setSelectPos(position);
            // Tapping a tab highlights it, copies its codes into the filter fields and searches
            // again.
            mFull = (int) t.obj1;
            mCustoms = (int) t.obj2;
            search(); //搜索
        });

        // This first search creates and attaches the fragment, since fragment is still null here.
        search();

        ImageView ivRight = (ImageView) findViewById(R.id.iv);
        ivRight.setImageResource(R.mipmap.icon_add_pre);
        ivRight.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPre", true);
            // The add screen opens in pre mode; a RESULT_OK return comes back as REQ_ADD with the
            // new order.
            UIHelper.jumpActivityWithBundleForResult(mActivity, AddContainerActivity.class, bundle, REQ_ADD);
        });
    }

    /**
     * Request codes used to tell returning screens apart in onActivityResult.
     */
    private int REQ_WEBSITE = 1;
    private int REQ_ADD = 2;
    private int REQ_DETAIL = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_WEBSITE) {
                if (fragment == null) return;
                // Checked positions, checked containers and the selected volume are cleared and
                // the summary is hidden before reloading, so no stale selection survives the
                // refresh.
                fragment.getCheckedPositions().clear();
                fragment.getCheckedContainers().clear();
                fragment.clearSelectedTotalVolume();
                tvSum.setVisibility(View.GONE);
                //刷新
                fragment.onRefresh();
            } else if (requestCode == REQ_ADD) {
                // The new order is inserted into the list and also becomes mSelectOrder, so in
                // select mode it can be returned without another tap.
                ContainerOrder order = (ContainerOrder) data.getSerializableExtra("order");
                //添加后选中并设置order
                if (fragment != null && order != null) {
                    fragment.addContainer(order);
                    mSelectOrder = order;
                }
            } else if (requestCode == REQ_DETAIL) {
                //刷新
                if (fragment == null) return;
                fragment.onRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The selection data on the application object is cleared along with the activity.
        fragment = null;
        KFTApplication.getInstance().SELECT_CONTAINER_ORDER_DATA = null;
        KFTApplication.getInstance().SELECT_CONTAINER_ORDER_IDS = null;
        super.onDestroy();
    }

    @Override
    public void search() {
        // Every search hides the keyboard and reads all filters again from the current widgets.
        UIHelper.hideSystemKeyBoard(etSearch);
        ReqArrived req = new ReqArrived();
        req.full = mFull;
        req.customs = mCustoms;
        req.searchWord = etSearch.getText().toString();
        req.startDateTime = tvStartDateTime.getText().toString();
        req.endDateTime = tvEndDateTime.getText().toString();

        // A date-only value is widened to cover the whole day, so a start date D becomes D
        // 00:00:00 and an end date becomes D 23:59:59. Empty dates are sent unchanged.
        if (!StringUtils.isEmpty(req.startDateTime)) {
            req.startDateTime += " 00:00:00";
        }
        if (!StringUtils.isEmpty(req.endDateTime)) {
            req.endDateTime += " 23:59:59";
        }

        if (mEnableSupplier) {
            req.supplierIds = mSupplierIds;
        }
        if (mEnableOperator) {
            req.operatorIds = mOperatorIds;
        }

        // The fragment is created only once. Later searches set the new filter, clear the loaded
        // rows and reload.
        if (fragment != null) {
            fragment.setReqFilter(req);
            fragment.clearData();
            fragment.onRefresh();
        } else {
            fragment = ContainerOrdersFragment.newInstance();
            fragment.setIsPre(true);
            fragment.setSelectContainerId(mSelectContainerId);
            fragment.setSelectMode(selectMode);
            fragment.setReqFilter(req);

            // The add is committed with state loss allowed, so it does not throw if the activity
            // state has already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
            fragment.setShowDelete(false);
            fragment.setListener(new ContainerOrdersFragment.OnItemClickListener() {
                @Override
                public void onCheckData(int count, double totalVolume, double totalVolume0) {
                    mCount = count;
                    mTotalVolume = totalVolume;
                    mTotalVolume0 = totalVolume0;
                    // totalVolume0 is shown as the total volume and totalVolume as the actual
                    // volume, each followed by CBM and highlighted. A count of 0 hides the
                    // summary.
                    strSum = "共" + HtmlHelper.formatColor(count + "") + "个箱子，总体积:"
                            + HtmlHelper.formatColor(NumericFormat.formatDouble(totalVolume0) + " CBM")
                            + "实际体积:"
                            + HtmlHelper.formatColor(NumericFormat.formatDouble(totalVolume) + " CBM");
                    tvSum.setText(Html.fromHtml(strSum));
                    tvSum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onDeleteClick(int position, ContainerOrder item) { //删除(预装箱单)
                    MyDialog dialog = new MyDialog(mActivity);
                    dialog.setLayoutContent(mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                    dialog.setContentTitleMessage("", getString(R.string.confirm_delete));
                    dialog.setIcon(R.mipmap.icon_del);
                    dialog.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //确定删除
                            List<Long> list = new ArrayList<>();
                            // Only the tapped order's id is sent. On success, error code 0 removes
                            // that row by position; any other response shows its error.
                            list.add(item.id);
                            mRxManager.add(ContainerApi.getInstance().deleteContainerOrders(list)
                                    .compose(RxSchedulers.ioTransformer())
                                    .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity) {
                                        @Override
                                        protected void _onError(String message) {
                                            showAlert(new ErrData(KErrorCode.APP_ERR_CODE, message));
                                        }

                                        @Override
                                        protected void _onNext(ResData<SimpleData> resData, int code) {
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
                public void onItemClick(final int position, final ContainerOrder item) { //查看(预装箱单)
                    // In select mode tapping does not open details, because selection comes
                    // through onSelectItem.
                    if (!selectMode) {
                        mSelectPosition = position;

                        Bundle bundle = new Bundle();
                        bundle.putLong("orderId", item.id);
                        bundle.putSerializable("order", item);
                        bundle.putBoolean("isPre", true);
                        UIHelper.jumpActivityWithBundleForResult(mActivity, PreContainerDetailsActivity.class, bundle, REQ_DETAIL);
                    }
                }

                @Override
                public void onSelectItem(int position, ContainerOrder item) { //选中装箱单
                    // Stores the order that the select button will return.
                    mSelectOrder = item;
                }

                @Override
                public void onTakeClick(int position, ContainerOrder item) { //提货(预装箱单)
                    mSelectPosition = position;

                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", item.id);
                    bundle.putSerializable("order", item);
                    bundle.putBoolean("isPre", true);
                    // Taking goes to ContainerDetailsActivity with the same bundle, and its return
                    // refreshes the list through REQ_DETAIL.
                    UIHelper.jumpActivityWithBundleForResult(mActivity, ContainerDetailsActivity.class, bundle, REQ_DETAIL);
                }

                @Override
                public void showData(ArrivedStat s) {
                    if (s == null) {
                        s = new ArrivedStat();
                    }
                }
            });
        }

    }

}
