/*
 * Shows one product of a purchase order and lets the user add or edit its color, size and
 * box-count rows through a bottom sheet. initView reads the order, product, currency, type and
 * product object from the launching intent and fills the header. afterViewInit embeds
 * LocOrderDetailsFragment, which lists the rows. Its callbacks open the sheet for a tapped row or
 * copy refreshed totals back into the header. Submitting the sheet picks one of four backend calls
 * by purchase type and row state; each successful call dismisses the sheet and reloads the
 * fragment. The share icon exports the order's locally stored details to an xlsx file and offers
 * it to other apps.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.PurStat;
import com.brivofen.api.req.ReqPurchase;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.api.ResData;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.dao.DaoHelper;
import com.brivofen.tbl.PurLocOrderDetail;
import com.brivofen.tbl.PurLocOrderProduct;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ExcelResult;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.LocOrderDetailsFragment;
import com.brivofen.zhaohuo.utils.PoiExcelExport;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class LocOrderProductSkuActivity extends TitleBaseActivity {
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_pro_title)
    TextView tvProTitle;
    @BindView(R.id.tv_unitPrice)
    TextView tvUnitPrice;
    @BindView(R.id.tv_totalBoxNumber)
    TextView tvTotalBoxNumber;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.btn_addColor)
    TextView btnAddColor;
    @BindView(R.id.rl_panel)
    RelativeLayout rlPanel;
    @BindView(R.id.tv_del)
    TextView tvDel;
    /**
     * Product passed in through the intent. refreshStat overwrites its totals, and setProductInfo
     * redraws the header from it.
     */
    private PurLocOrderProduct mPurProduct;
    private LocOrderDetailsFragment fragment2;
    private long mProductId;
    private String mCurrencyName;
    private long mOrderId;
    private boolean mEnableDel = true;
    private int mPurType;
    /**
     * Holds the most recently opened sheet; every submit callback dismisses whatever this field
     * refers to when the response arrives.
     */
    private BottomSheetDialog bsd;
    private boolean showSingleProduct = true;

    /**
     * Creates a new pre-purchase row by sending the request as a one-element list for this order.
     * On error code 0 it toasts, closes the sheet and reloads the list; otherwise the server
     * message goes through _onError and is shown as an alert.
     */
    private void addPrePurchase(final ReqPurchase req) {
        final List<ReqPurchase> reqList = new ArrayList<>();
        reqList.add(req);
        mRxManager.add(KftBackendApi.getInstance()
                .createPrePurchaseDetails(mOrderId, reqList)
                .compose(RxSchedulers.<ResData<Object>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<Object>>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }

                    @Override
                    protected void _onNext(ResData<Object> objectResData, int responseCode) {
                        // A code of 0 is the only success case; any other code is treated as a
                        // failure with the server's message.
                        if (objectResData.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(objectResData.error.message);
                        }
                    }
                }));
    }

    /**
     * Same flow as addPrePurchase, but against the purchase endpoint; showBottomSheet picks it for
     * order-type purchases when deletion is enabled.
     */
    private void addPurchase(final ReqPurchase req) {
        final List<ReqPurchase> reqList = new ArrayList<>();
        reqList.add(req);
        mRxManager.add(KftBackendApi.getInstance()
                .createPurchaseDetails(mOrderId, reqList)
                .compose(RxSchedulers.<ResData<Object>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<Object>>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }

                    @Override
                    protected void _onNext(ResData<Object> objectResData, int responseCode) {
                        if (objectResData.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(objectResData.error.message);
                        }
                    }
                }));
    }

    /**
     * Updates an existing pre-purchase row, identified by orderDetailId, with the sheet's values
     * and handles the response like the create calls.
     */
    private void putPrePurchase(long orderDetailId, final ReqPurchase req) {
        mRxManager.add(KftBackendApi.getInstance()
                .updatePrePurchaseDetail(req, orderDetailId)
                .compose(RxSchedulers.<ResData<Object>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<Object>>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }

                    @Override
                    protected void _onNext(ResData<Object> objectResData, int responseCode) {
                        if (objectResData.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(objectResData.error.message);
                        }
                    }
                }));
    }

    /**
     * Purchase-type counterpart of putPrePurchase.
     */
    private void putPurchase(long orderDetailId, final ReqPurchase req) {
        mRxManager.add(KftBackendApi.getInstance()
                .updatePurchaseDetail(req, orderDetailId)
                .compose(RxSchedulers.<ResData<Object>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<Object>>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }

                    @Override
                    protected void _onNext(ResData<Object> objectResData, int responseCode) {
                        if (objectResData.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(objectResData.error.message);
                        }
                    }
                }));
    }

    private void setProductInfo() {
        // Returns early when the intent carried no product object, leaving the header views as
        // inflated.
        if (mPurProduct == null) return;
        // An empty image path skips Glide, so ivImage keeps the layout's own drawable instead of
        // the placeholder.
        if (!StringUtils.isEmpty(mPurProduct.imagePath)) {
            Glide.with((Activity) mActivity)
                    .load(mPurProduct.imagePath)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(ivImage);
        }
        tvProTitle.setText(mPurProduct.title);
        // The currency name is prefixed with no separator to the formatted and thousand-separated
        // total price.
        tvUnitPrice.setText(mCurrencyName + NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(mPurProduct.totalPrice)));
        // The formatted box count is followed directly by "PKG", with no space.
        tvTotalBoxNumber.setText(NumericFormat.formatDigitToStr(mPurProduct.totalBoxNumber) + "PKG");
    }

    /**
     * Builds a spreadsheet from every detail row stored locally for mOrderId, not just this
     * product, using the supplier name as the sheet name. It then hands the file path to a share
     * chooser. The outer catch sees only exceptions thrown while the chain is being set up;
     * failures inside map reach the subscriber instead.
     */
    private void share() {
        try {
            // The export runs inside map, so it executes as part of the chain composed with
            // ioTransformer below rather than directly in share.
            mRxManager.add(Observable.just("export")
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            ExcelResult result = null;
                            // The name carries a 14-digit timestamp down to the second, so exports
                            // made in the same second get the same file name.
                            String fileName = "stone_" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".xlsx";
                            List<PurLocOrderDetail> details = DaoHelper.getInstance().getPurLocOrderDetails(mOrderId);
                            try {
                                String sheetName = mPurProduct.supplierName;
                                result = new PoiExcelExport().exportProducts(mActivity, sheetName, details, fileName, "sheet1");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // An IOException or a null result yields a null path, which _onNext's
                            // empty check turns into the export-error toast.
                            return result == null ? null : result.path;
                        }
                    })
                    .compose(RxSchedulers.<String>ioTransformer())
                    .subscribe(new DialogSubscriber<String>(mActivity, "正在导出...") {
                        @Override
                        protected void _onError(String message) {
                        }

                        @Override
                        protected void _onNext(String s, int responseCode) {
                            if (StringUtils.isEmpty(s)) {
                                ToastUtil.getInstance().showToast(mActivity, "导出异常");
                                return;
                            }
                            File file = new File(s);
                            // A path whose file no longer exists produces no share and no message.
                            if (file.exists()) {
                                Uri uri = null;
                                if (Build.VERSION.SDK_INT >= 24) {
                                    uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
                                } else {
                                    uri = Uri.fromFile(file);
                                }
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                // A wildcard type lets any app that accepts a stream appear in the
                                // chooser.
                                shareIntent.setType("*/*");
                                startActivityForResult(Intent.createChooser(shareIntent, "分享到"), 1001);
                            }
                        }
                    }));
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "导出失败");
            e.printStackTrace();
        }

    }

    /**
     * Opens the entry sheet for one row. A detail with ID above zero is edited in place, with its
     * values prefilled and the button labelled for update; otherwise the sheet creates a row.
     * addPurchase(View) passes a fresh PurLocOrderDetail.
     */
    private void showBottomSheet(final PurLocOrderDetail detail) {
        View view = View.inflate(mActivity, R.layout.bottom_sheet_purchase, null);
        bsd = new BottomSheetDialog(mActivity, R.style.BottomSheetStyle);
        bsd.setContentView(view);
        // design_bottom_sheet is the support library's container around the content view. Clearing
        // its background lets the inflated layout's own background and shape show.
        bsd.getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        bsd.show();
        view.findViewById(R.id.iv_close).setOnClickListener(v -> bsd.dismiss());
        final ClearEditText etColor = (ClearEditText) view.findViewById(R.id.et_color);
        final ClearEditText etSize = (ClearEditText) view.findViewById(R.id.et_size);
        final ClearEditText etBoxNumber = (ClearEditText) view.findViewById(R.id.et_boxNumber);
        etColor.findFocus();
        final TextView tv = (TextView) view.findViewById(R.id.btn);
        if (detail.ID > 0) {
            etColor.setText(detail.color);
            etSize.setText(detail.size);
            etBoxNumber.setText(detail.boxNumber + "");
            tv.setText("更新");
        } else {
            tv.setText("新增");
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReqPurchase req = new ReqPurchase();
                req.productId = mProductId;
                req.color = etColor.getText().toString();
                req.size = etSize.getText().toString();
                String boxNumber = etBoxNumber.getText().toString();
                // Empty input counts as "0", so it fails the check below; "2.5" gives 2.5 and
                // passes. Text that Double.parseDouble cannot read makes it throw
                // NumberFormatException.
                req.boxNumber = Double.parseDouble(StringUtils.isEmpty(boxNumber) ? "0" : boxNumber);
                if (req.boxNumber <= 0) {
                    showToast("请输入箱数");
                    etBoxNumber.setSelected(true);
                    etBoxNumber.requestFocus();
                    return;
                }
                // Checked after validation, so a missing box count is reported before the missing
                // network.
                if (!NetUtil.isNetworkAvailable(mActivity)) {
                    showNoNetwork();
                    return;
                }
                // Only an order-type purchase with deletion enabled uses the purchase endpoints.
                // Every other combination uses the pre-purchase ones, and within each pair the
                // row's ID chooses update or create.
                if (mEnableDel && (mPurType == PurType.ORDER.getValue())) {
                    if (detail.ID > 0) {
                        putPurchase(detail.ID, req);
                    } else {
                        addPurchase(req);
                    }
                } else {
                    if (detail.ID > 0) {
                        putPrePurchase(detail.ID, req);
                    } else {
                        addPrePurchase(req);
                    }
                }
            }
        });
    }

    /**
     * Public overload bound to the add-color button; it differs from the private
     * addPurchase(ReqPurchase) only by parameter type.
     */
    @OnClick(R.id.btn_addColor)
    public void addPurchase(View view) {
        showBottomSheet(new PurLocOrderDetail());
    }

    @Override
    protected void afterViewInit() {
        // The fragment is configured with the same ids, type, currency and delete flag the header
        // uses, so its list and the submit calls refer to the same order and product.
        fragment2 = LocOrderDetailsFragment.newInstance();
        fragment2.setOrderIdAndProductId(mOrderId, mProductId);
        fragment2.setPurType(mPurType);
        fragment2.setCurrencyName(mCurrencyName);
        fragment2.showDel(mEnableDel);
        fragment2.setListener(new LocOrderDetailsFragment.OnItemClickListener() {

            @Override
            public void delSuccess(double totalBoxNumber) {
                // Ignores the passed total and reloads the list instead.
                fragment2.onRefresh();
            }

            @Override
            public void refreshStat(PurStat stat) {
                // Copies the fragment's recomputed totals into the shared product object and
                // redraws the header, keeping the header in step with the listed rows.
                mPurProduct.totalBoxNumber = stat.totalBoxNumber;
                mPurProduct.totalNumber = stat.totalNumber;
                mPurProduct.totalPrice = stat.totalPrice;
                mPurProduct.totalTaxPrice = stat.totalTaxPrice;
                setProductInfo();
            }

            @Override
            public void onItemClick(int position, PurLocOrderDetail detail) {
                showBottomSheet(detail);
            }
        });
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment2)
                .commit();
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
        super.initView();
        ivRight.setImageResource(R.mipmap.icon_nav_share);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0, true and 0; the extra keys must match those the
            // launching screen puts.
            mOrderId = intent.getLongExtra("orderId", 0);
            mProductId = intent.getLongExtra("productId", 0);
            mCurrencyName = intent.getStringExtra("currencyName");
            mEnableDel = intent.getBooleanExtra("enableDel", true);
            mPurType = intent.getIntExtra("purType", 0);
            mPurProduct = (PurLocOrderProduct) intent.getSerializableExtra("orderProduct");
        }
        mEnableDel = false;
        // The title follows the purchase type: order-type purchases get the purchase title, any
        // other value the pre-purchase one.
        String title = getString(mPurType == PurType.ORDER.getValue() ? R.string.purchase_detail : R.string.pre_purchase_detail);
        mTitle.setText(title);
        if (!mEnableDel) {
            btnAddColor.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
        }
        // Both panels are hidden first and shown again only when showSingleProduct is set, which
        // also triggers the header fill.
        rlPanel.setVisibility(View.GONE);
        rlInfo.setVisibility(View.GONE);
        if (showSingleProduct) {
            rlInfo.setVisibility(View.VISIBLE);
            rlPanel.setVisibility(View.VISIBLE);
            setProductInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // The fragment's data is cleared and the view and product references are dropped before
        // super.onDestroy runs.
        if (fragment2 != null) fragment2.clearData();
        fragment2 = null;
        mPurProduct = null;
        tvProTitle = tvTotalBoxNumber = tvUnitPrice = tvDel = null;
        ivImage = null;
        super.onDestroy();
    }
}
