/*
 * Shows purchase orders still waiting to arrive, lets the user mark checked ones as arrived, and
 * offers a second tab that lists arrival records. The two tabs are an OrderFragment2 and an
 * ArriveOrderFragment sharing one container. selectTab adds each fragment once and afterwards only
 * hides and shows it, and mTabIndex tells search which fragment receives the filter built from the
 * inherited BaseFilterActivity fields. Totals for the checked orders (calc) and for stored arrived
 * orders (getPurStatistics) are worked out through RxSchedulers.ioTransformer and then written to
 * text views. The from extra decides whether picking an order opens the next screen or returns it
 * to the caller.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ArrivedOrdersData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.dao.PurchaseOrder;
import com.brivofen.global.KErrorCode;
import com.brivofen.zhaohuo.adapter.TabAdapter;
import com.brivofen.zhaohuo.bean.ArrivedOrder;
import com.brivofen.zhaohuo.bean.ArrivedStat;
import com.brivofen.zhaohuo.bean.PurStatInfo;
import com.brivofen.zhaohuo.bean.TabBean;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.ArriveOrderFragment;
import com.brivofen.zhaohuo.fragment.OrderFragment2;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class OrdersActivity extends BaseFilterActivity {

    @BindView(R.id.rv_tab)
    RecyclerView rvTab;
    @BindView(R.id.tv_totalBoxNumber)
    TextView tvTotalBoxNumber;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.tv_stat)
    TextView tvStat;
    @BindView(R.id.fl_cart)
    FrameLayout flCart;
    @BindView(R.id.bottom_bar)
    RelativeLayout bottomBar;
    @BindView(R.id.footer)
    LinearLayout footer;
    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;
    @BindView(R.id.tv_arrivedBoxNumber)
    TextView tvArrivedBoxNumber;

    /**
     * Taken from the clicked tab's bean.obj1. The value 1 switches to the arrival-records tab; any
     * other value switches back to the order list.
     */
    private int mType;//按到货日期 按下单日期
    /**
     * Sort field handed to OrderFragment2 together with "desc". It is reset to etaDateTime at
     * start and whenever the first tab is chosen.
     */
    private String mOrderBy;

    /**
     * Order list of the first tab. It stays null until the first search or selectTab(0), and is
     * set to null again in onDestroy.
     */
    OrderFragment2 fragment;
    private ArriveOrderFragment arriveFragment;
    private FragmentManager fManager;
    /**
     * Value of the from extra, 0 when absent. With 1, the back icon opens ArriveCartActivity and
     * an arrived order opens ArriveProductsActivity; with other values both actions finish this
     * screen.
     */
    private int mFrom;
    /**
     * Index of the visible tab, written only by selectTab and 0 until then. search uses it to pick
     * the fragment that gets the filter.
     */
    private int mTabIndex;

    /**
     * Sums the boxes still to arrive over the checked orders and counts those orders, builds a
     * two-line HTML summary off the main thread, and shows it in tvStat. Example: checked orders
     * with totals 10 and 5 and arrived counts 4 and 0 give 6 + 5 = 11, so the first line shows 11
     * PKG and the second an order count of 2. Errors are ignored, so tvStat keeps its previous
     * text.
     */
    final void calc() {
        mRxManager.add(Observable.just("arrive").map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                double allBoxNumber = 0;
                // Empty by default, so with no order fragment the summary shows 0 PKG and 0
                // orders.
                Set<Integer> positions = new HashSet<>();
                if (fragment != null) {
                    positions = fragment.getCheckedPositions();
                }
                int totalOrders = positions.size();
                if (positions.size() > 0) {
                    List<Long> idList = new ArrayList<>();
                    if (positions.size() > 0) {
                        List<PurchaseOrder> datas = fragment.getData();
                        // Checked positions are used as indexes into the fragment's current data
                        // list, so a position past its end would throw here.
                        for (int position : positions) {
                            allBoxNumber += (datas.get(position).totalBoxNumber
                                    - datas.get(position).arrivedBoxNumber);
                        }
                    }
                }
                String htmlStr = getString(R.string.total_arrive) + " "
                        + HtmlHelper.formatColor(NumericFormat.formatDouble(allBoxNumber) + " PKG");
                htmlStr += "<br/>";
                htmlStr += String.format(getString(R.string.total_orders), HtmlHelper.formatColor(NumericFormat.formatDouble(totalOrders)));

                return htmlStr;
            }
        }).compose(RxSchedulers.ioTransformer()).subscribe(new DialogSubscriber<String>(mActivity) {
            @Override
            protected void _onNext(String x, int pageCount) {
                tvStat.setText(Html.fromHtml(x));
            }

            @Override
            protected void _onError(String message) {

            }
        }));
    }

    /**
     * Reads purchase statistics for the given type from DaoHelper on the io scheduler, then shows
     * the total box count in tvTotalBoxNumber. A total of zero or less hides the view. Errors are
     * ignored and leave the view as it was.
     */
    private void getPurStatistics(final int type) {
        mRxManager.add(Observable.just("stat").map(new Func1<String, PurStatInfo>() {
            @Override
            public PurStatInfo call(String s) {
                return DaoHelper.getInstance().getPurStatistics(type);
            }
        }).compose(RxSchedulers.ioTransformer()).subscribe(new DialogSubscriber<PurStatInfo>(mActivity) {
            @Override
            protected void _onNext(PurStatInfo x, int pageCount) {
                tvTotalBoxNumber.setText(NumericFormat.formatDouble(x.totalBoxNumber));
                tvTotalBoxNumber.setVisibility(x.totalBoxNumber > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void _onError(String message) {

            }
        }));
    }

    @Override
    protected void initView() {
        // Both filter switches are set before super.initView() runs. search later reads them to
        // decide whether the keyword and supplier filters go into the request.
        mEnableKeyword = true;
        mEnableSupplier = true;
        super.initView();
        etSearch.setHint(R.string.order_no);
        tvProductTip.setText(R.string.order_no);
        tvOperator.setText(R.string.operator);
        tvDateTip.setText(R.string.arrived_date);

        Intent intent = getIntent();
        if (intent != null) {
            mFrom = intent.getIntExtra("from", 0);
        }

        // Back icon: when the screen was opened with from = 1 it moves on to ArriveCartActivity;
        // otherwise it closes this screen.
        findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFrom == 1)
                {
                    UIHelper.jumpActivity(mActivity, ArriveCartActivity.class);
                } else {
                    terminate(v);
                }
            }
        });

        final OrdersActivity activity = this;
        findViewById(R.id.btn).setOnClickListener(view -> {
            UIHelper.jumpActivity(activity.mActivity, ContainerProductsActivity.class);
            activity.terminate(null);
        });

        List<TabBean> mTabDatas = new ArrayList<>();//tab数组
        mTabDatas.add(new TabBean(getString(R.string.by_arrival_date), 0, 0, 0, 0));
        mTabDatas.add(new TabBean(getString(R.string.by_make_date), 0, 0, 1, 0));
        TabAdapter adapter = new TabAdapter(mActivity, mTabDatas);
        rvTab.setAdapter(adapter);
        // The span count equals the tab count, so both tabs sit side by side in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, mTabDatas.size());
        rvTab.setLayoutManager(gridLayoutManager);
        // The second tab hides the cart and bottom bar and shows the footer. The first tab
        // restores the etaDateTime sort and the arrived-date label, shows the cart and bottom bar
        // again and hides the footer.
        adapter.setOnItemClickListener((position, bean) -> {
            adapter.setSelectPos(position);
            activity.mType = (Integer) bean.obj1;
            if (activity.mType == 1) {
                activity.flCart.setVisibility(View.GONE);
                activity.bottomBar.setVisibility(View.GONE);
                activity.footer.setVisibility(View.VISIBLE);
                selectTab(1);
            } else {
                activity.mOrderBy = "etaDateTime";
                activity.tvDateTip.setText(R.string.arrived_date);
                activity.flCart.setVisibility(View.VISIBLE);
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.footer.setVisibility(View.GONE);
                selectTab(0);
            }
        });
        // The screen starts on the first tab. With fragment still null and mTabIndex 0, search
        // creates and attaches the order list, and calc fills the summary line right away.
        adapter.setSelectPos(0);
        mOrderBy = "etaDateTime";
        search();
        calc();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_orders;
    }

    @Override
    public int getTitleId() {
        return R.string.arrive_purchase;
    }

    @Override
    protected void onDestroy() {
        fragment = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the arrived-order total is read again after returning from
        // another screen.
        getPurStatistics(PurType.ARRIVED_ORDER.getValue());
    }

    /**
     * The request object built here is used only by the arrival-records tab. The order-list tab
     * receives the same date range, keyword and ids through setters on OrderFragment2.
     */
    @Override
    void search() {
        UIHelper.hideSystemKeyBoard(etSearch);
        ReqArrived req = new ReqArrived();
        req.startDateTime = tvStartDateTime.getText().toString();
        req.endDateTime = tvEndDateTime.getText().toString();
        if (mEnableKeyword) {
            req.searchWord = etSearch.getText().toString();
        }
        if (mEnableSupplier) {
            req.supplierIds = mSupplierIds;
        }
        if (mEnableOperator) {
            req.operatorIds = mOperatorIds;
        }

        // arriveFragment is non-null here, because selectTab(1) creates it in the same call that
        // sets mTabIndex to 1.
        if (mTabIndex == 1) {
            arriveFragment.setReqFilter(req);
            arriveFragment.clearData();
            arriveFragment.onRefresh();
        } else {
            if (fragment != null) {
                // All filters are cleared and set again, then the list is emptied and reloaded so
                // no rows from the old filter remain.
                fragment.clearFilter();
                fragment.setOrderBy(mOrderBy, "desc");
                fragment.setSearchWord(etSearch.getText().toString());
                fragment.setIds(mSupplierIds, mOperatorIds);
                fragment.setStartEndDateTime(tvStartDateTime.getText().toString(), tvEndDateTime.getText().toString());
                fragment.clearData();
                fragment.onRefresh();
            } else if (fragment == null) {
                // On the first call only the sort order, the arrived flag and the listener are set
                // before the fragment is added; the keyword and date filters take effect on later
                // searches. commitAllowingStateLoss does not throw if the activity state has
                // already been saved.
                fragment = OrderFragment2.newInstance();
                fragment.setOrderBy(mOrderBy, "desc");
                fragment.setArrived(true);
                fragment.setListener(new OrderFragment2.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos, PurchaseOrder data) {

                    }

                    @Override
                    public void onArrived(int pos, final PurchaseOrder data) {
                        // With from = 1 the order goes on to ArriveProductsActivity in a bundle.
                        // Otherwise the same values become the result of this activity, which then
                        // finishes. arrivedStatus is passed only when it equals AllArrived,
                        // ignoring case, so for any other status the receiver finds it missing.
                        if (mFrom == 1) {
                            Bundle bundle = new Bundle();
                            if (!StringUtils.isEmpty(data.arrivedStatus) && data.arrivedStatus.equalsIgnoreCase("AllArrived")) {
                                bundle.putString("arrivedStatus", data.arrivedStatus);
                            }
                            bundle.putLong("orderId", data.sid);
                            bundle.putLong("supplierId", data.supplierId);
                            bundle.putLong("businessId", data.businessId);
                            bundle.putLong("currencyId", data.currencyId);
                            bundle.putString("currencyName", data.currencyName);
                            UIHelper.jumpActivityWithBundle(mActivity, ArriveProductsActivity.class, bundle);
                        } else {
                            Intent intent = new Intent();
                            if (!StringUtils.isEmpty(data.arrivedStatus) && data.arrivedStatus.equalsIgnoreCase("AllArrived")) {
                                intent.putExtra("arrivedStatus", data.arrivedStatus);
                            }
                            intent.putExtra("orderId", data.sid);
                            intent.putExtra("businessId", data.businessId);
                            intent.putExtra("supplierId", data.supplierId);
                            intent.putExtra("currencyId", data.currencyId);
                            intent.putExtra("currencyName", data.currencyName);
                            setResult(RESULT_OK, intent);
                            terminate(null);
                        }
                    }

                    @Override
                    public void stat() {
                        // The fragment calls stat() so the summary line is rebuilt from its
                        // current checked positions.
                        calc();
                    }
                });
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.container, fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Requires at least one checked order, then asks for confirmation and sends the ids of the
     * checked orders to createArrivedPurchases with 1 as the second argument. The call is made
     * inside the map step on the io scheduler. Whatever ErrData it leaves in mErrData is passed on
     * to the main-thread subscriber.
     */
    @OnClick(R.id.btn_submit)
    public void submit(View view) {
        if (fragment != null) {
            Set<Integer> positions = fragment.getCheckedPositions();
            if (positions.size() <= 0) {
                showToast(getString(R.string.no_data));
                return;
            }
        }
        final OrdersActivity activity = this;
        MyConfirmDialog.showDialog(mActivity, "", getString(R.string.sure_to_arrive), new MyConfirmDialog.Callback() {
            @Override
            public void callBack() {
                activity.mRxManager.add(Observable.just("arrive").map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {

                        // Preset to an app error with an empty message. This is the value returned
                        // if neither inner callback has run by the time subscribe returns.
                        activity.mErrData = new ErrData(KErrorCode.APP_ERR_CODE, "");

                        Set<Integer> positions = fragment.getCheckedPositions();
                        List<Long> idList = new ArrayList<>();
                        if (positions.size() > 0) {
                            List<PurchaseOrder> datas = fragment.getData();
                            for (int position : positions) {
                                idList.add(datas.get(position).sid);
                            }
                        }
                        KftBackendApi.getInstance().createArrivedPurchases(idList, 1).subscribe(new DialogSubscriber<ResData<SimpleData>>(activity.mActivity) {
                            @Override
                            protected void _onError(String message) {
                                activity.mErrData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                            }

                            @Override
                            protected void _onNext(ResData<SimpleData> x, int pageCount) {
                                activity.mErrData = x.error;
                            }
                        });

                        return activity.mErrData;
                    }
                }).compose(RxSchedulers.ioTransformer()).subscribe(new DialogSubscriber<ErrData>(activity.mActivity) {
                    @Override
                    protected void _onNext(ErrData x, int pageCount) {
                        // Code 0 means success: checks are cleared, the list is reloaded and the
                        // summary is recomputed. Any other result is shown as a toast built from
                        // the ErrData.
                        if (x != null && x.code == 0) {
                            showToast(getString(R.string.success));
                            activity.fragment.clearPositions();
                            activity.fragment.onRefresh();
                            activity.calc();
                        } else {
                            showToast(x);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mErrData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                        showToast(mErrData);
                    }
                }));
            }
        });
    }

    /**
     * Hides both fragments so that only the one selectTab then adds or shows stays visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
        if (arriveFragment != null) {
            transaction.hide(arriveFragment);
        }
    }

    /**
     * mTabIndex is set before anything else so that a following search targets the new tab. Each
     * fragment is added to the container only on first use and afterwards just shown, so its
     * loaded rows survive tab switches.
     */
    private void selectTab(int position) {
        mTabIndex = position;
        fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        // 隐藏所有fragment
        hideFragments(transaction);

        switch (position) {
            case 0:
                if (fragment == null) {
                    fragment = OrderFragment2.newInstance();
                    transaction.add(R.id.container, fragment);
                } else {
                    transaction.show(fragment);
                }
                break;
            case 1:
                if (arriveFragment == null) {
                    arriveFragment = ArriveOrderFragment.newInstance();
                    arriveFragment.setListener(new ArriveOrderFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int pos, ArrivedOrder data) {
                            // Opening a record passes both its orderId and the whole serialized
                            // record to ArriveDetailsActivity.
                            Bundle bundle = new Bundle();
                            bundle.putLong("orderId", data.orderId);
                            bundle.putSerializable("order", data);
                            UIHelper.jumpActivityWithBundle(mActivity, ArriveDetailsActivity.class, bundle);
                        }

                        @Override
                        public void showData(ArrivedOrdersData data) {
                            // The footer shows the total and arrived package counts from
                            // data.stat. Null data leaves the footer unchanged.
                            if (data != null) {
                                footer.setVisibility(View.VISIBLE);
                                ArrivedStat stat = data.stat;
                                tvBoxNumber.setText(NumericFormat.formatDouble(stat.boxNumber) + " PKG");
                                tvArrivedBoxNumber.setText(NumericFormat.formatDouble(stat.arrivedBoxNumber) + " PKG");
                            }
                        }
                    });
                    transaction.add(R.id.container, arriveFragment);
                } else {
                    transaction.show(arriveFragment);
                }
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }
}
