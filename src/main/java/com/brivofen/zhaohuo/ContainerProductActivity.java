/*
 * Lets the user pick how many boxes of each SKU of one arrived product to pack into a container or
 * to return, then records the choice. initView reads an ArrivedInfo extra and a "type" mode. It
 * then fills the shared CacheData.arrivedProductData from the server, or reuses it if already set.
 * showData, loadSku and calcStat draw the header, the SKU list and the running totals from that
 * cache. submit sends packing quantities to the server through saveData, or stores return
 * quantities in the local database through checkData. onDestroy clears the cache so the next
 * screen starts fresh.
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
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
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
import com.brivofen.zhaohuo.adapter.ContainerSkuAdapter;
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

public class ContainerProductActivity extends TitleBaseActivity {

    /**
     * Views bound by ButterKnife from activity_container_product; they are usable only after the
     * base class binds them, before initView runs.
     */
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_pro_title)
    TextView tvProTitle;
    @BindView(R.id.tv_productNumber)
    TextView tvProductNumber;
    @BindView(R.id.tv_arrivedBoxNumber)
    TextView tvArrivedBoxNumber;
    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.rv_sku)
    RecyclerView rvSku;
    @BindView(R.id.btn_order)
    TextView btnOrder;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_sumPrice)
    TextView tvSumPrice;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Product block of the cached response, set in showData and read by checkData when building
     * local rows.
     */
    ArrivedProduct mProduct;
    /**
     * Created in loadSku only once SKUs arrive; stays null when the response has no SKUs, which
     * submit checks before doing anything.
     */
    ContainerSkuAdapter adapter;

    private long mBusinessId;
    private long mOrderId;
    private long mProductId;
    private long mContainerId;

    private long mSupplierId;
    private String mSupplierName;

    private long mCurrencyId;
    /**
     * Currency is fixed to id 1 with this symbol in initView; both are copied into every locally
     * saved return row.
     */
    private String mCurrencyName = "¥";

    private int TYPE_PACK = 0;
    private int TYPE_RETURN = 1;
    /**
     * Mode read from the "type" extra; it picks the title, button colours, the labels in showData
     * and calcStat, and whether submit packs or returns.
     */
    private int mOpType = TYPE_PACK;//0：装箱；1：退货
    /**
     * Purchase type under which return quantities are read and written in the local database, in
     * both loadSku and checkData.
     */
    private int mPurType = PurType.RETURN_ORDER.getValue();

    private ArrivedInfo mArrivedInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_container_product;
    }

    @Override
    public int getTitleId() {
        // Called before the intent is read as well as after; only the later call reflects the real
        // mode.
        return mOpType == TYPE_RETURN ? R.string.return_product : R.string.pack;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // Without the "arrivedInfo" extra every id stays 0, and the check further down closes the
        // screen.
        if (intent != null && intent.hasExtra("arrivedInfo")) {
            mOpType = intent.getIntExtra("type", TYPE_PACK);
            mArrivedInfo = (ArrivedInfo) intent.getSerializableExtra("arrivedInfo");
            mOrderId = mArrivedInfo.purchaseOrderId;
            mContainerId = mArrivedInfo.containerId;
            mProductId = mArrivedInfo.productId;
            mBusinessId = mArrivedInfo.businessId;
            mSupplierId = mArrivedInfo.supplierId;
            mSupplierName = mArrivedInfo.supplierName;
            mCurrencyId = 1;
            mCurrencyName = "¥";
        }
        // The business id always comes from the application, replacing any value taken from the
        // extra.
        mBusinessId = KFTApplication.getInstance().getBusinessId();

        // The title is set again here because mOpType is known only after reading the intent.
        if (mTitle != null) {
            mTitle.setText(getTitleId());
        }

        if (mOpType == TYPE_RETURN) {
            btnOrder.setBackgroundResource(R.color.kOrangeColor);
            mRight.setVisibility(View.VISIBLE);
            mRight.setText(R.string.return_product);
            // The right-hand button opens the return cart for the RETURN_ORDER type and closes
            // this screen.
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
            btnOrder.setBackgroundResource(R.color.kRedColor);
            mRight.setVisibility(View.INVISIBLE);
        }

        // The screen closes with a "no data" toast only when both the order id and the product id
        // are non-positive.
        if (mOrderId <= 0 && mProductId <= 0) {
            showToast(getString(R.string.no_data));
            terminate(null);
            return;
        }

        // If the shared cache is already filled it is shown without a request. Otherwise
        // loadProduct fetches it and shows the progress dialog.
        if (CacheData.arrivedProductData != null) {
            showData();
        } else {
            loadProduct(mOrderId, mProductId, true);
        }
        // Pull-to-refresh reloads the same order and product without the dialog and replaces the
        // cached data.
        swipeRefresh.setOnRefreshListener(() -> loadProduct(mOrderId, mProductId, false));
        TextView arrivedAll = (TextView) findViewById(R.id.tv_arrived_all);
        View.OnClickListener listener;
        if (mOpType == TYPE_RETURN) {
            arrivedAll.setText(R.string.return_all);
            arrivedAll.setTextColor(getResources().getColor(R.color.kOrangeColor));
            arrivedAll.setBackgroundResource(R.drawable.selector_btn_orange_light);
            // Return-all asks for confirmation first, then runs checkData with every SKU set to
            // its full remaining count.
            listener = v -> {
                MyConfirmDialog.showDialog(mActivity, "", getString(R.string.sure_to_return_all), () -> checkData(true));
            };
        } else {
            arrivedAll.setText(R.string.pack_all);
            // Pack-all only fills each SKU's quantity with its remaining count and redraws the
            // list; nothing is sent until the order button is pressed.
            listener = v -> {
                saveData(true);
            };
        }

        arrivedAll.setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        // The cache is static and shared, so it is cleared here to keep the next opening of this
        // screen from showing stale data.
        CacheData.arrivedProductData = null;
        adapter = null;
        super.onDestroy();
    }

    /**
     * Fetches the arrived product and its SKUs for one order and product, then hands them to
     * showData.
     */
    private void loadProduct(long orderId, long productId, boolean showDialog) {
        ReqComment reqPurProduct = new ReqComment();
        // A limit of 9999 lets one request cover up to that many SKU rows.
        reqPurProduct.limit = 9999;
        reqPurProduct.orderId = orderId;
        reqPurProduct.productId = productId;

        Observable<ResData<ArrivedProductData>> observable = ContainerApi.getInstance().getArrivedProduct(reqPurProduct);
        mRxManager.add(observable.compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<ArrivedProductData>>(mActivity, showDialog) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(mActivity, message, true);
                    }

                    @Override
                    protected void _onNext(ResData<ArrivedProductData> dataResData, int requestCode) {
                        // The refresh spinner is stopped before the response is checked, so it
                        // also stops when the server reports an error.
                        swipeRefresh.setRefreshing(false);
                        if (dataResData == null || dataResData.error.code != 0) {
                            _onError(dataResData.error.message);
                            return;
                        }
                        // The response becomes the shared cache and is tagged with this screen's
                        // supplier id before it is drawn.
                        CacheData.arrivedProductData = dataResData.data;
                        CacheData.arrivedProductData.supplierId = mSupplierId;
                        showData();
                    }
                }));
    }

    private void showData() {
        mProduct = CacheData.arrivedProductData.product;
        // The product id from the intent replaces the one in the response; checkData later copies
        // it into the local rows.
        mProduct.productId = mProductId;

        tvSupplier.setText(mSupplierName);
        tvProTitle.setText(mProduct.title);
        tvProductNumber.setText(mProduct.productNumber);

        if (mProduct.image != null) {
            loadImage(mProduct.image);
        }

        ArrivedStat stat = CacheData.arrivedProductData.stat;
        if (stat != null) {
            String title = "";
            double totalOk;
            if (mOpType == TYPE_RETURN) {
                title = "可退箱数";
                tvArrivedBoxNumber.setText("已退箱数：" + NumericFormat.formatDouble(stat.returnBoxNumber) + " PKG");
            } else {
                title = "可装箱数";
                tvArrivedBoxNumber.setText("已装箱数：" + NumericFormat.formatDouble(stat.containerBoxNumber) + " PKG");
            }
            // Remaining boxes are the total minus those already packed and already returned,
            // whatever the mode; for example 10 total, 4 packed and 1 returned gives 5.
            totalOk = stat.boxNumber - stat.containerBoxNumber - stat.returnBoxNumber;
            tvBoxNumber.setText(title + "：" + NumericFormat.formatDouble(totalOk) + " PKG");
        }


        // The SKU list and the totals line are built only when the response holds at least one
        // SKU.
        if(!ListUtils.isEmpty(CacheData.arrivedProductData.list)){
            loadSku();
        }
    }

    /**
     * Prepares the SKU rows, builds the adapter and shows the first totals.
     */
    private void loadSku() {
        mRxManager.add(Observable.just("sku")
                .map(new Func1<String, List<ArrivedProductSKU>>() {
                    @Override
                    public List<ArrivedProductSKU> call(String s) {
                        // In return mode each SKU's quantity is preloaded from the local database
                        // for this purchase type, order and SKU, so quantities saved earlier
                        // reappear.
                        if (mOpType == TYPE_RETURN) {
                            List<ArrivedProductSKU> newList = new ArrayList<>();
                            for (ArrivedProductSKU sku : CacheData.arrivedProductData.list) {
                                double number = DaoHelper.getInstance().getNumberByOrderProductSku(mPurType, mOrderId, sku.id);
                                sku.checkNumber = number;
                                newList.add(sku);
                            }
                        }
                        // The cached list itself is returned, with its SKUs changed in place, so
                        // the adapter and the cache share the same objects.
                        return CacheData.arrivedProductData.list;
                    }
                })
                .compose(RxSchedulers.ioTransformer()).subscribe(
                        new DialogSubscriber<List<ArrivedProductSKU>>(mActivity) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(List<ArrivedProductSKU> list, int requestCode) {
                                adapter = new ContainerSkuAdapter(mActivity, list);
                                rvSku.addItemDecoration(new ColorDividerItemDecoration(
                                        getResources().getColor(R.color.lineColor), 1));
                                rvSku.setAdapter(adapter);
                                // Each time the adapter reports a quantity change, the totals line
                                // is recomputed.
                                adapter.setListener(new ContainerSkuAdapter.OnItemClickListener() {
                                    @Override
                                    public void refreshStat() {
                                        calcStat();
                                    }
                                });
                                calcStat();
                            }
                        }));
    }

    /**
     * Sums the quantities currently entered on all SKU rows and shows them next to the boxes left
     * over.
     */
    private void calcStat() {
        mRxManager.add(Observable.just("calc")
                .map(new Func1<String, PurStat>() {
                    @Override
                    public PurStat call(String s) {
                        PurStat purStat = new PurStat();
                        double boxNumber = 0;
                        // It reads the adapter's data, so it must run only after loadSku has
                        // created the adapter.
                        for (ArrivedProductSKU sku : adapter.getData()) {
                            boxNumber += sku.checkNumber;
                        }
                        purStat.totalBoxNumber = boxNumber;
                        return purStat;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<PurStat>(mActivity) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(PurStat purStat, int requestCode) {
                        ArrivedStat arrivedStat = CacheData.arrivedProductData.stat;
                        double wantNumber = purStat.totalBoxNumber;

                        // The remainder uses the same formula as showData, and the quantity chosen
                        // now is taken off it. With 5 remaining and rows of 1.5 and 0.5, this
                        // shows 2 PKG now and 3 PKG left.
                        double remnant = arrivedStat.boxNumber - arrivedStat.containerBoxNumber - arrivedStat.returnBoxNumber;
                        String sumStr = (mOpType == TYPE_RETURN ? "本次退箱" : "本次装箱") + HtmlHelper.formatColor(NumericFormat.formatDouble(wantNumber) + " PKG");
                        sumStr += ",剩余箱数";
                        sumStr += HtmlHelper.formatColor(NumericFormat.formatDouble(remnant - wantNumber) + " PKG");
                        tvSum.setText(Html.fromHtml(sumStr));

                        // The price line is always hidden on this screen.
                        tvSumPrice.setVisibility(View.GONE);

                    }
                }));
    }

    private void loadImage(ImageInfo image) {
        // A missing image or an empty thumbnail URL shows the placeholder; a failed load also
        // falls back to it.
        if (image == null || StringUtils.isEmpty(image.thumbnailUrl)) {
            ivImage.setImageResource(R.drawable.placeholder);
        } else {
            Glide.with((Activity) mActivity)
                    .load(image.thumbnailUrl)
                    .asBitmap()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage);
        }
    }

    /**
     * Packing path. It collects SKUs with a positive quantity and, unless called for pack-all,
     * sends them to the server as container details.
     */
    private void saveData(boolean isPackAll) {
        mRxManager.add(Observable.just("check")
                .map(new Func1<String, Double>() {
                    @Override
                    public Double call(String s) {
                        double totalBoxNumber = 0;
                        try {
                            // The error holder is reset on each run before the request; the outer
                            // _onNext later reads whatever the inner subscriber stored here.
                            mErrData = new ErrData(KErrorCode.APP_ERR_CODE);
                            List<ReqContainerDetail> details = new ArrayList<>();
                            List<ArrivedProductSKU> skuList = adapter.getData();
                            for (int i = 0; i < skuList.size(); i++) {
                                ArrivedProductSKU sku = skuList.get(i);
                                if (isPackAll) {
                                    // Pack-all sets each SKU's quantity to its remaining count.
                                    // For example 8 total, 3 packed and 2 returned gives 3.
                                    sku.checkNumber = sku.boxNumber - sku.containerBoxNumber - sku.returnBoxNumber;
                                }
                                double maxCheckNum = sku.checkNumber;
                                // SKUs with zero or negative quantities are left out of both the
                                // request and the total.
                                if (maxCheckNum <= 0) {
                                    continue;
                                }
                                totalBoxNumber += maxCheckNum;
                                ReqContainerDetail detail = new ReqContainerDetail(sku.id, sku.checkNumber);
                                details.add(detail);
                            }

                            // The request is sent only for a normal save that has at least one
                            // positive SKU; pack-all stops after updating the quantities.
                            if (!isPackAll && details.size() > 0) {
                                ReqContainerDetails requestBody = new ReqContainerDetails();
                                requestBody.arrivedOrderId = mOrderId;
                                requestBody.containerOrderId = mContainerId;
                                requestBody.details = details;
                                ContainerApi.getInstance().getArrivedDetails(requestBody)
                                        .subscribe(new DialogSubscriber<ResData<ContainerOrder>>(mActivity) {
                                            @Override
                                            protected void _onError(String message) {
                                                mErrData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                            }

                                            @Override
                                            protected void _onNext(ResData<ContainerOrder> data, int requestCode) {
                                                // The server's error object is stored before the
                                                // null and code check, so a non-zero code reaches
                                                // the outer subscriber as the message to show.
                                                mErrData = data.error;
                                                if (data == null || data.error.code != 0) return;
                                                ContainerOrder order = data.data;
                                                // The returned container order's id, number, order
                                                // number and JSON are stored in the global
                                                // preferences.
                                                KFTApplication.getInstance().getGlobalPrefs()
                                                        .put("ContainerId", order.id)
                                                        .put("ContainerNo", order.containerNo)
                                                        .put("ContainerOrderNo", order.orderNo)
                                                        .put("ContainerJSON", Json2Bean.toJsonFromBean(order))
                                                        .commit();
                                            }
                                        });
                            }
                        } catch (Exception e) {
                        }
                        return totalBoxNumber;
                    }
                })
                .compose(RxSchedulers.ioTransformer()).subscribe(new DialogSubscriber<Double>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, message));
                    }

                    @Override
                    protected void _onNext(Double totalBoxNumber, int requestCode) {
                        if (isPackAll) {
                            // After pack-all the list is redrawn so the filled-in quantities
                            // become visible.
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-zero stored error code shows that error and keeps the screen
                            // open.
                            if (mErrData.code != 0) {
                                ToastUtil.getInstance().showToast(mActivity, mErrData);
                            } else {
                                // The packed total is toasted and RESULT_OK is set only when more
                                // than zero boxes were sent; the screen closes either way.
                                if (totalBoxNumber > 0) {
                                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.pack) + NumericFormat.formatDouble(totalBoxNumber.doubleValue()) + " PKG");
                                }
                                if (totalBoxNumber > 0) {
                                    Intent intent2 = new Intent();
                                    setResult(RESULT_OK, intent2);
                                }
                                terminate(null);
                            }
                        }
                    }
                }));
    }

    /**
     * Result passed from checkData's work step to its subscriber: the returned total and the rows
     * that were saved locally.
     */
    public class PurDetailResult {
        public double totalBoxNumber;
        public int remindPosition;
        public List<PurDetail> details;
    }

    /**
     * Return path. It builds local purchase-detail rows for SKUs with a positive quantity, saves
     * them and their product through DaoHelper, then closes the screen.
     */
    private void checkData(boolean isReturnAll) {
        mRxManager.add(Observable.just("check")
                .map(new Func1<String, PurDetailResult>() {
                    @Override
                    public PurDetailResult call(String s) {
                        PurDetailResult purDetailResult = new PurDetailResult();
                        // remindPosition starts at -1, and nothing in this method changes it.
                        purDetailResult.remindPosition = -1;
                        try {
                            List<PurDetail> details = new ArrayList<>();
                            List<ArrivedProductSKU> skuList = adapter.getData();
                            double boxNumber;
                            double totalBoxNumber = 0;
                            for (int i = 0; i < skuList.size(); i++) {
                                ArrivedProductSKU sku = skuList.get(i);
                                if (isReturnAll) {
                                    // Return-all sets each SKU's quantity to its remaining count,
                                    // using the same formula as pack-all.
                                    sku.checkNumber = sku.boxNumber - sku.containerBoxNumber - sku.returnBoxNumber;
                                }
                                double maxNumber = sku.checkNumber;
                                if (maxNumber <= 0) {
                                    continue;
                                }
                                boxNumber = sku.checkNumber;
                                totalBoxNumber += boxNumber;
                                PurDetail detail = new PurDetail();
                                // Each saved row carries the product, supplier, currency, price
                                // and image data beside the SKU's colour, size and box count, so
                                // the return cart can show it without this screen.
                                detail.isCheck = true;
                                detail.purType = mPurType;
                                detail.orderId = mOrderId;
                                detail.detailId = sku.id;
                                detail.boxNumber = boxNumber;

                                detail.businessId = mBusinessId;
                                detail.supplierId = mSupplierId;
                                detail.supplerName = mSupplierName;
                                detail.currencyId = mCurrencyId;
                                detail.currencyName = mCurrencyName;
                                detail.unitPrice = mProduct.unitPrice;
                                detail.packingBox = mProduct.packingBox;
                                // The image URL is copied only when a thumbnail URL is present;
                                // otherwise the field is left unset.
                                if (mProduct.image != null && !StringUtils.isEmpty(mProduct.image.thumbnailUrl)) {
                                    detail.imageUrl = mProduct.image.thumbnailUrl;
                                }
                                detail.productId = mProduct.productId;
                                detail.productNumber = mProduct.productNumber;
                                detail.title = mProduct.title;

                                detail.color = sku.color;
                                detail.size = sku.size;

                                details.add(detail);
                            }

                            purDetailResult.totalBoxNumber = totalBoxNumber;
                            purDetailResult.details = details;

                            // One product row is saved for the product, with its details saved
                            // under the same purchase type and product id.
                            PurProduct opProduct = new PurProduct();
                            opProduct.businessId = mBusinessId;

                            opProduct.orderId = mOrderId;
                            opProduct.productId = mProduct.productId;
                            opProduct.supplierId = mSupplierId;
                            opProduct.supplierName = mSupplierName;
                            opProduct.title = mProduct.title;
                            opProduct.unitPrice = mProduct.unitPrice;
                            opProduct.packingBox = mProduct.packingBox;
                            opProduct.currencyId = mCurrencyId;
                            opProduct.currencyName = mCurrencyName;
                            if (mProduct.image != null && !StringUtils.isEmpty(mProduct.image.thumbnailUrl)) {
                                opProduct.imageUrl = mProduct.image.thumbnailUrl;
                            }

                            opProduct.purType = mPurType;
                            opProduct.isCheck = true;

                            DaoHelper.getInstance().savePurProduct(opProduct);

                            DaoHelper.getInstance().savePurDetails(opProduct.purType, mProduct.productId, purDetailResult.details);

                        } catch (Exception e) {
                        }

                        return purDetailResult;
                    }
                })
                .compose(RxSchedulers.ioTransformer()).subscribe(new DialogSubscriber<PurDetailResult>(mActivity) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(PurDetailResult purDetailResult, int requestCode) {
                        if (purDetailResult.totalBoxNumber > 0) {
                            ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.return_product) + NumericFormat.formatDouble(purDetailResult.totalBoxNumber) + " PKG");
                        }
                        // A broadcast with this action tells any listening screen to refresh the
                        // arrived cart, whether or not anything was saved.
                        Intent intent = new Intent("kft.act.refresh.arrivedCart");
                        sendBroadcast(intent);

                        // RESULT_OK is set only when at least one box was marked for return.
                        if (purDetailResult.totalBoxNumber > 0) {
                            Intent intent2 = new Intent();
                            setResult(RESULT_OK, intent2);
                        }
                        terminate(null);
                    }
                }));
    }

    @OnClick(R.id.btn_order)
    public void submit(View view) {
        // the adapter only exists once SKUs have been loaded
        if (adapter == null || adapter.getItemCount() <= 0) {
            showToast(getString(R.string.no_data));
            return;
        }
        // Return mode saves locally through checkData; pack mode sends to the server through
        // saveData, neither as an "all" action.
        if (mOpType == TYPE_RETURN) {
            checkData(false);
        } else {
            saveData(false);
        }
    }
}
