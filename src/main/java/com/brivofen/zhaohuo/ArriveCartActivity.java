/*
 * Shows the cart of purchase products staged for arrival, with an ArriveCartFragment holding the
 * list and a footer with supplier, style, box and piece totals, and turns the checked purchase
 * details into arrival batches on the backend. The fragment calls back through its listener: stat
 * refreshes run DAO queries on an IO scheduler and fill the footer, while delete, image and item
 * taps open dialogs or other activities. Picking an order in OrdersActivity forwards its extras to
 * ArriveProductsActivity. Submitting builds one ReqArrivedCart for every checked order that has
 * checked details, posts them, then saves the returned cart ids with product image ids. The fields
 * mErrorData, mArrivedProductImages and mBusinessId carry state between these steps, and a
 * "kft.act.refresh.arrivedCart" broadcast reloads the list while the activity is alive.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqArrivedCart;
import com.brivofen.api.req.ReqArrivedImage;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KErrorCode;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurProduct;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ArriveCart;
import com.brivofen.zhaohuo.bean.ArrivedInfo;
import com.brivofen.zhaohuo.bean.PurStatInfo;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.ArriveCartFragment;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ArriveCartActivity extends TitleBaseActivity {
    private String TAG = "ArriveCartActivity";

    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.rl_footer)
    RelativeLayout rlFooter;
    @BindView(R.id.tv_supplierCount)
    TextView tvSupplierCount;
    @BindView(R.id.tv_totalBoxNumber)
    TextView tvTotalBoxNumber;
    @BindView(R.id.check_all)
    LinearLayout checkAll;
    @BindView(R.id.iv_check_all)
    ImageView ivCheckAll;

    /**
     * Holds the product list; it is created and added in initView and set to null in onDestroy.
     */
    private ArriveCartFragment fragment;

    /**
     * Result of the latest submit step: reset to APP_ERR_CODE at the start of each submit and
     * overwritten by every backend response, so code 0 means the last response seen succeeded.
     */
    private ErrData mErrorData;
    /**
     * Image ids of the checked products, rebuilt on each submit and sent with saveArrivedCart.
     */
    private List<ReqArrivedImage> mArrivedProductImages;
    /**
     * Business id taken from the checked details during submit; it keeps its previous value, 0 at
     * first, when no detail is visited.
     */
    private long mBusinessId;

    /**
     * REQ_ORDER marks the order pick handled in onActivityResult; REQ_CHECK is passed on when
     * ArriveProductsActivity is opened.
     */
    private int REQ_ORDER = 1;
    private int REQ_CHECK = 2;

    /**
     * Purchase type that scopes this screen's DAO calls and the fragment; ARRIVED_ORDER unless the
     * launching intent carries a "purType" extra.
     */
    private int mPurType = PurType.ARRIVED_ORDER.getValue();

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrive_cart;
    }

    @Override
    public int getTitleId() {
        return R.string.arrive_cart;
    }

    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        // The extra is read only when present, so a missing extra keeps the default above.
        if (intent != null && intent.hasExtra("purType")) {
            mPurType = intent.getIntExtra("purType", PurType.ARRIVED_ORDER.getValue());
        }

        // Registered here and unregistered in onDestroy, so the list reloads on this action only
        // while the activity exists.
        IntentFilter filter = new IntentFilter("kft.act.refresh.arrivedCart");
        registerReceiver(receiver, filter);

        // The title-bar button and tv_arrive both open OrdersActivity with REQ_ORDER, so either
        // path ends in the same onActivityResult branch.
        mRight.setText(R.string.order);
        mRight.setVisibility(View.VISIBLE);
        mRight.setOnClickListener(view -> {
            UIHelper.jumpActivityForResult(mActivity, OrdersActivity.class, REQ_ORDER);
        });

        findViewById(R.id.tv_arrive).setOnClickListener(v -> {
            UIHelper.jumpActivityForResult(mActivity, OrdersActivity.class, REQ_ORDER);
        });

        // The fragment gets the same purchase type so its list and stat requests match this
        // screen's DAO scope.
        fragment = ArriveCartFragment.newInstance(mPurType);
        fragment.setUserVisibleHint(true);

        // commitAllowingStateLoss commits even after the state has been saved, dropping the
        // transaction from saved state instead of throwing.
        getSupportFragmentManager()
                .beginTransaction().add(R.id.container
                        , fragment).commitAllowingStateLoss();

        fragment.setListener(new ArriveCartFragment.OnItemClickListener() {
            @Override
            public void onRefreshStat(int purchaseType) {
                // The fragment passes its own purchase type, which is the one the footer totals
                // are counted for.
                getPurStatistics(purchaseType);
            }

            @Override
            public void onDeletePurProductsBySupplier(long supplierId) {
                // Asks before deleting; on confirm the DAO delete runs on a new thread to keep
                // database work off the UI thread, and the reload is posted back because fragment
                // views may only be touched on the UI thread.
                MyDialog dialog = new MyDialog(mActivity);
                final View inflate = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                dialog.setLayoutContent(inflate);
                dialog.setContentTitleMessage("", getString(R.string.sure_to_delete_all_products));
                dialog.setIcon(R.mipmap.icon_del);
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Removes every cart product of this supplier under the current
                                // purchase type.
                                DaoHelper.getInstance().deletePurProductsBySupplier(mPurType, supplierId);

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.onRefresh();
                                    }
                                });
                            }
                        }).start();
                    }
                });
                dialog.show();
            }

            @Override
            public void onShowImages(int position, List<ImageInfo> images, PurProduct product) {
                // Turns each image url into an ImageItem path; a null or empty list leaves
                // imageItems empty, and then no preview opens.
                ArrayList<ImageItem> imageItems = new ArrayList<>();

                if (!ListUtils.isEmpty(images)) {
                    for (int i = 0; i < images.size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = images.get(i).url;
                        imageItems.add(imageItem);
                    }
                }

                if (!ListUtils.isEmpty(imageItems)) {
                    // The preview opens at the tapped position with the delete button hidden, so
                    // the images can only be viewed, titled with the product number.
                    Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", imageItems);
                    intent.putExtra("selected_image_position", position);
                    intent.putExtra("extra_from_items", true);
                    intent.putExtra("extra_show_btn_del", false);
                    intent.putExtra("extra_show_append_title", product.productNumber);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onItemClick(int position, PurProduct purProduct) {
                // Copies the identifying fields of the tapped product into a serializable
                // ArrivedInfo for ArriveProductActivity.
                ArrivedInfo arrivedInfo = new ArrivedInfo();
                arrivedInfo.businessId = purProduct.businessId;
                arrivedInfo.orderId = purProduct.orderId;
                arrivedInfo.supplierId = purProduct.supplierId;
                arrivedInfo.productId = purProduct.productId;
                arrivedInfo.currencyId = purProduct.currencyId;
                arrivedInfo.currencyName = purProduct.currencyName;

                Bundle bundle = new Bundle();
                bundle.putSerializable("arrivedInfo", arrivedInfo);
                UIHelper.jumpActivityWithBundleForResult(mActivity, ArriveProductActivity.class, bundle, 1);
            }
        });

        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the icon's current one; the icon changes at
                // once, while the DAO update runs on the IO scheduler and the list reloads after
                // it.
                final boolean selected = !ivCheckAll.isSelected();
                ivCheckAll.setSelected(selected);

                mRxManager.add(Observable.just("checkAll")
                        .map(new Func1<String, Object>() {
                            @Override
                            public Object call(String s) {
                                // Marks every detail of this purchase type checked or unchecked;
                                // the null returned matters only as a signal that the update
                                // finished.
                                DaoHelper.getInstance().checkAllPurDetails(mPurType, selected);
                                return null;
                            }
                        }).compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<Object>(mActivity) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(Object o, int position) {
                                if (fragment != null) {
                                    fragment.onRefresh();
                                }
                            }
                        }));
            }
        });
    }

    /**
     * Reads the totals in a map step on the IO scheduler and shows them on the UI thread; errors
     * are ignored, so the footer keeps its old text.
     */
    private void getPurStatistics(final int purchaseType) {
        // 获取供应商数量及总箱数
        mRxManager.add(Observable.just("stat")
                .map(new Func1<String, PurStatInfo>() {
                    @Override
                    public PurStatInfo call(String s) {
                        PurStatInfo purStatInfo = DaoHelper.getInstance().getPurStatisticsWithCheck(purchaseType);
                        // The DAO counts are narrowed from long to int.
                        purStatInfo.productCount = (int) DaoHelper.getInstance().getPurProductCount(purchaseType);
                        purStatInfo.checkProductCount = (int) DaoHelper.getInstance().getPurCheckProductCount(purchaseType);
                        return purStatInfo;
                    }
                }).compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<PurStatInfo>(mActivity) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(PurStatInfo purStatInfo, int position) {
                        // With no products of this type the empty view replaces the footer; e.g.
                        // productCount 0 shows rl_empty and hides rl_footer.
                        boolean isEmpty = purStatInfo.productCount <= 0;
                        rlEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        rlFooter.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        // The style line shows the checked product count, not the total product
                        // count.
                        tvSupplierCount.setText(getString(R.string.supplier) + ":" + purStatInfo.supplierCount
                                + "\n" + getString(R.string.style) + ":" + purStatInfo.checkProductCount);
                        // Box and piece totals are formatted as doubles and suffixed PKG and PCS.
                        tvTotalBoxNumber.setText(getString(R.string.box_number) + ":" + NumericFormat.formatDouble(purStatInfo.totalBoxNumber) + " PKG"
                                + "\n" + getString(R.string.unit_number) + ":" + NumericFormat.formatDouble(purStatInfo.totalNumber) + " PCS");
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a successful order pick that returned data, relaying its extras to
        // ArriveProductsActivity; absent long extras become 0.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_ORDER && data != null) {
            Bundle bundle = new Bundle();
            bundle.putString("arrivedStatus", data.getStringExtra("arrivedStatus"));
            bundle.putLong("orderId", data.getLongExtra("orderId", 0L));
            bundle.putLong("supplierId", data.getLongExtra("supplierId", 0L));
            bundle.putLong("businessId", data.getLongExtra("businessId", 0L));
            bundle.putLong("currencyId", data.getLongExtra("currencyId", 0L));
            bundle.putString("currencyName", data.getStringExtra("currencyName"));
            UIHelper.jumpActivityWithBundleForResult(mActivity, ArriveProductsActivity.class, bundle, REQ_CHECK);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the list only for the refresh action it was registered for.
            if (intent.getAction().equals("kft.act.refresh.arrivedCart")) {
                fragment.onRefresh();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters before the field is cleared, then drops the receiver and fragment
        // references.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = null;
        fragment = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_submit)
    public void submit(View view) {
        // An empty cart shows the no-data toast and skips the confirmation.
        if (fragment.getCount() <= 0) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_data));
            return;
        }

        // Asks the user to confirm the submission; all work below runs only after confirmation.
        MyConfirmDialog.showDialog(mActivity, "", "确定提交？", new MyConfirmDialog.Callback() {
            @Override
            public void callBack() {
                mRxManager.add(Observable.just("makeArrivedOrder")
                        .map(new Func1<String, Integer>() {
                            @Override
                            public Integer call(String s) {
                                // Starting from APP_ERR_CODE means that if no order is posted the
                                // code stays non-zero, so saveArrivedCart is skipped.
                                mErrorData = new ErrData();
                                mErrorData.code = KErrorCode.APP_ERR_CODE;

                                mArrivedProductImages = new ArrayList<>();

                                // 已选中商品图片
                                List<PurProduct> purProducts = DaoHelper.getInstance().getPurProductsByCheck(mPurType, null, 0, 99999);
                                if (!ListUtils.isEmpty(purProducts)) {
                                    for (int i = 0; i < purProducts.size(); i++) {
                                        PurProduct purProduct = purProducts.get(i);

                                        if (!StringUtils.isEmpty(purProduct.imageJson)) {
                                            // Parses the stored image JSON; only products with at
                                            // least one image id produce an entry, e.g. a product
                                            // with images 5 and 9 yields
                                            // ReqArrivedImage(productId, [5, 9]).
                                            purProduct.images = Json2Bean.getList(purProduct.imageJson, ImageInfo.class);

                                            List<Long> imageIds = new ArrayList<>();
                                            for (int j = 0; j < purProduct.images.size(); j++) {
                                                imageIds.add(purProduct.images.get(j).id);
                                            }

                                            if (imageIds.size() > 0) {
                                                mArrivedProductImages.add(new ReqArrivedImage(purProduct.productId, imageIds));
                                            }
                                        }
                                    }
                                }

                                // 已选中订单
                                List<Long> checkOrderIds = DaoHelper.getInstance().getOrdersByArrived(mPurType, true);

                                List<ReqArrivedCart> flattenNodeDatas = new ArrayList<>();
                                List<Long> cartIds = new ArrayList<>();

                                for (int i = 0; i < checkOrderIds.size(); i++) {
                                    long orderId = checkOrderIds.get(i);

                                    // 获取订单下所有已选择的采购明细集合
                                    List<PurDetail> purDetails = DaoHelper.getInstance().getPurDetailsByOrder(mPurType, orderId, true);

                                    if (!ListUtils.isEmpty(purDetails)) {
                                        ReqArrivedCart requestPurArrivedCart = new ReqArrivedCart();
                                        requestPurArrivedCart.purchaseOrderId = orderId;
                                        requestPurArrivedCart.details = new ArrayList<>();

                                        for (int j = 0; j < purDetails.size(); j++) {
                                            PurDetail purDetail = purDetails.get(j);
                                            // Overwritten for every detail, so it ends holding the
                                            // business id of the last detail visited.
                                            mBusinessId = purDetail.businessId;
                                            // Each detail is sent as its detail id with its box
                                            // count.
                                            requestPurArrivedCart.details.add(new ArriveCart(purDetail.detailId, purDetail.boxNumber));
                                        }

                                        flattenNodeDatas.add(requestPurArrivedCart);

                                        // 创建到货批次
                                        KftBackendApi.getInstance().createArrivedCart(requestPurArrivedCart)
                                                .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity) {
                                                    @Override
                                                    protected void _onError(String message) {
                                                        mErrorData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                                    }

                                                    @Override
                                                    protected void _onNext(ResData<SimpleData> simpleDataResData, int position) {
                                                        mErrorData = simpleDataResData.error;
                                                        if (simpleDataResData != null && simpleDataResData.error.code == 0) {

                                                            if (!ListUtils.isEmpty(simpleDataResData.data.cartIds)) {
                                                                // Inserting at index 0 puts later orders' ids first,
                                                                // e.g. order A returning [1, 2] then order B
                                                                // returning [3] gives [3, 1, 2].
                                                                cartIds.addAll(0, simpleDataResData.data.cartIds);
                                                            }

                                                            // 删除已提交订单的采购明细
                                                            DaoHelper.getInstance().deletePurDetailsByOrder(mPurType, orderId, true);
                                                        }
                                                    }
                                                });
                                    }
                                }

                                // Runs only when the last response had code 0, sending the
                                // business id, collected cart ids and product images together.
                                if (mErrorData.code == 0) {
                                    // 保存到货批次及产品图片
                                    KftBackendApi.getInstance().saveArrivedCart(mBusinessId, cartIds, mArrivedProductImages)
                                            .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity) {
                                                @Override
                                                protected void _onError(String message) {
                                                    mErrorData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                                }

                                                @Override
                                                protected void _onNext(ResData<SimpleData> simpleDataResData, int position) {
                                                    mErrorData = simpleDataResData.error;
                                                    if (simpleDataResData != null && simpleDataResData.error.code == 0) {
                                                        // Logs that the arrival batch was generated.
                                                        Log.e(TAG, "生成点货批次成功");
                                                    }
                                                }
                                            });
                                }
                                // The number of checked orders is what the UI thread branches on
                                // below.
                                return checkOrderIds.size();
                            }
                        }).compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<Integer>(mActivity, getString(R.string.submitting)) {
                            @Override
                            protected void _onError(String message) {
                                ToastUtil.getInstance().showToast(mActivity, message);
                            }

                            @Override
                            protected void _onNext(Integer integer, int position) {
                                // Zero checked orders shows a "no product selected" toast and
                                // stops.
                                if (integer <= 0) {
                                    showToast("未选择产品");
                                    return;
                                }

                                // On success shows a toast that the batch was created, opens
                                // ArriveOrderActivity, clears the fragment's data and closes this
                                // screen.
                                if (mErrorData.code == 0) {
                                    ToastUtil.getInstance().showCustomToast2(mActivity, "成功生成批次");
                                    UIHelper.jumpActivity(mActivity, ArriveOrderActivity.class);
                                    fragment.clearData();
                                    terminate(null);
                                } else {
                                    // Code 1 is shown as access denied unless its message mentions
                                    // "Exceed"; e.g. code 1 with an empty message becomes
                                    // access_denied, while "Exceed limit" is shown as is.
                                    if (mErrorData.code == 1 && (StringUtils.isEmpty(mErrorData.message) || !mErrorData.message.contains("Exceed"))) {
                                        mErrorData.message = getString(R.string.access_denied);
                                    }
                                    ToastUtil.getInstance().showToast(mActivity, mErrorData);
                                }
                            }
                        }));
            }
        });
    }
}
