/*
 * Shows and edits one container order, identified by the "orderId" intent extra. A
 * ContainerDetailsFragment is given the order id as its filter and hands the order summary back
 * through its showData callback. That callback fills the header fields, the fill status, the box
 * icon and the image grid, and it creates the adapter that saving later reads. The title-bar right
 * button sends the edited fields and the ids of the grid's uploaded images with
 * updateContainerOrder, and the delete button removes the order after a confirmation. Images taken
 * from the gallery or camera arrive in onActivityResult, are re-encoded, zipped and uploaded, and
 * the returned ImageInfo is appended to the grid; mCloseRequireConfirm records unsaved changes so
 * that leaving asks first.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ContainerDetailsActivity extends TitleBaseActivity {
    @BindView(R.id.tv_orderNo)
    TextView tvOrderNo;
    @BindView(R.id.tv_supplierCount)
    TextView tvSupplierCount;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_totalVolume)
    TextView tvTotalVolume;
    @BindView(R.id.tv_orderDateTime)
    TextView tvOrderDateTime;
    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;
    @BindView(R.id.tv_totalNumber)
    TextView tvTotalNumber;
    @BindView(R.id.et_containerNo)
    EditText etContainerNo;
    @BindView(R.id.et_sealingCode)
    EditText etSealingCode;
    @BindView(R.id.et_companyNo)
    EditText etCompanyNo;
    @BindView(R.id.et_boxVolume)
    EditText etBoxVolume;
    @BindView(R.id.et_sort)
    EditText etSort;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_detailsCount)
    TextView tvDetailsCount;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    /**
     * Bound to the "manage" view: tapping it hides itself, reveals the button bar and makes the
     * image grid editable.
     */
    @BindView(R.id.tv_manage)
    TextView tvEdit;
    @BindView(R.id.iv_logo)
    ImageView ivBoxType;
    @BindView(R.id.btns)
    LinearLayout btns;

    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    /**
     * Created anew in each showData call, so it stays null until the fragment has delivered the
     * order; every use checks for null first.
     */
    private SimpleImagesAdapter2 adapter;
    @BindView(R.id.tv_image)
    TextView tvImage;

    private ContainerDetailsFragment fragment;

    /**
     * Read from the "orderId" extra with 0 as the default; the same value is used for update,
     * delete and the fragment filter.
     */
    long mOrderId;

    /**
     * mCloseRequireConfirm is set only by edits to the container or sealing number, by image
     * deletions and by successful uploads; when true, the back button opens showCloseDialog
     * instead of closing. mCloseAfterSaved is set when the user picks "应用" in that dialog.
     */
    private boolean mCloseAfterSaved, mCloseRequireConfirm;
    /**
     * The order summary last delivered by showData; its purchased and oceanShippinged flags decide
     * whether images may still be added.
     */
    private ContainerOrder mOrder;

    private ResData<SimpleData> mResData;
    private SharePreferenceUtils prefs;

    private PopWindow mPopWindow;
    /**
     * PER_CAMERA matches the literal 1 passed to requestPermissions, so onRequestPermissionsResult
     * recognises the camera request; the two REQ values tell gallery results apart from camera
     * results.
     */
    private final int
            PER_CAMERA = 1,
            REQ_IMAGE_GET = 2,
            REQ_IMAGE_CAPTURE = 3;
    /**
     * Id of the most recently uploaded image; it is reset to 0 before each upload and set from the
     * server reply.
     */
    private long mImageId;
    /**
     * Kept in a field so that onActivityResult can find the photo the camera wrote once the camera
     * returns.
     */
    private File tempFile;
    /**
     * Error part of the last upload reply. It is cleared before each upload, so a null here means
     * no reply was recorded.
     */
    private ErrData mErrData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_container_details;
    }

    @Override
    public int getTitleId() {
        return R.string.container_details;
    }

    @Override
    protected void initView() {
        super.initView();
        // The back button asks for confirmation only when there are unsaved changes; otherwise it
        // closes at once.
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseRequireConfirm)
                    showCloseDialog();
                else
                    terminate(null);
            }
        });

        tvEdit.setOnClickListener(v -> {
            tvEdit.setVisibility(View.GONE);
            // Toggling instead of always showing means a second toggle would hide the bar again,
            // but the tap hides this view, so in practice it runs once per screen.
            btns.setVisibility(btns.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (adapter != null) {
                adapter.setEnable(true);
                adapter.notifyDataSetChanged();
            }
        });

        // The global preferences supply the "host" string that uploadImage passes to FileUploader.
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        mOrderId = getIntent().getLongExtra("orderId", 0);
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the update request from the form; an empty container number stops the
                // save with a toast and nothing is sent.
                ReqContainerOrder request = new ReqContainerOrder();
                request.containerNo = etContainerNo.getText().toString();
                if (StringUtils.isEmpty(request.containerNo)) {
                    showToast("箱子编号不能为空");
                    return;
                }

                String str = etBoxVolume.getText().toString();
                // A blank field or a lone "." is turned into "0", because Double.parseDouble would
                // reject either; for example "." is saved as a max volume of 0.0.
                if (StringUtils.isEmpty(str) || str.equalsIgnoreCase("."))
                    str = "0";

                request.sealingCode = etSealingCode.getText().toString();
                request.companyNo = etCompanyNo.getText().toString();
                request.maxVolume = Double.parseDouble(str);

                str = etSort.getText().toString();
                // The sort index is sent only when the field has text; otherwise the request keeps
                // its default index.
                if (!StringUtils.isEmpty(str))
                    request.index = Integer.parseInt(str);
                List<Long> ids = new ArrayList<>();
                if (adapter != null) {
                    final List<ImageInfo> list = adapter.getData();
                    if (!ListUtils.isEmpty(list)) {
                        // Only images with id > 0 are sent, which leaves out the blank add tile
                        // that showData may insert at position 0.
                        for (int i = 0; i < list.size(); i++) {
                            ImageInfo image = list.get(i);
                            if (image.id > 0)
                                ids.add(list.get(i).id);
                        }
                    }
                }
                request.imageIds = ids;

                mRxManager.add(ContainerApi.getInstance()
                        .updateContainerOrder(mOrderId, request)
                        .compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity, getString(R.string.submitting)) {
                            @Override
                            protected void _onError(String message) {
                                showAlert(new ErrData(KErrorCode.APP_ERR_CODE, message));
                            }

                            @Override
                            protected void _onNext(ResData<SimpleData> t, int id) {
                                // An error code of 0 means success: the screen reports success,
                                // returns RESULT_OK so the caller can refresh, and closes.
                                if (t != null && t.error.code == 0) {
                                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.save_success));
                                    setResult(RESULT_OK);
                                    terminate(null);
                                } else
                                    showAlert(t.error);
                            }
                        }));
            }
        });
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms, and it sends a one-element id list.
                MyConfirmDialog.showDialog(mActivity, R.mipmap.icon_del, "", getString(R.string.confirm_delete), () -> {
                    List<Long> orderIds = new ArrayList<>();
                    orderIds.add(mOrderId);
                    mRxManager.add(ContainerApi.getInstance()
                            .deleteContainerOrders(orderIds)
                            .compose(RxSchedulers.ioTransformer())
                            .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity) {
                                @Override
                                protected void _onError(String message) {
                                    showAlert(new ErrData(KErrorCode.APP_ERR_CODE, message));
                                }

                                @Override
                                protected void _onNext(ResData<SimpleData> t, int id) {
                                    // Success needs both error code 0 and a positive deleted
                                    // count. A reply with code 0 and count 0 is shown as an
                                    // access-denied alert, because its message is replaced first.
                                    if (t != null && t.error.code == 0 && t.data.count > 0) {
                                        ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.success));
                                        setResult(RESULT_OK);
                                        terminate(null);
                                    } else {
                                        if (t.error.code == 0)
                                            t.error.message = getString(R.string.access_denied);
                                        showAlert(t.error);
                                    }
                                }
                            }));
                });
            }
        });

        // The fragment is filtered by this order's id and told to load everything; the order
        // header reaches this activity only through the listener set below.
        ReqComment request = new ReqComment();
        request.orderId = mOrderId;
        fragment = ContainerDetailsFragment.newInstance();
        fragment.setLoadAll(true);
        fragment.setReqFilter(request);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        fragment.setListener(new ContainerDetailsFragment.OnItemClickListener() {
            @Override
            public void onRefreshStat(int num) {
            }

            @Override
            public void onItemClick(int position, ContainerDetail.Product product) {
            }

            @Override
            public void onDeleteItem(ContainerDetail.SKU product) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void showData(ContainerOrderDetailsData.ContainerOrderInfo containerInfo) {
                // Stores the summary so that later code can read its purchased and shipping flags.
                mOrder = containerInfo;

                tvOrderNo.setText(containerInfo.orderNo);
                etContainerNo.setText(containerInfo.containerNo);
                etSealingCode.setText(containerInfo.sealingCode);
                etCompanyNo.setText(containerInfo.companyNo);
                etBoxVolume.setText(NumericFormat.formatDouble(containerInfo.maxVolume));
                // Concatenating with "" turns the numeric index into text for the field.
                etSort.setText(containerInfo.index + "");
                tvOrderDateTime.setText(containerInfo.orderDateTime);
                tvSupplierCount.setText(getString(R.string.supplier_count) + "：" +
                        NumericFormat.formatDouble(containerInfo.supplierCount) );
                tvDetailsCount.setText(getString(R.string.product_style) + "：" +
                        NumericFormat.formatDouble(containerInfo.productCount) + getString(R.string.style));
                tvMax.setText(getString(R.string.box_volume1) + "：" +
                        NumericFormat.formatDouble(containerInfo.maxVolume) + " CBM");

                tvTotalVolume.setText(getString(R.string.container_volume_zx)  + "：" +
                        NumericFormat.formatDouble(containerInfo.totalVolume) + " CBM");
                tvBoxNumber.setText(getString(R.string.container_box) + "：" +
                        NumericFormat.formatDouble(containerInfo.totalBoxNumber) + " PKG");
                tvTotalNumber.setText(getString(R.string.container_unit)  + "：" +
                        NumericFormat.formatDouble(containerInfo.totalNumber) + " PCS");
                List<ContainerOrderDetailsData.kftOrder> listOrders = null;
                // Ocean shipment takes priority over purchase. When neither applies, or the
                // matching list is empty, iv and tv keep their layout state.
                if (containerInfo.oceanShippinged) {
                    if (!ListUtils.isEmpty(containerInfo.kftOsOrders)) {
                        listOrders = containerInfo.kftOsOrders;

                        String no = "";
                        for (ContainerOrderDetailsData.kftOrder order : listOrders)
                            no += order.kftOrderNo + "、";
                        // Drops the trailing "、" left by the loop; a non-empty list always leaves
                        // at least one. For example, orders A and B give "A、B、", which becomes
                        // "A、B".
                        no = no.substring(0, no.length() - 1);
                        iv.setImageResource(R.mipmap.ic_ship3);
                        tv.setText(no);
                        iv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.VISIBLE);
                    }
                } else if (containerInfo.purchased) {
                    if (!ListUtils.isEmpty(containerInfo.kftPoOrders)) {
                        listOrders = containerInfo.kftPoOrders;

                        String no = "";
                        for (ContainerOrderDetailsData.kftOrder order : listOrders)
                            no += order.kftOrderNo + "、";
                        no = no.substring(0, no.length() - 1);
                        iv.setImageResource(R.mipmap.ic_ware1);
                        tv.setText(no);
                        iv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.VISIBLE);
                    }
                }
                String str = "";
                // Lists one total per currency, joined with "、". With no currencies the label ends
                // after the colon, because str stays empty.
                if (!ListUtils.isEmpty(containerInfo.currencies)) {
                    for (ContainerOrderDetailsData.Currency currency : containerInfo.currencies)
                        str += NumericFormat.formatDouble(currency.totalPrice) + currency.currencyName + "、";
                    str = str.substring(0, str.length() - 1);
                }
                tvTotalPrice.setText(getString(R.string.container_total) + "：" + str);

                // The watchers are attached after the fields are filled above, so filling them in
                // does not mark the page as changed; only later typing does.
                etContainerNo.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        mCloseRequireConfirm = true;
                    }
                });
                etSealingCode.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        mCloseRequireConfirm = true;
                    }
                });

                // Remaining capacity decides the status. It must be exactly 0.0 to count as full,
                // and a negative value means over capacity. For example, max 67 and total 70 give
                // -3, which shows the "beyond" text in red.
                double v = containerInfo.maxVolume - containerInfo.totalVolume;
                int color = R.color.kOrangeColor;
                String str2 = getString(R.string.status_not_full);
                if (v == 0.0) {
                    str2 = getString(R.string.status_full);
                    color = R.color.kGreenColor;
                } else if (v < 0) {
                    str2 = getString(R.string.status_beyond);
                    color = R.color.kRedColor;
                }
                tvStatus.setText(str2);
                tvStatus.setTextColor(getResources().getColor(color));

                // The small-box icon is the default; the type string is compared
                // case-insensitively against each ContainerType name.
                int imageId = R.mipmap.box_xiao;
                if (!StringUtils.isEmpty(containerInfo.type)) {
                    if (containerInfo.type.equalsIgnoreCase(ContainerType.MEDIUM.getName()))
                        imageId = R.mipmap.box_zhong;
                    else if (containerInfo.type.equalsIgnoreCase(ContainerType.BIG.getName()))
                        imageId = R.mipmap.box_da;
                    else if (containerInfo.type.equalsIgnoreCase(ContainerType.COMMON.getName()))
                        imageId = R.mipmap.box_pin;
                }
                ivBoxType.setImageResource(imageId);

                // Once the order has been purchased or shipped, no images may be added.
                boolean closeEdit = mOrder.purchased || mOrder.oceanShippinged;
                if (ListUtils.isEmpty(containerInfo.containerImages))
                    containerInfo.containerImages = new ArrayList<>();
                boolean showAdd;
                // Fewer than five images on an editable order puts a blank ImageInfo at index 0 as
                // the add tile. Five or more images, or a locked order, gets no tile.
                if (containerInfo.containerImages.size() < 5) {
                    showAdd = !closeEdit;

                    // 显示时判断权限 如果订单生成海运单或收货入库单 则不能向集装箱添加图片
                    if (showAdd)
                        containerInfo.containerImages.add(0, new ImageInfo());
                } else
                    showAdd = false;

                tvImage.setVisibility(View.VISIBLE);
                rvImages.setVisibility(View.VISIBLE);
                adapter = new SimpleImagesAdapter2(mActivity, R.layout.item_single_image2);
                adapter.setCloseEdit(closeEdit);
                adapter.setShowAdd(true);
                boolean finalShowAdd = showAdd;
                adapter.setListener(new SimpleImagesAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ImageInfo data) {
                        // An item with id <= 0 is the add tile. On a locked order it only shows a
                        // toast; otherwise it goes through the camera permission check before
                        // opening the picker.
                        if (data.id <= 0) {
                            if (closeEdit)
                                ToastUtil.getInstance()
                                        .showToast(mActivity, "已生成海运单或入库单，不可更改");
                            else {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    String[] permissions = { Manifest.permission.CAMERA };
                                    //验证是否许可权限
                                    for (String str : permissions) {
                                        // When the permission is missing, the request uses code 1
                                        // (PER_CAMERA), and the picker opens later from
                                        // onRequestPermissionsResult once the user grants it.
                                        if (ContextCompat.checkSelfPermission(mActivity, str) != PackageManager.PERMISSION_GRANTED) {
                                            //申请权限
                                            ActivityCompat.requestPermissions(mActivity, permissions, 1);
                                        } else {
                                            selectAlbum();
                                        }
                                    }
                                } else
                                    selectAlbum();
                            }
                        }
                        else {
                            // The preview list holds only images with id > 0, so the add tile's
                            // slot is subtracted. For example, tapping position 2 while the tile
                            // is shown previews image index 1.
                            int pos = finalShowAdd ? position - 1 : position;
                            showPreview(pos, containerInfo.containerImages);
                        }
                    }

                    @Override
                    public void onImageDelete(int position, ImageInfo imageInfo) {
                        // Deleting an image only marks the page as changed; the removal reaches
                        // the server with the next save, when the remaining ids are sent.
                        mCloseRequireConfirm = true;
                    }
                });
                adapter.setData(containerInfo.containerImages);
                rvImages.setAdapter(adapter);
            }
        });
    }

    /**
     * Opens a bottom popup with two actions: picking from the gallery, which returns as
     * REQ_IMAGE_GET, and taking a photo, which returns as REQ_IMAGE_CAPTURE.
     */
    private void selectAlbum() {
        mPopWindow = new PopWindow(mActivity,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopWindow.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        // Starts the picker only if some app can handle ACTION_PICK for images;
                        // otherwise it shows a no-data toast.
                        if (intent.resolveActivity(mActivity.getPackageManager()) != null)
                            startActivityForResult(intent, REQ_IMAGE_GET);
                        else
                            ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_data));
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopWindow.dismiss();
                        String path;
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            // Uses external storage when it is mounted and the app's files
                            // directory otherwise; this is the same choice uploadImage makes for
                            // its compressed copy.
                            path = Environment.getExternalStorageDirectory().getPath();
                        } else
                            path = mActivity.getFilesDir().getAbsolutePath();
                        File sFile = new File(path + "/small");
                        if (!sFile.exists())
                            sFile.mkdirs();
                        // Every capture writes to the same small/avatar.jpg, so each new photo
                        // replaces the last one.
                        tempFile = new File(sFile, "avatar.jpg");
                        showCamera(mActivity, tempFile, REQ_IMAGE_CAPTURE);
                    }
                });
        View rootView = findViewById(R.id.parent);
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Leave-page confirmation: "应用" triggers the save button's click handler, which closes the
     * page on success; "不应用" closes without saving.
     */
    private void showCloseDialog() {
        final MyDialog confirmDialog = new MyDialog(mActivity);
        View content = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
        confirmDialog.setLayoutContent(content);
        confirmDialog.setIcon(R.mipmap.ic_launcher);
        confirmDialog.setContentTitleMessage("", "若您退出，本页面数据将销毁");
        confirmDialog.setRightListener("应用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCloseAfterSaved = true;
                mRight.performClick();
            }
        });
        confirmDialog.setLeftListener("不应用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terminate(null);
            }
        });
        confirmDialog.show();
        TextView tv = (TextView) content.findViewById(R.id.tv_message);
        // The message view is reached through the inflated content, then centred.
        tv.setGravity(Gravity.CENTER);

    }

    /**
     * Converts the grid's uploaded images (id > 0) into ImageItems holding their URLs and opens
     * the library's preview screen with the delete button hidden. Its request code 1 is not one of
     * the codes onActivityResult handles, so nothing is done when the preview returns.
     */
    private void showPreview(int position, List<ImageInfo> list) {
        try {
            ArrayList<ImageItem> images = new ArrayList<>();
            ImageItem item;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id > 0) {
                    item = new ImageItem();
                    item.path = list.get(i).url;
                    images.add(item);
                }
            }
            if (!ListUtils.isEmpty(images)) {
                Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", images);
                intent.putExtra("selected_image_position", position);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("extra_show_btn_del", false);
                intent.putExtra("extra_show_append_title", "装柜图片");
                startActivityForResult(intent, 1);
            }
            else
                ToastUtil.getInstance().showToast(mActivity, R.string.no_data);
        } catch (Exception e) {}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick or capture does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_IMAGE_GET) {
                File file = null;
                try {
                    // 得到指定图片的uri地址
                    Uri fileUri = data.getData();
                    // Uri转file
                    if ("content".equals(fileUri.getScheme())) {
                        Cursor cursor = mActivity.getContentResolver()
                                .query(fileUri, new String[]{
                                        MediaStore.Images.ImageColumns.DATA},
                                        null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int index = cursor
                                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                                if (index > -1)
                                    file = new File(cursor.getString(index));
                            }
                            cursor.close();
                        }
                    }

                    // Upload happens only when the resolved path points to an existing file.
                    if (file != null && file.exists())
                        uploadImage(file);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQ_IMAGE_CAPTURE) {
                // The camera wrote its output to tempFile through EXTRA_OUTPUT, so the file's
                // existence is the sign that a photo was taken.
                if (tempFile != null && tempFile.exists())
                    uploadImage(tempFile);
            }
        }
    }

    /**
     * Decodes the picture, saves it again as a JPEG at quality 100 under small/pkg<timestamp>.jpg,
     * zips that copy into the zip directory and uploads the zip with FileUploader. The upload
     * reply appends the new image to the grid and stores its error in mErrData, which the outer
     * subscriber uses to choose its toast.
     */
    private void uploadImage(final File file) {
        if (file == null)
            return;

        // Cleared first, so a reply left from an earlier upload cannot be reported for this one.
        mErrData = null;
        mRxManager.add(Observable
                .just("updateProfile")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // An undecodable file ends the step with no upload; mErrData stays null,
                        // so the outer subscriber shows "上传失败".
                        if (bitmap == null)
                            return null;

                        // 保存压缩后的图片到file
                        String path2 = null;
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            path2 = Environment.getExternalStorageDirectory()
                                    .getPath();
                        } else {
                            path2 = mActivity.getFilesDir()
                                    .getAbsolutePath();
                        }
                        File sFile = new File(path2 + "/small");
                        if (!sFile.exists())
                            sFile.mkdirs();

                        // The yyyyMMddHHmmss stamp gives each second its own file name.
                        File fileNew = new File(sFile, "pkg" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".jpg");
                        try {
                            if (!fileNew.exists())
                                fileNew.createNewFile();
                            FileOutputStream fos = new FileOutputStream(fileNew);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                    fos);
                            fos.flush();
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mImageId = 0;
                        // 开始向服务器上传图片
                        File zipFile = null;
                        ZipUtil zipUtil = new ZipUtil();
                        File zipPath = PathUtil.getZipPath(mActivity);
                        if (!zipPath.isDirectory())
                            zipPath.mkdirs();
                        if (fileNew.exists()) {
                            String name = fileNew.getName();
                            zipFile = new File(zipPath, name);
                            // A zip with the same name that already exists is reused as it is. A
                            // failed or missing zip sets zipFile to null, which skips the upload.
                            if (!zipFile.exists()) {
                                try {
                                    File zipped = zipUtil.zip(zipFile, fileNew
                                            .getAbsolutePath());
                                    if (zipped == null || !zipped.exists())
                                        zipFile = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    zipFile = null;
                                }
                            }
                        }
                        if (zipFile != null) {
                            // The upload host comes from the "host" preference, with an empty
                            // string as the default.
                            String hosts = prefs.getString("host", "");

                            FileUploader uploader = new FileUploader(hosts);
                            List<File> files = new ArrayList<>();
                            files.add(zipFile);
                            uploader.upload(files)
                                    .subscribe(new DialogSubscriber<ResData<List<ImageInfo>>>(
                                            mActivity, getString(R.string.uploading), true, 0) {
                                        @Override
                                        protected void _onError(String message) {
                                        }

                                        @Override
                                        protected void _onNext(final ResData<List<ImageInfo>> t, int id) {
                                            if (t != null) {
                                                if (!ListUtils.isEmpty(t.data)) {
                                                    mImageId = t.data.get(0).id;
                                                    if (adapter != null) {
                                                        // Grid changes are posted to the UI thread, because
                                                        // the adapter and its views must be changed there.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // When the grid reports five items, its first entry
                                                                // is removed before the new image is appended. With
                                                                // the add tile at index 0 and four images, this
                                                                // drops the tile, so five real images remain and no
                                                                // add slot is left.
                                                                if (adapter.getItemCount() == 5)
                                                                    adapter.remove(0);
                                                                mCloseRequireConfirm = true;
                                                                adapter.addItem(t.data.get(0));
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                            // Recorded even when data is empty, so the outer toast
                                            // can reflect the server's error code.
                                            mErrData = t.error;
                                        }
                                    });
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<Object>(mActivity, getString(R.string.uploading)) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(Object t, int id) {
                        // Code 0 reports success and code 1 reports the size limit; any other
                        // non-zero code shows nothing, and a null value reports failure.
                        if (mErrData != null) {
                            if (mErrData.code == 0)
                                ToastUtil.getInstance().showCustomToast2(mActivity, "上传成功");
                            else if (mErrData.code == 1)
                                ToastUtil.getInstance().showToast(mActivity, "Its size cannot exceed 5.00 MiB");
                        } else
                            ToastUtil.getInstance().showCustomToast2(mActivity, "上传失败");
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Drops the reference to the fragment when the activity is destroyed.
        fragment = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied entry shows the camera-denied toast and stops. Otherwise the picker popup
        // opens; an empty grantResults array also gets through the loop and opens it.
        if (requestCode == PER_CAMERA) {
            for (int n : grantResults) {
                if (n == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_camera));
                    return;
                }
            }
            selectAlbum();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the camera with EXTRA_OUTPUT pointing at tmpFile, so the full photo is written there,
     * where onActivityResult later reads it.
     */
    public void showCamera(Activity activity, File tmpFile, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        // 判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= 24)
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", tmpFile);
        else
            uri = Uri.fromFile(tmpFile);
        Log.i("kft", "【uri】" + uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, requestCode);
    }
}
