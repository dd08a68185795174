/*
 * Shows one order's header, totals and attachments, with its product lines in an
 * OrderProductsFragment, and sends the bottom buttons to server calls or other screens. initView
 * reads the order id, the order object and its type from the intent, fills the header from that
 * object and, for a purchase order, reloads it from the server. afterViewInit then builds the
 * fragment from the id, type and currency set there. The fragment reports totals back through
 * refreshStat, and pull-to-refresh, product confirmation and results from the add-product and SKU
 * screens all reload it. Deleting or converting the order closes the screen with a result, and
 * uploadResult saves uploaded photos as the order's attachments.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.FileInfo;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.PurStat;
import com.brivofen.api.data.SimpleData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.PurchaseOrder;
import com.brivofen.tbl.PurOrderProduct;
import com.brivofen.zhaohuo.adapter.SimpleImagesAdapter;
import com.brivofen.zhaohuo.base.ImageBaseActivity;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.enums.PayStatus;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.OrderProductsFragment;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one purchase order or pre-purchase order of the server with its products in an
 * OrderProductsFragment and its attachments. It can add products, delete the order, confirm a
 * pre-order's products, convert a pre-order, share the order as a web page or as an Excel preview,
 * and attach photos to a purchase order.
 */
public class OrderActivity extends ImageBaseActivity {

