/*
 * Drives a shopping-cart screen with two tabs, one for pre-purchase items and one for purchase
 * items, each shown by its own lazily created child CartFragment that is hidden or shown in a
 * shared container. The current purchase type in mPurType decides the submit button colour, which
 * cart the totals bar reflects and which submit path runs. Statistics are read from the local DAO
 * on a background scheduler and rendered on the UI thread. Submitting either uploads each
 * supplier's items to the backend or, in stand-alone mode, writes numbered local orders; in both
 * cases only the suppliers that succeeded have their cart items deleted afterwards, and the
 * visible cart is then refreshed.
 */
package com.brivofen.zhaohuo.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.req.ReqPurchase;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.dao.PurchaseOrder;
import com.brivofen.dao.Supplier;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurProduct;
import com.brivofen.zhaohuo.PurchaseActivity;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.PurStatInfo;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.enums.PurType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Fields marked with BindView are filled by ButterKnife from frag_tab_cart, so they are only
 * usable after the base class has bound the view, which is why initView and selectTab can touch
 * them directly.
 */
public class TabCartFragment extends BaseFragment {
    @BindView(R.id.tab_pre_order)
    RelativeLayout tabPreOrder;
    @BindView(R.id.tab_order)
    RelativeLayout tabOrder;
    @BindView(R.id.rl_order)
    RelativeLayout llStat;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    /**
     * Both child carts start null and are created on first selection in selectTab, then reused by
     * hiding and showing, so each keeps its list state across tab switches.
     */
    CartFragment preCartFragment;
    CartFragment cartFragment;
    /**
     * Initial tab index supplied by newInstance and applied in lazyFetchData; selectTab overwrites
     * it on every switch.
     */
    private int mTabIndex;
    /**
     * Current purchase type; it is read by submit, getCount, getPurType and the closePage
     * callback, and is rewritten by selectTab, the tab click listeners and onRefresh.
     */
    private int mPurType;
    @BindView(R.id.tv_supplierCount)
    TextView tvSupplierCount;
    @BindView(R.id.tv_totalBoxNumber)
    TextView tvTotalBoxNumber;
    @BindView(R.id.tv_totalUnitNumber)
    TextView tvTotalUnitNumber;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_totalTaxPrice)
    TextView tvTotalTaxPrice;
    /**
     * Optional listener set from outside; it is only notified after a successful server
     * submission, not after a stand-alone local one.
     */
    private Callback mCallback;
    /**
     * Global preferences, assigned in initView and used by makePurLocOrder to keep the per-day
     * local order counters.
     */
    private SharePreferenceUtils prefs;
    /**
     * Request codes passed to PurchaseActivity when editing a cart item, 1 for the pre-purchase
     * cart and 2 for the purchase cart, so the caller can tell which cart a result belongs to.
     */
    private int REQ_PUR_ORDER = 1;
    private int REQ_ORDER = 1 + 1;

    /**
     * Sets fields directly on the new instance rather than through arguments, so the values live
     * only as long as this object does.
     */
    public static TabCartFragment newInstance(int purType, int tabIndex) {
        TabCartFragment tabCartFragment = new TabCartFragment();
        tabCartFragment.mPurType = purType;
        tabCartFragment.mTabIndex = tabIndex;
        return tabCartFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_cart;
    }

    /**
     * Building the child cart is deferred to the base class's lazy-fetch hook, so the tab's
     * content is only created once the fragment first needs its data.
     */
    @Override
    protected void lazyFetchData() {
        selectTab(this.mTabIndex);
    }

    /**
     * Runs after binding; it loads the totals for the starting purchase type and wires the two tab
     * headers so that tapping one recolours the submit button, switches the child cart and reloads
     * the totals for that type.
     */
    @Override
    protected void initView() {
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        // Preferences must be assigned here before any local submission, because makePurLocOrder
        // reads prefs without a null check.
        getPurStatistics(mPurType);
        tabPreOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择预采购单
                btnSubmit.setBackgroundColor(getResources().getColor(R.color.kOrangeColor));
                mPurType = PurType.PRE_ORDER.getValue();
                selectTab(mPurType);
                getPurStatistics(mPurType);
            }
        });
        tabOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择采购单
                btnSubmit.setBackgroundColor(getResources().getColor(R.color.kBlueColor));
                mPurType = PurType.ORDER.getValue();
                selectTab(mPurType);
                getPurStatistics(mPurType);
            }
        });
    }

    /**
     * Exactly one of the two headers is marked selected: passing true highlights the pre-purchase
     * tab and clears the purchase tab, and false does the reverse.
     */
    private void changeTab(boolean preTabSelected) {
        setTab(tabPreOrder, getString(R.string.cart_pre_order), preTabSelected);
        setTab(tabOrder, getString(R.string.cart_order), !preTabSelected);
    }

    /**
     * Each tab layout is expected to contain a TextView with id tv and an indicator view with id
     * vw; the label text is reset on every call and the indicator is removed from layout (GONE)
     * when the tab is not selected.
     */
    private void setTab(RelativeLayout tab, String label, boolean isSelected) {
        TextView tv = (TextView) tab.findViewById(R.id.tv);
        View vw = tab.findViewById(R.id.vw);
        tv.setText(label);
        tv.setSelected(isSelected);
        vw.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * 选择Tab
     *
     * @param tabIndex 0 预采购 1 采购
     */
    public void selectTab(int tabIndex) {
        // Any index other than 1 is treated as the pre-purchase tab for the type, colour and
        // header, but only 0 and 1 actually show a child cart, since the switch below has no
        // branch for other values.
        mTabIndex = tabIndex;
        int purType = tabIndex == 1 ? PurType.ORDER.getValue() : PurType.PRE_ORDER.getValue();
        mPurType = purType;
        if (tabIndex == 1) {
            btnSubmit.setBackgroundColor(getResources().getColor(R.color.kBlueColor));
        } else {
            btnSubmit.setBackgroundColor(getResources().getColor(R.color.kOrangeColor));
        }
        // Header highlighting follows the index: 0 selects the pre-purchase header and every other
        // value selects the purchase header.
        changeTab(tabIndex == 0);
        // All child carts are hidden first so that at most the one chosen below ends up visible in
        // the shared container.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // 先隐藏所有的Fragment
        if (null != preCartFragment)
            transaction.hide(preCartFragment);
        if (null != cartFragment)
            transaction.hide(cartFragment);
        switch (tabIndex) {
            case 1: {
                // The purchase cart is created only once; its listener and the add to the
                // container happen just on this first pass, and later selections only show it
                // again.
                if (this.cartFragment == null) {
                    cartFragment = CartFragment.newInstance(PurType.ORDER.getValue());
                    // The listener connects the child list back to this fragment: deleting a
                    // supplier's group, opening an item for editing, and asking for the totals to
                    // be reloaded.
                    this.cartFragment.setListener(new CartFragment.OnItemClickListener() {
                        @Override
                        public void onDeletePurProductsBySupplier(final long supplierId) {
                            // Deletion asks for confirmation first; nothing is removed unless the
                            // dialog's right button is pressed.
                            MyDialog dialog = new MyDialog(getActivity());
                            dialog.setLayoutContent(getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                            dialog.setContentTitleMessage("", getString(R.string.sure_to_delete_all_products));
                            dialog.setIcon(R.mipmap.icon_del);
                            dialog.setRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The DAO delete runs on a new plain thread to keep database
                                    // work off the main thread, and the refresh is posted back
                                    // with runOnUiThread because the list views may only be
                                    // touched on the UI thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DaoHelper.getInstance().deletePurProductsBySupplier(PurType.ORDER.getValue(), supplierId);
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cartFragment.onRefresh();
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            });
                            dialog.show();
                        }

                        @Override
                        public void onItemClick(int position, PurProduct product) {
                            // The bundle tells PurchaseActivity which product to open in edit mode
                            // for the purchase cart, including its packing-box quantity, and asks
                            // it to return a result.
                            Bundle bundle = new Bundle();
                            bundle.putLong("sid", product.productId);
                            bundle.putInt("purType", PurType.ORDER.getValue());
                            bundle.putBoolean("edit", true);
                            bundle.putDouble("packingBox", product.packingBox);
                            bundle.putBoolean("needResult", true);
                            UIHelper.jumpActivityWithBundleForResult(getActivity(), PurchaseActivity.class, bundle, REQ_ORDER);
                        }

                        @Override
                        public void onRefreshStat(int purType) {
                            // The child reports the type whose totals changed, so the bar can be
                            // updated without this fragment tracking the child's edits itself.
                            getPurStatistics(purType);
                        }
                    });
                    // Adding rather than replacing keeps the other cart, if already created, alive
                    // but hidden in the same container.
                    transaction.add(R.id.container, cartFragment);
                } else {
                    transaction.show(cartFragment);
                }
                break;
            }
            case 0: {
                // Mirror of the purchase branch for the pre-purchase cart; it differs only in the
                // purchase type passed to the DAO and PurchaseActivity and in request code
                // REQ_PUR_ORDER.
                if (this.preCartFragment == null) {
                    preCartFragment = CartFragment.newInstance(PurType.PRE_ORDER.getValue());
                    this.preCartFragment.setListener(new CartFragment.OnItemClickListener() {
                        @Override
                        public void onDeletePurProductsBySupplier(final long supplierId) {
                            MyDialog dialog = new MyDialog(getActivity());
                            dialog.setLayoutContent(getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                            dialog.setContentTitleMessage("", getString(R.string.sure_to_delete_all_products));
                            dialog.setIcon(R.mipmap.icon_del);
                            dialog.setRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DaoHelper.getInstance().deletePurProductsBySupplier(PurType.PRE_ORDER.getValue(), supplierId);
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    preCartFragment.onRefresh();
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            });
                            dialog.show();
                        }

                        @Override
                        public void onItemClick(int position, PurProduct product) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("sid", product.productId);
                            bundle.putInt("purType", PurType.PRE_ORDER.getValue());
                            bundle.putBoolean("edit", true);
                            bundle.putDouble("packingBox", product.packingBox);
                            bundle.putBoolean("needResult", true);
                            // REQ_PUR_ORDER, value 1, marks the returned result as coming from the
                            // pre-purchase cart.
                            UIHelper.jumpActivityWithBundleForResult(getActivity(), PurchaseActivity.class, bundle, REQ_PUR_ORDER);
                        }

                        @Override
                        public void onRefreshStat(int purType) {
                            getPurStatistics(purType);
                        }
                    });
                    transaction.add(R.id.container, preCartFragment);
                } else {
                    transaction.show(preCartFragment);
                }
                break;
            }
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the cost that such a change may not be restored after recreation.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取统计信息
     */
    private void getPurStatistics(final int purType) {
        // The dummy "stat" item only starts the chain; the DAO query runs inside map, so the
        // ioTransformer moves it off the main thread and delivers the result on the UI thread for
        // _onNext, and registering with mRxManager ties the subscription to the base fragment.
        this.mRxManager.add(Observable.just("stat").map(new Func1<String, PurStatInfo>() {
            @Override
            public PurStatInfo call(String s) {
                PurStatInfo purStatInfo = DaoHelper.getInstance().getPurStatistics(purType);
                // The displayed tax-inclusive total is never lower than the plain total; for
                // example a plain total of 100 with a tax total of 95 is shown as 100 for both.
                if (purStatInfo.totalTaxPrice < purStatInfo.totalPrice) {
                    //含税价低于原价时，取原价
                    purStatInfo.totalTaxPrice = purStatInfo.totalPrice;
                }
                return purStatInfo;
            }
        }).compose(RxSchedulers.<PurStatInfo>ioTransformer()).subscribe(new DialogSubscriber<PurStatInfo>(getActivity()) {
            @Override
            protected void _onNext(PurStatInfo data, int requestCode) {
                // The whole totals bar is hidden when no supplier has items of this type, so an
                // empty cart shows no zero figures.
                llStat.setVisibility(data.supplierCount > 0 ? View.VISIBLE : View.GONE);
                tvSupplierCount.setText(data.supplierCount + "/" + data.supplierCount);
                tvTotalBoxNumber.setText(NumericFormat.formatDouble(data.totalBoxNumber) + "PKG");
                tvTotalUnitNumber.setText(NumericFormat.formatDouble(data.totalNumber) + "PCS");
                // Numbers go through NumericFormat.formatDouble before the unit or currency suffix
                // is appended, so each label's formatting follows that helper.
                tvTotalPrice.setText(NumericFormat.formatDouble(data.totalPrice) + "¥");
                tvTotalTaxPrice.setText(NumericFormat.formatDouble(data.totalTaxPrice) + "¥");
            }

            @Override
            protected void _onError(String message) {

            }
        }));

    }

    /**
     * 提交预采购单
     */
    private void makePrePurOrder() {
        // Pre-purchase type is fixed here regardless of mPurType, so this path always uploads and
        // clears the pre-purchase cart.
        final int purType = PurType.PRE_ORDER.getValue();
        // The whole upload loop runs inside map on the io scheduler, so the network calls and DAO
        // reads below happen off the main thread and only the final UploadStat reaches the UI.
        this.mRxManager.add(Observable.just("makePrePurOrder").map(new Func1<String, UploadStat>() {
            @Override
            public UploadStat call(String s) {
                UploadStat stat = new UploadStat();
                List<PurInfo> result1 = new ArrayList<>();
                List<PurInfo> result2 = new ArrayList<>();

                // One backend order is made per supplier that has items of this type in the local
                // cart; an empty list simply yields an UploadStat with two empty lists.
                List<Supplier> suppliers = DaoHelper.getInstance().getSuppliersByPruProduct(purType);
                for (int i = 0; i < suppliers.size(); i++) {
                    final Supplier supplier = suppliers.get(i);
                    final PurInfo purInfo = new PurInfo(supplier);
                    //创建采购单
                    KftBackendApi.getInstance().createPrePurchaseOrder(supplier.sid).subscribe(new DialogSubscriber(getActivity()) {
                        @Override
                        protected void _onNext(Object data, int requestCode) {
                            ResData<PurchaseOrder> res = (ResData<PurchaseOrder>) data;
                            // A zero error code means the order was created and its server id is
                            // stored; any other code keeps the id at zero and records the error,
                            // so the supplier is counted as failed below.
                            if (res.error.code == 0) {
                                purInfo.id = res.data.sid;
                            } else {
                                purInfo.err = res.error;
                            }
                        }

                        @Override
                        protected void _onError(String message) {

                        }
                    });

                    // Detail upload is attempted only when an order id was obtained; otherwise the
                    // supplier goes straight into the failure list without sending items.
                    if (purInfo.id > 0) {
                        //获取加入采购单的产品信息
                        List<PurDetail> purDetailList = DaoHelper.getInstance().getPurDetailsBySupplier(purType, supplier.sid);
                        // Each local detail row is copied into a request carrying only product id,
                        // box count, colour and size; an empty detail list sends an empty request
                        // list.
                        List<ReqPurchase> reqPurchaseArrayList = new ArrayList<ReqPurchase>();
                        if (!ListUtils.isEmpty(purDetailList)) {
                            for (int j = 0; j < purDetailList.size(); j++) {
                                PurDetail detail = purDetailList.get(j);
                                ReqPurchase reqPurchase = new ReqPurchase();
                                reqPurchase.productId = detail.productId;
                                reqPurchase.boxNumber = detail.boxNumber;
                                reqPurchase.color = detail.color;
                                reqPurchase.size = detail.size;
                                reqPurchaseArrayList.add(reqPurchase);
                            }
                        }
                        //将产品添加到采购单
                        KftBackendApi.getInstance().createPrePurchaseDetails(purInfo.id, reqPurchaseArrayList).subscribe(new DialogSubscriber(getActivity()) {
                            @Override
                            protected void _onNext(Object data, int requestCode) {
                                // Success of the detail upload puts the supplier in result1; a
                                // non-zero code stores the error and puts it in result2, as does
                                // any stream error.
                                ResData res = (ResData) data;
                                if (res.error.code == 0) {
                                    result1.add(purInfo);
                                } else {
                                    purInfo.err = res.error;
                                    result2.add(purInfo);
                                }
                            }

                            @Override
                            protected void _onError(String message) {
                                result2.add(purInfo);
                            }
                        });
                    } else {
                        result2.add(purInfo);
                    }
                }
                // result1 holds suppliers whose order and items were both accepted, result2 all
                // others, so a caller can see which suppliers still need resubmitting.
                stat.result1 = result1;
                stat.result2 = result2;
                // Local items are deleted only for suppliers in result1, which leaves failed
                // suppliers' items in the cart for a later attempt.
                for (int i = 0; i < result1.size(); i++) {
                    //删除产品
                    DaoHelper.getInstance().deletePurProductsBySupplier(purType, result1.get(i).supplier.sid);
                }
                Logger.e("UPLOAD", "上传采购预单结果：" + Json2Bean.toJsonFromBean(stat));
                return stat;
            }
        }).compose(RxSchedulers.<UploadStat>ioTransformer()).subscribe(new DialogSubscriber<UploadStat>(getActivity(), getString(R.string.submitting)) {
            @Override
            protected void _onNext(UploadStat data, int requestCode) {
                //刷新界面
                if (data.result1.size() > 0) {
                    // The cart is reloaded only when some supplier succeeded, since otherwise the
                    // local contents are unchanged; the success toast and the callback follow
                    // whatever the split was.
                    preCartFragment.onRefresh();
                }
                ToastUtil.getInstance().showCustomToast2(getActivity(), getString(R.string.success));
                // The callback receives the current mPurType, which may differ from the
                // pre-purchase type this method submitted if the tab changed during the upload.
                if (mCallback != null) {
                    mCallback.closePage(mPurType);
                }
            }

            @Override
            protected void _onError(String message) {

            }
        }));
    }

    /**
     * Stand-alone submission that writes orders to the local DAO instead of calling the backend;
     * it serves both purchase types, and every supplier is counted as successful, so result2 is
     * always empty.
     */
    private void makePurLocOrder(final int purType) {
        this.mRxManager.add(Observable.just("makePrePurOrder").map(new Func1<String, UploadStat>() {
            @Override
            public UploadStat call(String s) {
                UploadStat stat = new UploadStat();
                List<PurInfo> result1 = new ArrayList<>();
                List<PurInfo> result2 = new ArrayList<>();

                List<Supplier> suppliers = DaoHelper.getInstance().getSuppliersByPruProduct(purType);
                // Local orders are numbered per calendar day and per type: the key joins a
                // type-specific prefix with today's date, so the counter starts again from 0 on a
                // new day.
                String date = DateUtil.getCurDateStr("yyyy-MM-dd");
                String dayIndexKey = purType == PurType.ORDER.getValue() ? "LocPurDayIndex_" + date : "LocPrePurDayIndex_" + date;
                // Worked example: if the stored counter for today is 3 and there are two
                // suppliers, they get sequence numbers 4 and 5, and 5 is left in preferences for
                // the next submission.
                int index = prefs.getInt(dayIndexKey, 0);
                for (int i = 0; i < suppliers.size(); i++) {
                    final Supplier supplier = suppliers.get(i);
                    final PurInfo purInfo = new PurInfo(supplier);
                    // The order is created with a fixed user string, the supplier, today's date
                    // and the next sequence number index + i + 1.
                    DaoHelper.getInstance().createPurLocOrder(purType, "user1", supplier, date, index + i + 1);
                    result1.add(purInfo);
                    // The counter is saved after each supplier rather than once at the end, so
                    // orders already written keep their numbers reserved even if a later one
                    // fails.
                    prefs.put(dayIndexKey, index + i + 1).commit();
                }
                stat.result1 = result1;
                stat.result2 = result2;
                // Since every supplier lands in result1, all listed suppliers' local items of this
                // type are deleted once the orders are written.
                for (int i = 0; i < result1.size(); i++) {
                    //删除产品
                    DaoHelper.getInstance().deletePurProductsBySupplier(purType, result1.get(i).supplier.sid);
                }
                Logger.e("UPLOAD", "上传采购预单结果：" + Json2Bean.toJsonFromBean(stat));
                return stat;
            }
        }).compose(RxSchedulers.<UploadStat>ioTransformer()).subscribe(new DialogSubscriber<UploadStat>(getActivity(), getString(R.string.submitting)) {
            @Override
            protected void _onNext(UploadStat data, int requestCode) {
                //刷新界面
                CartFragment fragment = purType == PurType.ORDER.getValue() ? cartFragment : preCartFragment;
                // Picks the cart matching the submitted type and checks it for null, because the
                // cart of that type may not have been created yet.
                if (data.result1.size() > 0 && fragment != null) {
                    fragment.onRefresh();
                }
                ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));
            }

            @Override
            protected void _onError(String message) {
            }
        }));
    }

    /**
     * 提交采购单
     */
    private void makePurOrder() {
        // Purchase type is fixed, so this path always uploads and clears the purchase cart; it
        // follows the same steps as makePrePurOrder but calls the purchase-order endpoints.
        final int purType = PurType.ORDER.getValue();
        // As in the pre-purchase path, the network and DAO work happens inside map on the io
        // scheduler and only the UploadStat is handled on the UI thread.
        this.mRxManager.add(Observable.just("makePurOrder").map(new Func1<String, UploadStat>() {
            @Override
            public UploadStat call(String s) {
                UploadStat stat = new UploadStat();
                List<PurInfo> result1 = new ArrayList<>();
                List<PurInfo> result2 = new ArrayList<>();

                List<Supplier> suppliers = DaoHelper.getInstance().getSuppliersByPruProduct(purType);
                for (int i = 0; i < suppliers.size(); i++) {
                    final Supplier supplier = suppliers.get(i);
                    final PurInfo purInfo = new PurInfo(supplier);
                    //创建采购单
                    KftBackendApi.getInstance().createPurchaseOrder(supplier.sid).subscribe(new DialogSubscriber(getActivity()) {
                        @Override
                        protected void _onNext(Object data, int requestCode) {
                            ResData<PurchaseOrder> res = (ResData<PurchaseOrder>) data;
                            if (res.error.code == 0) {
                                purInfo.id = res.data.sid;
                            } else {
                                purInfo.err = res.error;
                            }
                        }

                        @Override
                        protected void _onError(String message) {

                        }
                    });

                    // Items are sent only for suppliers that got a server order id; a supplier
                    // without one is added to result2 at once.
                    if (purInfo.id > 0) {
                        //获取加入采购单的产品信息
                        List<PurDetail> purDetailList = DaoHelper.getInstance().getPurDetailsBySupplier(purType, supplier.sid);

                        // Each request keeps only product id, box count, colour and size from the
                        // local detail row.
                        List<ReqPurchase> reqPurchaseArrayList = new ArrayList<ReqPurchase>();
                        if (!ListUtils.isEmpty(purDetailList)) {
                            for (int j = 0; j < purDetailList.size(); j++) {
                                PurDetail detail = purDetailList.get(j);
                                ReqPurchase reqPurchase = new ReqPurchase();
                                reqPurchase.productId = detail.productId;
                                reqPurchase.boxNumber = detail.boxNumber;
                                reqPurchase.color = detail.color;
                                reqPurchase.size = detail.size;
                                reqPurchaseArrayList.add(reqPurchase);
                            }
                        }
                        //将产品添加到采购单
                        KftBackendApi.getInstance().createPurchaseDetails(purInfo.id, reqPurchaseArrayList).subscribe(new DialogSubscriber(getActivity()) {
                            @Override
                            protected void _onNext(Object data, int requestCode) {
                                // A zero code adds the supplier to result1; a non-zero code
                                // records the error and, like a stream error, adds it to result2.
                                ResData res = (ResData) data;
                                if (res.error.code == 0) {
                                    result1.add(purInfo);
                                } else {
                                    purInfo.err = res.error;
                                    result2.add(purInfo);
                                }
                            }

                            @Override
                            protected void _onError(String message) {
                                result2.add(purInfo);
                            }
                        });
                    } else {
                        // Reached when order creation returned an error code or produced no id, so
                        // the supplier's items stay in the local cart.
                        result2.add(purInfo);
                    }

                }
                stat.result1 = result1;
                stat.result2 = result2;
                // Only suppliers in result1 lose their local items, so a partial failure leaves
                // the rest in place for resubmission.
                for (int i = 0; i < result1.size(); i++) {
                    //删除产品
                    DaoHelper.getInstance().deletePurProductsBySupplier(purType, result1.get(i).supplier.sid);
                }
                Logger.e("UPLOAD", "上传采购订单结果：" + Json2Bean.toJsonFromBean(stat));
                return stat;
            }
        }).compose(RxSchedulers.<UploadStat>ioTransformer()).subscribe(new DialogSubscriber<UploadStat>(getActivity(), getString(R.string.submitting)) {
            @Override
            protected void _onNext(UploadStat data, int requestCode) {
                //刷新界面
                if (data.result1.size() > 0) {
                    // Refresh happens only when at least one supplier was submitted, after which
                    // the toast is shown and the owner is told through closePage.
                    cartFragment.onRefresh();
                }
                ToastUtil.getInstance().showCustomToast2(getActivity(), getString(R.string.success));
                // mPurType is read at completion time, not captured when the submission started.
                if (mCallback != null) {
                    mCallback.closePage(mPurType);
                }
            }

            @Override
            protected void _onError(String message) {

            }
        }));
    }

    /**
     * Submission is confirmed by a dialog first; the chosen path depends on mPurType and on
     * whether the application runs stand-alone.
     */
    @OnClick(R.id.btn_submit)
    public void submit(View v) {
        TabCartFragment frag = this;
        //提交所有可以提交的采购单
        MyConfirmDialog.showDialog(getActivity(), "", getString(R.string.confirm_submit), () -> {
            // Empty or not-yet-created carts only produce a no-data toast; a non-empty cart is
            // submitted locally in stand-alone mode or to the backend otherwise.
            if (frag.mPurType == PurType.ORDER.getValue()) {
                //采购单
                if (frag.cartFragment == null || frag.cartFragment.getCount() == 0) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_data));
                } else {
                    // The early return keeps the backend submission from also running after a
                    // local one.
                    if (KFTApplication.getInstance().isUseStandAlone()) {
                        frag.makePurLocOrder(mPurType);
                        return;
                    }
                    frag.makePurOrder();
                }
            } else if (frag.mPurType == PurType.PRE_ORDER.getValue()) {
                //预采购单
                if (frag.preCartFragment == null || frag.preCartFragment.getCount() == 0) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_data));
                } else {
                    // Same split for the pre-purchase cart: local numbered orders when
                    // stand-alone, otherwise the backend pre-purchase upload.
                    if (KFTApplication.getInstance().isUseStandAlone()) {
                        frag.makePurLocOrder(mPurType);
                        return;
                    }
                    frag.makePrePurOrder();
                }
            }
        });
    }

    /**
     * Type 1 switches to the purchase type and blue button, any other value to the pre-purchase
     * type and orange button; it reloads that cart only if it exists and does not change the
     * visible tab or the totals bar.
     */
    public void onRefresh(int type) {
        if (type == 1) {
            mPurType = PurType.ORDER.getValue();
            btnSubmit.setBackgroundColor(getResources().getColor(R.color.kBlueColor));
            if (null != cartFragment) {
                cartFragment.onRefresh();
            }
        } else {
            mPurType = PurType.PRE_ORDER.getValue();
            btnSubmit.setBackgroundColor(getResources().getColor(R.color.kOrangeColor));
            if (null != preCartFragment) {
                preCartFragment.onRefresh();
            }
        }
    }

    /**
     * Per-supplier submission record: id stays 0 until the backend returns an order id, and err
     * holds the backend error when one was reported.
     */
    private class PurInfo {
        public long id;
        public Supplier supplier;
        public ErrData err;

        public PurInfo(Supplier supplier) {
            this.supplier = supplier;
        }
    }

    /**
     * Upload outcome returned by the background step: result1 for suppliers fully submitted,
     * result2 for those that were not; it is also serialised to JSON for the log.
     */
    public class UploadStat {
        public List<PurInfo> result1;
        public List<PurInfo> result2;
    }

    /**
     * Exposes the current purchase type so the owner can tell which cart a submit or refresh
     * applies to.
     */
    public int getPurType() {
        return mPurType;
    }

    /**
     * Returns the item count of one child cart, or 0 when that cart has not been created yet.
     */
    public int getCount() {
        // The branch is chosen by comparing mPurType with the enum's ordinal, while other methods
        // compare it with getValue.
        if (mPurType == PurType.ORDER.ordinal()) {
            return cartFragment != null ? cartFragment.getCount() : 0;
        } else {
            return preCartFragment != null ? preCartFragment.getCount() : 0;
        }
    }

    /**
     * The callback is only used after a server submission succeeds, to let the owner close the
     * page for the given type.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Implemented by the host to close the page once a purchase type's orders have been submitted.
     */
    public interface Callback {
        void closePage(int purType);
    }
}
