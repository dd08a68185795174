/*
 * Shows one product of a purchase order with its colour/size/box-count lines, lets the user add or
 * edit those lines, and for pre-orders lets them confirm the product. initView reads the order,
 * product, currency and mode from the Intent extras and wires the buttons. afterViewInit hands
 * those same fields to OrderProductSkuFragment, which lists the lines. The fragment calls back
 * into this activity: a tapped row opens the bottom-sheet form, and new totals are copied into
 * mPurProduct and redrawn by setProductInfo. The form sends one of four backend requests; each
 * success closes the sheet and reloads the fragment, and mHasUpdate makes the back arrow return
 * RESULT_OK.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.PurStat;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqPurchase;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTConst;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.tbl.PurOrderProduct;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.OrderProductSkuFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class OrderProductSkuActivity extends TitleBaseActivity {

    /**
     * Hosted list of detail lines; its listener drives the bottom sheet, the header totals and
     * mHasUpdate, and it is refreshed after every successful add or update.
     */
    private OrderProductSkuFragment fragment2;
    /**
     * Written by the inner subscriber inside the map step of the header confirm flow; that map
     * step returns whatever this field holds to the outer subscriber.
     */
    private ResData<SimpleData> mResult;
    /**
     * Read from the "enableDel" extra, defaulting to true. It is passed to the fragment's showDel,
     * hides the add and delete controls when false, and is one of the two inputs that pick order
     * or pre-order endpoints.
     */
    private boolean mEnableDel = true;
    /**
     * Checked first by the header confirm button; when true the click only shows the confirmed
     * toast and sends nothing.
     */
    private boolean mConfirmed;
    private String mImageUrl;
    private long mOrderId;
    private long mProductId;
    /**
     * Compared with PurType.ORDER and PurType.PRE_ORDER values; it stays 0 when the "purType"
     * extra is absent.
     */
    private int mPurType;
    private String mCurrencyName;
    private String mSupplierName;

    /**
     * When true, initView shows the product info and panel rows and fills them through
     * setProductInfo.
     */
    private boolean showSingleProduct = true;

    @BindView(R.id.ll_sum)
    LinearLayout llSum;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_totalBoxNumber)
    TextView tvTotalBoxNumber;
    @BindView(R.id.tv_sumPrice)
    TextView tvSumPrice;
    @BindView(R.id.tv_pro_title)
    TextView tvProTitle;
    @BindView(R.id.tv_unitPrice)
    TextView tvUnitPrice;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.btn_addColor)
    TextView btnAddColor;
    @BindView(R.id.tv_del)
    TextView tvDel;

    /**
     * Product read from the "orderProduct" extra. refreshStat overwrites its totals, and the
     * bottom-bar confirm sets its confirmed flag after the server accepts.
     */
    private PurOrderProduct mPurProduct;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.rl_panel)
    RelativeLayout rlPanel;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Holds only the most recently created sheet; every success callback dismisses this field, so
     * it is the sheet shown last that closes.
     */
    private BottomSheetDialog bsd;

    /**
     * Set when a line is deleted or a form is submitted; the back arrow turns it into RESULT_OK.
     */
    private boolean mHasUpdate = false;

    @Override
    protected void afterViewInit() {
        // The fragment is given the ids, type, currency and delete flag before the transaction
        // commits, so it has them when it first loads.
        fragment2 = OrderProductSkuFragment.newInstance();
        fragment2.setOrderIdAndProductId(mOrderId, mProductId);
        fragment2.setPurType(mPurType);
        fragment2.setCurrencyName(mCurrencyName);
        fragment2.showDel(mEnableDel);
        fragment2.setListener(new OrderProductSkuFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PurOrderDetail detail) {
                // The tapped row's detail is passed as is, so a row with a positive sid opens the
                // sheet in update mode.
                showBottomSheet(detail);
            }

            @Override
            public void delSuccess(double totalAmount) {
                // After a deletion the list is reloaded and the screen is marked as changed for
                // the caller.
                fragment2.onRefresh();
                mHasUpdate = true;
            }

            @Override
            public void refreshStat(PurStat stat) {
                // Totals come from the fragment's stat and are copied into the product before the
                // header is redrawn, so the header always matches the list.
                mPurProduct.totalBoxNumber = stat.totalBoxNumber;
                mPurProduct.totalNumber = stat.totalNumber;
                mPurProduct.totalPrice = stat.totalPrice;
                mPurProduct.totalTaxPrice = stat.totalTaxPrice;
                setProductInfo();
            }
        });
        // replace rather than add, so the container holds a single instance of the fragment.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.container, fragment2).commit();
    }

    /**
     * Renders the header from mPurProduct and does nothing when it is null.
     */
    private void setProductInfo() {
        if (mPurProduct == null) {
            return;
        }

        if (mPurProduct.image != null) {
            // Thumbnail load uses the placeholder drawable both while loading and on failure.
            mImageUrl = mPurProduct.image.thumbnailUrl;
            Glide.with((Activity) mActivity).load(mPurProduct.image.thumbnailUrl).centerCrop().placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(ivImage);
        }

        String title = StringUtils.isEmpty(mPurProduct.title) ? "" : mPurProduct.title;
        tvProTitle.setText(mPurProduct.productNumber + "/" + title);

        // Average price per unit when any quantity exists, else the listed unit price. For
        // example, totalPrice 1200 over totalNumber 300 gives 4.0; the zero check avoids dividing
        // by zero.
        Double totalPrice = mPurProduct.totalNumber != 0 ? mPurProduct.totalPrice / mPurProduct.totalNumber : mPurProduct.unitPrice;
        String strUnitPrice = NumericFormat.formatDigitToStr(totalPrice);
        tvUnitPrice.setText(NumericFormat.addThousandSeparator(strUnitPrice) + " " + mCurrencyName);

        llSum.setVisibility(View.VISIBLE);
        // Box total is printed with a fixed "PKG" suffix after the localized "sum" label.
        tvSum.setText(getString(R.string.sum) + " " + NumericFormat.formatDouble(mPurProduct.totalBoxNumber)+" PKG");
        tvSumPrice.setText(NumericFormat.formatDouble(mPurProduct.totalPrice) + mCurrencyName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_product_sku;
    }

    @Override
    public int getTitleId() {
        return R.string.order_detail;
    }

    @Override
    protected void initView() {
        mLeft = (ImageView) findViewById(R.id.iv_left);

        if (mLeft != null) {
            mLeft.setOnClickListener((v) -> {
                // RESULT_OK is set only when something changed, so the caller can decide whether
                // to reload.
                if (mHasUpdate) {
                    setResult(RESULT_OK);
                }
                terminate(v);
            });
        }

        mRight = (TextView) findViewById(R.id.tv_right);

        mTitle = (TextView) findViewById(R.id.tv_title);

        if (mTitle != null) {
            mTitle.setText(getTitleId());
        }

        Intent intent = getIntent();

        if (intent != null) {
            // Missing extras fall back to 0 for ids and type.
            mOrderId = intent.getLongExtra("orderId", 0);
            mProductId = intent.getLongExtra("productId", 0);

            mCurrencyName = intent.getStringExtra("currencyName");
            mSupplierName = intent.getStringExtra("supplierName");
            mEnableDel = intent.getBooleanExtra("enableDel", true);
            mPurType = intent.getIntExtra("purType", 0);

            mPurProduct = (PurOrderProduct) intent.getSerializableExtra("orderProduct");
        }

        // Without a product nothing below can be shown; after the toast the screen finishes, and
        // the return stops the rest of initView from dereferencing mPurProduct.
        if (mPurProduct == null) {
            showToast("未发现产品");
            terminate(null);
            return;
        }

        // Header confirm button appears only for pre-orders; INVISIBLE keeps its space in the
        // title bar.
        mRight.setVisibility(mPurType==PurType.PRE_ORDER.getValue()?View.VISIBLE:View.INVISIBLE);

        mRight.setText(R.string.confirm_audit);
        // Label follows the product's confirmed flag as received in the Intent.
        mRight.setText(mPurProduct.confirmed ?
                getString(R.string.confirmed_audit) :
                getString(R.string.confirm_audit));
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmed) {
                    ToastUtil.getInstance().showToast(mActivity, R.string.confirmed_audit);
                    return;
                }

                MyConfirmDialog.showDialog(mActivity, "",
                        getString(R.string.confirm_approval),
                        new MyConfirmDialog.Callback() {
                            @Override
                            public void callBack() {
                                // The just("ids") value only starts the chain; the work happens in
                                // map, which ioTransformer runs off the calling thread before
                                // results reach the dialog subscriber.
                                mRxManager.add(Observable.just("ids").
                                        map(new Func1<String, ResData<SimpleData>>() {
                                            @Override
                                            public ResData<SimpleData> call(String s) {
                                                List<Long> ids = new ArrayList<>();
                                                // Uses the product object's productId, whereas the
                                                // bottom-bar confirm sends mProductId from the
                                                // extras.
                                                ids.add(mPurProduct.productId);

                                                KftBackendApi.getInstance().createPrePurchaseProductsConfirm(mOrderId, ids).subscribe(new DialogSubscriber(mActivity) {
                                                    @Override
                                                    protected void _onError(String message) {
                                                        // Request failures are wrapped as a ResData with
                                                        // code -1, so the outer handler treats them like a
                                                        // server error.
                                                        mResult = new ResData<>();
                                                        mResult.error = new ErrData();
                                                        mResult.error.code = -1;
                                                        mResult.error.message = message;
                                                    }

                                                    @Override
                                                    protected void _onNext(Object t, int id) {
                                                        mResult = (ResData<SimpleData>) t;
                                                    }
                                                });
                                                return mResult;
                                            }
                                        }).
                                        compose(RxSchedulers.ioTransformer()).
                                        subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity,
                                                getString(R.string.submitting)) {
                                            @Override
                                            protected void _onError(String message) {
                                                showToast2(message);
                                            }

                                            @Override
                                            protected void _onNext(ResData<SimpleData> stringResData, int id) {
                                                if (stringResData == null || stringResData.error.code != 0) {
                                                    // Server code 2 gets the access-denied text before
                                                    // the error toast; on success only the header label
                                                    // changes to confirmed.
                                                    if (stringResData.error.code == 2) {
                                                        stringResData.error.message = getString(R.string.access_denied);
                                                    }
                                                    showToast(stringResData.error);
                                                } else {
                                                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.success));
                                                    mRight.setText(getString(R.string.confirmed_audit));
                                                }
                                            }
                                        }));
                            }
                        });
            }

        });

        // Default currency used when the extra is missing or empty.
        if (StringUtils.isEmpty(mCurrencyName)) {
            mCurrencyName = KFTConst.DEF_CURRENCY_NAME;
        }

        String title = getString(R.string.purchase_sku);
        mTitle.setText(title);

        // The bottom bar with comment and confirm actions exists only for pre-orders.
        if (mPurType == PurType.PRE_ORDER.getValue()) {
            findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ConfirmsActivity receives ids, title and currency; the image URL is added
                    // only when the product has an image.
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", mProductId);
                    bundle.putLong("orderId", mOrderId);
                    if (mPurProduct.image != null) {
                        bundle.putString("imageUrl", mPurProduct.image.thumbnailUrl);
                    }
                    bundle.putString("title", mPurProduct.title);
                    bundle.putString("currencyName", mCurrencyName);

                    UIHelper.jumpActivityWithBundle(mActivity, ConfirmsActivity.class, bundle);
                }
            });

            // Confirmed shows the confirmed label on kRedColor; otherwise the confirm label shows
            // on swipeUploadColor.
            tvConfirm.setText(mPurProduct.confirmed ? getString(R.string.confirmed_audit) : getString(R.string.confirm_audit));
            tvConfirm.setBackgroundResource(mPurProduct.confirmed ? R.color.kRedColor : R.color.swipeUploadColor);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An already confirmed product only shows a toast; no request is sent.
                    if (mPurProduct.confirmed) {
                        ToastUtil.getInstance().showToast(mActivity, getString(R.string.confirmed_audit));
                        return;
                    }

                    MyConfirmDialog.showDialog(mActivity, "",
                            getString(R.string.confirm_submit),
                            new MyConfirmDialog.Callback() {
                                @Override
                                public void callBack() {
                                    List<Long> productIds = new ArrayList<>();
                                    productIds.add(mProductId);

                                    // One-item list because the confirm endpoint takes product ids
                                    // in bulk.
                                    mRxManager.add(KftBackendApi.getInstance().createPrePurchaseProductsConfirm(mOrderId, productIds).
                                            compose(RxSchedulers.ioTransformer()).
                                            subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {

                                                @Override
                                                protected void _onError(String message) {
                                                    showToast(message);
                                                }

                                                @Override
                                                protected void _onNext(Object t, int id) {
                                                    ResData resData = (ResData) t;
                                                    if (resData.error.code == 0) {
                                                        // Setting confirmed locally makes the next tap
                                                        // short-circuit and matches the restyled button.
                                                        mPurProduct.confirmed = true;
                                                        tvConfirm.setText(getString(R.string.confirmed_audit));
                                                        tvConfirm.setBackgroundResource(R.color.kRedColor);
                                                        ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.confirmed_audit));
                                                    } else {
                                                        // Code 2 is replaced by the access-denied text, and
                                                        // all non-zero codes go through the same toast path
                                                        // as transport errors.
                                                        if (resData.error.code == 2) {
                                                            resData.error.message = getString(R.string.access_denied);
                                                        }
                                                        _onError(resData.error.message);
                                                    }
                                                }
                                            }));
                                }
                            });
                }
            });

        }

        // Without delete permission the add button is hidden too, so no form can be opened from
        // here except by tapping a row.
        if (!mEnableDel) {
            btnAddColor.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
        }

        // Both rows start hidden and are shown only in single-product mode.
        rlPanel.setVisibility(View.GONE);
        rlInfo.setVisibility(View.GONE);

        if (showSingleProduct) {
            rlInfo.setVisibility(View.VISIBLE);
            rlPanel.setVisibility(View.VISIBLE);
            setProductInfo();
        }
    }

    //增加SKU
    @OnClick(R.id.btn_addColor)
    public void addPurchase(View view) {
        // A fresh detail opens the sheet in add mode as long as its sid is not above zero.
        PurOrderDetail detail = new PurOrderDetail();
        showBottomSheet(detail);
    }

    /**
     * Each call inflates the form and builds a new dialog; a detail with a positive sid prefills
     * the fields and labels the button as update.
     */
    private void showBottomSheet(PurOrderDetail detail) {
        View contentView = View.inflate(mActivity, R.layout.bottom_sheet_purchase, null);

        bsd = new BottomSheetDialog(mActivity, R.style.BottomSheetStyle);
        bsd.setContentView(contentView);
        ((View) bsd.getWindow()
                .findViewById(R.id.design_bottom_sheet))
                .setBackgroundResource(android.R.color.transparent);

        bsd.show();
        contentView.findViewById(R.id.iv_close).setOnClickListener((v) -> bsd.dismiss());

        ClearEditText etColor = (ClearEditText) contentView.findViewById(R.id.et_color);
        ClearEditText etSize = (ClearEditText) contentView.findViewById(R.id.et_size);
        ClearEditText etBoxNumber = (ClearEditText) contentView.findViewById(R.id.et_boxNumber);
        etColor.findFocus();

        TextView tvButton = (TextView) contentView.findViewById(R.id.btn);

        // A positive sid means an existing line that will be updated by that id.
        if (detail.sid > 0) {
            etColor.setText(detail.color);
            etSize.setText(detail.size);
            etBoxNumber.setText(NumericFormat.formatDouble(detail.boxNumber));
            tvButton.setText(R.string.update);
        } else {
            tvButton.setText(R.string.add);
        }

        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReqPurchase reqPurchase = new ReqPurchase();
                reqPurchase.productId = mProductId;

                reqPurchase.color = etColor.getText().toString();

                reqPurchase.size = etSize.getText().toString();

                String reqString = etBoxNumber.getText().toString();
                // An empty box field counts as 0 and is then rejected by the check below.
                reqPurchase.boxNumber = Double.parseDouble(StringUtils.isEmpty(reqString) ? "0" : reqString);

                // Zero or negative box counts show a toast and highlight and focus the field; no
                // request is sent.
                if (reqPurchase.boxNumber <= 0) {
                    showToast("请输入箱数");
                    etBoxNumber.setSelected(true);
                    etBoxNumber.requestFocus();
                    return;
                }

                //网络不好情况
                if (!NetUtil.isNetworkAvailable(mActivity)) {
                    // Offline check happens before mHasUpdate is set, so a blocked submit does not
                    // mark the screen as changed.
                    showNoNetwork();
                    return;
                }

                // Set before the request, so the back arrow returns RESULT_OK even when the
                // request then fails.
                mHasUpdate = true;

                // Order endpoints are used only when deletion is enabled and the type is ORDER;
                // every other case goes to pre-order endpoints. For example, PRE_ORDER with sid 15
                // calls putPrePurchase(15, req).
                if (mEnableDel && mPurType == PurType.ORDER.getValue()) {
                    if (detail.sid > 0) {
                        putPurchase(detail.sid, reqPurchase);
                    } else {
                        addPurchase(reqPurchase);
                    }
                } else {
                    if (detail.sid > 0) {
                        putPrePurchase(detail.sid, reqPurchase);
                    } else {
                        addPrePurchase(reqPurchase);
                    }
                }
            }
        });
    }

    /**
     * Updates one order line by sid. Code 0 gives a toast, closes the sheet and reloads the list;
     * any other code is routed to _onError and shown as an alert.
     */
    private void putPurchase(long sid, ReqPurchase reqPurchase) {
        mRxManager.add(KftBackendApi.getInstance().updatePurchaseDetail(reqPurchase, sid).
                compose(RxSchedulers.ioTransformer()).
                subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {

                    @Override
                    protected void _onNext(Object t, int id) {
                        ResData resData = (ResData) t;
                        if (resData.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(resData.error.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }
                }));
    }

    /**
     * Wraps the single request in a list for the batch create endpoint. Server errors are shown as
     * a toast, and transport errors are wrapped with KErrorCode.APP_ERR_CODE.
     */
    private void addPurchase(ReqPurchase reqPurchase) {
        List<ReqPurchase> reqPurchaseList = new ArrayList<>();
        reqPurchaseList.add(reqPurchase);

        mRxManager.add(KftBackendApi.getInstance().createPurchaseDetails(mOrderId, reqPurchaseList).
                compose(RxSchedulers.ioTransformer()).
                subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {

                    @Override
                    protected void _onNext(Object t, int id) {
                        ResData resData = (ResData) t;
                        if (resData.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            showToast(resData.error);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        showToast(new ErrData(KErrorCode.APP_ERR_CODE, message));
                    }
                }));
    }

    /**
     * Pre-order counterpart of putPurchase with the same success and alert handling.
     */
    private void putPrePurchase(long sid, ReqPurchase reqPurchase) {
        mRxManager.add(KftBackendApi.getInstance().updatePrePurchaseDetail(reqPurchase, sid).
                compose(RxSchedulers.ioTransformer()).
                subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {

                    @Override
                    protected void _onNext(Object t, int id) {
                        ResData resData = (ResData) t;
                        if (resData.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(resData.error.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }
                }));
    }

    /**
     * Creates one pre-order line through the batch endpoint; failures are shown as an alert.
     */
    private void addPrePurchase(ReqPurchase reqPurchase) {
        List<ReqPurchase> reqPurchaseList = new ArrayList<>();
        reqPurchaseList.add(reqPurchase);

        mRxManager.add(KftBackendApi.getInstance().createPrePurchaseDetails(mOrderId, reqPurchaseList).
                compose(RxSchedulers.ioTransformer()).
                subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {

                    @Override
                    protected void _onNext(Object t, int id) {
                        ResData resData = (ResData) t;
                        if (resData.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(resData.error.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Drops references to the fragment, product and views before the base class finishes its
        // own teardown.
        fragment2 = null;

        mPurProduct = null;
        tvProTitle = null;
        tvTotalBoxNumber = null;
        tvUnitPrice = null;
        tvDel = null;
        ivImage = null;
        super.onDestroy();
    }
}