    @BindView(R.id.tv_right)
    TextView ivRight;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_soId)
    TextView tvSoId;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_purDatetime)
    TextView tvPurDatetime;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_etaDateTime)
    TextView tvEtaDateTime;
    @BindView(R.id.tv_memo)
    TextView tvMemo;
    @BindView(R.id.tv_packingBox)
    TextView tvPackingBox;
    @BindView(R.id.tv_totalBoxNumber)
    TextView tvTotalBoxNumber;
    @BindView(R.id.tv_totalNumber)
    TextView tvTotalNumber;
    @BindView(R.id.tv_totalWeight)
    TextView tvTotalWeight;
    @BindView(R.id.tv_totalVolume)
    TextView tvTotalVolume;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.btn_add)
    TextView btnAdd;
    @BindView(R.id.btn_del)
    TextView btnDel;
    @BindView(R.id.btn_check)
    TextView btnCheck;
    @BindView(R.id.btn_excel)
    TextView btnExcel;
    @BindView(R.id.btn_trans)
    TextView btnTrans;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_add)
    TextView tvAdd;

    // request codes; ImageBaseActivity uses 1001-1003 for the photo picker and camera
    private final int REQ_ADD_PRODUCT = 11;
    /**
     * The SKU screen reloads the products only when it returns RESULT_OK, while REQ_ADD_PRODUCT
     * reloads them on any result.
     */
    private final int REQ_PRODUCT_SKU = 12;

    /**
     * Created in afterViewInit and set to null in onDestroy; onActivityResult checks it for null
     * before using it.
     */
    private OrderProductsFragment fragment;
    /**
     * Holds the grid's attachment thumbnails. Its current list also supplies the ids that
     * uploadResult sends together with the new photos.
     */
    private SimpleImagesAdapter imagesAdapter;
    /**
     * This is 0 when the intent lacks the "orderId" extra.
     */
    private long mOrderId;
    /**
     * Set from the order in initView and again in loadOrder, but handed to the fragment only once,
     * in afterViewInit, so a later change here does not reach the fragment.
     */
    private String mCurrencyName;
    /**
     * PurType.ORDER for a purchase order; any other value is a pre-purchase order.
     */
    private int purType;
    /**
     * Starts as the object passed in the intent; loadOrder replaces it with the server's copy and
     * uploadResult replaces its attachments. The header, the button handlers and the preview title
     * all read from it.
     */
    private PurchaseOrder mPurOrder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pur_order;
    }

    @Override
    public int getTitleId() {
        return R.string.order_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            mOrderId = intent.getLongExtra("orderId", 0);
            mPurOrder = (PurchaseOrder) intent.getSerializableExtra("purOrder");
            purType = intent.getIntExtra("purType", 0);
        }

        mTitle.setText(getString(purType == PurType.ORDER.getValue() ? R.string.purchase_detail
                : R.string.pre_purchase_detail));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The product list reloads itself; a purchase order also reloads its header and
                // attachments. The spinner stops after a fixed 1000 ms.
                fragment.onRefresh();
                if (purType == PurType.ORDER.getValue()) {
                    loadOrder();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefresh != null)
                            swipeRefresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        // The order comes from the list as the "purOrder" extra; without it there is nothing to
        // show.
        if (mPurOrder == null) {
            showToast("订单不存在或已删除");
            terminate(null);
            // Returning before any listener below is set leaves the buttons, phone row and share
            // action without handlers, so none of them can run against a null order.
            return;
        }
        // afterViewInit reads this value when it creates the fragment.
        mCurrencyName = mPurOrder.currencyName;
        // Fills the header from the passed object at once, so the screen is not empty while
        // loadOrder waits for the server.
        setOrderInfo();

        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing without a number; ACTION_DIAL only opens the dialer with the
                // number filled in and places no call.
                if (!StringUtils.isEmpty(mPurOrder.supplierTelephone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mPurOrder.supplierTelephone));
                    startActivity(intent);
                }
            }
        });

        // 分享: the order as a web page
        ivRight.setText(R.string.share);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web page gets only the id and type, not the order object.
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", mOrderId);
                bundle.putInt("purType", purType);
                UIHelper.jumpActivityWithBundle(mActivity, WebActivity.class, bundle);
            }
        });

        // 附件: photos attached to a purchase order. Only purchase orders can be updated, so
        // pre-orders show theirs without the add button.
        rv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        imagesAdapter = new SimpleImagesAdapter(mActivity);
        imagesAdapter.setData(toImages(mPurOrder.attachments));
        imagesAdapter.setListener(new SimpleImagesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ImageInfo item) {
                // Passing the adapter's current list keeps the tapped position on the same image
                // after attachments are reloaded or appended.
                showPreview(position, imagesAdapter.getData());
            }
        });
        rv.setAdapter(imagesAdapter);
        if (purType == PurType.ORDER.getValue()) {
            tvAdd.setOnClickListener(v -> choseImage(true));
        } else {
            tvAdd.setVisibility(View.GONE);
        }

        btnAdd.setOnClickListener(v -> addProducts());
        btnDel.setOnClickListener(v -> del());
        btnCheck.setOnClickListener(v -> check());
        btnExcel.setOnClickListener(v -> excel());
        btnTrans.setOnClickListener(v -> trans());

        // Pre-orders are never reloaded here, so their header keeps the values from the intent's
        // object.
        if (purType == PurType.ORDER.getValue()) {
            loadOrder();
        }
    }

    /**
     * Totals carry unit suffixes: PKG for boxes, PCS for pieces, KG and CBM.
     */
    private void setOrderInfo() {
        tvSupplier.setText(mPurOrder.supplierName);
        tvPhone.setText(mPurOrder.supplierTelephone);
        tvSoId.setText(mPurOrder.orderNo);
        // The total is formatted by NumericFormat, given thousand separators and followed by the
        // currency name with no space between.
        tvTotalPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(mPurOrder.totalPrice)) + mPurOrder.currencyName);
        // An order without an order time shows its creation time instead.
        tvPurDatetime.setText(StringUtils.isEmpty(mPurOrder.orderDateTime) ? mPurOrder.createDateTime : mPurOrder.orderDateTime);
        tvUser.setText(mPurOrder.operatorUsername);
        tvEtaDateTime.setText(mPurOrder.etaDateTime);
        tvMemo.setText(mPurOrder.memo);
        tvTotalBoxNumber.setText(NumericFormat.formatDigitToStr(mPurOrder.totalBoxNumber) + "PKG");
        tvTotalNumber.setText(NumericFormat.formatDigitToStr(mPurOrder.totalNumber) + "PCS");
        tvTotalWeight.setText(NumericFormat.formatDigitToStr(mPurOrder.totalWeight) + "KG");
        tvTotalVolume.setText(NumericFormat.formatDigitToStr(mPurOrder.totalVolume) + "CBM");
    }

    /**
     * Reloads a purchase order (GET /be/api/purchase/order) for its header and attachments.
     */
    private void loadOrder() {
        // Only a response with code 0 and data replaces the order and redraws the header and
        // attachments. Any other response, or a failed request, leaves the screen as it was
        // because _onError does nothing.
        mRxManager.add(KftBackendApi.getInstance().getPurchaseOrder(mOrderId)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<PurchaseOrder>>(mActivity) {
                    @Override
                    protected void _onNext(ResData<PurchaseOrder> res, int what) {
                        if (res.error.code == 0 && res.data != null) {
                            mPurOrder = res.data;
                            mCurrencyName = mPurOrder.currencyName;
                            setOrderInfo();
                            // The grid is rebuilt from the fresh order, so it follows the server's
                            // list rather than what was appended locally.
                            imagesAdapter.setData(toImages(mPurOrder.attachments));
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * Copies each file's id, url and thumbnailUrl into a new ImageInfo, keeping their order. A
     * null list gives an empty list, so setData never receives null.
     */
    private List<ImageInfo> toImages(List<FileInfo> files) {
        List<ImageInfo> images = new ArrayList<>();
        if (files != null) {
            for (FileInfo file : files) {
                ImageInfo image = new ImageInfo();
                image.id = file.id;
                image.url = file.url;
                image.thumbnailUrl = file.thumbnailUrl;
                images.add(image);
            }
        }
        return images;
    }

    /**
     * Only each image's full url becomes the preview path; thumbnails are not used. An empty list
     * opens nothing.
     */
    private void showPreview(int position, List<ImageInfo> list) {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageItem item = new ImageItem();
            item.path = list.get(i).url;
            images.add(item);
        }
        if (!ListUtils.isEmpty(images)) {
            Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", images);
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            // The preview opens without its delete button and is titled with the order number.
            intent.putExtra("extra_show_btn_del", false);
            intent.putExtra("extra_show_append_title", mPurOrder.orderNo);
            // Request code 1 matches neither REQ_ADD_PRODUCT nor REQ_PRODUCT_SKU, so returning
            // from the preview does not reload the products.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void afterViewInit() {
        // Only a pre-order can be converted or have its products confirmed.
        if (purType == PurType.ORDER.getValue()) {
            btnTrans.setVisibility(View.GONE);
            btnCheck.setVisibility(View.GONE);
        }
        // The fragment gets the id, type and currency that initView set, as they stand at this
        // moment.
        fragment = OrderProductsFragment.newInstance();
        fragment.setOrderId(mOrderId);
        fragment.setPurType(purType);
        fragment.setCurrencyName(mCurrencyName);
        fragment.setEnableScroll(true);
        fragment.setListener(new OrderProductsFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PurOrderProduct purOrderProduct) {
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", mOrderId);
                bundle.putLong("productId", purOrderProduct.productId);
                bundle.putString("orderNo", mPurOrder.orderNo);
                bundle.putString("currencyName", mPurOrder.currencyName);
                bundle.putString("supplierName", mPurOrder.supplierName);
                bundle.putInt("purType", purType);
                bundle.putSerializable("orderProduct", purOrderProduct);
                // A purchase order can only be changed while it is not paid.
                if (purType == PurType.ORDER.getValue() &&
                        (StringUtils.isEmpty(mPurOrder.orderStatus) ||
                                !mPurOrder.orderStatus.equalsIgnoreCase(PayStatus.NOT_PAID.getName())))
                    bundle.putBoolean("enableDel", false);

                // If the SKU screen returns RESULT_OK, onActivityResult reloads the products.
                UIHelper.jumpActivityWithBundleForResult(mActivity, OrderProductSkuActivity.class, bundle, REQ_PRODUCT_SKU);
            }

            @Override
            public void onShowImage(int position, PurOrderProduct purOrderProduct) {
                // Only a product whose image has a url opens the preview, as a one-image list at
                // position 0.
                if (purOrderProduct.image != null && !StringUtils.isEmpty(purOrderProduct.image.url)) {
                    List<ImageInfo> images = new ArrayList<>();
                    images.add(purOrderProduct.image);
                    showPreview(0, images);
                }
            }

            @Override
            public void refreshStat(PurStat purStat) {
                // A null purStat changes nothing. Weight and volume are not updated here, so they
                // keep the values setOrderInfo wrote. The product count appears only after this
                // has run once.
                if (purStat != null) {
                    tvTotalPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(purStat.totalPrice)) + mPurOrder.currencyName);
                    tvTotalBoxNumber.setText(NumericFormat.formatDigitToStr(purStat.totalBoxNumber) + "PKG");
                    tvTotalNumber.setText(NumericFormat.formatDigitToStr(purStat.totalNumber) + "PCS");
                    // 款数: number of products in the order
                    tvPackingBox.setText(NumericFormat.formatDigitToStr(purStat.productCount));
                }
            }
        });
        // replace removes any fragment already in the container before adding this one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Products may have been added from the product list (which sets no result) or changed
        // on the SKU screen; both reload the products and the totals.
        if (fragment != null && (requestCode == REQ_ADD_PRODUCT
                || (requestCode == REQ_PRODUCT_SKU && resultCode == RESULT_OK))) {
            // Reached only while the fragment exists; it is null before afterViewInit and after
            // onDestroy.
            fragment.onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        fragment = null;
        super.onDestroy();
    }

    /**
     * Opens the product store for this order; a tapped product opens its SKU screen for the order.
     */
    private void addProducts() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", mPurOrder);
        bundle.putLong("orderId", mOrderId);
        bundle.putLong("supplierId", mPurOrder.supplierId);
        bundle.putString("supplierName", mPurOrder.supplierName);
        bundle.putInt("purType", purType);
        // Whatever result the product screen returns, onActivityResult reloads the products.
        UIHelper.jumpActivityWithBundleForResult(mActivity, ProductListActivity.class, bundle, REQ_ADD_PRODUCT);
    }

    /**
     * Tells the order list to drop this order's row, then closes.
     */
    private void finishRemoved(int type) {
        Intent intent = new Intent();
        // Delete and convert both pass the current purType, so after a conversion the caller still
        // receives the pre-order type.
        intent.putExtra("purType", type);
        setResult(RESULT_OK, intent);
        terminate(null);
    }

    private void del() {
        // The confirmation text depends on the order type; nothing is sent until the dialog's
        // right button is tapped.
        MyDialog dialog = new MyDialog(mActivity);
        View contentView = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
        dialog.setLayoutContent(contentView);
        dialog.setContentTitleMessage("", getString(purType == PurType.ORDER.getValue()
                ? R.string.confirm_delete : R.string.confirm_delete_pre_order));
        dialog.setIcon(R.mipmap.icon_del);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Long> ids = new ArrayList<>();
                ids.add(mOrderId);
                KftBackendApi api = KftBackendApi.getInstance();
                // The id goes in a one-element list to either the purchase or the pre-purchase
                // delete call, chosen by purType.
                mRxManager.add((purType == PurType.ORDER.getValue() ? api.deletePurchaseOrders(ids) : api.deletePrePurchaseOrders(ids))
                        .compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity, getString(R.string.deleting)) {
                            @Override
                            protected void _onNext(ResData<SimpleData> res, int what) {
                                // If the server returns an error code, the screen stays open and
                                // the error is toasted; a failed request shows an alert instead.
                                if (res.error.code == 0) {
                                    showToast(R.string.success);
                                    finishRemoved(purType);
                                } else {
                                    showToast(res.error);
                                }
                            }

                            @Override
                            protected void _onError(String message) {
                                showAlert(message);
                            }
                        }));
            }
        });
        dialog.show();
    }

    /**
     * Confirms (audits) every product of the pre-order that is not confirmed yet.
     */
    private void check() {
        final List<Long> productIds = new ArrayList<>();
        // Reads the products the fragment currently holds. If lines A and C are confirmed and B
        // and D are not, only the product ids of B and D are sent.
        for (PurOrderProduct product : fragment.getData()) {
            if (!product.confirmed) {
                productIds.add(product.productId);
            }
        }
        // If every line is confirmed, or none is loaded, a toast is shown and no dialog or request
        // follows.
        if (productIds.isEmpty()) {
            ToastUtil.getInstance().showToast(mActivity, R.string.confirmed_audit);
            return;
        }
        MyConfirmDialog.showDialog(mActivity, "", getString(R.string.confirm_approval), new MyConfirmDialog.Callback() {
            @Override
            public void callBack() {
                mRxManager.add(KftBackendApi.getInstance().createPrePurchaseProductsConfirm(mOrderId, productIds)
                        .compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity, getString(R.string.submitting)) {
                            @Override
                            protected void _onNext(ResData<SimpleData> res, int what) {
                                // Success needs code 0 and a positive count. Code 0 with a count
                                // of 0, or with no data, falls to the else branch and toasts the
                                // error as returned.
                                if (res.error.code == 0 && res.data != null && res.data.count > 0) {
                                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.confirmed_audit));
                                    fragment.onRefresh();
                                } else {
                                    if (res.error.code == 2) {//无权限
                                        // For code 2, the server's message is replaced by the
                                        // app's access-denied text before the toast.
                                        res.error.message = getString(R.string.access_denied);
                                    }
                                    showToast(res.error);
                                }
                            }

                            @Override
                            protected void _onError(String message) {
                                showAlert(message);
                            }
                        }));
            }
        });
    }

    /**
     * Opens the share preview, which exports the order's lines to Excel.
     */
    private void excel() {
        // Only the type, id and supplier name are passed, not the order object.
        Bundle bundle = new Bundle();
        bundle.putInt("purType", purType);
        bundle.putLong("orderId", mOrderId);
        bundle.putString("supplierName", mPurOrder.supplierName);
        UIHelper.jumpActivityWithBundle(mActivity, SharePreviewActivity.class, bundle);
    }

    /**
     * Converts the pre-order into a purchase order on the server.
     */
    private void trans() {
        MyDialog dialog = new MyDialog(mActivity);
        View contentView = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
        dialog.setLayoutContent(contentView);
        dialog.setContentTitleMessage("", getString(R.string.confirm_trans_order));
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversion is sent only after the dialog's right button is tapped.
                mRxManager.add(KftBackendApi.getInstance().transformPrePurchaseOrder(mOrderId)
                        .compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<PurchaseOrder>>(mActivity, getString(R.string.submitting)) {
                            @Override
                            protected void _onNext(ResData<PurchaseOrder> res, int what) {
                                // The converted order in res.data is not used; on success the
                                // screen simply closes with the pre-order type.
                                if (res.error.code == 0) {
                                    showToast(R.string.success);
                                    finishRemoved(purType);
                                } else {
                                    showToast(res.error);
                                }
                            }

                            @Override
                            protected void _onError(String message) {
                                showAlert(message);
                            }
                        }));
            }
        });
        dialog.show();
    }

    /**
     * Uploaded photos are added to the order's attachments (PUT /be/api/purchase/order with id and
     * attachmentIds).
     */
    @Override
    protected void uploadResult(List<ImageItem> selectedData, boolean result, final List<ImageInfo> images) {
        // Nothing is sent if the upload failed or returned no images.
        if (!result || ListUtils.isEmpty(images)) {
            return;
        }
        // The request lists every id shown now, followed by the new ones: with 5 and 7 shown and 9
        // uploaded, it sends [5, 7, 9].
        List<Long> ids = new ArrayList<>();
        for (ImageInfo info : imagesAdapter.getData()) {
            ids.add(info.id);
        }
        for (ImageInfo info : images) {
            ids.add(info.id);
        }
        mRxManager.add(KftBackendApi.getInstance().updatePurchaseOrderAttachments(mOrderId, ids)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<PurchaseOrder>>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onNext(ResData<PurchaseOrder> res, int what) {
                        if (res.error.code == 0) {
                            // If the response includes an attachment list, that list replaces the
                            // order's list and the grid. Otherwise the uploaded images are
                            // appended to the adapter's list in place.
                            if (res.data != null && res.data.attachments != null) {
                                mPurOrder.attachments = res.data.attachments;
                                imagesAdapter.setData(toImages(mPurOrder.attachments));
                            } else {
                                imagesAdapter.getData().addAll(images);
                                imagesAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(res.error);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }
                }));
    }
}
