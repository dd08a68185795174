/*
 * Shows the goods of one purchase order so a user can count what has arrived, tracking the arrived
 * total against the ordered total. The current order comes from intent extras or from an order
 * picker result. Without one, purchase orders are paged one at a time from the backend. An
 * ArriveProductsFragment lists the order's products, and the status tabs and the side-drawer
 * filter build a ReqArrived that is pushed into that fragment. Tapping a product's check fetches
 * its detail, hands it over through CacheData and opens ArriveProductActivity for a result. On
 * return, the progress header, the fragment and the local statistics are refreshed. The order
 * fields (id, supplier, business, currency, arrived status) are shared state set by the extras,
 * paging or a REQ_ORDER result, and are read whenever a request or ArrivedInfo is built.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ArrivedProductsData;
import com.brivofen.api.data.PurOrdersData;
import com.brivofen.api.data.PurchaseProductData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.api.req.ReqComment;
import com.brivofen.api.req.ReqOrder;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.dao.PurchaseOrder;
import com.brivofen.global.CacheData;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.adapter.TabAdapter;
import com.brivofen.zhaohuo.bean.ArriveCartInfo;
import com.brivofen.zhaohuo.bean.ArrivedInfo;
import com.brivofen.zhaohuo.bean.ArrivedProduct;
import com.brivofen.zhaohuo.bean.ConditionStat;
import com.brivofen.zhaohuo.bean.PurStatInfo;
import com.brivofen.zhaohuo.bean.TabBean;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.enums.ArriveStatus;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.ArriveProductsFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ArriveProductsActivity extends BaseFilterActivity implements View.OnClickListener {
    /**
     * Current purchase order id; 0 means none was passed, so initView pages from page 0 instead.
     * Overwritten by paging and by a REQ_ORDER result.
     */
    long mOrderId;
    private ArriveCartInfo mArriveCartInfo;
    /**
     * Null until loadData runs, replaced by a new instance on every loadData call and cleared in
     * onDestroy, which is why search and onActivityResult check it for null.
     */
    ArriveProductsFragment fragment;
    private ImageView mRightIcon;
    /**
     * Initial list/grid mode read from the preference key "SHOW_MODE_ARRIVE_PRODUCT"; it is handed
     * to the fragment inverted.
     */
    private boolean mShowGrid;
    SharePreferenceUtils prefs;

    @BindView(R.id.tv_totalBoxNumber)
    TextView tvTotalBoxNumber;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    
    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;

    @BindView(R.id.tv_arrivedBoxNumber)
    TextView tvArrivedBoxNumber;

    @BindView(R.id.tv_soId)
    TextView tvSoId;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.rv_tab)
    RecyclerView rvTab;
    @BindView(R.id.tv_arrived_all)
    TextView tvArrivedAll;

    /**
     * Server-side totals taken from the fragment's ConditionStat in showData; they do not include
     * counts recorded locally, which showHeaderProgress adds separately.
     */
    private double mTotalBoxNumber,mTotalArrivedBoxNumber;
    @BindView(R.id.progressBar)
    ProgressBar pb;
    /**
     * Request codes matched in onActivityResult; in this class only REQ_PRODUCT is passed when
     * launching another screen.
     */
    private int REQ_ORDER = 10;
    private int REQ_PRODUCT = 11;
    private int REQ_PRODUCT_EDIT = 12;
    private int REQ_SKU = 13;
    private int REQ_BATCH = 14;
    private long mSupplierId;
    private long mBusinessId;
    private long mCurrencyId;
    private String mCurrencyName;
    /**
     * Holds two kinds of value: the order's arrived status from extras or the server, compared
     * with ALL_ARRIVED in showTab, and the tab filter value ("", "not", "partial", "all") sent by
     * search. loadOrderByPage clears it.
     */
    private String mArrivedStatus;
    private TabAdapter adapter;
    /**
     * Zero-based page index; each page holds exactly one purchase order.
     */
    private int mPage;
    private int mPurType = PurType.ARRIVED_ORDER.getValue();


    @Override
    public int getLayoutId() {
        return R.layout.activity_arrive_products;
    }

    @Override
    public int getTitleId() {
        return R.string.arrive;
    }


    /**
     * Runs on the io scheduler: inside map it subscribes to createArrivedPurchases for the current
     * order and returns whatever mErrData holds. mErrData is first preset to an APP_ERR_CODE
     * error, so a failure is reported unless _onNext replaces it with the server's error. A code
     * of 0 shows a success toast, sets RESULT_OK and closes the screen; anything else shows the
     * error.
     */
    final void arriveAll() {
        mRxManager.add(
                Observable.just("arrive")
                        .map(new Func1<String, ErrData>() {
                            @Override
                            public ErrData call(String s) {
                                mErrData = new ErrData(KErrorCode.APP_ERR_CODE, "");
                                List<Long> orderIds = new ArrayList<>();
                                orderIds.add(mOrderId);
                                KftBackendApi.getInstance().createArrivedPurchases(orderIds, 1)
                                        .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity) {
                                            @Override
                                            protected void _onError(String message) {
                                                mErrData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                            }

                                            @Override
                                            protected void _onNext(ResData<SimpleData> resData, int requestCode) {
                                                mErrData = resData.error;
                                            }
                                        });
                                return mErrData;
                            }
                        })
                        .compose(RxSchedulers.<ErrData>ioTransformer())
                        .subscribe(new DialogSubscriber<ErrData>(mActivity) {
                            @Override
                            protected void _onError(String message) {
                                mErrData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                showToast(mErrData);
                            }

                            @Override
                            protected void _onNext(ErrData errData, int requestCode) {
                                // A null result is treated as a failure and goes to the else
                                // branch.
                                if (errData != null && errData.code == 0) {
                                    showToast(getString(R.string.success));
                                    setResult(RESULT_OK);
                                    terminate(null);

                                } else {
                                    showToast(errData);
                                }
                            }
                        })
        );
    }

    /**
     * The supplier and operator filters are switched off before the base setup runs. The order
     * fields are then read from the extras, and the business id falls back to the application's
     * business when the extra is missing or not positive.
     */
    @Override
    protected void initView() {
        mEnableSupplier=false;
        mEnableOperator=false;
        super.initView();
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        tvProductTip.setText(R.string.product_name_and_number);
        etSearch.setHint(R.string.product_name_and_number);

        Intent intent = getIntent();
        if (intent != null) {
            mOrderId = intent.getLongExtra("orderId", 0);
            mSupplierId = intent.getLongExtra("supplierId", 0);
            mBusinessId = intent.getLongExtra("businessId", 0);
            mCurrencyId = intent.getLongExtra("currencyId", 0);
            mCurrencyName = intent.getStringExtra("currencyName");
            mArrivedStatus= intent.getStringExtra("arrivedStatus");
        }
        if (mBusinessId <= 0) {
            mBusinessId = KFTApplication.getInstance().getBusinessId();
        }

        mLeft = (ImageView) findViewById(R.id.iv_left);
        if (mLeft != null) {
            mLeft.setOnClickListener(v -> {
                terminate(v);
            });
        }
        mRightIcon = (ImageView) findViewById(R.id.iv_right);
        mRightIcon.setImageResource(R.mipmap.icon_nav_ca);
        mTitle = (TextView) findViewById(R.id.tv_title);
        if (mTitle != null) {
            mTitle.setText(getTitleId());
        }
        // The stored mode drives both the selected state and the icon, so a later tap can derive
        // the new mode from isSelected alone.
        mShowGrid = prefs.getBoolean("SHOW_MODE_ARRIVE_PRODUCT", false);
        ivShow.setSelected(mShowGrid);
        ivShow.setImageResource(mShowGrid ? R.mipmap.icon_two : R.mipmap.icon_one);

        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new mode is persisted and then passed to the fragment inverted, matching how
                // loadData passes !mShowGrid. The fragment re-applies its layout style and
                // rebuilds its adapter so the change shows at once.
                boolean isGrid = !ivShow.isSelected();
                prefs.put("SHOW_MODE_ARRIVE_PRODUCT", isGrid).commit();
                ivShow.setSelected(isGrid);
                ivShow.setImageResource(isGrid ? R.mipmap.icon_two : R.mipmap.icon_one);
                fragment.setShowGrid(!isGrid);//fragment内部反转
                fragment.setRecyclerViewStyle();
                fragment.resetAdapter();
            }
        });
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpActivity(mActivity, ArriveOrderActivity.class);
            }
        });
        findViewById(R.id.tv_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 is the floor; pressing prev there only shows a toast.
                if (mPage == 0) {
                    showToast(getString(R.string.is_top));
                    return;
                }
                mPage--;
                loadOrderByPage(mPage);
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is checked here; when the next page comes back empty,
                // loadOrderByPage moves mPage back by one.
                mPage++;
                loadOrderByPage(mPage);
            }
        });
        tvArrivedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderId > 0 || fragment == null || fragment.getCount() <= 0) {
                    MyConfirmDialog.showDialog(mActivity, "", getString(R.string.sure_to_arrive), () -> arriveAll());
                } else {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_data));
                }
            }
        });
        // Locking the drawer closed stops swipe gestures, so only the right title icon opens or
        // closes the filter drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.openDrawer(Gravity.END);
                } else {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            }
        });
        showTab();
        // Clear empties the search word and date range and then searches; the selected status tab
        // value in mArrivedStatus is still applied.
        findViewById(R.id.btn_clear).setOnClickListener(v -> {
            drawerLayout.closeDrawer(Gravity.END);
            etSearch.setText("");
            tvStartDateTime.setText("");
            tvEndDateTime.setText("");
            search();
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            drawerLayout.closeDrawer(Gravity.END);
            search();
        });
        // A passed order is loaded directly; otherwise the first order of page 0 becomes the
        // current one.
        if (mOrderId > 0) {
            loadData(mOrderId);
        } else {
            mPage = 0;
            loadOrderByPage(mPage);
        }
        // The cart screen is opened and this screen is finished, so it is not left in the back
        // stack.
        findViewById(R.id.iv_cart).setOnClickListener(v -> {
            UIHelper.jumpActivity(mActivity, ArriveCartActivity.class);
            terminate(v);
        });
        getPurStatistics(mPurType);
    }

    private void clearFilter() {
        etSearch.setText("");
        tvStartDateTime.setText("");
        tvEndDateTime.setText("");
    }

    /**
     * Reads PurStatInfo for the given purchase type from the local database off the main thread.
     * It shows the total box number and hides that view when the total is 0; errors are ignored.
     */
    private void getPurStatistics(int purType) {
        mRxManager.add(Observable.just("stat")
                .map(new Func1<String, PurStatInfo>() {
                    @Override
                    public PurStatInfo call(String s) {
                        return DaoHelper.getInstance().getPurStatistics(purType);
                    }
                })
                .compose(RxSchedulers.<PurStatInfo>ioTransformer())
                .subscribe(new DialogSubscriber<PurStatInfo>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(PurStatInfo purStatInfo, int requestCode) {
                        tvTotalBoxNumber.setText(NumericFormat.formatDouble(purStatInfo.totalBoxNumber));
                        tvTotalBoxNumber.setVisibility(purStatInfo.totalBoxNumber > 0 ? View.VISIBLE : View.GONE);
                    }
                })
        );
    }

    /**
     * Shows the order header, then replaces the container with a new fragment for the order.
     * commitAllowingStateLoss lets this run from async callbacks even after the activity state was
     * saved. The listener wires product clicks and header data back to this activity.
     */
    private void loadData(long orderId) {
        setArriveModeByOrder();
        fragment = ArriveProductsFragment.newInstance(orderId);
        fragment.setShowGrid(!mShowGrid);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
        fragment.setListener(new ArriveProductsFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrivedProduct item) {
            }

            @Override
            public void onCheckClick(int position, ArrivedProduct item) {
                // Uses the activity's current order id, not a value stored on the item.
                loadProductSKU(mOrderId, item);
            }

            @Override
            public void onBatchClick(int position, ArrivedProduct item) {
                // Only the order and product ids are passed; the per-product orders screen is
                // opened without waiting for a result.
                ArrivedInfo arrivedInfo=new ArrivedInfo();
                arrivedInfo.orderId=mOrderId;
                arrivedInfo.productId=item.productId;
                Bundle bundle=new Bundle();
                bundle.putSerializable("arrivedInfo",arrivedInfo);
                UIHelper.jumpActivityWithBundle(mActivity, ArriveProductOrdersActivity.class,bundle);
            }

            @Override
            public void showData(ArrivedProductsData arrivedProductsData) {
                tvSupplier.setText(arrivedProductsData.supplierName);
                tvSoId.setText(arrivedProductsData.orderNo);
                // The operator label is "username" or "username/orderDateTime" when a date is
                // present.
                String operatorName=arrivedProductsData.operatorUsername;
                if(!StringUtils.isEmpty(arrivedProductsData.orderDateTime)){
                    operatorName+="/"+arrivedProductsData.orderDateTime;
                }
                tvOperator.setText(operatorName);
                ConditionStat conditionStat=arrivedProductsData.conditionStat;
                // Once both totals are stored, the header progress can be drawn.
                mTotalBoxNumber = conditionStat.totalBoxNumber;//总采购数
                mTotalArrivedBoxNumber = conditionStat.totalArrivedBoxNumber;//已到货数
                showHeaderProgress();
            }
        });
    }

    /**
     * Resets the tab selection to the first tab, the status filter and the search inputs, then
     * requests one order at the given page with an empty filter. A non-empty result becomes the
     * current order, refreshes the tabs and loads its products. An empty result moves mPage back
     * one step and shows a message chosen from the new value.
     */
    private void loadOrderByPage(int page) {
        if(adapter!=null){
            adapter.setSelectPos(0);
        }
        mArrivedStatus=null;
        clearFilter();
        ReqOrder reqOrderFilter = new ReqOrder();//空条件即所有
        mRxManager.add(KftBackendApi.getInstance().listPurchaseOrders(reqOrderFilter, page, 1)
                .compose(RxSchedulers.<ResData<PurOrdersData>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<PurOrdersData>>(mActivity, true) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(mActivity, message, true);
                    }

                    @Override
                    protected void _onNext(ResData<PurOrdersData> resData, int requestCode) {
                        if (resData == null || resData.error.code != 0) {
                            _onError(resData.error.message);
                        } else {
                            if (!ListUtils.isEmpty(resData.data.list)) {
                                PurchaseOrder orderBean = resData.data.list.get(0);
                                mOrderId = orderBean.sid;
                                mSupplierId=orderBean.supplierId;
                                mBusinessId=orderBean.businessId;
                                mCurrencyId=orderBean.currencyId;
                                mCurrencyName=orderBean.currencyName;
                                mArrivedStatus=orderBean.arrivedStatus;
                                showTab();
                                loadData(mOrderId);
                            } else {
                                mPage--;
                                // Trace: an empty page 1 sets mPage to 0 and shows
                                // no_purchase_order_yet; an empty page 3 sets mPage to 2 and shows
                                // the_last_order; an empty page 0 sets mPage to -1 and shows
                                // nothing_more.
                                String message = mPage == 0 ? getString(R.string.no_purchase_order_yet) : mPage >= 1 ? getString(R.string.the_last_order) : getString(R.string.nothing_more);
                                _onError(message);
                            }
                        }
                    }
                }));
    }

    /**
     * Requests the purchase detail of one product in one order, with limit 9999 so all its rows
     * come back in one call. On success it builds an ArrivedInfo from the current order fields and
     * opens ArriveProductActivity with REQ_PRODUCT, so onActivityResult refreshes the progress and
     * list afterwards.
     */
    private void loadProductSKU(long orderId, ArrivedProduct arrivedProduct) {
        ReqComment reqFilter = new ReqComment();
        reqFilter.limit = 9999;
        reqFilter.orderId = orderId;
        reqFilter.productId = arrivedProduct.productId;
        mRxManager.add(KftBackendApi.getInstance().getPurchaseDetailProduct(reqFilter)
                .compose(RxSchedulers.<ResData<PurchaseProductData>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<PurchaseProductData>>(mActivity, true) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(mActivity, message, true);
                    }

                    @Override
                    protected void _onNext(ResData<PurchaseProductData> resData, int requestCode) {
                        if (resData == null || resData.error.code != 0) {
                            _onError(resData.error.message);
                        } else {
                            ArrivedInfo arrivedInfo = new ArrivedInfo();
                            arrivedInfo.businessId=mBusinessId;
                            arrivedInfo.orderId = mOrderId;
                            arrivedInfo.supplierId=mSupplierId;
                            arrivedInfo.productId = arrivedProduct.productId;
                            arrivedInfo.currencyId=mCurrencyId;
                            arrivedInfo.currencyName=mCurrencyName;
                            // The detail data is handed over through the shared CacheData field,
                            // not the bundle; only the ids travel in the Serializable ArrivedInfo.
                            CacheData.purchaseProductData=resData.data;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("arrivedInfo", arrivedInfo);
                            UIHelper.jumpActivityWithBundleForResult(mActivity, ArriveProductActivity.class, bundle, REQ_PRODUCT);
                        }
                    }
                }));
    }

    /**
     * Makes the order header row visible and routes clicks on the order number, supplier and
     * operator views to this activity's onClick.
     */
    private void setArriveModeByOrder() {
        findViewById(R.id.rl_order).setVisibility(View.VISIBLE);
        tvSoId.setOnClickListener(this);
        tvSupplier.setOnClickListener(this);
        tvOperator.setOnClickListener(this);
    }

    /**
     * Only RESULT_OK results are handled. A chosen order replaces all order fields and reloads the
     * tabs and products. A product or SKU result redraws the progress from local counts, refreshes
     * the fragment's UI and reloads the statistics. A product edit result only makes the fragment
     * reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_ORDER) {
                mOrderId = data.getLongExtra("orderId", 0);
                mSupplierId = data.getLongExtra("supplierId", 0);
                mBusinessId = data.getLongExtra("businessId", 0);
                mCurrencyId = data.getLongExtra("currencyId", 0);
                mCurrencyName = data.getStringExtra("currencyName");
                mArrivedStatus=data.getStringExtra("arrivedStatus");
                showTab();
                loadData(mOrderId);
            }else if(requestCode==REQ_PRODUCT||requestCode==REQ_SKU) {
                showHeaderProgress();
                if(fragment!=null){//重新刷新界面
                    fragment.onRefreshUI();
                }
                getPurStatistics(mPurType);
            }else if(requestCode==REQ_PRODUCT_EDIT){
                if(fragment!=null){
                    fragment.onRefresh();
                }
            }
        }
    }

    /**
     * Primary progress is the server's arrived total. Secondary progress adds the count recorded
     * locally for this order. Example: total 100, arrived 40, local 15 gives max 100, progress 40,
     * secondary 55, and the label reads 55 PKG. The int casts drop fractions, so 12.5 boxes draw
     * as 12.
     */
    private void showHeaderProgress() {
        double totalArrivedBoxNumber=mTotalArrivedBoxNumber;
        double totalArrivedToday=DaoHelper.getInstance().getNumberByOrder(PurType.ARRIVED_ORDER.getValue(), mOrderId);
        totalArrivedBoxNumber += totalArrivedToday;
        // Checked in order: totals equal gives green; otherwise any local count gives the normal
        // progress style; otherwise arrived above total gives red; otherwise yellow. With 100, 40
        // and 15 the second case applies.
        int color = mTotalBoxNumber == mTotalArrivedBoxNumber ? R.drawable.seekbar_green : totalArrivedToday > 0 ? R.drawable.seekbar_progress_bg : mTotalBoxNumber < mTotalArrivedBoxNumber ? R.drawable.seekbar_red : R.drawable.seekbar_yellow;
        pb.setMax((int) mTotalBoxNumber);
        pb.setProgress((int) mTotalArrivedBoxNumber);
        pb.setSecondaryProgress((int) totalArrivedBoxNumber);
        pb.setProgressDrawable(getResources().getDrawable(color));
        tvBoxNumber.setText("总采购：" + NumericFormat.formatDigitToStr(mTotalBoxNumber) + " PKG");
        tvArrivedBoxNumber.setText("已清点：" + NumericFormat.formatDigitToStr(totalArrivedBoxNumber) + " PKG");

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Disables the arrive-all button when the order status matches ALL_ARRIVED, ignoring case, and
     * enables it otherwise. It then rebuilds the four status tabs with a new adapter on every
     * call. A tab click maps type 0 to "", 1 to "not", 2 to "partial" and 3 to "all", stores that
     * as the status filter and searches.
     */
    private void showTab() {
        if(!StringUtils.isEmpty(mArrivedStatus)&&mArrivedStatus.equalsIgnoreCase(ArriveStatus.ALL_ARRIVED.getName())){
            tvArrivedAll.setEnabled(false);
        }else{
            tvArrivedAll.setEnabled(true);
        }
        rvTab.setVisibility(View.VISIBLE);
        List<TabBean> tabBeens = new ArrayList<>();
        tabBeens.add(new TabBean(getString(R.string.payment), 0,0));
        tabBeens.add(new TabBean(getString(R.string.uncounted), 0,1));
        tabBeens.add(new TabBean(getString(R.string.partial_inventory), 0,2));
        tabBeens.add(new TabBean(getString(R.string.inventory_completed), 0,3));
        adapter = new TabAdapter(mActivity, tabBeens);
        rvTab.setAdapter(adapter);
        adapter.setOnItemClickListener((pos, item) -> {
            adapter.setSelectPos(pos);
            String arrivedStatus="";
            if(item.type==1){
                arrivedStatus= "not";
            }else if(item.type==2){
                arrivedStatus="partial";
            }else if(item.type==3){
                arrivedStatus="all";
            }
            mArrivedStatus=arrivedStatus;
            search();
        });


    }

    /**
     * Drops the fragment reference so the null checks elsewhere skip it after destruction.
     */
    @Override protected void onDestroy() {
        fragment = null;
        super.onDestroy();
    }

    /**
     * Hides the keyboard and does nothing when no fragment exists yet. Otherwise it builds a fresh
     * filter from the search word, the status tab value and the two date texts, clears the
     * fragment's data and refreshes it with that filter.
     */
    @Override
    protected void search() {
        UIHelper.hideSystemKeyBoard(etSearch);
        if (fragment != null) {
            fragment.clearFilter();
            ReqArrived reqArrivedFilter = new ReqArrived();
            reqArrivedFilter.searchWord = etSearch.getText().toString();
            reqArrivedFilter.arrivedStatus=mArrivedStatus;
            reqArrivedFilter.startDateTime=tvStartDateTime.getText().toString();
            reqArrivedFilter.endDateTime=tvEndDateTime.getText().toString();
            fragment.setReqFilter(reqArrivedFilter);
            fragment.clearData();
            fragment.onRefresh();
        }
    }

}
