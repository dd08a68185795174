/*
 * Shows one product's SKUs for a container pre-load and lets the user either pack boxes through
 * the server or record returned boxes in the local database, depending on the "type" intent extra.
 * initView reads the intent, then either reuses the product data already in CacheData or fetches
 * it with loadProduct. showData fills the header and calls loadSku, which builds the adapter;
 * calcStat recomputes the totals whenever the adapter reports a change. The bottom button goes to
 * saveData in pack mode or checkData in return mode, and the "all" button runs either one with its
 * fast flag. Background work runs through mRxManager with the io transformer, and onDestroy clears
 * the shared cache.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivofen.api.ContainerApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.PurStat;
import com.brivofen.api.data.ArrivedProductData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.api.req.ReqContainerDetails;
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
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.CacheData;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurProduct;
import com.brivofen.zhaohuo.adapter.PreContainerSkuAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ArrivedInfo;
import com.brivofen.zhaohuo.bean.ArrivedProduct;
import com.brivofen.zhaohuo.bean.ArrivedProductSKU;
import com.brivofen.zhaohuo.bean.ArrivedStat;
import com.brivofen.zhaohuo.bean.ContainerOrder;
import com.brivofen.zhaohuo.bean.ReqContainerDetail;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PreProductActivity extends TitleBaseActivity {
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_pro_title)
    TextView tvProTitle;
    @BindView(R.id.tv_productNumber)
    TextView tvProductNumber;
    @BindView(R.id.tv_arrivedBoxNumber)
    TextView tvArrivedBoxNumber;
    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;
    @BindView(R.id.rv_sku)
    RecyclerView rvSku;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_sumPrice)
    TextView tvSumPrice;
    @BindView(R.id.btn_order)
    TextView btnOrder;
    @BindView(R.id.tv_remind)
    TextView tvRemind;

    /**
     * Product header taken from the cached data; showData replaces its productId with the intent's
     * id, and checkData copies its fields into every saved row.
     */
    ArrivedProduct mProduct;
    /**
     * Created only in loadSku once the SKUs are available; submit, saveData, calcStat and
     * checkData all read its data list, and onDestroy drops it.
     */
    PreContainerSkuAdapter adapter;
    private long mOrderId;
    private long mProductId;
    private long mBusinessId;
    /**
     * Currency defaults. initView sets id 1 with this symbol when the intent carries arrivedInfo,
     * and checkData stores both on each saved row.
     */
    private String mCurrencyName = "¥";
    private long mCurrencyId;
    private long mSupplierId;
    private String mSupplierName;
    private ArrivedInfo mArrivedInfo;
    private long mContainerId;
    /**
     * Status string from the intent, passed unchanged to the server call in saveData.
     */
    private String mStatus;
    /**
     * Mode constants compared against mOpType; the intent's "type" extra must use these values.
     */
    private int TYPE_PACK = 0;
    private int TYPE_RETURN = 1;
    private int mOpType = TYPE_PACK;//0：装箱 1：退货
    /**
     * Purchase type used for every local database read and write on this screen, fixed to the
     * return-order type.
     */
    private int mPurType = PurType.RETURN_ORDER.getValue();

    /**
     * Packs the checked counts into the container on the server; with fastSave it instead fills
     * every count with its remaining boxes and sends nothing.
     */
    private void saveData(final boolean fastSave) {
        mRxManager.add(Observable.just("check")
                .map(new Func1<String, Double>() {
                    @Override
                    public Double call(String s) {
                        double result = 0;
                        try {
                            // Reset to the app error code on each run; the server callbacks
                            // replace it, and the outer _onNext tests its code for success.
                            mErrData = new ErrData(KErrorCode.APP_ERR_CODE);
                            List<ReqContainerDetail> list = new ArrayList<>();
                            for (ArrivedProductSKU sku : adapter.getData()) {
                                if (fastSave) {
                                    // Remaining boxes for the SKU: for example 10 ordered, 4
                                    // already packed and 1 returned leave 6.
                                    sku.checkNumber = sku.boxNumber - sku.containerBoxNumber - sku.returnBoxNumber;
                                }
                                // Zero or negative counts are left out of both the total and the
                                // request.
                                if (sku.checkNumber <= 0) {
                                    continue;
                                }
                                // Running total of positive counts: counts 3, 0 and 2 give 5 and
                                // two detail rows.
                                result += sku.checkNumber;
                                list.add(new ReqContainerDetail(sku.id, sku.checkNumber));
                            }
                            // Fast mode only needs the filled counts, and with nothing to pack no
                            // request is made, so the total (0 in that case) is returned directly.
                            if (fastSave || list.size() <= 0) {
                                return result;
                            }
                            ReqContainerDetails reqContainerDetails = new ReqContainerDetails();
                            reqContainerDetails.purchaseOrderId = mOrderId;
                            reqContainerDetails.containerOrderId = mContainerId;
                            reqContainerDetails.details = list;
                            // Sends the status and the per-SKU counts for this order and
                            // container. On success, the returned container order's id, numbers
                            // and JSON form are committed to global preferences under the
                            // PreContainer keys.
                            ContainerApi.getInstance().updateContainerDetailsStatus(mStatus, reqContainerDetails)
                                    .subscribe(new DialogSubscriber<ResData<ContainerOrder>>(mActivity) {
                                        @Override
                                        protected void _onError(String message) {
                                            mErrData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                        }

                                        @Override
                                        protected void _onNext(ResData<ContainerOrder> data, int code) {
                                            mErrData = data.error;
                                            if (data == null || data.error.code != 0) {
                                                return;
                                            }
                                            ContainerOrder order = data.data;
                                            KFTApplication.getInstance().getGlobalPrefs()
                                                    .put("PreContainerId", order.id)
                                                    .put("PreContainerNo", order.containerNo)
                                                    .put("PreContainerOrderNo", order.orderNo)
                                                    .put("PreContainerJSON", Json2Bean.toJsonFromBean(order))
                                                    .commit();
                                        }
                                    });
                        } catch (Exception e) {
                        }
                        return result;
                    }
                })
                .compose(RxSchedulers.<Double>ioTransformer())
                .subscribe(new DialogSubscriber<Double>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, message));
                    }

                    @Override
                    protected void _onNext(Double obj, int code) {
                        // Fast mode only redraws the list with the filled counts; the user still
                        // has to press submit.
                        if (fastSave) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // On success, a positive count shows a toast and sets RESULT_OK before
                            // the screen closes. Otherwise the stored error is shown and the
                            // screen stays open.
                            if (mErrData.code == 0) {
                                if (obj > 0) {
                                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.pack) +
                                            NumericFormat.formatDouble(obj) + " PKG");
                                }
                                if (obj > 0) {
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                }
                                terminate(null);
                            } else {
                                ToastUtil.getInstance().showToast(mActivity, mErrData);
                            }
                        }
                    }
                }));
    }

    /**
     * Rejects an empty SKU list, then routes by mode: return mode records the return locally
     * through checkData, and pack mode submits through saveData.
     */
    @OnClick(R.id.btn_order)
    public void submit(View v) {
        if (adapter.getItemCount() <= 0) {
            showToast(getString(R.string.no_data));
            return;
        }
        if (mOpType == TYPE_RETURN) {
            checkData(false);
        } else {
            saveData(false);
        }
    }

    /**
     * Takes the SKU list already in CacheData and builds the adapter from it on the main thread.
     * In return mode, each SKU's checkNumber is first loaded from the return count saved locally
     * for this order.
     */
    private void loadSku() {
        mRxManager.add(Observable.just("sku")
                .map(new Func1<String, List<ArrivedProductSKU>>() {
                    @Override
                    public List<ArrivedProductSKU> call(String s) {
                        if (mOpType == TYPE_RETURN) {
                            List<ArrivedProductSKU> skuList = new ArrayList<>();
                            for (ArrivedProductSKU sku : CacheData.arrivedProductData.list) {
                                // Changes the cached SKU objects themselves, so the cached list
                                // returned below carries these counts.
                                sku.checkNumber = DaoHelper.getInstance()
                                        .getNumberByOrderProductSku(mPurType, mOrderId, sku.id);
                                skuList.add(sku);
                            }
                        }
                        return CacheData.arrivedProductData.list;
                    }
                })
                .compose(RxSchedulers.<List<ArrivedProductSKU>>ioTransformer())
                .subscribe(new DialogSubscriber<List<ArrivedProductSKU>>(mActivity) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(List<ArrivedProductSKU> obj, int code) {
                        adapter = new PreContainerSkuAdapter(mActivity, obj);
                        rvSku.addItemDecoration(new ColorDividerItemDecoration(getResources()
                                .getColor(R.color.lineColor), 1));
                        rvSku.setAdapter(adapter);
                        // The adapter calls refreshStat when counts change in the list, which
                        // keeps the totals line current.
                        adapter.setListener(new PreContainerSkuAdapter.OnItemClickListener() {
                            @Override
                            public void refreshStat() {
                                calcStat();
                            }
                        });
                        // Runs once for the initial counts.
                        calcStat();
                    }
                })
        );
    }

    /**
     * Sums the adapter's checkNumber values off the main thread, then shows this operation's box
     * count and the boxes that would remain.
     */
    private void calcStat() {
        mRxManager.add(Observable.just("calc")
                .map(new Func1<String, PurStat>() {
                    @Override
                    public PurStat call(String s) {
                        PurStat stat = new PurStat();
                        double arrivedBoxNumber = 0;
                        for (ArrivedProductSKU sku : adapter.getData()) {
                            arrivedBoxNumber += sku.checkNumber;
                        }
                        stat.totalBoxNumber = arrivedBoxNumber;
                        return stat;
                    }
                })
                .compose(RxSchedulers.<PurStat>ioTransformer())
                .subscribe(new DialogSubscriber<PurStat>(mActivity) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(PurStat obj, int code) {
                        ArrivedStat aStat = CacheData.arrivedProductData.stat;
                        double currentNumber = obj.totalBoxNumber;
                        // Remaining before this operation. For example, a stat of 10 boxes with 4
                        // packed and 1 returned leaves 5; with 2 checked, the line shows 2 PKG now
                        // and 3 PKG remaining.
                        double number = aStat.boxNumber - aStat.containerBoxNumber - aStat.returnBoxNumber;
                        // Only the label depends on the mode. The numbers are wrapped in colour
                        // markup, which is why the text goes through Html.fromHtml.
                        String sumText = mOpType == TYPE_RETURN ? "本次退箱" : "本次装箱";
                        sumText += HtmlHelper.formatColor(NumericFormat.formatDouble(currentNumber) + " PKG");
                        sumText += ",剩余箱数";
                        sumText += HtmlHelper.formatColor(NumericFormat.formatDouble(number - currentNumber) + " PKG");
                        tvSum.setText(Html.fromHtml(sumText));
                        // This screen shows box counts only, so the price line is hidden.
                        tvSumPrice.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Chooses the title by mode; it reads mOpType, which initView sets from the intent.
     */
    @Override
    public int getTitleId() {
        return mOpType == TYPE_RETURN ? R.string.return_product : R.string.pack;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_container_product;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent i = getIntent();
        // Without an arrivedInfo extra every id stays 0, so the check below closes the screen.
        if (i != null && i.hasExtra("arrivedInfo")) {
            mStatus = i.getStringExtra("status");
            mOpType = i.getIntExtra("type", 0);
            mArrivedInfo = (ArrivedInfo) i.getSerializableExtra("arrivedInfo");
            mOrderId = mArrivedInfo.purchaseOrderId;
            mContainerId = mArrivedInfo.containerId;
            mProductId = mArrivedInfo.productId;
            mBusinessId = mArrivedInfo.businessId;
            mSupplierId = mArrivedInfo.supplierId;
            mSupplierName = mArrivedInfo.supplierName;
            mCurrencyId = 1;
            mCurrencyName = "¥";
        }
        // The business id always comes from the application and replaces any value read from the
        // intent.
        mBusinessId = KFTApplication.getInstance().getBusinessId();
        if (mTitle != null) {
            mTitle.setText("预装");
        }
        // The button colour follows the mode: orange for return, the second orange for pack.
        if (mOpType == TYPE_RETURN) {
            btnOrder.setBackgroundResource(R.color.kOrangeColor);
        } else {
            btnOrder.setBackgroundResource(R.color.kOrangeColor2);
        }
        // Return mode shows a right-hand action that opens the return cart for the return-order
        // type and closes this screen.
        if (mOpType == TYPE_RETURN) {
            mRight.setVisibility(View.VISIBLE);
            mRight.setText(R.string.return_product);
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("purType", PurType.RETURN_ORDER.getValue());
                    UIHelper.jumpActivityWithBundle(mActivity, ReturnCartActivity.class, bundle);
                    terminate(null);
                }
            });
        } else {
            mRight.setVisibility(View.INVISIBLE);
        }

        // Closes only when both the order id and the product id are zero or negative.
        if (mOrderId <= 0 && mProductId <= 0) {
            showToast(getString(R.string.no_data));
            terminate(null);
            return;
        }
        // Reuses product data already in CacheData instead of fetching it; only this first fetch
        // shows a loading dialog.
        if (CacheData.arrivedProductData != null) {
            showData();
        } else {
            loadProduct(mOrderId, mProductId, true);
        }
        // Pull-to-refresh fetches again without the dialog.
        swipeRefresh.setOnRefreshListener(() -> loadProduct(mOrderId, mProductId, false));
        TextView tvArrivedAll = (TextView) findViewById(R.id.tv_arrived_all);
        // Return-all asks for confirmation and then fills every count and saves locally. Pack-all
        // fills the counts at once, with no dialog and without submitting.
        if (mOpType == TYPE_RETURN) {
            tvArrivedAll.setText(R.string.return_all);
            tvArrivedAll.setTextColor(getResources().getColor(R.color.kOrangeColor));
            tvArrivedAll.setBackgroundResource(R.drawable.selector_btn_orange_light);
            tvArrivedAll.setOnClickListener(v -> MyConfirmDialog
                    .showDialog(mActivity, "", getString(R.string.sure_to_return_all), () -> checkData(true)));
        } else {
            tvArrivedAll.setText(R.string.pack_all);
            tvArrivedAll.setOnClickListener(v -> saveData(true));
        }
    }

    /**
     * Fetches the product and its SKUs (limit 9999) and stores the result in CacheData, tagged
     * with the supplier id, before redrawing through showData.
     */
    private void loadProduct(long orderId, long productId, boolean isShow) {
        ReqComment req = new ReqComment();
        req.limit = 9999;
        req.orderId = orderId;
        req.productId = productId;
        mRxManager.add(ContainerApi.getInstance().getSimulationProductDetail(req)
                .compose(RxSchedulers.<ResData<ArrivedProductData>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<ArrivedProductData>>(mActivity, isShow) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(mActivity, message, true);
                    }

                    @Override
                    protected void _onNext(ResData<ArrivedProductData> data, int code) {
                        // Stops the refresh spinner on every response, before the error check.
                        swipeRefresh.setRefreshing(false);
                        if (data == null || data.error.code != 0) {
                            _onError(data.error.message);
                            return;
                        }
                        CacheData.arrivedProductData = data.data;
                        CacheData.arrivedProductData.supplierId = mSupplierId;
                        showData();
                    }
                })
        );
    }

    /**
     * Records the return in the local database: one PurDetail per SKU with a positive count, plus
     * a PurProduct header. It then broadcasts a refresh of the arrived cart and closes the screen.
     */
    private void checkData(boolean fastCheck) {
        mRxManager.add(Observable.just("check")
                .map(new Func1<String, PurDetailResult>() {
                    @Override
                    public PurDetailResult call(String s) {
                        PurDetailResult r = new PurDetailResult();
                        r.remindPosition = -1;
                        try {
                            List<PurDetail> details = new ArrayList<>();
                            List<ArrivedProductSKU> list = adapter.getData();
                            double detailSum = 0;
                            for (int i = 0; i < list.size(); i++) {
                                ArrivedProductSKU sku = list.get(i);
                                if (fastCheck) {
                                    // Fast mode returns every remaining box, using the same
                                    // formula as saveData.
                                    sku.checkNumber = sku.boxNumber - sku.containerBoxNumber - sku.returnBoxNumber;
                                }
                                if (sku.checkNumber <= 0) {
                                    continue;
                                }
                                detailSum += sku.checkNumber;
                                PurDetail detail = new PurDetail();
                                // Each row holds the order, supplier, currency and product fields,
                                // besides the SKU's count, colour and size.
                                detail.isCheck = true;
                                detail.purType = mPurType;
                                detail.orderId = mOrderId;
                                detail.detailId = sku.id;
                                detail.boxNumber = sku.checkNumber;
                                detail.businessId = mBusinessId;
                                detail.supplierId = mSupplierId;
                                detail.supplerName = mSupplierName;
                                detail.currencyId = mCurrencyId;
                                detail.currencyName = mCurrencyName;
                                detail.unitPrice = mProduct.unitPrice;
                                detail.packingBox = mProduct.packingBox;

                                // The image URL is copied only when a thumbnail URL is present.
                                if (mProduct.image != null) {
                                    if (!StringUtils.isEmpty(mProduct.image.thumbnailUrl)) {
                                        detail.imageUrl = mProduct.image.thumbnailUrl;
                                    }
                                }
                                detail.productId = mProduct.productId;
                                detail.productNumber = mProduct.productNumber;
                                detail.title = mProduct.title;

                                detail.color = sku.color;
                                detail.size = sku.size;
                                details.add(detail);
                            }
                            r.totalBoxNumber = detailSum;
                            r.details = details;

                            PurProduct purProduct = new PurProduct();
                            purProduct.businessId = mBusinessId;
                            purProduct.orderId = mOrderId;
                            purProduct.productId = mProduct.productId;
                            purProduct.supplierId = mSupplierId;
                            purProduct.supplierName = mSupplierName;
                            purProduct.title = mProduct.title;
                            purProduct.unitPrice = mProduct.unitPrice;
                            purProduct.packingBox = mProduct.packingBox;
                            purProduct.currencyId = mCurrencyId;
                            purProduct.currencyName = mCurrencyName;
                            if (mProduct.image != null) {
                                if (!StringUtils.isEmpty(mProduct.image.thumbnailUrl)) {
                                    purProduct.imageUrl = mProduct.image.thumbnailUrl;
                                }
                            }
                            purProduct.purType = mPurType;
                            purProduct.isCheck = true;

                            // Saves the header first, then the detail rows for this purchase type
                            // and product.
                            DaoHelper.getInstance().savePurProduct(purProduct);
                            DaoHelper.getInstance().savePurDetails(purProduct.purType, mProduct.productId, r.details);

                        } catch (Exception e) {
                        }
                        // An exception is swallowed, so r is returned as far as it was filled.
                        // With totalBoxNumber still 0, no toast or RESULT_OK follows, but the
                        // screen still closes.
                        return r;
                    }
                })
                .compose(RxSchedulers.<PurDetailResult>ioTransformer())
                .subscribe(new DialogSubscriber<PurDetailResult>(mActivity) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(PurDetailResult obj, int code) {
                        if (obj.totalBoxNumber > 0) {
                            ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.return_product) +
                                    NumericFormat.formatDouble(obj.totalBoxNumber) + " PKG");
                        }
                        // Sent after every check, even when nothing was returned.
                        Intent intent = new Intent("kft.act.refresh.arrivedCart");
                        sendBroadcast(intent);
                        if (obj.totalBoxNumber > 0) {
                            Intent i = new Intent();
                            setResult(RESULT_OK, i);
                        }
                        terminate(null);
                    }
                }));
    }

    /**
     * Carries the built rows and their box total from the worker to the result handler.
     */
    public class PurDetailResult {
        public List<PurDetail> details;
        public int remindPosition;
        public double totalBoxNumber;
    }

    /**
     * Fills the header from CacheData and forces the product id to the one from the intent. It
     * shows the returned or packed count and the remaining boxes by mode, and loads the SKUs only
     * when the list is non-empty.
     */
    private void showData() {
        mProduct = CacheData.arrivedProductData.product;
        mProduct.productId = mProductId;
        tvSupplier.setText(mSupplierName);
        tvProTitle.setText(mProduct.title);
        tvProductNumber.setText(mProduct.productNumber);
        if (mProduct.image != null) {
            loadImage(mProduct.image);
        }
        ArrivedStat stat = CacheData.arrivedProductData.stat;
        if (stat != null) {
            String text;
            if (mOpType == TYPE_RETURN) {
                text = "可退箱数";
                tvArrivedBoxNumber.setText("已退箱数：" + NumericFormat.formatDouble(stat.returnBoxNumber) + " PKG");
            } else {
                text = "可装箱数";
                tvArrivedBoxNumber.setText("已装箱数：" + NumericFormat.formatDouble(stat.containerBoxNumber) + " PKG");
            }
            // Same remaining-box formula as calcStat: 10 boxes, 4 packed and 1 returned show 5.
            double number = stat.boxNumber - stat.containerBoxNumber - stat.returnBoxNumber;
            tvBoxNumber.setText(text + "：" + NumericFormat.formatDouble(number) + " PKG");
        }
        if (!ListUtils.isEmpty(CacheData.arrivedProductData.list)) {
            loadSku();
        }
    }

    /**
     * Loads the thumbnail centre-cropped and cached on disk, with the placeholder shown while
     * loading and on error. Without a URL, the placeholder is set directly.
     */
    private void loadImage(ImageInfo image) {
        if (image != null && !StringUtils.isEmpty(image.thumbnailUrl)) {
            Glide.with((Activity) mActivity).load(image.thumbnailUrl)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage);
        } else {
            ivImage.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared cache makes the next opening fetch fresh data in initView instead of
        // reusing this product.
        CacheData.arrivedProductData = null;
        adapter = null;
        super.onDestroy();
    }
}
