/*
 * Shows a mall sale order picked by the storeId and hId extras, and imports its detail lines as
 * purchase records. initView checks the extras, attaches MallSaleDetailsFragment for the lines and
 * calls getSaleOrder, which fills the header views and sets mOrderId, mStoreName and
 * mCurrencyName. Until mOrderId is positive, the button reloads. After that it asks how duplicate
 * product numbers should be handled and calls importSaleOrder. importSaleOrder finds or creates a
 * supplier named after the store, posts the details under it, and on success opens
 * PurchaseOrderActivity. mErrData carries each step's outcome to the next.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.Currency;
import com.brivofen.api.data.MallSaleOrderData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqSaleOrder;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.Supplier;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.MallImageInfo;
import com.brivofen.zhaohuo.bean.MallSaleDetail;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.MallSaleDetailsFragment;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description  商城采购单
 */
public class MallSaleOrderActivity extends TitleBaseActivity {


    /**
     * Header views that getSaleOrder fills from the loaded order; they are assigned by the
     * generated view binding, so each id must exist in activity_mall_sale_order.
     */
    @BindView(R.id.tv_soId)
    TextView tvSoId;
    @BindView(R.id.tv_sumNumber)
    TextView tvSumNumber;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_orderDateTime)
    TextView tvOrderDateTime;
    @BindView(R.id.tv_storeName)
    TextView tvStoreName;

    /**
     * Single action button: it reloads the order while mOrderId is not positive, and otherwise
     * opens the import-mode dialog.
     */
    @BindView(R.id.btn)
    TextView btn;

    /**
     * Created in initView; it supplies the detail rows that the button hands to importSaleOrder
     * and receives the currency name from each header load.
     */
    private MallSaleDetailsFragment fragment;

    /**
     * Last order returned with code 0; importSaleOrder reads its appMallStore email, phone and
     * currency code when it has to build a new supplier.
     */
    private MallSaleOrderData mSaleOrder;
    /**
     * Supplier matched to the store name, taken from the local database, the server or a fresh
     * save; its sid becomes the supplierId of the import request.
     */
    private Supplier mSupplierLoc;
    /**
     * Set only when the order carries appMallStore; used both as the supplier lookup key and as a
     * new supplier's name.
     */
    private String mStoreName;
    /**
     * Null until the first response; every response first clears it to empty and then takes the
     * order's currencyName.
     */
    private String mCurrencyName;
    private String mStoreId;
    private String mHid;
    /**
     * Stays 0 until an order loads; the button treats any value of 0 or less as not yet loaded.
     */
    private int mOrderId;

    //查询商城销售单详情
    private void getSaleOrder(boolean showLoading) {
        // The header request carries only the store id and hId from the launching intent.
        ReqSaleOrder reqSaleOrder = new ReqSaleOrder();
        reqSaleOrder.storeId = mStoreId;
        reqSaleOrder.hId = mHid;
        // Uses its own KftBackendApi built with a host, unlike the getInstance() calls in
        // importSaleOrder; the subscription is registered with mRxManager.
        mRxManager.add(new KftBackendApi("one.shop-api.example").getMallSaleOrder(reqSaleOrder)
                .compose(RxSchedulers.<ResData<MallSaleOrderData>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<MallSaleOrderData>>(mActivity, showLoading) {
                    @Override
                    protected void _onError(String message) {
                        showToast2(message);
                    }

                    @Override
                    protected void _onNext(ResData<MallSaleOrderData> resData, int n) {
                        mCurrencyName = "";
                        // Code 0 means success; any other code is shown through showToast with the
                        // error object, and earlier header values stay in place except
                        // mCurrencyName, already cleared.
                        if (resData.error.code == 0) {
                            mSaleOrder = resData.data;
                            if (mSaleOrder != null) {
                                mOrderId = mSaleOrder.id;
                                mCurrencyName = mSaleOrder.currencyName;
                                tvSoId.setText(mSaleOrder.soId);
                                tvSumNumber.setText(NumericFormat.formatDouble(mSaleOrder.sumNumber));
                                // The currency name is appended with no separator: if formatDouble
                                // gives "12.5" and currencyName is "X", the view shows "12.5X".
                                tvTotalPrice.setText(NumericFormat.formatDouble(mSaleOrder.totalPrice) + mCurrencyName);
                                tvOrderDateTime.setText(mSaleOrder.orderDateTime);
                                // Without appMallStore, the store view and mStoreName keep their
                                // earlier values, and a later import looks up the supplier by that
                                // name.
                                if (mSaleOrder.appMallStore != null) {
                                    tvStoreName.setText(mSaleOrder.appMallStore.storeName);
                                    mStoreName = mSaleOrder.appMallStore.storeName;
                                }
                                // Passes the currency to the fragment so its rows can show it.
                                if (fragment != null)
                                    fragment.setCurrencyName(mCurrencyName);
                            }
                        } else {
                            showToast(resData.error);
                        }

                    }
                }));
    }

    /**
     * Resolves the supplier and imports the details inside a map over a single emitted value, with
     * ioTransformer applied, then reports the final ErrData to the UI subscriber. updateProduct is
     * true when the user chose to update duplicate products and false to skip them.
     */
    private void importSaleOrder(final List<MallSaleDetail> data, final boolean updateProduct) {


        mRxManager.add(Observable.just("import")
                .map(new Func1<String, ErrData>() {

                    @Override
                    public ErrData call(String s) {
                        // Each run starts from a new ErrData so an earlier failure does not carry
                        // over; the import step below runs only if its code is 0 at that point.
                        mErrData = new ErrData();
                        // The local database is checked first, by store name.
                        mSupplierLoc = DBHelper.getInstance().getSupplier(mStoreName);
                        if (mSupplierLoc == null) {//本地不存在  查服务器
                            // Not found locally, so the server is asked. A supplier found there is
                            // cached through saveSuppliers; errors are ignored, and the flow falls
                            // through to creating a supplier.
                            KftBackendApi.getInstance().getSupplier(mStoreName)
                                    .subscribe(new DialogSubscriber<ResData<Supplier>>(mActivity) {
                                        @Override
                                        protected void _onError(String message) {

                                        }

                                        @Override
                                        protected void _onNext(ResData<Supplier> resData, int n) {

                                            // Counts as found only when the code is 0 and data is
                                            // non-null.
                                            boolean isSupplier = resData.error.code == 0 & resData.data != null;
                                            if (isSupplier) {
                                                mSupplierLoc = resData.data;
                                                List<Supplier> suppliers = new ArrayList<>();
                                                suppliers.add(mSupplierLoc);
                                                DBHelper.getInstance().saveSuppliers(suppliers);
                                            }
                                        }
                                    });


                            // Still null after the server lookup, so a supplier is built from the
                            // store's name, email, phone and currency and saved.
                            if (mSupplierLoc == null) {
                                //不存在 保存供应商
                                Supplier supplier = new Supplier();
                                supplier.businessId = KFTApplication.getInstance().getBusinessId();
                                supplier.name = mStoreName;
                                supplier.email = mSaleOrder.appMallStore.email;
                                supplier.telephone = mSaleOrder.appMallStore.phone;

                                // Currency is looked up locally by the store's currency code; when
                                // none is found, the supplier is saved without currency fields.
                                Currency currency = DBHelper.getInstance().getCurrency(mSaleOrder.appMallStore.currencyCode);
                                if (currency != null) {
                                    supplier.currencyName = currency.name;
                                    supplier.currencyId = currency.sid;
                                }
                                KftBackendApi.getInstance().saveSupplier(supplier)
                                        .subscribe(new DialogSubscriber<ResData<Supplier>>(mActivity) {
                                            @Override
                                            protected void _onError(String message) {
                                                // A failed save records an app error code, which
                                                // stops the import step below.
                                                mErrData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                            }

                                            @Override
                                            protected void _onNext(ResData<Supplier> resData, int n) {
                                                if (resData == null || resData.error.code != 0) {
                                                    // Code 101 is shown as a supplier-already-exists
                                                    // message.
                                                    if (resData.error.code == 101)
                                                        resData.error.message = "供货商已存在";
                                                    mErrData = resData.error;
                                                } else {
                                                    // The saved supplier is cached locally, and its
                                                    // code-0 error object becomes the current result.
                                                    mSupplierLoc = resData.data;
                                                    List<Supplier> suppliers = new ArrayList<>();
                                                    suppliers.add(mSupplierLoc);
                                                    DBHelper.getInstance().saveSuppliers(suppliers);
                                                    mErrData = resData.error;
                                                }
                                            }
                                        });
                            }
                        }

                        // The import runs only if no earlier step recorded an error; the request
                        // names the resolved supplier by sid and asks the server not to update it.
                        if (mErrData.code == 0) {
                            ReqSaleOrder reqSaleOrder = new ReqSaleOrder();
                            reqSaleOrder.supplierId = mSupplierLoc.sid;
                            reqSaleOrder.updateSupplier = "no";
                            reqSaleOrder.updateProduct = updateProduct;

                            // The server's error object becomes the result; a transport failure
                            // becomes an app error code instead.
                            KftBackendApi.getInstance().importSaleDetails(reqSaleOrder, data)
                                    .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity) {
                                        @Override
                                        protected void _onError(String message) {
                                            mErrData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                        }

                                        @Override
                                        protected void _onNext(ResData<SimpleData> resData, int n) {
                                            mErrData = resData.error;
                                        }
                                    });
                        }


                        // Handed to the UI subscriber below, which shows an importing dialog while
                        // this runs.
                        return mErrData;
                    }
                }).compose(RxSchedulers.<ErrData>ioTransformer())
                .subscribe(new DialogSubscriber<ErrData>(mActivity, "正在导入...") {
                    @Override
                    protected void _onError(String message) {
                        showToast2(message);
                    }

                    @Override
                    protected void _onNext(ErrData errData, int n) {
                        // On success: toast, open PurchaseOrderActivity with purType set to
                        // PurType.ORDER's value, and close this screen.
                        if (errData.code == 0) {
                            ToastUtil.getInstance().showCustomToast2(mActivity, "导入成功");
                            Bundle bundle = new Bundle();
                            bundle.putInt("purType", PurType.ORDER.getValue());
                            UIHelper.jumpActivityWithBundle(mActivity, PurchaseOrderActivity.class, bundle);
                            terminate(null);
                        } else {
                            // Code 1 has its message replaced by the access_denied string before
                            // it is shown.
                            if (errData.code == 1) //Access Denied
                                errData.message = getString(R.string.access_denied);
                            showToast(errData);
                        }
                    }
                }));
    }

    /**
     * Builds ImageItems from unique URLs in first-seen order, so urls [a, b, a] give [a, b];
     * position indexes this deduplicated list. An empty result shows a no-data toast, and any
     * exception inside is caught and ignored.
     */
    private void showPreview(int position, List<MallImageInfo> list) {
        try {
            ArrayList<ImageItem> imageItems = new ArrayList<>();
            Set<String> set = new HashSet<>();
            ImageItem imageItem;
            for (int i = 0; i < list.size(); i++) {
                imageItem = new ImageItem();
                imageItem.path = list.get(i).url;
                if (!set.contains(imageItem.path)) {
                    set.add(imageItem.path);
                    imageItems.add(imageItem);
                }

            }

            if (ListUtils.isEmpty(imageItems)) {
                ToastUtil.getInstance().showToast(mActivity, R.string.no_data);
            } else {
                // Opens the picker's preview in view-only mode (delete button hidden, items marked
                // as passed in), titled with image_preview, using request code 1.
                Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", imageItems);
                intent.putExtra("selected_image_position", position);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("extra_show_btn_del", false);
                intent.putExtra("extra_show_append_title", getString(R.string.image_preview));
                startActivityForResult(intent, 1);
            }

        } catch (Exception e) {
        }

    }

    @Override
    protected void afterViewInit() {

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not loaded yet: request the header again with a loading dialog and refresh the
                // fragment's list.
                if (mOrderId <= 0) {
                    showToast(getString(R.string.loading));
                    getSaleOrder(true);
                    if (fragment != null)
                        fragment.onRefresh();
                } else {

                    // The current rows are captured here, and both dialog choices import this same
                    // list.
                    final List<MallSaleDetail> details = fragment.getData();
                    if (ListUtils.isEmpty(details)) {
                        showToast(getString(R.string.no_data));
                    } else {
                        final MyDialog dialog = new MyDialog(mActivity);
                        //设置内容
                        View dialog_layout_content = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                        dialog.setLayoutContent(dialog_layout_content);
                        // The dialog warns that product numbers may clash with the product
                        // library. The left choice imports with updateProduct true, the right one
                        // with false, and each dismisses the dialog first.
                        dialog.setContentTitleMessage("可能存在与产品库里的产品货号重复，请选择导入方式", "");
                        dialog.setIcon(R.mipmap.ic_launcher);
                        dialog.setLeftListener("更新重复", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dialogDismiss();
                                importSaleOrder(details, true);
                            }
                        });
                        dialog.setRightListener("跳过重复", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dialogDismiss();
                                importSaleOrder(details, false);
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_sale_order;
    }

    @Override
    public int getTitleId() {
        return R.string.sale_order;
    }

    /**
     * Needs non-empty storeId and hId extras; otherwise it shows a format-error toast and closes
     * before the fragment or the header load is set up.
     */
    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        if (intent != null) {
            mStoreId = intent.getStringExtra("storeId");
            mHid = intent.getStringExtra("hId");
        }
        if (StringUtils.isEmpty(mStoreId) || StringUtils.isEmpty(mHid)) {
            showToast("格式不正确");
            terminate(null);
            return;
        }

        // The fragment loads the detail rows for the same ids. mCurrencyName is still null here
        // and is replaced when the header arrives.
        fragment = MallSaleDetailsFragment.newInstance(mStoreId, mHid);
        fragment.setCurrencyName(mCurrencyName);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        fragment.setListener(new MallSaleDetailsFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int position, MallSaleDetail detail) {

            }

            @Override
            public void onShowImages(MallSaleDetail item) {
                List<MallImageInfo> list = new ArrayList<>();
                // The preview lists the main kftImage first, then kftImages; showPreview drops
                // repeated URLs.
                if (item.productInfo.kftImage != null) {
                    list.add(item.productInfo.kftImage);
                }
                if (!ListUtils.isEmpty(item.productInfo.kftImages)) {
                    list.addAll(item.productInfo.kftImages);
                }

                showPreview(0, list);
            }
        });

        // First header load, with no loading dialog.
        getSaleOrder(false);
    }
}
