/*
 * Shows one purchase or pre-purchase order's detail rows, with columns taken from a locally stored
 * share template, and exports that order as a spreadsheet to share or as a link to copy. initView
 * reads the order id, type, supplier name and shipping mark from the launching intent and closes
 * the screen when there is no order id. afterViewInit then loads details with the saved template,
 * or first opens a template screen whose result returns through onActivityResult. loadDetails and
 * changeTableColumn do their work on an IO thread and hand the split field lists to the adapter on
 * the main thread. share0 uses getShareUrl, built from the same fields and shipping mark, to copy
 * the link or download and share the file.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.data.PurOrderDetailsData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.PathUtil;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.dao.ExtraField;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.tbl.TableColumn;
import com.brivofen.util.PinyinUtil;
import com.brivofen.zhaohuo.adapter.SharePreviewAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ShippingMark;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class SharePreviewActivity extends TitleBaseActivity {
    @BindView(R.id.tv_name)
    TextView tvShippingMarkName;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Optional mark shown in tv_name and sent as shippingMarkId in the share URL; it is replaced
     * by the ListActivity result.
     */
    private ShippingMark mShippingMark;
    /**
     * Compared only against PurType.ORDER; any other value selects the pre-purchase endpoints,
     * both for details and for the share URL.
     */
    private int mPurType;
    /**
     * All columns of the current template in template order, rebuilt by setTableColumns;
     * getShareUrl joins their codes into the columns parameter.
     */
    private List<ExtraField> mFields;
    private String mSupplierName;
    /**
     * Detail rows from the backend; assigned only when a response has a non-empty list, so an
     * empty response keeps the previous rows.
     */
    List<PurOrderDetail> mList;
    private SharePreviewAdapter mPreviewAdapter;
    private TableColumn mTableColumn;
    private long mOrderId;
    private ResData<PurOrderDetailsData> resData;
    /**
     * productFields and orderFields split mFields by field type and are what the adapter renders.
     */
    private List<ExtraField> productFields;
    private List<ExtraField> orderFields;

    // request codes
    private final int REQ_SHIP_MARK = 1;
    /**
     * REQ_SHARE_TEMP swaps columns on an already loaded screen, while SELECT and ADD come from
     * afterViewInit and trigger the first loadDetails.
     */
    private final int REQ_SHARE_TEMP = 2;
    private final int REQ_SHARE_TEMP_SELECT = 3;
    private final int REQ_SHARE_TEMP_ADD = 4;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_preview;
    }

    @Override
    public int getTitleId() {
        return R.string.share_order;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to an order, not a pre-purchase.
            mPurType = intent.getIntExtra("purType", PurType.ORDER.getValue());
            mOrderId = intent.getLongExtra("orderId", 0);
            mSupplierName = intent.getStringExtra("supplierName");
            mShippingMark = (ShippingMark) intent.getSerializableExtra("shippingMark");
        }
        // A missing or non-positive order id ends the screen here, before any listener is set or
        // anything is loaded.
        if (mOrderId <= 0) {
            showToast(getString(R.string.select_order));
            terminate(null);
            return;
        }
        findViewById(R.id.rl_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // ListActivity receives type 11 here; its result comes back under REQ_SHIP_MARK
                // with the chosen mark in the "mark" extra.
                bundle.putInt("type", 11);
                UIHelper.jumpActivityWithBundleForResult(mActivity, ListActivity.class, bundle, REQ_SHIP_MARK);
            }
        });
        findViewById(R.id.check_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen template id comes back under REQ_SHARE_TEMP and only changes the
                // columns; it does not refetch rows.
                UIHelper.jumpActivityForResult(mActivity, ShareTemplatesActivity.class, REQ_SHARE_TEMP);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // File export needs loaded rows. Copying the link below skips both this check and
                // the confirmation.
                if (ListUtils.isEmpty(mList)) {
                    showToast(getString(R.string.no_data));
                    return;
                }
                MyConfirmDialog.showDialog(mActivity, "", getString(R.string.share_tip), new MyConfirmDialog.Callback() {
                    @Override
                    public void callBack() {
                        share0(false);
                    }
                });
            }
        });
        tvCopy.setOnClickListener(view -> share0(true));
        // Pull-to-refresh only redraws the current rows and columns without reloading; the spinner
        // is cleared after 1000 ms.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPreviewAdapter != null) {
                    mPreviewAdapter.notifyDataSetChanged();
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        if (mShippingMark != null) {
            tvShippingMarkName.setText(mShippingMark.name);
        }
        // The template id is kept in global prefs under SHARE_TEMPLATE_ID, and 0 is the default
        // when none was saved.
        long templateId = KFTApplication.getInstance().getGlobalPrefs().getLong("SHARE_TEMPLATE_ID", 0);
        mTableColumn = DaoHelper.getInstance().getTableColumn(templateId);
        if (mTableColumn == null) {
            // With no stored templates the user must create one; otherwise they must pick one.
            // Either result arrives in onActivityResult.
            if (DaoHelper.getInstance().getTableColumnCount() <= 0) {
                UIHelper.jumpActivityForResult(mActivity, ShareTemplateActivity.class, REQ_SHARE_TEMP_ADD);
            } else {
                UIHelper.jumpActivityForResult(mActivity, ShareTemplatesActivity.class, REQ_SHARE_TEMP_SELECT);
            }
        } else {
            loadDetails(templateId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so backing out of the initial template screen leaves the
        // list unloaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SHIP_MARK:
                    if (data != null) {
                        mShippingMark = (ShippingMark) data.getSerializableExtra("mark");
                        tvShippingMarkName.setText(mShippingMark.name);
                    }
                    break;
                case REQ_SHARE_TEMP:
                    if (data != null) {
                        long id = data.getLongExtra("id", 0);
                        // Only a positive id switches the template.
                        if (id > 0) {
                            changeTableColumn(id);
                        }
                    }
                    break;
                case REQ_SHARE_TEMP_ADD:
                case REQ_SHARE_TEMP_SELECT:
                    if (data != null) {
                        // The returned id is passed on even when the extra is missing, in which
                        // case it is 0.
                        loadDetails(data.getLongExtra("id", 0));
                    }
                    break;
            }
        }
    }

    /**
     * Re-reads the template and re-splits its fields on an IO thread. On success it shows the
     * template name and pushes the new field lists into the existing adapter; if no adapter exists
     * yet, it does a full loadDetails instead.
     */
    private void changeTableColumn(long templateId) {
        mRxManager.add(Observable.just("change")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        setTableColumns(templateId);
                        return null;
                    }
                })
                .compose(RxSchedulers.<Object>ioTransformer())
                .subscribe(new DialogSubscriber<Object>(mActivity, "正在切换模板....") {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(Object o, int id) {
                        if (mTableColumn != null) {
                            showToast(mTableColumn.name);
                            if (mPreviewAdapter != null) {
                                mPreviewAdapter.setFields(productFields, orderFields);
                                mPreviewAdapter.notifyDataSetChanged();
                            } else {
                                loadDetails(templateId);
                            }
                        }
                    }
                }));
    }


    /**
     * Resets the field lists, then on an IO thread picks the details endpoint by mPurType,
     * subscribes to it, creates the adapter from mList and splits the template's fields. The
     * main-thread step enables export, attaches the adapter and wires the image preview.
     */
    private void loadDetails(long templateId) {
        productFields = new ArrayList<>();
        orderFields = new ArrayList<>();
        mRxManager.add(Observable.just("details")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        ReqComment req = new ReqComment();
                        req.orderId = mOrderId;
                        // A very large limit asks for all rows of the order in one page, sorted by
                        // productId.
                        req.limit = 999999;
                        req.orderBy = "productId";
                        DialogSubscriber subscriber;
                        Observable observable;
                        // The two branches differ only in the endpoint; both handlers store the
                        // response the same way.
                        if (mPurType == PurType.ORDER.getValue()) {
                            observable = KftBackendApi.getInstance().getPurchaseDetails(req);
                            subscriber = new DialogSubscriber<ResData<PurOrderDetailsData>>(mActivity) {
                                @Override
                                protected void _onError(String message) {
                                }

                                @Override
                                protected void _onNext(ResData<PurOrderDetailsData> data, int posision) {
                                    resData = data;
                                    if (!ListUtils.isEmpty(resData.data.list))
                                        mList = resData.data.list;
                                }
                            };
                        } else {
                            observable = KftBackendApi.getInstance().getPrePurchaseDetails(req);
                            subscriber = new DialogSubscriber<ResData<PurOrderDetailsData>>(mActivity) {
                                @Override
                                protected void _onError(String message) {
                                }

                                @Override
                                protected void _onNext(ResData<PurOrderDetailsData> data, int posision) {
                                    resData = data;
                                    if (!ListUtils.isEmpty(resData.data.list))
                                        mList = resData.data.list;
                                }
                            };
                        }
                        observable.subscribe(subscriber);
                        mPreviewAdapter = new SharePreviewAdapter(mActivity);
                        mPreviewAdapter.setData(mList);
                        setTableColumns(templateId);
                        return null;
                    }
                })
                .compose(RxSchedulers.<Object>ioTransformer())
                .subscribe(new DialogSubscriber<Object>(mActivity, getString(R.string.loading)) {
                    @Override
                    protected void _onError(String message) {
                        showToast2(message);
                    }

                    @Override
                    protected void _onNext(Object data, int id) {
                        btnSubmit.setEnabled(true);
                        // Fields are set before setAdapter so the first bind already uses the
                        // template's columns.
                        mPreviewAdapter.setFields(productFields, orderFields);
                        rv.setAdapter(mPreviewAdapter);
                        mPreviewAdapter.setListener(new SharePreviewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, ExtraField data) {
                            }

                            @Override
                            public void onShowImages(int position, PurOrderDetail detail) {
                                // The main product image goes first, then the extra images;
                                // showPreview drops duplicates and images without a positive id.
                                List<ImageInfo> images = new ArrayList<>();
                                if (detail.productImage != null) {
                                    images.add(detail.productImage);
                                }
                                if (!ListUtils.isEmpty(detail.productImages)) {
                                    images.addAll(detail.productImages);
                                }
                                showPreview(0, images);
                            }
                        });
                    }
                }));
    }

    /**
     * Loads the template by id and parses its columnsJson into ExtraField objects. Fields whose
     * type equals "Order" in any case go to orderFields and all others to productFields. For types
     * Order, Product and order, the first and third become order fields and the second a product
     * field. No template or empty JSON leaves all three lists empty.
     */
    private void setTableColumns(long templateId) {
        mTableColumn = DaoHelper.getInstance().getTableColumn(templateId);
        mFields = new ArrayList<>();
        //表格
        if (mTableColumn != null && !StringUtils.isEmpty(mTableColumn.columnsJson)) {
            mFields = Json2Bean.getList(mTableColumn.columnsJson, ExtraField.class);
        }
        productFields = new ArrayList<>();
        orderFields = new ArrayList<>();
        if (mFields.size() > 0) {
            for (int i = 0; i < mFields.size(); i++) {
                ExtraField field = mFields.get(i);
                if (field.type.equalsIgnoreCase("Order")) {
                    orderFields.add(field);
                } else {
                    productFields.add(field);
                }
            }
        }
    }

    /**
     * With isCopy the IO step returns the share URL itself. Otherwise it downloads that URL into a
     * local .xlsx file and returns its path, or null after an IOException. The main-thread step
     * copies the URL, or shares the file through a chooser.
     */
    final void share0(boolean isCopy) {
        try {
            mRxManager.add(Observable.just("export")
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String path) {
                            String shareUrl = getShareUrl();
                            if (isCopy) return shareUrl;
                            String mSupplier = "";
                            if (!StringUtils.isEmpty(mSupplierName)) {
                                // Supplier initials are lowercased and cut to 15 characters, so
                                // the file name is "o" or "p" plus those initials plus the date in
                                // pattern MMdd, "_", the time in pattern mmss and ".xlsx".
                                mSupplier = PinyinUtil.toUpperInitials(mSupplierName).toLowerCase();
                                if (mSupplier.length() > 15) {
                                    mSupplier = mSupplier.substring(0, 15);
                                }
                            }
                            String fileName = (mPurType == PurType.ORDER.getValue() ? "o"
                                    : "p") + mSupplier + DateUtil.getCurDateStr("MMdd") + "_"
                                    + DateUtil.getCurDateStr("mmss") + ".xlsx";
                            try {
                                // Parent folders and an empty file are created first so the
                                // FileOutputStream below has a target.
                                String savePath = PathUtil.getPath(mActivity, "/share").getAbsolutePath() + "/" + fileName;
                                File file = new File(savePath);
                                if (!file.exists()) {
                                    if (!file.getParentFile().exists()) file.getParentFile()
                                            .mkdirs();
                                    file.createNewFile();
                                }

                                // The response body is copied in 2 KB chunks until read returns
                                // -1.
                                int BUFFER_SIZE = 2 * 1024;
                                byte[] buffer = new byte[BUFFER_SIZE];

                                URL httpUrl = new URL(shareUrl);
                                HttpURLConnection httpUrlConnection = (HttpURLConnection) httpUrl.openConnection();
                                httpUrlConnection.setConnectTimeout(10 * 1000);
                                httpUrlConnection.connect();

                                BufferedInputStream inputStream = new BufferedInputStream(httpUrlConnection.getInputStream());
                                FileOutputStream outputStream = new FileOutputStream(file.getAbsoluteFile());

                                int size = 0;
                                httpUrlConnection.getContentLength();
                                while ((size = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, size);
                                }

                                outputStream.close();
                                inputStream.close();
                                httpUrlConnection.disconnect();
                                return file.getAbsolutePath();
                            } catch (IOException e) {
                                // After a failure the step returns null, which the subscriber
                                // reports as an export error.
                                Log.e("ME", e.getMessage());
                            }
                            return null;
                        }
                    }).compose(RxSchedulers.<String>ioTransformer())
                    .subscribe(new DialogSubscriber<String>(mActivity, "正在导出...") {
                        @Override
                        protected void _onError(String message) {
                        }

                        @Override
                        protected void _onNext(String savePath, int id) {
                            // In copy mode savePath holds the share URL, not a file path.
                            if (isCopy) {
                                showToast("已复制到黏贴版");
                                UIHelper.copy(mActivity, savePath);
                                return;
                            }
                            if (StringUtils.isEmpty(savePath)) {
                                ToastUtil.getInstance().showToast(mActivity, "导出异常");
                                return;
                            }
                            File file = new File(savePath);
                            if (file.exists()) {
                                Uri contentUri;
                                // From API 24 a content URI is needed, and the authority must be
                                // the package name plus ".fileProvider" as the FileProvider is
                                // registered. Older versions share a file URI directly.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    contentUri = FileProvider.getUriForFile(mActivity,
                                            mActivity.getPackageName() + ".fileProvider", file);
                                } else {
                                    contentUri = Uri.fromFile(file);
                                }
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                // A wildcard MIME type lets any app that accepts a stream offer to
                                // receive the spreadsheet; the chooser's request code 1001 is not
                                // handled in onActivityResult.
                                shareIntent.setType("*/*");
                                startActivityForResult(Intent.createChooser(shareIntent,
                                        "分享到"), 1001);
                            }
                        }
                    }));

        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "导出失败");
            e.printStackTrace();
        }
    }

    /**
     * Builds the spreadsheet download URL from the host saved in global prefs and the endpoint for
     * mPurType. For order 5, mark id 7 and column codes a and b, the query is
     * orderId=5&shippingMarkId=7&columns=a%2Cb&style=1.
     */
    private String getShareUrl() {
        String shareUrl = "";
        String mUrl = "https://" + KFTApplication.getInstance().getGlobalPrefs().getString("host", "");
        String longUrl = mPurType == PurType.ORDER.getValue() ? "/be/api/purchase/order/share-excel?"
                : "/be/api/pre-purchase/order/share-excel?";
        shareUrl = mUrl + longUrl + "orderId=" + mOrderId;
        if (mShippingMark != null) {
            shareUrl += ("&shippingMarkId=" + mShippingMark.id);
        }
        String fields = "";
        if (!ListUtils.isEmpty(mFields)) {
            fields = "";
            for (int i = 0; i < mFields.size(); i++) {
                fields += (mFields.get(i).code + ",");
            }
            // Removes the trailing comma. With no fields, columns is sent empty.
            fields = fields.substring(0, fields.length() - 1);
        }
        // URLEncoder encodes the commas as %2C.
        shareUrl += ("&columns=" + URLEncoder.encode(fields));
        shareUrl = shareUrl + "&style=1";
        return shareUrl;
    }

    /**
     * Keeps only images with a positive id, drops repeated URLs while keeping the first one's
     * order, and opens the picker's preview with the delete button hidden. If nothing remains it
     * shows no_data instead. Any exception is swallowed.
     */
    private void showPreview(int position, List<ImageInfo> mImages) {
        try {
            ArrayList<ImageItem> images = new ArrayList<>();
            Set<String> uniqueSet = new HashSet<>();
            for (int i = 0; i < mImages.size(); i++) {
                if (mImages.get(i).id > 0) {
                    ImageItem image = new ImageItem();
                    image.path = mImages.get(i).url;
                    if (!uniqueSet.contains(image.path)) {
                        uniqueSet.add(image.path);
                        images.add(image);
                    }
                }
            }
            if (ListUtils.isEmpty(images)) {
                ToastUtil.getInstance().showToast(mActivity, R.string.no_data);
                return;
            }
            Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", images);
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            intent.putExtra("extra_show_btn_del", false);
            intent.putExtra("extra_show_append_title", getString(R.string.image_preview));
            startActivityForResult(intent, 1);
        } catch (Exception e) {
        }
    }

}
