/*
 * Shows one local purchase order product: a header with its image, title, total price and box
 * count, and a LocOrderDetailsFragment below it that lists the product's detail lines. initView
 * reads the order id, product id, currency name, purchase type and product object from the
 * launching intent, and afterViewInit hands the same values to the fragment. Tapping a list item
 * or the add button opens a bottom sheet; its submit sends a create or update request to the
 * backend and, on success, reloads the fragment. The fragment reports new totals back through
 * refreshStat, which updates mPurProduct and redraws the header. The share icon exports the
 * order's stored details to an xlsx file and opens a share chooser.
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
import com.brivofen.api.bean.PurStat;
import com.brivofen.api.req.ReqPurchase;
import com.brivofen.api.KftBackendApi;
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

public class LocOrderDetailsActivity extends TitleBaseActivity {

    /**
     * Order id from the intent, 0 when the extra is absent; used when creating details and when
     * reading stored details for export.
     */
    private long mOrderId;
    /**
     * Product id from the intent; sent as reqPurchase.productId with every create or update
     * request.
     */
    private long mProductId;
    private String mCurrencyName;
    /**
     * Together with mPurType, decides whether the sheet submits to the purchase or the
     * pre-purchase endpoints; also tells the fragment whether to show delete.
     */
    private boolean mEnableDel = true;
    private boolean showSingleProduct = true;
    private LocOrderDetailsFragment fragment2;
    /**
     * Product passed in the intent; refreshStat overwrites its totals, and share uses its
     * supplierName for the export.
     */
    private PurLocOrderProduct mPurProduct;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_pro_title)
    TextView tvProTitle;
    @BindView(R.id.tv_unitPrice)
    TextView tvUnitPrice;
    @BindView(R.id.tv_totalBoxNumber)
    TextView tvTotalBoxNumber;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.btn_addColor)
    TextView btnAddColor;
    @BindView(R.id.rl_panel)
    RelativeLayout rlPanel;
    @BindView(R.id.tv_del)
    TextView tvDel;

    /**
     * Holds the most recently opened sheet; each showBottomSheet call replaces it, and the request
     * callbacks dismiss whichever one is stored here.
     */
    private BottomSheetDialog bsd;
    /**
     * Compared with PurType.ORDER to pick both the title and the endpoints; 0 when the intent
     * lacks it.
     */
    private int mPurType;

    @Override
    protected void afterViewInit() {
        // The fragment is fully configured before it is attached at the end of this method; the
        // ids and settings come from the intent fields read in initView, so that must already have
        // run.
        fragment2 = LocOrderDetailsFragment.newInstance();
        fragment2.setOrderIdAndProductId(mOrderId, mProductId);
        fragment2.setPurType(mPurType);
        fragment2.setCurrencyName(mCurrencyName);
        fragment2.showDel(mEnableDel);
        fragment2.setListener(new LocOrderDetailsFragment.OnItemClickListener() {
            @Override
            public void delSuccess(double totalNumber) {
                fragment2.onRefresh();
            }

            @Override
            public void onItemClick(int position, PurLocOrderDetail bean) {
                showBottomSheet(bean);
            }

            @Override
            public void refreshStat(PurStat purStat) {
                // Copies the server totals into the header product so the price and PKG count
                // shown match the current detail list.
                mPurProduct.totalBoxNumber = purStat.totalBoxNumber;
                mPurProduct.totalNumber = purStat.totalNumber;
                mPurProduct.totalPrice = purStat.totalPrice;
                mPurProduct.totalTaxPrice = purStat.totalTaxPrice;
                setProductInfo();
            }

        });
        // replace puts this fragment into R.id.container in place of any fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment2).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public int getTitleId() {
        return R.string.order_detail;
    }

    @OnClick(R.id.btn_addColor)
    public void addPurchase(View view) {
        // A freshly constructed detail is passed so the sheet opens for a new entry rather than an
        // existing one.
        PurLocOrderDetail detail = new PurLocOrderDetail();
        showBottomSheet(detail);
    }

    @Override
    protected void initView() {
        super.initView();
        ivRight.setImageResource(R.mipmap.icon_nav_share);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // When an extra is missing, the ids and type fall back to 0 and enableDel to true;
            // currencyName and orderProduct stay null.
            mOrderId = intent.getLongExtra("orderId", 0);
            mProductId = intent.getLongExtra("productId", 0);
            mCurrencyName = intent.getStringExtra("currencyName");
            mEnableDel = intent.getBooleanExtra("enableDel", true);
            mPurType = intent.getIntExtra("purType", 0);
            mPurProduct = (PurLocOrderProduct) intent.getSerializableExtra("orderProduct");
        }
        mEnableDel = false;
        // The ORDER type gets the purchase-detail title, and any other type gets the pre-purchase
        // one.
        String sTitle = getString(mPurType == PurType.ORDER.getValue() ? R.string.purchase_detail : R.string.pre_purchase_detail);
        mTitle.setText(sTitle);
        // With deletion off, both the add button and the delete view are hidden.
        if (!mEnableDel) {
            btnAddColor.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
        }
        // Both header panels start hidden and are shown again only when showSingleProduct is set.
        rlPanel.setVisibility(View.GONE);
        rlInfo.setVisibility(View.GONE);
        if (showSingleProduct) {
            rlInfo.setVisibility(View.VISIBLE);
            rlPanel.setVisibility(View.VISIBLE);
            setProductInfo();
        }


    }

    /**
     * Redraws the header from mPurProduct and returns unchanged when there is no product; runs at
     * start and after every refreshStat.
     */
    private void setProductInfo() {
        PurLocOrderProduct purProduct = mPurProduct;
        if (purProduct == null)
            return;
        // The image loads only when a path exists; the placeholder shows while it loads and again
        // if loading fails.
        if (!StringUtils.isEmpty(purProduct.imagePath)) {
            Glide.with((Activity) mActivity).load(purProduct.imagePath).centerCrop().placeholder(R.drawable
                    .placeholder)
                    .error(R.drawable.placeholder).into(ivImage);
        }
        tvProTitle.setText(purProduct.title);
        // The price line is the currency name followed by the total price with thousands
        // separators added.
        tvUnitPrice.setText(mCurrencyName + NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(purProduct
                .totalPrice))
                + "");
        // Box total followed by the unit text PKG.
        tvTotalBoxNumber.setText(NumericFormat.formatDigitToStr(purProduct.totalBoxNumber)
                + "PKG");
    }


    /**
     * Builds a new sheet on every call, stores it in bsd and wires its submit button to one of
     * four request methods.
     */
    private void showBottomSheet(PurLocOrderDetail bean) {
        View targetView = View.inflate(mActivity, R.layout.bottom_sheet_purchase, null);
        bsd = new BottomSheetDialog(mActivity, R.style.BottomSheetStyle);
        bsd.setContentView(targetView);
        // Clears the background of the design library's sheet container so that the layout's own
        // background shows through.
        bsd.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android
                .R.color.transparent);
        bsd.show();

        View ivClose = targetView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener((v) -> bsd.dismiss());
        ClearEditText etColor = (ClearEditText) targetView.findViewById(R.id.et_color);
        ClearEditText etSize = (ClearEditText) targetView.findViewById(R.id.et_size);
        ClearEditText etBoxNumber = (ClearEditText) targetView.findViewById(R.id
                .et_boxNumber);
        etColor.findFocus();
        TextView btn = (TextView) targetView.findViewById(R.id.btn);
        String orderBtnText = "";
        // A positive ID marks an existing detail: its color, size and box count are prefilled and
        // the button reads 更新. Otherwise the fields stay empty and the button reads 新增.
        if (bean.ID > 0) {
            orderBtnText = "更新";
            etColor.setText(bean.color);
            etSize.setText(bean.size);
            etBoxNumber.setText("" + bean.boxNumber);
        } else {
            orderBtnText = "新增";
        }
        btn.setText(orderBtnText);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReqPurchase reqPurchase = new ReqPurchase();
                reqPurchase.productId = mProductId;
                reqPurchase.color = etColor.getText().toString();
                reqPurchase.size = etSize.getText().toString();
                String num = etBoxNumber.getText().toString();
                // An empty field is read as 0, which then fails the check below; input such as 3.5
                // parses to 3.5 boxes.
                num = StringUtils.isEmpty(num) ? "0" : num;
                reqPurchase.boxNumber = Double.parseDouble(num);
                // A zero or negative count shows a prompt, selects the box field and gives it
                // focus; no request is sent.
                if (reqPurchase.boxNumber <= 0) {
                    showToast("请输入箱数");
                    etBoxNumber.setSelected(true);
                    etBoxNumber.requestFocus();
                    return;
                }
                if (!NetUtil.isNetworkAvailable(mActivity)) {
                    showNoNetwork();
                    return;
                }

                // The purchase-order endpoints are used only when deletion is enabled and the type
                // is ORDER; every other case goes to the pre-purchase endpoints. Within each pair,
                // a positive ID updates that detail and anything else creates a new one.
                if (mEnableDel && mPurType == PurType.ORDER.getValue()) {
                    if (bean.ID > 0) {
                        putPurchase(bean.ID, reqPurchase);
                    } else {
                        addPurchase(reqPurchase);
                    }
                } else {
                    if (bean.ID > 0) {
                        putPrePurchase(bean.ID, reqPurchase);
                    } else {
                        addPrePurchase(reqPurchase);
                    }
                }
            }
        });
    }


    /**
     * 更新采购单明细
     */
    private void putPurchase(long detailId, ReqPurchase reqPurchase) {
        // The request is added to mRxManager, and DialogSubscriber shows a submitting dialog while
        // it runs. Error code 0 closes the sheet and reloads the list; any other code shows its
        // message in an alert.
        mRxManager.add(KftBackendApi.getInstance().updatePurchaseDetail(reqPurchase, detailId)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }


                    @Override
                    protected void _onNext(Object baseModel, int code) {
                        // The body is cast to ResData, and success is judged by error.code alone,
                        // not by the code parameter.
                        ResData resData = (ResData) baseModel;
                        if (resData.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(resData.error.message);
                        }
                    }
                }));
    }

    /**
     * Same flow as putPurchase, but the update goes to the pre-purchase detail endpoint.
     */
    private void putPrePurchase(long detailId, ReqPurchase reqPurchase) {
        mRxManager.add(KftBackendApi.getInstance().updatePrePurchaseDetail(reqPurchase, detailId)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }


                    @Override
                    protected void _onNext(Object baseModel, int code) {
                        ResData resData = (ResData) baseModel;
                        if (resData.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(resData.error.message);
                        }
                    }
                }));
    }

    /***
     * 新增采购单明细
     */
    private void addPurchase(ReqPurchase bean) {
        // The backend takes a list of details, so the single request is wrapped in a one-element
        // list and sent under mOrderId.
        List<ReqPurchase> list = new ArrayList<>();
        list.add(bean);
        mRxManager.add(KftBackendApi.getInstance().createPurchaseDetails(mOrderId, list)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }


                    @Override
                    protected void _onNext(Object baseModel, int code) {
                        ResData resData = (ResData) baseModel;
                        if (resData.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(resData.error.message);
                        }
                    }
                }));
    }

    /**
     * Pre-purchase counterpart of addPurchase; it also sends a one-element list for mOrderId.
     */
    private void addPrePurchase(ReqPurchase bean) {
        List<ReqPurchase> list = new ArrayList<>();
        list.add(bean);
        mRxManager.add(KftBackendApi.getInstance().createPrePurchaseDetails(mOrderId, list)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }


                    @Override
                    protected void _onNext(Object baseModel, int code) {
                        ResData resData = (ResData) baseModel;
                        if (resData.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(resData.error.message);
                        }
                    }
                }));
    }

    /**
     * Exports the order's locally stored details to an Excel file and offers that file through the
     * system share chooser.
     */
    private void share() {
        try {
            // The export sits inside map, so it runs only once the chain is subscribed, under the
            // schedulers that RxSchedulers.ioTransformer applies, while DialogSubscriber shows
            // 正在导出.
            mRxManager.add(Observable.just("export")
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            String path = null;
                            // The name carries a timestamp down to the second, so exports made in
                            // different seconds never share a file name.
                            String excelName = "ord_" + DateUtil.getCurDateStr("yyyyMMddHHmmss") +
                                    ".xlsx";
                            // Rows come from the local database through DaoHelper for mOrderId,
                            // not from the fragment's list.
                            List<PurLocOrderDetail> dataList = DaoHelper.getInstance()
                                    .getPurLocOrderDetails(mOrderId);
                            try {
                                String supplierName = mPurProduct.supplierName;
                                ExcelResult result =
                                        new PoiExcelExport().exportProducts(mActivity,
                                                supplierName,
                                                dataList,
                                                excelName, "sheet1");
                                path = result.path;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return path;
                        }
                    })
                    .compose(RxSchedulers.ioTransformer()).subscribe(
                            new DialogSubscriber<String>(mActivity, "正在导出...") {
                                @Override
                                protected void _onError(String message) {

                                }

                                @Override
                                protected void _onNext(String filePath, int number) {
                                    if (StringUtils.isEmpty(filePath)) {
                                        ToastUtil.getInstance().showToast(mActivity, "导出异常");
                                        return;
                                    }
                                    // The share chooser opens only if the file exists; otherwise
                                    // nothing is shown.
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        Uri uri;
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            uri = FileProvider.getUriForFile(mActivity, mActivity
                                                    .getPackageName
                                                            () + ".fileProvider", file);
                                        } else {
                                            uri = Uri.fromFile(file);
                                        }
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        // A wildcard MIME type lets any app that accepts a stream
                                        // appear in the chooser.
                                        intent.setType("*/*");
                                        startActivityForResult(Intent.createChooser(intent, "分享到"), 1001);
                                    }
                                }
                            }));
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "导出失败");
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Lets the fragment release its data before the references held here are dropped.
        if (fragment2 != null) {
            fragment2.clearData();
        }
        fragment2 = null;
        // Drops the references to the product and the bound views before the base class finishes
        // destruction.
        mPurProduct = null;
        tvProTitle = null;
        tvTotalBoxNumber = null;
        tvUnitPrice = null;
        tvDel = null;
        ivImage = null;
        super.onDestroy();
    }
}
