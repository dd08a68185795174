/*
 * Lets the user create or edit one supplier record: the form is filled from a Supplier passed in
 * the "supplier" extra, or from a new one, and save() writes the form back into that same object.
 * Card images are chosen from an album or taken with the camera, then compressed, uploaded and
 * added to the image list. The currency comes from the server list or from CurrencyActivity, and
 * the name or address can be dictated through a speech dialog. Saving and deleting go straight to
 * DBHelper in stand-alone mode; otherwise they go through KftBackendApi first and the local copy
 * is changed only after the server succeeds. initView() must run setSupplierInfo() before
 * getCurrencies(), because the currency lookup reads the mCurrencyId that it seeds, and a voice
 * button must set mResultText before recognition starts.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.brivofen.api.FileUploader;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.Currency;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.data.CurrenciesData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.PathUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.TimestampUtil;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.Supplier;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.msc.util.RecognizerResultParser;
import com.brivofen.zhaohuo.adapter.ImagesAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.dialog.PopWindow;
import com.brivofen.zhaohuo.utils.ZipHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 功能描述：扩展信息
 */
public class SupplierActivity extends TitleBaseActivity {

    /**
     * Log tag used by the speech-recognition callbacks.
     */
    private static String TAG = "IatDemo";

    /**
     * Request and permission codes. REQ_IMAGE_CAPTURE is matched in onActivityResult, PER_CAMERA
     * in onRequestPermissionsResult, and REQ_IMAGES starts the image grid, whose result is
     * recognized by result code 1004 rather than by request code.
     */
    private final int REQ_IMAGE_GET = 3;
    private final int REQ_IMAGE_CAPTURE = 2;
    private final int PER_CAMERA = 1;
    private final int REQ_IMAGES = 7;
    private final int PER_RECORD_AUDIO = 8;

