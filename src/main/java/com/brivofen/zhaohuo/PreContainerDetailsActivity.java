/*
 * Shows one simulated container order and lets the user edit it, delete it, and attach up to five
 * container photos. The embedded ContainerDetailsFragment loads the order by id and hands it back
 * through showData. showData fills the views and builds the image adapter, which is where the save
 * handler later reads the uploaded image ids. Photos come from the gallery or the camera. Each is
 * re-encoded as a JPEG, zipped and uploaded, and the returned ImageInfo is appended to the
 * adapter. mCloseRequireConfirm is shared by the edit listeners, the upload callback and the back
 * button, so any unsaved change triggers a confirmation dialog on close.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.FileUploader;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.data.ContainerOrderDetailsData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.api.req.ReqContainerOrder;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.PathUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.ZipUtil;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.widget.SimpleTextWatcher;
import com.brivofen.zhaohuo.adapter.SimpleImagesAdapter2;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ContainerDetail;
import com.brivofen.zhaohuo.bean.ContainerOrder;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.dialog.PopWindow;
import com.brivofen.zhaohuo.enums.ContainerType;
import com.brivofen.zhaohuo.fragment.ContainerDetailsFragment;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PreContainerDetailsActivity extends TitleBaseActivity {
    @BindView(R.id.tv_manage)
    TextView tvEdit;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.btns)
    LinearLayout btns;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.iv_logo)
    ImageView ivBoxType;
    @BindView(R.id.tv_image)
    TextView tvImage;

    @BindView(R.id.et_companyNo)
    EditText etCompanyNo;
    @BindView(R.id.et_boxVolume)
    EditText etBoxVolume;
    @BindView(R.id.et_sealingCode)
    EditText etSealingCode;
    @BindView(R.id.et_containerNo)
    EditText etContainerNo;
    @BindView(R.id.et_sort)
    EditText etSort;

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_orderNo)
    TextView tvOrderNo;
    @BindView(R.id.tv_orderDateTime)
    TextView tvOrderDateTime;
    @BindView(R.id.tv_supplierCount)
    TextView tvSupplierCount;
    @BindView(R.id.tv_detailsCount)
    TextView tvDetailsCount;
    @BindView(R.id.tv_totalVolume)
    TextView tvTotalVolume;
    @BindView(R.id.tv_totalNumber)
    TextView tvTotalNumber;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;
    @BindView(R.id.tv_max)
    TextView tvMax;

    private SimpleImagesAdapter2 adapter;

    private ContainerDetailsFragment fragment;
    /**
     * Assigned in showData; only its purchased and oceanShippinged flags are read afterwards, to
     * decide whether images are locked.
     */
    private ContainerOrder mOrder;//main order
    /**
     * Read from the "isPre" intent extra (default false) and passed straight to the fragment.
     */
    private boolean isPre;

    /**
     * Read from the "orderId" intent extra with default 0; used for the fragment's filter, the
     * update call and the delete call.
     */
    long mOrderId;

    private SharePreferenceUtils prefs;
    /**
     * Written by the inner upload callback and read by the outer upload subscriber to pick the
     * result toast; reset to null at the start of each upload.
     */
    private ErrData mErrData;
    private ResData<SimpleData> mResData;

    private PopWindow mPopWindow;
    /**
     * Request code for the runtime CAMERA permission, matched in onRequestPermissionsResult.
     */
    private final int PER_CAMERA = 1;
    /**
     * Request codes for the gallery picker and the camera capture, both matched in
     * onActivityResult.
     */
    private final int REQ_IMAGE_GET = 2;
    private final int REQ_IMAGE_CAPTURE = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_details;
    }

    @Override
    public int getTitleId() {
        return R.string.pre_container_details;
    }

    @Override
    protected void initView() {
        super.initView();
        // Back arrow asks for confirmation only when an edit, image add or image delete has set
        // mCloseRequireConfirm; otherwise it closes at once.
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseRequireConfirm) {
                    showCloseDialog();
                } else {
                    terminate(null);
                }
            }
        });
        // Entering edit mode hides this button for good, so the btns visibility toggle effectively
        // runs once, and it makes the image adapter editable.
        tvEdit.setOnClickListener(v -> {
            tvEdit.setVisibility(View.GONE);
            btns.setVisibility(btns.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (adapter != null) {
                adapter.setEnable(true);
                adapter.notifyDataSetChanged();
            }
        });
        // The global prefs supply the "host" value that uploadImage passes to FileUploader.
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        Intent intent = getIntent();
        isPre = intent.getBooleanExtra("isPre", false);
        mOrderId = intent.getLongExtra("orderId", 0L);
        // Save handler: validates the container number, builds a ReqContainerOrder from the edit
        // fields and images, and submits it for mOrderId.
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReqContainerOrder order = new ReqContainerOrder();
                order.containerNo = etContainerNo.getText().toString();
                if (StringUtils.isEmpty(order.containerNo)) {
                    showToast("箱子编号不能为空");
                    return;
                }
                String boxVolume = etBoxVolume.getText().toString();
                // An empty field or a lone "." is replaced by "0" so parseDouble receives a
                // number, e.g. "." gives maxVolume 0.0.
                if (StringUtils.isEmpty(boxVolume) || boxVolume.equalsIgnoreCase(".")) {//为了防止输入的内容非数字
                    boxVolume = "0";
                }
                order.sealingCode = etSealingCode.getText().toString();
                order.companyNo = etCompanyNo.getText().toString();
                order.maxVolume = Double.parseDouble(boxVolume);

                String str = etSort.getText().toString();
                // The sort index is left at its default when the field is empty; otherwise the
                // text goes through parseInt.
                if (!StringUtils.isEmpty(str)) {
                    order.index = Integer.parseInt(str);
                }
                List<Long> list = new ArrayList<>();
                // Only images with id > 0 are sent, which excludes the '+' placeholder; e.g.
                // [placeholder, 12, 15] gives imageIds [12, 15]. If showData has not run yet,
                // adapter is null and an empty list is sent.
                if (adapter != null) {
                    List<ImageInfo> data = adapter.getData();
                    if (!ListUtils.isEmpty(data)) {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).id > 0) {
                                list.add(data.get(i).id);
                            }
                        }
                    }
                }
                order.imageIds = list;

                // A successful update (error code 0) sets RESULT_OK before closing so the calling
                // screen can tell that the order changed.
                mRxManager.add(ContainerApi.getInstance().updateSimulationContainerOrder(mOrderId, order)
                        .compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity, getString(R.string.submitting)) {
                            @Override
                            protected void _onError(String message) {
                                showAlert(new ErrData(KErrorCode.APP_ERR_CODE, message));
                            }

                            @Override
                            protected void _onNext(ResData<SimpleData> res, int code) {
                                if (res != null && res.error.code == 0) {
                                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.save_success));
                                    setResult(Activity.RESULT_OK);
                                    terminate(null);
                                } else {
                                    showAlert(res.error);
                                }
                            }
                        }));
            }
        });
        // Delete asks for confirmation first, then sends a one-element id list containing only
        // mOrderId.
        TextView tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyConfirmDialog.showDialog(mActivity, R.mipmap.icon_del, "", getString(R.string.confirm_delete), () -> {
                    //删除
                    List<Long> ids = new ArrayList<>();
                    ids.add(mOrderId);
                    mRxManager.add(ContainerApi.getInstance().deleteSimulationOrders(ids)
                            .compose(RxSchedulers.ioTransformer())
                            .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity) {
                                @Override
                                protected void _onError(String message) {
                                    showAlert(new ErrData(KErrorCode.APP_ERR_CODE, message));
                                }

                                @Override
                                protected void _onNext(ResData<SimpleData> res, int code) {
                                    // Success requires a deleted count above zero as well as code
                                    // 0. A code of 0 with nothing deleted is shown with the
                                    // access_denied message instead.
                                    if (res != null && res.error.code == 0 && res.data.count > 0) {
                                        ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.success));
                                        setResult(Activity.RESULT_OK);
                                        terminate(null);
                                    } else {
                                        if (res.error.code == 0) {
                                            res.error.message = getString(R.string.access_denied);
                                        }
                                        showAlert(res.error);
                                    }
                                }
                            }));
                });
            }
        });
        // The rl_order section is hidden on this screen.
        View layout = findViewById(R.id.rl_order);
        layout.setVisibility(View.GONE);

        // The export and trans buttons only show the working_hard toast here.
        View tvExport = findViewById(R.id.tv_export);
        tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.working_hard));
            }
        });
        View btnAuthority = findViewById(R.id.btn_trans);
        btnAuthority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.working_hard));
            }
        });

        // The fragment is filtered by this order id and set to load everything; it reports the
        // loaded order back through showData below.
        ReqComment reqComment = new ReqComment();
        reqComment.orderId = mOrderId;
        fragment = ContainerDetailsFragment.newInstance();
        fragment.setIsPre(isPre);
        fragment.setLoadAll(true);
        fragment.setReqFilter(reqComment);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        fragment.setListener(new ContainerDetailsFragment.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void showData(ContainerOrderDetailsData.ContainerOrderInfo stat) {
                // Fills every view from the loaded order. Fields are set before the text watchers
                // are attached further down, so this initial fill does not mark the page as
                // changed.
                mOrder = stat;
                tvOrderNo.setText(stat.orderNo);
                etContainerNo.setText(stat.containerNo);
                etSealingCode.setText(stat.sealingCode);
                etCompanyNo.setText(stat.companyNo);
                etBoxVolume.setText(NumericFormat.formatDouble(stat.maxVolume));
                etSort.setText(stat.index + "");
                tvOrderDateTime.setText(stat.orderDateTime);
                // Summary labels join a localized prefix, a full-width colon and the formatted
                // number, with a unit suffix where one applies.
                tvSupplierCount.setText(getString(R.string.supplier_count) + "：" + NumericFormat.formatDouble(stat.supplierCount));
                tvDetailsCount.setText(getString(R.string.product_style) + "：" + NumericFormat.formatDouble(stat.productCount) + getString(R.string.style));
                tvMax.setText(getString(R.string.box_volume1) + "：" + NumericFormat.formatDouble(stat.maxVolume) + " CBM");
                tvTotalVolume.setText(getString(R.string.container_volume_zx) + "：" + NumericFormat.formatDouble(stat.totalVolume) + " CBM");
                tvBoxNumber.setText(getString(R.string.container_box) + "：" + NumericFormat.formatDouble(stat.totalBoxNumber) + " PKG");
                tvTotalNumber.setText(getString(R.string.container_unit) + "：" + NumericFormat.formatDouble(stat.totalNumber) + " PCS");

                // Order numbers are joined by appending "、" after each and then dropping the last
                // character, e.g. A1, B2 gives "A1、B2、" and then "A1、B2". Ocean shipping takes
                // precedence over purchase. If neither flag is set, or the matching list is empty,
                // iv and tv are left unchanged.
                String str = "";
                if (stat.oceanShippinged) {
                    if (!ListUtils.isEmpty(stat.kftOsOrders)) {
                        for (int i = 0; i < stat.kftOsOrders.size(); i++) {
                            str = str + stat.kftOsOrders.get(i).kftOrderNo + "、";
                        }
                        str = str.substring(0, str.length() - 1);
                        iv.setImageResource(R.mipmap.ic_ship3);
                        tv.setText(str);
                        iv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.VISIBLE);
                    }
                } else if (stat.purchased) {
                    if (!ListUtils.isEmpty(stat.kftPoOrders)) {
                        for (int i = 0; i < stat.kftPoOrders.size(); i++) {
                            str = str + stat.kftPoOrders.get(i).kftOrderNo + "、";
                        }
                        str = str.substring(0, str.length() - 1);
                        iv.setImageResource(R.mipmap.ic_ware1);
                        tv.setText(str);
                        iv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.VISIBLE);
                    }
                }

                // The currency totals use the same join, e.g. "100USD、50CNY". An empty list leaves
                // nothing after the colon.
                str = "";
                if (!ListUtils.isEmpty(stat.currencies)) {
                    for (ContainerOrderDetailsData.Currency currency : stat.currencies) {
                        str = str + NumericFormat.formatDouble(currency.totalPrice) + currency.currencyName + "、";
                    }
                    str = str.substring(0, str.length() - 1);
                }
                tvTotalPrice.setText(getString(R.string.container_total) + "：" + str);
                // Editing the container number or seal code marks the page as changed so that
                // closing asks for confirmation.
                etContainerNo.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        mCloseRequireConfirm = true;
                    }
                });
                etSealingCode.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        mCloseRequireConfirm = true;
                    }
                });
                // Compares capacity with the loaded volume. A difference of exactly zero means
                // full (green), a negative one means over capacity (red) and anything else means
                // not full (orange). For example, max 68 and total 70 give -2, which is over
                // capacity.
                double diff = stat.maxVolume - stat.totalVolume;

                int color = R.color.kOrangeColor;
                String txt = getString(R.string.status_not_full);
                if (diff == 0) {
                    txt = getString(R.string.status_full);
                    color = R.color.kGreenColor;
                } else if (diff < 0) {
                    txt = getString(R.string.status_beyond);
                    color = R.color.kRedColor;
                }
                tvStatus.setText(txt);
                tvStatus.setTextColor(getResources().getColor(color));

                // The icon defaults to the small box. The type is matched case-insensitively
                // against the names of the MEDIUM, BIG and COMMON enum entries.
                int src = R.mipmap.box_xiao;
                if (!StringUtils.isEmpty(stat.type)) {
                    if (stat.type.equalsIgnoreCase(ContainerType.MEDIUM.getName())) {
                        src = R.mipmap.box_zhong;
                    } else if (stat.type.equalsIgnoreCase(ContainerType.BIG.getName())) {
                        src = R.mipmap.box_da;
                    } else if (stat.type.equalsIgnoreCase(ContainerType.COMMON.getName())) {
                        src = R.mipmap.box_pin;
                    }
                }
                ivBoxType.setImageResource(src);

                // Once the order is purchased or ocean-shipped, the images are locked: no '+' tile
                // is added, the adapter is closed to edits and taps on the add tile are refused.
                boolean hasAdd = (mOrder.purchased || mOrder.oceanShippinged);//已生成海运单或入库单时禁止修改装柜图片
                // A null or empty list is replaced by a new one so the placeholder and uploaded
                // images can be inserted into it.
                if (ListUtils.isEmpty(stat.containerImages)) {
                    stat.containerImages = new ArrayList<>();
                }
                // The '+' placeholder goes at index 0 only while there are fewer than five images
                // and editing is allowed; e.g. three images give four adapter items.
                boolean showAddItem = stat.containerImages.size() < 5 && !hasAdd;//首位放置'+'号
                if (showAddItem) {
                    stat.containerImages.add(0, new ImageInfo());
                }

                // Both the image label and the list are hidden here, although the adapter is still
                // built and attached below.
                tvImage.setVisibility(View.GONE);
                rvImages.setVisibility(View.GONE);
                adapter = new SimpleImagesAdapter2(mActivity, R.layout.item_single_image2);
                adapter.setCloseEdit(hasAdd);
                adapter.setShowAdd(true);
                adapter.setListener(new SimpleImagesAdapter2.OnItemClickListener() {
                    @Override
                    public void onImageDelete(int position, ImageInfo image) {
                        mCloseRequireConfirm = true;
                    }

                    @Override
                    public void onItemClick(int position, ImageInfo image) {
                        // An item with id <= 0 is treated as the add tile. On Android M and later
                        // the camera permission is requested first, and selectAlbum runs from
                        // onRequestPermissionsResult once it is granted.
                        if (image.id <= 0) {
                            if (hasAdd) {//弹框 禁止修改图片
                                ToastUtil.getInstance().showToast(mActivity, "已生成海运单或入库单，不可更改");
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//申请CAMERA权限
                                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA},
                                            PER_CAMERA);
                                } else {
                                    selectAlbum();
                                }
                            } else {
                                selectAlbum();
                            }
                        } else {
                            // The position is shifted back by one when the placeholder occupies
                            // index 0. For example, tapping adapter item 2 opens preview item 1,
                            // matching showPreview's list, which keeps only images with id > 0.
                            int pos = showAddItem ? (position - 1) : position;
                            showPreview(pos, stat.containerImages);
                        }
                    }
                });
                adapter.setData(stat.containerImages);
                rvImages.setAdapter(adapter);
            }

            @Override
            public void onItemClick(int position, ContainerDetail.Product product) {

            }

            @Override
            public void onRefreshStat(int totalBoxes) {

            }

            @Override
            public void onDeleteItem(ContainerDetail.SKU sku) {

            }
        });
    }

    /**
     * Offers a two-choice popup: the first listener opens a gallery picker and the second opens
     * the camera.
     */
    private void selectAlbum() {
        mPopWindow = new PopWindow(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The picker is only started when some app can handle ACTION_PICK for images;
                // otherwise the no_data toast is shown.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    startActivityForResult(intent, REQ_IMAGE_GET);
                } else {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_data));
                }
            }
        }, new View.OnClickListener() {//拍照
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                // The capture goes to a "small" folder under external storage when it is mounted,
                // or under the app's files directory otherwise. The fixed name avatar.jpg is
                // overwritten by each capture, and onActivityResult reads it back through
                // tempFile.
                String rootPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                        Environment.getExternalStorageDirectory().getPath() :
                        mActivity.getFilesDir().getAbsolutePath();
                File dir = new File(rootPath + "/small");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                tempFile = new File(dir, "avatar.jpg");
                showCamera(mActivity, tempFile, REQ_IMAGE_CAPTURE);
            }
        });
    }

    /**
     * Set by the edit watchers, image deletion and successful uploads; read by the back arrow to
     * decide whether to show showCloseDialog.
     */
    private boolean mCloseRequireConfirm;
    private boolean mCloseAfterSaved;
    /**
     * Reset to 0 at the start of each upload and set to the id of the first uploaded image.
     */
    private long mImageId;

    /**
     * "应用" runs the save handler through mRight.performClick, and that handler closes the screen
     * only when the save succeeds. "不应用" closes without saving.
     */
    private void showCloseDialog() {
        MyDialog dialog = new MyDialog(mActivity);
        View contentView = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
        dialog.setLayoutContent(contentView);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setContentTitleMessage("", "若您退出，本页面数据将销毁");
        dialog.setRightListener("应用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCloseAfterSaved = true;
                mRight.performClick();
            }
        });
        dialog.setLeftListener("不应用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terminate(null);
            }
        });
        dialog.show();
        // The message view is looked up in the inflated content and centered in both directions.
        TextView textView = (TextView) contentView.findViewById(R.id.tv_message);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    /**
     * Builds the preview list from uploaded images only (id > 0), using each url as the path, so
     * position must index into that filtered list. If no image qualifies, only a toast is shown.
     * Any exception is swallowed.
     */
    private void showPreview(int position, List<ImageInfo> images) {
        try {
            ArrayList<com.lzy.imagepicker.bean.ImageItem> items = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).id > 0) {
                    com.lzy.imagepicker.bean.ImageItem imageItem = new com.lzy.imagepicker.bean.ImageItem();
                    imageItem.path = images.get(i).url;
                    items.add(imageItem);
                }
            }
            if (ListUtils.isEmpty(items)) {
                ToastUtil.getInstance().showToast(mActivity, R.string.no_data);
                return;
            }
            Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", items);
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            // The preview opens without a delete button. Its request code 1 is not one of the
            // cases handled in onActivityResult.
            intent.putExtra("extra_show_btn_del", false);
            intent.putExtra("extra_show_append_title", "装柜图片");
            startActivityForResult(intent, 1);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_IMAGE_GET://相册
                    File file = null;
                    try {
                        // Only content URIs are resolved, through the MediaStore DATA column, to a
                        // file path. Other schemes leave file null, so nothing is uploaded. A
                        // NullPointerException, for example from a null result intent, is caught
                        // and logged.
                        Uri uri = data.getData();
                        if ("content".equals(uri.getScheme())) {
                            ContentResolver resolver = mActivity.getContentResolver();
                            Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                                    if (index > -1) {
                                        file = new File(cursor.getString(index));
                                    }
                                }
                                cursor.close();
                            }
                        }
                        if (file != null && file.exists()) {
                            uploadImage(file);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                // The camera wrote its output to tempFile through EXTRA_OUTPUT; the file is
                // uploaded only if it exists.
                case REQ_IMAGE_CAPTURE:
                    if (tempFile != null && tempFile.exists()) {
                        uploadImage(tempFile);
                    }
                    break;
            }
        }
    }

    /**
     * Re-encodes the chosen image, zips it, uploads the zip and adds the returned image to the
     * adapter. The outcome reaches the outer subscriber through mErrData rather than through the
     * emitted value.
     */
    private void uploadImage(final File file) {
        if (file == null) return;
        mErrData = null;
        // The "updateProfile" string is only a trigger for the map step, which does all of the
        // work and always emits null.
        mRxManager.add(Observable.just("updateProfile").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                // If the file cannot be decoded as a bitmap, the step returns early and mErrData
                // stays null.
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null) {
                    return null;
                }
                String rootPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                        Environment.getExternalStorageDirectory().getPath() :
                        mActivity.getFilesDir().getAbsolutePath();
                File dir = new File(rootPath + "/small");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The copy is named with a timestamp to the second and written as a JPEG at
                // quality 100. A write failure is logged, and the avatar.exists() check below then
                // decides whether to go on.
                File avatar = new File(dir, "pkg" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".jpg");
                try {
                    if (!avatar.exists()) {
                        avatar.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(avatar);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mImageId = 0;
                ZipUtil zipUtil = new ZipUtil();
                File dir4zip = PathUtil.getZipPath(mActivity);
                if (!dir4zip.isDirectory()) {
                    dir4zip.mkdirs();
                }
                // The zip has the same name as the JPEG inside the zip directory. If a file with
                // that name already exists, zipping is skipped and the existing file is uploaded.
                // A zip failure or a missing result sets zipFile to null and ends the step.
                File zipFile = null;
                if (avatar.exists()) {
                    String jpg = avatar.getName();
                    File zip = new File(dir4zip, jpg);
                    zipFile = zip;
                    if (!zip.exists()) {
                        try {
                            File zipped = zipUtil.zip(zip, avatar.getAbsolutePath());
                            if (zipped == null || !zipped.exists()) zipFile = null;
                        } catch (Exception e) {
                            zipFile = null;
                            e.printStackTrace();
                        }
                    }
                }
                if (zipFile == null) {
                    return null;
                }
                // The upload host comes from the "host" preference, with an empty string as the
                // default.
                final String host = prefs.getString("host", "");
                FileUploader uploader = new FileUploader(host);
                List<File> files = new ArrayList<>();
                files.add(zipFile);
                // On a non-empty result the first returned image is appended. When the adapter
                // already holds five items, index 0 (expected to be the '+' tile) is removed
                // first. For example, placeholder plus four images become five real images and no
                // '+'.
                uploader.upload(files).subscribe(new DialogSubscriber<ResData<List<ImageInfo>>>(mActivity, getString(R.string.uploading), true, 0) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(ResData<List<ImageInfo>> res, int code) {
                        if (res != null && !ListUtils.isEmpty(res.data)) {
                            mImageId = res.data.get(0).id;
                            if (adapter != null) {
                                // The adapter change is posted with runOnUiThread so it runs on
                                // the main thread regardless of which thread delivers the upload
                                // result.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter.getItemCount() == 5) {//唯一的第一个则是'+'号
                                            adapter.remove(0);
                                        }
                                        mCloseRequireConfirm = true;
                                        adapter.addItem(res.data.get(0));
                                    }
                                });
                            }
                        }
                        // The server error is stored for the outer subscriber, which reads it to
                        // choose a toast.
                        mErrData = res.error;
                    }
                });
                return null;
            }
        }).compose(RxSchedulers.ioTransformer()).subscribe(new DialogSubscriber<Object>(mActivity, getString(R.string.uploading)) {
            @Override
            protected void _onError(String message) {
            }

            @Override
            protected void _onNext(Object obj, int code) {
                // Code 0 shows the success toast and code 1 shows the size-limit toast. Any other
                // code shows nothing, and a null mErrData shows the failure toast.
                if (mErrData != null) {
                    if (mErrData.code == 0) {
                        ToastUtil.getInstance().showCustomToast2(mActivity, "上传成功");
                    } else if (mErrData.code == 1) {
                        ToastUtil.getInstance().showToast(mActivity, "Its size cannot exceed 5.00 MiB");
                    }
                } else {
                    ToastUtil.getInstance().showCustomToast2(mActivity, "上传失败");
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // The fragment reference is cleared before the base class tears down.
        fragment = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied entry shows a toast and returns without calling super. Otherwise, including
        // an empty grant array, selectAlbum opens the source chooser.
        switch (requestCode) {
            case PER_CAMERA:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_camera));
                        return;
                    }
                }
                selectAlbum();
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private File tempFile;

    public void showCamera(Activity activity, File tmpFile, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定开启系统相机的Action
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", tmpFile);
        } else {
            uri = Uri.fromFile(tmpFile);
        }
        Log.i("kft","【uri】" + uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, requestCode);
    }


}
