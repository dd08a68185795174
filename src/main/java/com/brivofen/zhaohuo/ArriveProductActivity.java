/*
 * Screen for counting how many packages of one purchase-order product have arrived, per SKU, with
 * receipt photos, and saving the counts to the local database. initView reads the ArrivedInfo
 * extra, then either reuses the shared CacheData.purchaseProductData or fetches it from the
 * backend. showData fills the header and calls loadSku, which restores saved counts and images
 * before building the SKU list. Each count change reruns calcStat. Submitting or "arrive all" goes
 * through checkData, then saveData or a clear, and ends in clearAndClose, which broadcasts a
 * refresh and finishes. The static cache is shared with other screens and is cleared in onDestroy.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.PurStat;
import com.brivofen.api.data.PurchaseProductData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.CacheData;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurProduct;
import com.brivofen.zhaohuo.adapter.ArrivedSkuAdapter;
import com.brivofen.zhaohuo.adapter.ImagesAdapter;
import com.brivofen.zhaohuo.base.ImageBaseActivity;
import com.brivofen.zhaohuo.bean.ArrivedInfo;
import com.brivofen.zhaohuo.bean.ArrivedProduct;
import com.brivofen.zhaohuo.bean.ArrivedProductSKU;
import com.brivofen.zhaohuo.bean.ArrivedStat;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.utils.HtmlHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ArriveProductActivity extends ImageBaseActivity {
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_pro_title)
    TextView tvProTitle;
    @BindView(R.id.tv_productNumber)
    TextView tvProductNumber;
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;
    @BindView(R.id.tv_arrivedBoxNumber)
    TextView tvArrivedBoxNumber;
    @BindView(R.id.rv_sku)
    RecyclerView rvSku;
    @BindView(R.id.btn_order)
    TextView btnOrder;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    /**
     * SKU list adapter; it stays null until loadSku has a non-empty SKU list, which is why submit
     * checks it.
     */
    ArrivedSkuAdapter adapter;
    /**
     * Product taken from the cached response in showData; calcStat, checkData, saveData and the
     * image viewers read it.
     */
    ArrivedProduct mProduct;
    ImagesAdapter imagesAdapter;

    private long mOrderId;
    private long mBusinessId;
    private long mSupplierId;
    private long mProductId;
    private long mCurrencyId;
    private String mSupplierName;

    private ArrivedInfo mArrivedInfo;
    /**
     * Purchase type used as part of every DAO key here, so saved counts and products for arrivals
     * stay apart from other purchase types.
     */
    int mPurType = PurType.ARRIVED_ORDER.getValue();
    /**
     * Default symbol, overwritten by the intent extra when present; it is shown in the totals line
     * and stored on each saved row.
     */
    private String mCurrencyName = "¥";
    /**
     * Position of the add slot tapped last, recorded before the image picker opens.
     */
    private int mClickPosition;
    /**
     * Set only by uploadResult after a successful upload; it decides whether leaving the screen
     * first asks to save.
     */
    private boolean mHasUpload;

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrive_product;
    }

    @Override
    public int getTitleId() {
        return R.string.arrive_product;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // All ids come from the serialized ArrivedInfo extra; without it they stay 0 and the check
        // below closes the screen.
        if (intent != null && intent.hasExtra("arrivedInfo")) {
            mArrivedInfo = (ArrivedInfo) intent.getSerializableExtra("arrivedInfo");
            mOrderId = mArrivedInfo.orderId;
            mSupplierId = mArrivedInfo.supplierId;
            mProductId = mArrivedInfo.productId;
            mBusinessId = mArrivedInfo.businessId;
            mCurrencyId = mArrivedInfo.currencyId;
            mCurrencyName = mArrivedInfo.currencyName;
        }
        // The toolbar back button and the hardware back key both go through showCloseDialog, so
        // uploaded images are never dropped without asking.
        mLeft.setOnClickListener(view -> {
            showCloseDialog();
        });
        mRight.setVisibility(View.INVISIBLE);
        // Only closes when both ids are non-positive; one valid id is enough to query the backend.
        if (mOrderId <= 0 && mProductId <= 0) {
            showToast(getString(R.string.no_data));
            terminate(null);
            return;
        }
        // A response already in the shared cache is shown without a network call; otherwise the
        // first load shows the progress dialog.
        if (CacheData.purchaseProductData != null) {
            showData();
        } else {
            loadProduct(mOrderId, mProductId, true);
        }
        // Pull-to-refresh reloads without the dialog, since the swipe indicator already shows
        // progress.
        swipeRefresh.setOnRefreshListener(() -> loadProduct(mOrderId, mProductId, false));
        // Fills every SKU with its remaining count and submits in one step, skipping the counts
        // typed by hand.
        findViewById(R.id.tv_arrived_all).setOnClickListener(view -> {
            checkData(true);
        });

        imagesAdapter = new ImagesAdapter(mActivity);
        imagesAdapter.setLayoutResId(R.layout.item_image2);
        rvImage.setAdapter(imagesAdapter);
        // The add slot opens the picker; tapping an existing image opens the full-screen preview
        // titled with the product number.
        imagesAdapter.setListener(new ImagesAdapter.OnItemClickListener() {
            @Override
            public void onAddItemClick(int position, ImageInfo image) {
                mClickPosition = position;
                choseImage(true);
            }

            @Override
            public void onItemClick(int position, ImageInfo image) {
                showImages(position, imagesAdapter.getData(), mProduct.productNumber);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the static cache makes the next opening of this screen fetch fresh data instead
        // of showing this product again.
        CacheData.purchaseProductData = null;
        adapter = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the key-down event, so the dialog opens once per press instead of once for
        // down and once for up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showCloseDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btn_order)
    public void submit(View view) {
        // the SKU adapter only exists once SKUs have been loaded
        if (adapter == null || adapter.getItemCount() <= 0) {
            showToast(getString(R.string.no_data));
            return;
        }
        checkData(false);
    }

    /**
     * Totals the counted packages on a worker via Observable.just/map, then shows them. Example:
     * counts 3 and 0 with packingBox 10 and unitPrice 2.5 give sum 3, count 1, and totalPrice 10 ×
     * 3 × 2.5 = 75.
     */
    private void calcStat() {
        mRxManager.add(Observable.just("calc")
                .map(new Func1<String, PurStat>() {
                    @Override
                    public PurStat call(String val) {
                        PurStat stat = new PurStat();
                        double sum = 0;
                        int count = 0;
                        List<ArrivedProductSKU> skus = adapter.getData();
                        for (int i = 0; i < skus.size(); i++) {
                            ArrivedProductSKU sku = skus.get(i);
                            // Every count is added to the sum, but only SKUs with a positive count
                            // are counted as specified SKUs.
                            sum += sku.checkNumber;
                            if (sku.checkNumber > 0) {
                                count++;
                            }
                        }
                        // Price is packages × pieces per package × unit price, so packingBox is
                        // treated as the number of units in one package.
                        stat.totalPrice = NumericFormat.formatDigit(mProduct.packingBox * sum * mProduct.unitPrice);
                        stat.totalBoxNumber = sum;
                        stat.count = count;
                        return stat;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<PurStat>(mActivity) {
                    @Override
                    protected void _onNext(PurStat stat, int times) {
                        String count = NumericFormat.formatDouble(stat.count);
                        String boxNumber = NumericFormat.formatDouble(stat.totalBoxNumber) + " PKG";
                        String price = NumericFormat.formatDouble(stat.totalPrice) + " " + mCurrencyName;
                        // The string is built as HTML and rendered with Html.fromHtml so the
                        // markup returned by HtmlHelper.formatColor shows as colored text.
                        String info = getString(R.string.sum) + " " + HtmlHelper.formatColor(count) + "</span>";
                        info += "个规格,清点" + HtmlHelper.formatColor(boxNumber) + "</span>";
                        info += " " + HtmlHelper.formatColor(price);
                        tvRemind.setText(Html.fromHtml(info));
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }

    /**
     * Turns the SKU counts into PurDetail rows off the main thread, then either saves them or
     * clears the product when nothing was counted.
     */
    private void checkData(boolean isAllArrived) {
        mRxManager.add(Observable.just("check")
                .map(new Func1<String, PurDetailResult>() {
                    @Override
                    public PurDetailResult call(String val) {
                        PurDetailResult result = new PurDetailResult();
                        List<PurDetail> datas = new ArrayList<>();
                        double totalBoxNum = 0;
                        List<ArrivedProductSKU> skus = adapter.getData();
                        for (int i = 0; i < skus.size(); i++) {
                            ArrivedProductSKU sku = skus.get(i);
                            if (isAllArrived) {
                                // Overwrites the adapter's own SKU objects with the remaining
                                // quantity. Example: ordered 10, already arrived 4 gives 6;
                                // ordered 5, arrived 5 gives 0, which the next check skips.
                                sku.checkNumber = sku.boxNumber - sku.arrivedBoxNumber;
                            }
                            // Zero or negative counts produce no row and add nothing to the total.
                            if (sku.checkNumber <= 0) {
                                continue;
                            }
                            totalBoxNum += sku.checkNumber;
                            // Each row copies the order, supplier and currency context from the
                            // activity and the product fields from mProduct, so it can be listed
                            // later without this screen's data.
                            PurDetail purDetail = new PurDetail();
                            purDetail.isCheck = true;
                            purDetail.purType = mPurType;
                            purDetail.orderId = mOrderId;
                            purDetail.detailId = sku.id;
                            purDetail.boxNumber = sku.checkNumber;
                            purDetail.businessId = mBusinessId;
                            purDetail.supplierId = mSupplierId;
                            purDetail.supplerName = mSupplierName;
                            purDetail.currencyId = mCurrencyId;
                            purDetail.currencyName = mCurrencyName;

                            purDetail.unitPrice = mProduct.unitPrice;
                            purDetail.packingBox = mProduct.packingBox;
                            if (mProduct.image != null && !StringUtils.isEmpty(mProduct.image.thumbnailUrl)) {
                                purDetail.imageUrl = mProduct.image.thumbnailUrl;
                            }
                            purDetail.productId = mProduct.productId;
                            purDetail.productNumber = mProduct.productNumber;
                            purDetail.title = mProduct.title;
                            purDetail.color = sku.color;
                            purDetail.size = sku.size;
                            datas.add(purDetail);
                        }
                        result.totalBoxNumber = totalBoxNum;
                        result.details = datas;
                        return result;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<PurDetailResult>(mActivity) {
                    @Override
                    protected void _onNext(PurDetailResult pdResult, int times) {
                        // With no counted SKU, any stored product for this type and product is
                        // cleared instead of saved; when the image list holds more than one item
                        // the user confirms first, since those images would not be kept.
                        if (pdResult.details.size() <= 0) {
                            if (imagesAdapter.getItemCount() > 1) {
                                MyConfirmDialog.showDialog(mActivity, "", "没有清点记录收货图片将无法保存\n确定关闭？", () -> {
                                    DaoHelper.getInstance().clearPurProduct(mPurType, mProduct.productId);
                                    clearAndClose(pdResult.totalBoxNumber);
                                });
                            } else {
                                DaoHelper.getInstance().clearPurProduct(mPurType, mProduct.productId);
                                clearAndClose(pdResult.totalBoxNumber);
                            }
                        } else {
                            saveData(pdResult);
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }

    /**
     * Shows the arrived total, tells listeners of the "kft.act.refresh.arrivedCart" action to
     * reload, and returns RESULT_OK to the caller before finishing.
     */
    final void clearAndClose(double boxNumber) {
        ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.arrive) + NumericFormat.formatDouble(boxNumber) + " PKG");
        sendBroadcast(new Intent("kft.act.refresh.arrivedCart"));
        setResult(RESULT_OK);
        terminate(null);
    }

    /**
     * Uses the thumbnail when there is one and the placeholder otherwise; tapping the header image
     * previews just that image.
     */
    private void loadImage(ImageInfo image) {
        if (image != null && !StringUtils.isEmpty(image.thumbnailUrl)) {
            Glide.with((Activity) mActivity)
                    .load(image.thumbnailUrl)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage);
        } else {
            ivImage.setImageResource(R.drawable.placeholder);
        }
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ImageInfo> images = new ArrayList<>();
                images.add(image);
                showImages(0, images, mProduct.productNumber);
            }
        });
    }

    /**
     * limit is set to 9999 so all SKUs of the product arrive in one page; isShopDialog controls
     * whether the progress dialog appears.
     */
    private void loadProduct(long orderId, long productId, boolean isShopDialog) {
        ReqComment param = new ReqComment();
        param.limit = 9999;
        param.orderId = orderId;
        param.productId = productId;
        mRxManager.add(KftBackendApi
                .getInstance()
                .getPurchaseDetailProduct(param)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<PurchaseProductData>>(mActivity, isShopDialog) {
                    @Override
                    protected void _onNext(ResData<PurchaseProductData> resData, int times) {
                        // The refresh spinner is stopped in both branches, so a failed refresh
                        // does not leave it running.
                        swipeRefresh.setRefreshing(false);
                        if (resData != null && resData.error.code == 0) {
                            ArrivedInfo source = new ArrivedInfo();
                            source.businessId = mBusinessId;
                            source.orderId = mOrderId;
                            source.supplierId = mSupplierId;
                            source.productId = productId;

                            // The response is stored in the shared cache first, since showData and
                            // loadSku read only from there.
                            CacheData.purchaseProductData = resData.data;
                            showData();
                        } else {
                            _onError(resData.error.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(mActivity, message, true);
                    }
                }));
    }

    /**
     * Builds the SKU list on a worker. Each SKU gets the count saved earlier for this type, order
     * and SKU id, so a reopened product shows its previous counts.
     */
    private void loadSku() {
        mRxManager.add(Observable.just("sku")
                .map(new Func1<String, List<ArrivedProductSKU>>() {
                    @Override
                    public List<ArrivedProductSKU> call(String val) {
                        List<ArrivedProductSKU> datas = new ArrayList<>();
                        // check过的数据
                        for (ArrivedProductSKU sku : CacheData.purchaseProductData.list) {
                            sku.checkNumber = DaoHelper.getInstance().getNumberByOrderProductSku(mPurType, mOrderId, sku.id);
                            datas.add(sku);
                        }

                        // Images saved with the product are parsed from their JSON and put back
                        // into the image adapter; it is redrawn below on the main thread.
                        PurProduct purProduct = DaoHelper.getInstance().getPurProduct(mProductId, mOrderId, mPurType);
                        if (purProduct != null && !StringUtils.isEmpty(purProduct.imageJson)) {
                            purProduct.images = Json2Bean.getList(purProduct.imageJson, ImageInfo.class);
                            imagesAdapter.setImages2(purProduct.images);
                        }
                        return datas;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<List<ArrivedProductSKU>>(mActivity) {
                    @Override
                    protected void _onNext(List<ArrivedProductSKU> datas, int times) {
                        // Needed because the image data was replaced inside map without any
                        // redraw.
                        imagesAdapter.notifyDataSetChanged();
                        adapter = new ArrivedSkuAdapter(mActivity, datas);
                        rvSku.addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
                        rvSku.setAdapter(adapter);
                        // Every count change in the list reruns calcStat, and calcStat also runs
                        // once here for the restored counts.
                        adapter.setListener(new ArrivedSkuAdapter.OnItemClickListener() {
                            @Override
                            public void refreshStat() {
                                calcStat();
                            }
                        });
                        calcStat();
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * Stores one PurProduct plus its PurDetail rows for this product. It does nothing when the
     * detail list is empty, but still closes the screen through clearAndClose.
     */
    final void saveData(PurDetailResult result) {
        mRxManager.add(Observable.just("check")
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String val) {
                        if (!ListUtils.isEmpty(result.details)) {
                            PurProduct product = new PurProduct();
                            product.businessId = mBusinessId;
                            product.orderId = mOrderId;
                            product.productId = mProduct.productId;
                            product.supplierId = mSupplierId;
                            product.supplierName = mSupplierName;
                            product.title = mProduct.title;
                            product.unitPrice = mProduct.unitPrice;
                            product.packingBox = mProduct.packingBox;
                            product.currencyId = mCurrencyId;
                            product.currencyName = mCurrencyName;
                            if (mProduct.image != null && !StringUtils.isEmpty(mProduct.image.thumbnailUrl)) {
                                product.imageUrl = mProduct.image.thumbnailUrl;
                            }
                            product.purType = mPurType;
                            product.isCheck = true;
                            // The update time is stored as a formatted string with second
                            // precision.
                            product.updateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                            if (imagesAdapter != null) {
                                List<Long> ids = new ArrayList<>();
                                List<ImageInfo> images = new ArrayList<>();
                                // Only images with a positive id are kept, so items without an id,
                                // such as the add slot or unfinished uploads, are not stored.
                                for (int i = 0; i < imagesAdapter.getData().size(); i++) {
                                    ImageInfo image = imagesAdapter.getItem(i);
                                    if (image != null && image.id > 0) {
                                        ids.add(image.id);
                                        images.add(image);
                                    }
                                }

                                String json = "";
                                // Both id list and image infos are stored as JSON; with no kept
                                // image, imageIds is an empty string and imageJson stays empty.
                                if (ids.size() > 0) {
                                    product.imageIds = Json2Bean.toJsonFromBean(ids);
                                    json = Json2Bean.toJsonFromBean(images);
                                } else {
                                    product.imageIds = "";
                                }
                                product.imageJson = json;
                            }
                            // Product is saved before its details; both are keyed by purType and
                            // product id, matching what loadSku and the clear in checkData read.
                            DaoHelper.getInstance().savePurProduct(product);
                            DaoHelper.getInstance().savePurDetails(product.purType, mProduct.productId, result.details);
                        }
                        return 0;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<Integer>(mActivity) {
                    @Override
                    protected void _onNext(Integer integer, int times) {
                        clearAndClose(result.totalBoxNumber);
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * Only asks after an image upload in this session. "Save" clicks the submit button so it takes
     * the normal submit path; "don't save" just finishes.
     */
    private void showCloseDialog() {
        if (mHasUpload) {
            MyDialog dialog = new MyDialog(mActivity);
            View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
            dialog.setLayoutContent(view);
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setContentTitleMessage("", "若您退出，本页面数据将销毁");
            dialog.setRightListener("保存", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnOrder.performClick();
                }
            });
            dialog.setLeftListener("不保存", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    terminate(null);
                }
            });
            dialog.show();
            // Gravity is set on the inflated content view after show, to center the warning text.
            TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
            tvMessage.setGravity(Gravity.CENTER);
        } else {
            terminate(null);
        }
    }

    /**
     * Shows the cached response. The product id is forced to the one from the intent, since it
     * keys the DAO queries and the saved rows.
     */
    private void showData() {
        mProduct = CacheData.purchaseProductData.product;
        mProduct.productId = mProductId;
        mSupplierName = CacheData.purchaseProductData.supplierName;
        tvSupplier.setText(mSupplierName);
        tvProTitle.setText(mProduct.title);
        tvProductNumber.setText(mProduct.productNumber);
        // The header image and its click listener are set only when the product has an image.
        if (mProduct.image != null) {
            loadImage(mProduct.image);
        }
        ArrivedStat stat = CacheData.purchaseProductData.stat;
        // The ordered and arrived totals are shown only when the response has a stat block.
        if (stat != null) {
            tvBoxNumber.setText(getString(R.string.total_purchase) + "：" + NumericFormat.formatDouble(stat.boxNumber) + " PKG");
            tvArrivedBoxNumber.setText(getString(R.string.total_arrived) + "：" + NumericFormat.formatDouble(stat.arrivedBoxNumber) + " PKG");
        }
        // SKUs load only when the list is non-empty, so with none the adapter stays null and
        // submit refuses.
        if (!ListUtils.isEmpty(CacheData.purchaseProductData
                .list)) {
            loadSku();
        }
    }

    /**
     * Converts ImageInfo to picker items, preferring the local path and falling back to the url;
     * images with neither are skipped. The position is passed unchanged to the preview, which
     * opens with deletion hidden, under request code 1.
     */
    private void showImages(int position, List<ImageInfo> images, String title) {
        List<ImageItem> msgDatas = new ArrayList<>();
        if (!ListUtils.isEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                ImageItem item = new ImageItem();
                item.path = images.get(i).path;
                if (StringUtils.isEmpty(item.path)) {
                    if (StringUtils.isEmpty(images.get(i).url)) {
                        continue;
                    } else {
                        item.path = images.get(i).url;
                    }
                }
                msgDatas.add(item);
            }
        }
        if (!ListUtils.isEmpty(msgDatas)) {
            Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) msgDatas);
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            intent.putExtra("extra_show_btn_del", false);
            intent.putExtra("extra_show_append_title", title);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Pairs each uploaded info with the picked item at the same index to keep its local path, up
     * to the shorter of the two lists. Each is inserted at position 0, so uploads A then B end up
     * ordered B, A.
     */
    @Override
    protected void uploadResult(List<ImageItem> datas, boolean success, List<ImageInfo> uploadList) {
        if (success && !ListUtils.isEmpty(uploadList)) {
            mHasUpload = true;
            for (int i = 0; i < uploadList.size(); i++) {
                if (datas.size() > i) {
                    uploadList.get(i).path = datas.get(i).path;
                    imagesAdapter.addItem2(0, uploadList.get(i));
                }
            }
            imagesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Result of checkData: the rows for SKUs with a positive count and the sum of those counts,
     * shown by clearAndClose.
     */
    public class PurDetailResult {
        public double totalBoxNumber;
        public List<PurDetail> details;
    }
}