    @BindView(R.id.iv)
    ImageView iv;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_linker)
    EditText etLinker;
    @BindView(R.id.et_telephone)
    EditText etTelephone;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_productPrefix)
    EditText etProductPrefix;
    @BindView(R.id.et_financeDay)
    EditText etFinanceDay;

    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.iv_add)
    ImageView ivAdd;

    @BindView(R.id.tv_currencyName)
    TextView tvCurrencyName;

    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_voice2)
    ImageView ivVoice2;

    private ImagesAdapter imagesAdapter;
    private ErrData mErrData;
    /**
     * Record being edited; a sid above zero means it already exists, which picks the title and
     * shows the delete button, and save() writes the form values into this same instance.
     */
    private Supplier mSupplier;
    /**
     * Image infos returned by the latest upload; written inside the upload subscriber and returned
     * from the map step of uploadImages.
     */
    private List<ImageInfo> mUploadImageInfos;
    /**
     * Set by the inner upload subscriber and read by the outer one to choose the success or
     * failure toast; reset to false at the start of each upload.
     */
    private boolean mUploadResult;
    private long mImageId;

    /**
     * Copied once in initView; when true, delete and save use only the local database, and adding
     * images through the list is refused.
     */
    private boolean useStandAlone;
    /**
     * Adapter position of the last add-item tap; uploaded images are inserted there. ivAdd does
     * not set it, so that path reuses the previous value, initially 0.
     */
    private int mClickPosition;

    private PopWindow mPopWindow;
    /**
     * Camera output file, created in selectAlbum and checked for existence when the
     * REQ_IMAGE_CAPTURE result arrives.
     */
    private File tempFile;

    /**
     * Currently chosen currency, seeded by setSupplierInfo, replaced by getCurrencies or by the
     * CurrencyActivity result, and copied into the supplier by save().
     */
    int mCurrencyId;
    String mCurrencyName;
    /**
     * Entry matched from the server currency list, kept so the outer subscriber can show its name.
     */
    private Currency mCurrency;

    /**
     * Maps a one-item Observable on the io scheduler; inside the map it subscribes to
     * listCurrencies(""; 0; 500), caches the list in DBHelper, and picks a currency in that
     * subscriber. It then returns mCurrency, or a new empty Currency, so the outer subscriber can
     * set the label. Exceptions thrown inside the map are swallowed by the empty catch.
     */
    private void getCurrencies(){
        mRxManager.add(Observable.just("currencies").map(new Func1<String, Currency>() {
            @Override
            public Currency call(String u) {
                try {
                    KftBackendApi.getInstance().listCurrencies("", 0, 500).subscribe(new DialogSubscriber<ResData<CurrenciesData>>(mActivity, getString(R.string.submitting)) {
                        @Override
                        protected void _onNext(ResData<CurrenciesData> data, int id) {
                            // Only error code 0 with a data payload is used; anything else is sent
                            // to _onError, which shows the message as a toast.
                            if (data.error.code == 0 && data.data != null) {
                                DBHelper.getInstance().saveCurrencies(data.data.list);
                                int size = data.data.list.size();
                                // With a known id the list is searched by sid; for example, id 3
                                // with sids [1, 3, 5] stops at index 1. With an id of 0 or less,
                                // the last element is taken, so a list of three gives index 2, and
                                // the list must then be non-empty for get(size - 1).
                                if(mCurrencyId > 0) {
                                    int i = 0;
                                    for (; i < data.data.list.size(); i++) {
                                        if (data.data.list.get(i).sid == mCurrencyId) {
                                            mCurrency = data.data.list.get(i);
                                            break;
                                        }
                                    }
                                    // 未找到对应币种时不更新
                                    if (i >= data.data.list.size()) {
                                        return;
                                    }
                                }else{
                                    mCurrency = data.data.list.get(size - 1);
                                }
                                // Copies the match into the fields that save() and the
                                // CurrencyActivity request read.
                                mCurrencyId = mCurrency.sid;
                                mCurrencyName = mCurrency.name;
                            }else{
                                _onError(data.error.message);
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            showToast(message);
                        }
                    });
                } catch (Exception e) {
                }
                // Guarantees the outer _onNext receives an object; when nothing has matched yet,
                // the label shows the name of a freshly constructed Currency.
                if (null == mCurrency) {
                    mCurrency = new Currency();
                }
                return mCurrency;
            }
        }).compose(RxSchedulers.<Currency>ioTransformer()).subscribe(new DialogSubscriber<Currency>(mActivity) {
            @Override
            protected void _onNext(Currency data, int id) {
                tvCurrencyName.setText(data.name);
            }

            @Override
            protected void _onError(String message) {

            }
        }));

    }

    @Override
    protected void afterViewInit() {
        // Only warns when offline; the form still opens, and save() repeats the check.
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            showToast(com.brivofen.zhaohuo.R.string.no_network);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_supplier;
    }

    @Override
    public int getTitleId() {
        return R.string.extended_field;
    }

    private SharePreferenceUtils prefs;

    @Override
    protected void initView() {
        super.initView();
        // Global preferences; their "host" value is the base address passed to FileUploader.
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        useStandAlone = KFTApplication.getInstance().isUseStandAlone();
        Intent i = getIntent();
        if (null != i) {
            // The caller passes the supplier to edit as a Serializable extra; without it a new
            // record is built below.
            mSupplier = (Supplier) i.getSerializableExtra("supplier");
        }
        if (null == mSupplier) {
            mSupplier = new Supplier();
            // A new supplier starts with "¥" as its currency label, while its currencyId keeps the
            // default from Supplier.
            mSupplier.currencyName = "¥";
        }else{
            if(!StringUtils.isEmpty(mSupplier.cardImagesJson)) {
                // Card images are stored as a JSON string and decoded here into ImageInfo objects,
                // so the adapter and the preview can use them.
                mSupplier.cardImages = Json2Bean.getList(mSupplier.cardImagesJson, ImageInfo.class);
            }
        }

        // sid > 0 means edit mode; only then is the right-hand delete button visible.
        mTitle.setText(mSupplier.sid > 0 ? "修改供货商" : "添加供货商");
        mRight.setVisibility(mSupplier.sid > 0 ? View.VISIBLE : View.INVISIBLE);
        mRight.setText(getString(R.string.delete));
        mRight.setBackgroundResource(R.drawable.selector_red_btn);
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In stand-alone mode the local row is removed at once and RESULT_OK is returned
                // with an empty intent; online, the local row is removed only after the server
                // confirms.
                if (useStandAlone) {
                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(com.brivofen.zhaohuo.R.string.success));
                    DBHelper.getInstance().deleteSupplier(mSupplier.sid);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    terminate(null);
                } else {
                    List<Long> ids = new ArrayList<>();
                    ids.add(mSupplier.sid);
                    mRxManager.add(KftBackendApi.getInstance().deleteSuppliers(ids).compose(RxSchedulers.<ResData<SimpleData>>ioTransformer()).subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity, getString(R.string.submitting)) {

                        @Override
                        protected void _onError(String message) {
                            showAlert(new ErrData(KErrorCode.APP_ERR_CODE, message));
                        }

                        @Override
                        protected void _onNext(ResData<SimpleData> data, int id) {
                            // Success needs code 0 and a deleted count above zero; a count of 0
                            // shows the returned error instead.
                            if (data != null && data.error.code == 0 && data.data.count > 0) {
                                ToastUtil.getInstance().showCustomToast2(mActivity, getString(com.brivofen.zhaohuo.R.string.success));
                                DBHelper.getInstance().deleteSupplier(mSupplier.sid);
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                terminate(null);
                            } else {
                                showAlert(data.error);
                            }
                        }
                    }));
                }
            }
        });

        etName.setSelected(true);
        etLinker.setSelected(true);
        etTelephone.setSelected(true);
        etEmail.setSelected(true);

        // Image list for card images, drawn with the item_image2 layout.
        imagesAdapter = new ImagesAdapter(mActivity);
        imagesAdapter.setLayoutResId(R.layout.item_image2);
        rvImage.setAdapter(imagesAdapter);
        imagesAdapter.setListener(new ImagesAdapter.OnItemClickListener() {
            @Override
            public void onAddItemClick(int position, ImageInfo imageInfo) {
                // Image upload needs the server, so stand-alone mode refuses it with a toast.
                if (useStandAlone) {
                    showToast(getString(R.string.experience_not_supported));
                    return;
                }

                mClickPosition = position;

                // Runtime permission checks apply from Android M upward; below that, permissions
                // are granted at install and the chooser opens directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.CAMERA);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, PER_CAMERA);
                    } else {
                        selectAlbum();
                    }
                } else {
                    selectAlbum();
                }
            }

            @Override
            public void onItemClick(int position, ImageInfo imageInfo) {
                // Builds preview items only from adapter entries with a non-empty url, then opens
                // the read-only preview (no delete button), titled with the supplier name, under
                // request code 1.
                String title = "";
                if (null != mSupplier) {
                    title = mSupplier.name;
                }
                ArrayList<ImageItem> images = new ArrayList<>();
                if (!ListUtils.isEmpty(imagesAdapter.getData())) {
                    for (int i = 0; i < imagesAdapter.getData().size(); i++) {
                        ImageItem item = new ImageItem();
                        item.path = imagesAdapter.getData().get(i).url;
                        if(!StringUtils.isEmpty(item.path)) {
                            images.add(item);
                        }
                    }
                }

                if (!ListUtils.isEmpty(images)) {
                    Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", images);
                    intent.putExtra("selected_image_position", position);
                    intent.putExtra("extra_from_items", true);
                    intent.putExtra("extra_show_btn_del", false);
                    intent.putExtra("extra_show_append_title", title);
                    startActivityForResult(intent, 1);
                }
            }
        });

        // Must run after the adapter exists, because it fills it, and before getCurrencies,
        // because it seeds mCurrencyId.
        setSupplierInfo(mSupplier);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == mSupplier) {
                    return;
                }

                ArrayList<ImageItem> images = new ArrayList<>();
                if (!ListUtils.isEmpty(mSupplier.cardImages)) {
                    // Only the first card image is previewed from this view.
                    ImageInfo item = mSupplier.cardImages.get(0);
                    ImageItem img = new ImageItem();
                    img.path = item.url;
                    images.add(img);
                }

                if (!ListUtils.isEmpty(images)) {
                    Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", images);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("extra_from_items", true);
                    intent.putExtra("extra_show_btn_del", false);
                    intent.putExtra("extra_show_append_title", mSupplier.name);
                    startActivityForResult(intent, 1);
                }

            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same camera-permission path as onAddItemClick, but without the stand-alone check
                // and without updating mClickPosition.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.CAMERA);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, PER_CAMERA);
                    } else {
                        selectAlbum();
                    }
                } else {
                    selectAlbum();
                }
            }
        });

        tvCurrencyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current id so CurrencyActivity can mark it; the pick comes back under
                // request code 6.
                Intent intent = new Intent(mActivity, CurrencyActivity.class);
                intent.putExtra("currencyId", mCurrencyId);
                startActivityForResult(intent, 6);
            }
        });

        // The server currency list is fetched only when online mode is in use.
        if(!useStandAlone){
            getCurrencies();
        }

        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the name field as the target; recognized text is appended to whatever
                // field mResultText points to when results arrive.
                mVoiceType = 0;
                mResultText = etName;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.RECORD_AUDIO);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        // onRequestPermissionsResult handles only PER_CAMERA, so after this grant
                        // recognition starts on the next tap.
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, PER_RECORD_AUDIO);
                    } else {
                        startAudio();
                    }
                } else {
                    startAudio();
                }
            }
        });

        ivVoice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the name button, but dictation goes into the address field.
                mResultText = etAddress;
                mVoiceType = 1;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.RECORD_AUDIO);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, PER_RECORD_AUDIO);
                    } else {
                        startAudio();
                    }
                } else {
                    startAudio();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first switch tests the result code alone: 1004 is the picker's result carrying
        // "extra_result_items", whatever the request code. The second switch, below, handles
        // RESULT_OK by request code.
        switch (resultCode) {
            case 1004:
                try {
                    // The catch also covers a null data intent or a failed cast, showing the
                    // exception message as a toast.
                    ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (ListUtils.isEmpty(imageItems)) {
                        return;
                    }
                    uploadImages(imageItems);
                } catch (Exception e) {
                    ToastUtil.getInstance().showToast(mActivity, e.getMessage(), true);
                }

                break;
        }
        /**
         * 处理相机返回
         */
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_IMAGE_CAPTURE:
                    // The camera writes into tempFile through EXTRA_OUTPUT, so an existing file
                    // means a picture was taken; it is uploaded as a one-item list.
                    if (null != tempFile && tempFile.exists()) {
                        ArrayList<ImageItem> images = new ArrayList<ImageItem>();
                        ImageItem imageItem = new ImageItem(tempFile.getAbsolutePath());
                        images.add(imageItem);
                        uploadImages(images);
                    }
                    break;
                case 6:
                    // The currency picked in CurrencyActivity; save() writes these two fields.
                    mCurrencyId = data.getIntExtra("currencyId", mCurrencyId);
                    mCurrencyName = data.getStringExtra("currencyName");
                    tvCurrencyName.setText(mCurrencyName);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied entry stops with a toast and skips super; only when every camera grant
        // succeeds does the chooser open.
        if (requestCode == PER_CAMERA) {
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.getInstance().showToast(mActivity, getString(com.brivofen.zhaohuo.R.string.not_granted_camera));
                    return;
                }
            }
            selectAlbum();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void selectAlbum() {
        // The first button opens the multi-image grid under REQ_IMAGES; the second prepares a file
        // and starts the camera. Each listener dismisses the popup first.
        mPopWindow = new PopWindow(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                UIHelper.jumpActivityForResult(mActivity, ImageGridActivity.class, REQ_IMAGES);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                File tmpFile = PathUtil.getImagePath(mActivity);
                if (!tmpFile.exists()) {
                    tmpFile.mkdirs();
                }
                // The yyyyMMddHHmmss stamp gives 14 digits, so captures in different seconds get
                // different names inside the app image folder.
                tempFile = new File(tmpFile, "take" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".jpg");
                showCamera(mActivity, tempFile, REQ_IMAGE_CAPTURE);
            }
        });
        // The popup is anchored at the bottom centre of the layout's root view.
        View rootView = findViewById(R.id.root);
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Compresses the picked items with ZipHelper, uploads the files to the host from prefs, and on
     * success copies each local path onto the returned info by index and inserts it at
     * mClickPosition. The outer subscriber then reports the outcome from mUploadResult and
     * refreshes the list.
     */
    private void uploadImages(final List<ImageItem> imageItems) {
        mRxManager.add(Observable.just("updateImages").map(new Func1<String, List<ImageInfo>>() {
            @Override
            public List<ImageInfo> call(String aVoid) {

                ZipHelper zipHelper = new ZipHelper();
                List<File> files = zipHelper.zipImagesItems(mActivity, imageItems);
                mUploadResult = false;
                List<Long> imagesIds = new ArrayList<>();

                FileUploader fileUploader = new FileUploader(prefs.getString("host", ""));
                fileUploader.upload(files).subscribe(new DialogSubscriber<Object>(mActivity) {

                    @Override
                    protected void _onNext(Object o, int id) {
                        ResData resData = (ResData) o;
                        if (resData.error.code == 0) {
                            mUploadImageInfos = (List<ImageInfo>) resData.data;
                            if (!ListUtils.isEmpty(mUploadImageInfos)) {
                                // Returned infos are paired with picked items by index; for
                                // example, two items and three returned infos give paths and
                                // insertions for the first two only, while all three ids are
                                // collected.
                                for (int i = 0; i < mUploadImageInfos.size(); i++) {
                                    if (imageItems.size() > i) {
                                        mUploadImageInfos.get(i).path = imageItems.get(i).path;
                                        imagesAdapter.addItem2(mClickPosition, mUploadImageInfos.get(i));
                                    }
                                    imagesIds.add(mUploadImageInfos.get(i).id);
                                }
                            }
                            mUploadResult = true;
                        } else {
                            mUploadResult = false;
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mUploadResult = false;
                    }
                });
                // May be null when no upload result has been stored; the outer _onNext ignores
                // this value and reads only mUploadResult.
                return mUploadImageInfos;
            }
        }).compose(RxSchedulers.ioTransformer()).subscribe(new DialogSubscriber<Object>(mActivity, getString(R.string.submitting)) {
            @Override
            protected void _onNext(Object aVoid, int id) {
                if (mUploadResult) {
                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.uploaded));
                    if (null != imagesAdapter) {
                        imagesAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.fail));
                }
            }

            @Override
            protected void _onError(String message) {

            }
        }));
    }
    private void setSupplierInfo(Supplier s) {
        // Seeds the currency fields from the record, so a later save keeps the stored currency
        // unless another is picked.
        mCurrencyId = s.currencyId;
        mCurrencyName = s.currencyName;
        etName.setText(s.name);
        etLinker.setText(s.linker);
        etTelephone.setText(s.telephone);
        etEmail.setText(s.email);
        etAddress.setText(s.address);
        tvCurrencyName.setText(s.currencyName);
        // A null or empty finance day is shown as an empty field; save() turns an empty field back
        // into "0".
        etFinanceDay.setText(StringUtils.isEmpty(s.financeDay)?"":s.financeDay);
        etProductPrefix.setText(s.productPrefix);

        // The adapter is replaced only when images exist, otherwise it keeps its initial contents.
        if (!ListUtils.isEmpty(s.cardImages)) {
            imagesAdapter.setImages(s.cardImages);
        }

    }



    @OnClick(R.id.tv_right)
    public void save(View view) {
        // The network check comes first, so saving is refused offline even in stand-alone mode.
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            showToast(com.brivofen.zhaohuo.R.string.no_network);
            return;
        }

        // Not a copy: the fields below change mSupplier itself, even if validation then stops the
        // save.
        final Supplier supplier = mSupplier;

        supplier.businessId = KFTApplication.getInstance().getBusinessId();
        supplier.businessName = KFTApplication.getInstance().getBusinessName();

        supplier.name = etName.getText().toString().trim();
        supplier.linker = etLinker.getText().toString().trim();
        supplier.telephone = etTelephone.getText().toString().trim();
        supplier.email = etEmail.getText().toString().trim();
        supplier.address = etAddress.getText().toString().trim();
        supplier.productPrefix = etProductPrefix.getText().toString().trim();
        String s = etFinanceDay.getText().toString().trim();
        // An empty finance day is stored as "0".
        s = StringUtils.isEmpty(s)?"0":s;
        supplier.financeDay = s;
        supplier.currencyId = mCurrencyId;
        supplier.currencyName = mCurrencyName;
        if (null != imagesAdapter) {
            List<Long> cardImages = new ArrayList<>();
            // Ids are collected only when the adapter holds more than one item, and only ids above
            // zero are kept; for example, ids [12, 0, 15] give [12, 15]. Otherwise an empty list
            // replaces any earlier ids.
            if (imagesAdapter.getItemCount() > 1) {
                for (int i = 0; i < imagesAdapter.getData().size(); i++) {
                    ImageInfo imageInfo = imagesAdapter.getData().get(i);
                    if (imageInfo.id > 0) {
                        cardImages.add(imageInfo.id);
                    }
                }
            }
            supplier.cardImageIds = cardImages;
        }

        // The name is the only required field; the save stops with focus on it.
        if (StringUtils.isEmpty(supplier.name)) {
            showToast(R.string.supplier_name);
            etName.requestFocus();
            return;
        }

        if (KFTApplication.getInstance().isUseStandAlone()) {
            List<Supplier> suppliers = new ArrayList<Supplier>();

            // New local records get the last supplier's sid plus one, or 1 when the table is
            // empty; for example, a last sid of 7 gives 8.
            if (supplier.sid <= 0) {
                Supplier sup = DBHelper.getInstance().getLastSupplier();
                supplier.sid = (null != sup) ? sup.sid + 1 : 1;
            }
            supplier.status = true;
            supplier.updateTime = new TimestampUtil().getTimestamp();
            supplier.currencyName = mCurrencyName;
            supplier.currencyId = mCurrencyId;
            suppliers.add(supplier);
            DBHelper.getInstance().saveSuppliers(suppliers);
            showToast(getString(com.brivofen.zhaohuo.R.string.success));

            Intent intent = new Intent();
            intent.putExtra("supplier", supplier);
            setResult(RESULT_OK, intent);
            terminate(null);
        } else {
            // Online save: on code 0 the supplier returned by the server is cached locally, taking
            // its currencyName from the submitted record, and returned to the caller; code 101
            // reports that the name already exists, and any other code shows the error.
            mRxManager.add(KftBackendApi.getInstance().saveSupplier(supplier).compose(RxSchedulers.<ResData<Supplier>>ioTransformer()).subscribe(new DialogSubscriber<ResData<Supplier>>(mActivity, getString(R.string.submitting)) {
                @Override
                protected void _onNext(ResData<Supplier> d, int id) {
                    if (d.error.code == 0) {
                        List<Supplier> suppliers = new ArrayList<>();
                        d.data.currencyName = supplier.currencyName;
                        suppliers.add(d.data);
                        DBHelper.getInstance().saveSuppliers(suppliers);
                        ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.success));

                        Intent intent = new Intent();
                        intent.putExtra("supplier", d.data);

                        setResult(RESULT_OK, intent);
                        terminate(null);
                    } else if (d.error.code == 101) {
                        showToast("【" + supplier.name + "】供货商已存在");
                    } else {
                        showToast(d.error);
                    }

                }

                @Override
                protected void _onError(String message) {
                    showAlert(new ErrData(KErrorCode.APP_ERR_CODE, message));
                }
            }));
        }
    }

    // ---- 显示图片选择显示
    public void showCamera(Activity mActivity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Log.i("kft", "【uri】" + uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, requestCode);
    }
    // ---- /显示图片选择显示


    ////=================================================有GUI Demo相关代码=====================================

    // 语音
    // 语音识别对象
    private SpeechRecognizer mIat;
    // 语音识别UI
    private RecognizerDialog mIatDialog;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * Field that receives dictated text; each voice button sets it before recognition starts.
     */
    private EditText mResultText;
    private Toast mToast;
    private SharedPreferences mSharedPreferences;
    // 引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    /**
     * Path where the recognizer saves the recorded audio; set by setParam.
     */
    private String mAudioPath;
    private MediaPlayer mp;
    int ret = 0;// 函数调用返回值
    private int mVoiceType;
    private int mVoiceMaxWidth;

    /**
     * On the first call it loads the "com.iflytek.setting" preferences and creates the recognizer,
     * and recording starts from onInit with fresh parameters. Later calls reuse the recognizer
     * without resetting parameters, so the audio path from the first session stays.
     */
    private void startAudio() {
        if (null == mIat) {
            mSharedPreferences = getSharedPreferences("com.iflytek.setting",
                    Activity.MODE_PRIVATE);
            initMsc();
        } else {
            startRecord(false);
        }
    }

    /**
     * 初始化语音模块
     */
    private void initMsc() {
        // Both the recognizer and its dialog report to the same init listener.
        mIat = SpeechRecognizer.createRecognizer(mActivity, mInitListener);
        mIatDialog = new RecognizerDialog(mActivity, mInitListener);
    }


    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.e(TAG, "SpeechRecognizer init() code = " + code);
            // A failed init only shows the error code; startRecord still runs afterwards.
            if (code != ErrorCode.SUCCESS) {
                showToast("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
            startRecord(true);
        }
    };

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);

        // 设置识别引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);

        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // A local engine needs the asset resources from getResourcePath; a cloud engine does not.
        if (mEngineType.equals(SpeechConstant.TYPE_LOCAL)) {
            // 设置本地识别资源
            mIat.setParameter(ResourceUtil.ASR_RES_PATH, getResourcePath());
        }

        // 设置语言
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // Language comes from the settings, defaulting to "mandarin"; "en_us" clears the accent,
        // and any other value is sent as the zh_cn accent.
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
            mIat.setParameter(SpeechConstant.ACCENT, null);
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "0"));

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT,"wav");
        // Each parameter setup creates a new time-stamped wav path.
        mAudioPath = getAudioPath();
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, mAudioPath);

    }

    public String getAudioPath() {
        // One folder per day under external storage at /msc/yyyyMMdd, holding files named
        // iat_HHmmss.wav; two recordings in the same second get the same name.
        File file = new File(Environment.getExternalStorageDirectory() + "/msc/" + DateUtil.getCurDateStr("yyyyMMdd"));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/iat_" + DateUtil.getCurDateStr("HHmmss") + ".wav";
    }

    /**
     * Picks a new time-stamped audio path and applies it when a recognizer exists.
     */
    private void resetAudioPath() {
        mAudioPath = getAudioPath();
        if (null != mIat) {
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, mAudioPath);
        }
    }

    /**
     * Parameters are applied only when asked, that is after init; results and errors come through
     * mRecognizerDialogListener.
     */
    private void startRecord(boolean isSetParams) {
        if (isSetParams) {
            setParam();
        }

        mIatDialog.setListener(mRecognizerDialogListener);
        mIatDialog.show();
    }

    /**
     * 获取识别资源路径
     */
    private String getResourcePath() {
        // Joins the generic and the 16k asset resource paths with ";" into one value.
        StringBuffer tempBuffer = new StringBuffer();
        // 识别通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(mActivity, ResourceUtil.RESOURCE_TYPE.assets, "iat/common.jet"));
        tempBuffer.append(";");
        tempBuffer.append(ResourceUtil.generateResourcePath(mActivity, ResourceUtil.RESOURCE_TYPE.assets, "iat/sms_16k.jet"));
        return tempBuffer.toString();
    }

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, "recognizer result：" + results.getResultString());
            // Each result fragment is parsed and appended, not replaced, and the cursor is moved
            // to the end, so several fragments build one sentence in the target field.
            String text = RecognizerResultParser.parseIatResult(results.getResultString());
            mResultText.append(text);
            mResultText.setSelection(mResultText.length());
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

    };

    /**
     * Every tip goes through ToastUtil so all messages share one style.
     */
    private void showTip(final String str) {
        ToastUtil.getInstance().showToast(mActivity, str);
    }


    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            showTip("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Same append-and-move-cursor handling as the dialog listener.
            String text = RecognizerResultParser.parseIatResult(results.getResultString());
            mResultText.append(text);
            mResultText.setSelection(mResultText.length());
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Shows a toast on every volume callback and logs the size of the audio data.
            showTip("当前正在说话，音量大小：" + volume);
            Log.d(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            if (20001 == eventType) {
                // Reads "audio_url" from the event bundle and logs it as the session id.
                String sid = obj.getString("audio_url");
                Log.d(TAG, "session id =" + sid);
            }
        }
    };



}
