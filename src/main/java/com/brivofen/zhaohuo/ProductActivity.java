/*
 * Runs a form that records a sourcing find as a local goods record or edits a product, with the
 * mode taken from the "fromType" intent extra. initView reads the extras, loads any goods or
 * product named there and wires the supplier, category and tag pickers, the image picker and the
 * dictation button; afterViewInit then calls getFields, which builds the field list on a
 * background thread and sets up each mode's buttons on the main thread. getFields relies on
 * initView having set prefs. Local saves go through save(Goods, ...), uploads of a stored goods
 * record through uploadGoods, and product edits through updateProduct. The last two open
 * PurchaseActivity when they succeed. The dictation code fills the title box and records a wav
 * clip that save attaches to the goods record.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.brivofen.api.FileUploader;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.PathUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.util.ZipUtil;
import com.brivofen.core.widget.SwitchView;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.msc.util.RecognizerResultParser;
import com.brivofen.tbl.Goods;
import com.brivofen.tbl.Product;
import com.brivofen.widget.AnimVoiceImageView;
import com.brivofen.zhaohuo.adapter.ColorAdapter;
import com.brivofen.zhaohuo.adapter.ImagesAdapter;
import com.brivofen.zhaohuo.adapter.ProductFieldsAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ColorBean;
import com.brivofen.zhaohuo.bean.CompanyInfo;
import com.brivofen.zhaohuo.bean.FieldInfo;
import com.brivofen.zhaohuo.bean.TagInfo;
import com.brivofen.zhaohuo.dialog.PopWindow;
import com.brivofen.zhaohuo.utils.FieldSortHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 新增产品/找货
 */
public class ProductActivity extends TitleBaseActivity {

    /**
     * Values expected in the "fromType" extra. initView reads it with a default of 0, so an intent
     * without it opens in find mode.
     */
    public static final int FROM_TYPE_FIND = 0;         //找货
    public static final int FROM_TYPE_GOODS = 1;
    public static final int FROM_TYPE_PRODUCT = 2;
    public static final int FROM_TYPE_PLACE_ORDER = 3;//从下单入口进入的
    public static final int FROM_TYPE_EDIT_PRODUCT = 4;//编辑产品

    /**
     * Request codes for startActivityForResult, handled by the switch in onActivityResult.
     */
    private final int REQ_SUPPLIER = 1;
    private final int REQ_CATEGORY = 2;
    private final int REQ_TAGS = 3;
    private final int REQ_IMAGE_GET = 4;
    private final int REQ_IMAGE_CAPTURE = 6;
    /**
     * Permission request codes. They share numbers with REQ_SUPPLIER and REQ_CATEGORY but come
     * back through onRequestPermissionsResult, a separate callback, so the two sets are never
     * compared.
     */
    private final int PER_CAMERA = 1;
    private final int PER_RECORD_AUDIO = 2;

    @BindView(R.id.et_pro_title)
    EditText etProTitle;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.swipe_openExtras)
    SwitchView switchOpenExtras;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.switch_recommended)
    SwitchView switchRecommended;
    @BindView(R.id.tv_label)
    TextView tvTag;
    @BindView(R.id.rl_label)
    RelativeLayout rlLabel;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.rl_category)
    RelativeLayout rlCategory;
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.tv_supplier_prefix)
    TextView tvSupplierPrefix;
    @BindView(R.id.rl_supplier)
    RelativeLayout rlSupplier;
    @BindView(R.id.et_memo)
    EditText etMemo;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.iv_play)
    AnimVoiceImageView ivPlay;
    @BindView(R.id.rl_audio)
    RelativeLayout rlAudio;
    @BindView(R.id.rv_attr)
    RecyclerView rvAttr;
    @BindView(R.id.rv_colors)
    RecyclerView rvColors;
    @BindView(R.id.btn_find)
    Button btnFind;
    @BindView(R.id.btn_findSame)
    Button btnFindSame;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Moves values between the FieldInfo list and a Goods or Product. It is called with false when
     * a loaded record fills the fields and with true when the form is saved back into the record.
     */
    FieldSortHelper fieldSortHelper;
    private ProductFieldsAdapter mAdapter;
    private ColorAdapter mColorAdapter;

    /**
     * Zero means no category was picked. save copies the id and the label text only when it is
     * above zero, and clearData resets it to zero.
     */
    private long mCategoryId;
    /**
     * Tag names from the tag picker or a loaded record. save stores them as JSON, or null when the
     * list is empty.
     */
    private List<String> mTagNames;
    /**
     * Set only from the "productId" extra. When it is above zero, getFields fetches the server
     * copy after the local fill.
     */
    private long mProductId;
    /**
     * Supplier chosen in the picker or taken from a loaded record. save and updateProduct refuse
     * to continue while it is zero or below.
     */
    private long mSupplierId;
    private Product mProduct;
    private Goods mGoods;
    /**
     * Currency from the supplier picker or the loaded goods. save copies it into the record only
     * when the id is above zero.
     */
    private long mCurrencyId;
    private String mCurrencyName;
    /**
     * Target file for the camera, created in selectAlbum. onActivityResult checks that it exists
     * before adding it as an image.
     */
    private File tempFile;
    /**
     * Adapter position of the tapped add item. The picked or captured image is inserted there.
     */
    private int mClickPosition;
    private ImagesAdapter imagesAdapter;
    private int mFromType;
    /**
     * Widest the voice bubble may grow: the screen width minus 55 dp, computed in initView.
     */
    private int mVoiceMaxWidth;
    /**
     * Player for the recorded clip, created in setVoice and released in onDestroy.
     */
    private MediaPlayer mp;
    /**
     * Field list shown in the attribute list. updateProduct writes it back into the product.
     */
    private List<FieldInfo> mFields;
    private PopWindow mPopWindow;
    /**
     * Global preferences, assigned in initView. They hold the saved field layout and the upload
     * host.
     */
    private SharePreferenceUtils prefs;

    @Override
    public int getTitleId() {
        return R.string.product;
    }

    /**
     * The helper must exist before getFields, whose background work calls it.
     */
    @Override
    protected void afterViewInit() {

        fieldSortHelper = new FieldSortHelper();
        getFields();
    }

    /**
     * The map step runs off the main thread (through ioTransformer) and only fills mFields and
     * mProductNumberPosition. The subscriber then builds the adapter and shows the buttons for the
     * current mode. clearData reruns this to reset the form.
     */
    private void getFields() {

        mRxManager.add(Observable.just("fields").map(new Func1<String, R>() {
            @Override
            public R call(String s) {

                // Reset so an index left over from an earlier run is not reused when the field
                // list changes.
                mProductNumberPosition = -1;
                // A field layout saved under this key wins. Without it, the default list of ten
                // field codes is built, with the current supplier prefix applied.
                String fields = prefs.getString("ZhaoHuoProductFieldsJson", "");
                if (!StringUtils.isEmpty(fields)) {
                    mFields = (List<FieldInfo>) Json2Bean.getList(fields, FieldInfo.class);
                } else {
                    // mProductPrefix is filled only by a supplier pick in onActivityResult, so on
                    // the first run it holds whatever that field has before any pick.
                    fieldSortHelper.setProductPrefix(mProductPrefix);
                    mFields = fieldSortHelper.getFields("title,productNumber,factoryProductNumber,unitPrice,taxPrice,barcode,packingBox,packingBag,boxVolume,boxWeight");
                }
                //获取产品料号
                for (int i = 0; i < mFields.size(); i++) {
                    // Finds the first field whose code is productNumber, ignoring case. With the
                    // default list that is index 1; if no field matches, the index stays -1.
                    if (mFields.get(i).code.equalsIgnoreCase("productNumber")) {
                        mProductNumberPosition = i;
                        break;
                    }
                }

                // Goods mode also restores the goods currency, so a save without a new supplier
                // pick keeps it.
                if (mFromType == FROM_TYPE_GOODS) {
                    mCurrencyId = mGoods.currencyId;
                    mCurrencyName = mGoods.currencyName;
                    fieldSortHelper.extractValue(mGoods, mFields, false);
                } else if (mFromType == FROM_TYPE_PRODUCT) {

                    fieldSortHelper.extractValue(mProduct, mFields, false);
                }
                // The mapped value is null; _onNext only needs to know that the background work
                // finished.
                return null;
            }
        }).compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<R>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(R r, int code) {

                        // The adapter is built only when a field list exists; otherwise rvAttr
                        // gets a null adapter and the regenerate calls below are skipped.
                        if (mFields != null) {
                            mAdapter = new ProductFieldsAdapter(mActivity);
                            mAdapter.setData(mFields);
                        }
                        rvAttr.setAdapter(mAdapter);

                        // Find mode fills the product number from the supplier prefix and shows
                        // both find buttons. The other modes show the title-bar save and the
                        // submit button.
                        if (mFromType == FROM_TYPE_FIND) {

                            if (mAdapter != null)
                                mAdapter.regenerate(mProductNumberPosition, mProductPrefix);
                            btnFind.setVisibility(View.VISIBLE);
                            btnFindSame.setVisibility(View.VISIBLE);
                        } else if (mFromType == FROM_TYPE_GOODS) {
                            mRight.setText(R.string.save);
                            mRight.setVisibility(View.VISIBLE);
                            btnFindSame.setVisibility(View.GONE);
                            btnFind.setVisibility(View.GONE);
                            btnSubmit.setVisibility(View.VISIBLE);
                            setGoodsInfo();
                        } else if (mFromType == FROM_TYPE_PRODUCT || mFromType == FROM_TYPE_EDIT_PRODUCT) {
                            mRight.setText(R.string.save);
                            mRight.setVisibility(View.VISIBLE);
                            btnFindSame.setVisibility(View.GONE);
                            btnFind.setVisibility(View.GONE);
                            btnSubmit.setVisibility(View.VISIBLE);
                            // Both product modes need a product from the intent. Without one the
                            // screen shows a toast and closes before any server fetch.
                            if(mProduct!=null)setProductInfo(mProduct, false);
                            else {
                                showToast("未获得到产品");
                                terminate(null);
                                return;
                            }
                        } else if (mFromType == FROM_TYPE_PLACE_ORDER) {
                            btnFindSame.setVisibility(View.GONE);
                            btnFind.setVisibility(View.GONE);
                            btnSubmit.setVisibility(View.VISIBLE);
                        }
                        // Runs after the local fill, so the server copy from getProduct overwrites
                        // the views a second time, without regenerating the number.
                        if (mProductId > 0) getProduct(mProductId, false);
                    }
                }));
    }

    //直接编辑产品,修改产品
    private void getProduct(long productId, final boolean theSame) {

        // Replaces mProduct only when the response code is 0. If the request fails, the product
        // already loaded stays on screen. theSame is passed on as setProductInfo's regenerate
        // flag.
        mRxManager.add(KftBackendApi.getInstance().getProduct(productId)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<Product>>(mActivity) {

                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(ResData<Product> data, int code) {

                        if (data.error.code == 0) {
                            mProduct = data.data;
                        }
                        if (mProduct != null) setProductInfo(mProduct, theSame);
                    }
                }));
    }

    /**
     * Maps a clip length in seconds to a bubble width in pixels, with a floor of 200.
     */
    private int getVoiceWidth(long length) {
        if (length == 0l) {
            return 200;
        }
        int width;
        // Clips over 5 seconds take the full width. Shorter ones scale linearly: with
        // mVoiceMaxWidth 1000 and a 3 s clip, 1000 / 5 * 3 gives 600, while a 1 s clip gives 200.
        if (length > 5) {
            width = mVoiceMaxWidth;
        } else {
            width = (int) (mVoiceMaxWidth / 5 * length);
            if (width < 200) width = 200;
        }
        return width;
    }

    /**
     * Copies the form into goods and writes it to the local DAO. clear resets the form afterwards,
     * and keepSameFields chooses which fields survive the reset. The mode then decides whether the
     * screen closes, uploads or only shows a toast.
     */
    private void save(Goods goods, boolean clear, boolean keepSameFields) {

        // The recording is attached only if its file was actually written. mAudioPath always
        // points at the next file name, even before anything is recorded.
        if (!StringUtils.isEmpty(mAudioPath) && new File(mAudioPath).exists()) {
            goods.audioPath = mAudioPath;
            goods.hasVoice = true;
        }
        // The save date is today's date, formatted as yyyy-MM-dd.
        goods.recommended = switchRecommended.isOpened();
        if (mCurrencyId > 0) {
            goods.currencyId = mCurrencyId;
            goods.currencyName = mCurrencyName;
        }
        goods.date = DateUtil.getCurDateStr("yyyy-MM-dd");
        if (mCategoryId > 0) {
            goods.categoryId = mCategoryId;
            goods.categoryName = tvCategory.getText().toString();
        }

        // Scanned goods keep their supplier and images. Manual goods must have a supplier, and
        // without one the method returns before anything is stored.
        if (!goods.scan) {
            goods.supplierId = mSupplierId;
            goods.supplierName = tvSupplier.getText().toString();
            if (mSupplierId > 0) {

                // Images are copied only when the adapter holds more than one item. The first
                // image's path becomes imagePath, and the list is also kept as JSON.
                if (imagesAdapter.getItemCount() > 1) {
                    goods.images = imagesAdapter.getImages();
                    goods.locImagesJson = Json2Bean.toJsonFromBean(goods.images);
                    goods.imagePath = goods.images.get(0).path;
                }
            } else {
                showToast(getString(R.string.select_supplier));
                return;
            }
        }

        // Field values typed into the list are written into the record, and the returned object
        // replaces the local reference.
        List<FieldInfo> fields = mAdapter.getData();
        goods = fieldSortHelper.extractValue(goods, fields, true);

        goods.title = etProTitle.getText().toString().trim();

        // update becomes true only when there is colour data, and it is passed on to
        // insertOrReplace.
        boolean update = false;
        if (mColorAdapter != null && !ListUtils.isEmpty(mColorAdapter.getData())) {
            goods.colors = mColorAdapter.getData();
            update = true;
        }
        // tags keeps the label text as shown on screen, and tagNamesJson keeps the structured
        // names. An empty list stores null, which clears any earlier value.
        goods.tags = tvTag.getText().toString();
        if (!ListUtils.isEmpty(mTagNames))
            goods.tagNamesJson = Json2Bean.toJsonFromBean(mTagNames);
        else goods.tagNamesJson = null;

        goods.memo = etMemo.getText().toString().trim();
        // uploadGoods later re-reads this record by goods.id, so the place-order path depends on
        // this write having stored it.
        DaoHelper.getInstance().insertOrReplace(goods, update);
        // mGoods is set to null so the next find builds a fresh Goods instead of overwriting the
        // one just saved.
        if (clear) {
            mGoods = null;
            clearData(keepSameFields);
        }

        // Goods mode confirms the save and closes, place-order mode uploads at once, and find
        // modes only confirm the addition to the find list.
        KFTApplication.getInstance().refreshGoods();
        if (mFromType == FROM_TYPE_GOODS) {
            showToast(R.string.saved);
            terminate(null);
        } else if (mFromType == FROM_TYPE_PLACE_ORDER) {
            uploadGoods(goods);
        } else showToast("已添加到找货记录");
    }

    private void selectAlbum() {

        // Shows a bottom popup with two actions, gallery and camera. Each handler dismisses the
        // popup first.
        mPopWindow = new PopWindow(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                //相册
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Starts the gallery only if some app handles ACTION_PICK for images, which avoids
                // an ActivityNotFoundException.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    startActivityForResult(intent, REQ_IMAGE_GET);//显示相册
                } else {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_data));
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                //拍照
                String state = Environment.getExternalStorageState();
                String savePath;
                // Photos go under the external storage root when it is mounted, otherwise under
                // the app's private files directory, in a "small" subfolder in both cases.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    savePath = Environment.getExternalStorageDirectory().getPath();
                } else {
                    File dir = mActivity.getFilesDir();
                    savePath = dir.getAbsolutePath();
                }
                File tempFileDirectory = new File(savePath + "/small");
                if (!tempFileDirectory.exists()) {
                    tempFileDirectory.mkdirs();
                }
                // The name is stamped to the second, for example zh_ followed by yyyyMMddHHmmss
                // and .jpg.
                String tempFileName = "zh_" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".jpg";
                tempFile = new File(tempFileDirectory, tempFileName);
                showCamera(mActivity, tempFile, REQ_IMAGE_CAPTURE);
            }
        });
        // A layout is inflated here only to get an anchor view for showAtLocation.
        View rootview = LayoutInflater.from(mActivity).inflate(R.layout.activity_main, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Shows the voice panel and wires play and delete only when the file exists. fromSaved decides
     * whether a missing file hides the panel.
     */
    private void setVoice(String audioPath, boolean fromSaved) {

        if (!StringUtils.isEmpty(audioPath) && new File(audioPath).exists()) {
            findViewById(R.id.iv_del).setOnClickListener(v -> {

                rlAudio.setVisibility(View.GONE);
                // Deleting changes the database only for goods already stored (id above 0). For a
                // new record it just hides the panel, and save still attaches mAudioPath if that
                // file exists.
                if (mGoods != null && mGoods.id > 0) {
                    mGoods.hasVoice = false;
                    mGoods.audioPath = "";
                    DaoHelper.getInstance().insertOrReplace(mGoods);
                }
            });
            rlAudio.setVisibility(View.VISIBLE);
            // MediaPlayer.create returns a player that is already prepared, so start can be called
            // on the first tap without another prepare.
            mp = MediaPlayer.create(KFTApplication.getInstance(), Uri.parse(audioPath));
            float volum = 100;//控制音量0-100
            mp.setVolume(volum / 100, volum / 100);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ivPlay.stopAnim();
                }
            });
            long duration = mp.getDuration();
            // Duration is in milliseconds and is cut down to whole seconds, so 3700 ms shows as
            // "3s".
            long length = TimeUnit.MILLISECONDS.toSeconds(duration);
            tvVoice.setText(length + "s");
            ViewGroup.LayoutParams params = tvVoice.getLayoutParams();
            params.width = getVoiceWidth(length);
            tvVoice.setLayoutParams(params);

            tvVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //播放录音
                    try {
                        // A stopped MediaPlayer must be prepared again before start works, so
                        // stopping is followed by prepareAsync.
                        if (mp.isPlaying()) {
                            mp.stop();
                            ivPlay.stopAnim();
                            mp.prepareAsync();
                        } else {
                            mp.start();
                            ivPlay.startAnim();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            });
        } else {
            // When a fresh recognition result arrives but no file exists yet, the panel is left as
            // it was.
            if (fromSaved) rlAudio.setVisibility(View.GONE);
        }
    }

    private void showTip(String msg) {
        ToastUtil.getInstance().showToast(mActivity, msg);
    }

    /**
     * An empty box counts as 0. Text that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    public double getValue(EditText et) {
        String s = et.getText().toString().trim();
        return Double.parseDouble(StringUtils.isEmpty(s) ? "0" : s);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product;
    }

    @Override
    protected void initView() {

        super.initView();
        try {
            // Asks for the broad permission set on Android 6 and later. Its request code 10001
            // reaches the default branch of onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.LOCATION_HARDWARE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_SETTINGS,
                                Manifest.permission.READ_CONTACTS},
                        10001);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mVoiceMaxWidth =DensityUtil.getScreenWidth(mActivity)- DensityUtil.dip2px(mActivity,55);
        ivPlay.setAnimImages(new int[]{R.mipmap.icon_bo1, R.mipmap.icon_bo2, R.mipmap.icon_bo3});
        // prefs must be set before getFields runs, because its background step reads the field
        // layout from it.
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        Intent intent = getIntent();
        if (intent != null) {

            // Only one source is used, checked in this order: a local goods id, then a product id
            // (which also triggers the server fetch), then a serialized product.
            mFromType = intent.getIntExtra("fromType", 0);
            if (intent.hasExtra("id")) {
                long id = intent.getLongExtra("id", 0);
                if (id > 0) {
                    mGoods = DaoHelper.getInstance().getGoods(id);
                }
            } else if (intent.hasExtra("productId")) {
                mProductId = intent.getLongExtra("productId", 0);
                if (mProductId > 0)
                    mProduct = DBHelper.getInstance().getProduct(mProductId);
            } else if (intent.hasExtra("product")) {
                mProduct = (Product) intent.getSerializableExtra("product");
            }
        }

        rvAttr.setNestedScrollingEnabled(false);

        // The switch only mirrors the user's toggle. Its state is read nowhere except clearData,
        // which resets it.
        switchOpenExtras.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView switchView) {
                switchView.setOpened(false);
            }

            @Override
            public void toggleToOn(SwitchView switchView) {
                switchView.setOpened(true);
            }
        });

        // Each picker opens ListActivity with a type of 1, 2 or 3 and comes back through
        // onActivityResult under the matching request code.
        tvSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ListActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQ_SUPPLIER);
            }
        });

        tvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ListActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQ_CATEGORY);
            }
        });

        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ListActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, REQ_TAGS);
            }
        });

        imagesAdapter = new ImagesAdapter(mActivity);
        rvImage.setAdapter(imagesAdapter);
        imagesAdapter.setListener(new ImagesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ImageInfo data) {
            }

            @Override
            public void onAddItemClick(int position, ImageInfo data) {
                // The position is stored before the permission check, so if the request goes
                // through onRequestPermissionsResult the image still lands in the right place.
                mClickPosition = position;

                // Without camera permission the request is made and the method returns; the
                // permission callback opens the chooser once access is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //相机权限
                    if (ContextCompat.checkSelfPermission(
                            mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity,
                                new String[]{Manifest.permission.CAMERA},
                                PER_CAMERA);
                        return;
                    }
                }

                selectAlbum();
            }
        });

        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dictation results are appended to the title box.
                mResultText = etProTitle;

                //录音权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(
                            mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                PER_RECORD_AUDIO);
                        return;
                    }
                }
                // Runs directly only when recording is already allowed; otherwise the permission
                // callback calls it after the grant.
                startAudio();
            }
        });

        // Starts the colour list with one blank row to type into.
        mColorAdapter = new ColorAdapter(mActivity);
        mColorAdapter.addNewItem();
        mColorAdapter.setListener(new ColorAdapter.OnItemClickListener() {
            @Override
            public void onAddItem(final int position) {

                // The Handler is created on first use. The 200 ms delay lets the RecyclerView lay
                // out the changed row before its colour box asks for focus, and a row that is not
                // yet attached gives null and is skipped.
                if (mHandler == null) mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View v = rvColors.getLayoutManager().findViewByPosition(position);
                        if (v != null) {
                            v.findViewById(R.id.et_color).requestFocus();
                        }
                    }
                }, 200);
            }

            @Override
            public void onDelItem(final int position) {

                if (mHandler == null) mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View v = rvColors.getLayoutManager().findViewByPosition(position);
                        if (v != null) {
                            v.findViewById(R.id.et_color).requestFocus();
                        }
                    }
                }, 200);
            }
        });
        rvColors.setAdapter(mColorAdapter);
    }

    /**
     * Releases the recognizer and the player so neither outlives the screen.
     */
    @Override
    protected void onDestroy() {

        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so the pickers and the camera leave the form as it was.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQ_SUPPLIER:
                    String productPrefix;
                    // The supplier result also brings the currency and the product-number prefix.
                    // The prefix is used at once to regenerate the product-number field.
                    long id = data.getLongExtra("id", 0l);
                    String name = data.getStringExtra("name");
                    long currencyId = data.getIntExtra("currencyId", 0);
                    String currencyName = data.getStringExtra("currencyName");
                    productPrefix = data.getStringExtra("productPrefix");

                    tvSupplier.setText(name);
                    mSupplierId = id;
                    mCurrencyId = currencyId;
                    mCurrencyName = currencyName;
                    mProductPrefix = productPrefix;
                    if (mAdapter != null) mAdapter.regenerate(mProductNumberPosition, mProductPrefix);
                    break;
                case REQ_CATEGORY:
                    id = data.getLongExtra("id", 0l);
                    name = data.getStringExtra("name");

                    tvCategory.setText(name);
                    mCategoryId = id;
                    break;
                case REQ_TAGS:
                    TagInfo tagInfo = (TagInfo) data.getSerializableExtra("tagInfo");
                    tvTag.setText(tagInfo.tags);
                    mTagNames = tagInfo.tagNames;
                    break;
                case REQ_IMAGE_GET:
                    File file = null;
                    try {
                        Uri uri = data.getData();
                        // Only content URIs are resolved, through the media DATA column, into a
                        // file path. Other schemes leave file null, and nothing is added.
                        if ("content".equals(uri.getScheme())) {
                            // 根据返回的URI获取对应的SQL信息
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = mActivity.getContentResolver().query(uri, proj, null, null, null);
                            if (cursor != null) {
                                // 获取照片路径
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    if (columnIndex > -1) {
                                        file = new File(cursor.getString(columnIndex));
                                    }
                                }
                                cursor.close();
                            }
                        }
                        if (file != null && file.exists()) {
                            imagesAdapter.addItem(mClickPosition, new ImageInfo(file.getPath()));
                        }
                    } catch (NullPointerException ne) {
                        // A null intent or URI ends here without adding an image.
                        ne.printStackTrace();
                    }
                    break;
                case REQ_IMAGE_CAPTURE:
                    // The camera wrote the photo into tempFile through EXTRA_OUTPUT, so the file
                    // is checked, inserted at mClickPosition and passed to sannerScan.
                    if (tempFile != null && tempFile.exists()) {
                        imagesAdapter.addItem(mClickPosition, new ImageInfo(tempFile.getPath()));
                        KFTApplication.getInstance().sannerScan(tempFile);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PER_CAMERA:
                // Any denied entry stops here with a toast. When everything is granted, the action
                // that asked for the permission is resumed.
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_camera));
                        return;
                    }
                }
                //相机权限
                selectAlbum();
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case PER_RECORD_AUDIO:
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_record));
                        return;
                    }
                }
                //录音权限
                startAudio();
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @OnClick(R.id.btn_find)
    public void find(View view) {

        // Reuses the goods loaded for editing, or starts a new one. The form is then cleared
        // completely.
        if (mGoods == null) mGoods = new Goods();
        save(mGoods, true, false);
        // Moves the recorder to a new file name so the next dictation does not overwrite the clip
        // just attached.
        resetAudioPath();
    }

    @OnClick(R.id.btn_findSame)
    public void findTheSame(View view) {

        // Always saves a new record and keeps the shared form values, so a run of similar items
        // needs only the changed fields typed in.
        save(new Goods(), true, true);
        resetAudioPath();
    }

    @OnClick(R.id.btn_submit)
    public void submit(View view) {
        UIHelper.hideSystemKeyBoard(view);

        // Goods mode uploads the stored record. Product mode saves and then goes on to purchase,
        // edit mode saves and stays, and place-order mode saves a new goods record, which save
        // then uploads.
        if (mFromType == FROM_TYPE_GOODS) {
            uploadGoods(mGoods);
        } else if (mFromType == FROM_TYPE_PRODUCT) {
            updateProduct(true);
        } else if (mFromType == FROM_TYPE_EDIT_PRODUCT) {
            updateProduct(false);
        } else if (mFromType == FROM_TYPE_PLACE_ORDER) {
            save(new Goods(), true, false);
        }
    }

    @OnClick(R.id.tv_right)
    public void save(View view) {

        UIHelper.hideSystemKeyBoard(view);

        if (mFromType == FROM_TYPE_GOODS) {
            save(mGoods, true, false);
        } else if (mFromType == FROM_TYPE_PRODUCT || mFromType == FROM_TYPE_EDIT_PRODUCT) {

            // Product saves go to the server, so they are refused without a network. Goods saves
            // are local and skip this check.
            if (!NetUtil.isNetworkAvailable(mActivity)) {
                showToast(getString(R.string.no_network));
                return;
            }
            if (mProduct != null) updateProduct(false);
        }
    }

    public void setGoodsInfo() {

        // Plain fields are set at once on the main thread. JSON parsing for colours, extras, tags
        // and images runs on a background thread only when one of those strings is present.
        switchRecommended.setOpened(mGoods.recommended);
        mSupplierId = mGoods.supplierId;
        mCategoryId = mGoods.categoryId;

        tvSupplier.setText(mGoods.supplierName);
        tvCategory.setText(mGoods.categoryName);
        tvTag.setText(mGoods.tags);
        etMemo.setText(mGoods.memo);
        etProTitle.setText(mGoods.title);
        setVoice(mGoods.audioPath, true);

        if (!StringUtils.isEmpty(mGoods.colorsJson) || !StringUtils.isEmpty(mGoods.extrasJson)
                || !StringUtils.isEmpty(mGoods.tagNamesJson) || !StringUtils.isEmpty(mGoods.locImagesJson)) {

            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (!StringUtils.isEmpty(mGoods.colorsJson)) {
                        mGoods.colors = Json2Bean.getList(mGoods.colorsJson, ColorBean.class);
                    }
                    if (!StringUtils.isEmpty(mGoods.extrasJson)) {
                        mGoods.extras = Json2Bean.getMap(mGoods.extrasJson, String.class);
                    }
                    if (!StringUtils.isEmpty(mGoods.tagNamesJson)) {
                        mTagNames = Json2Bean.getList(mGoods.tagNamesJson, String.class);
                        mGoods.tagNames = mTagNames;
                    }

                    StringBuilder sb = new StringBuilder();
                    String tags = "";
                    if (!ListUtils.isEmpty(mGoods.tagNames)) {
                        for (String tag : mGoods.tagNames)
                            sb.append(tag).append(",");
                        // Tag names are joined with commas and the trailing comma is dropped, so
                        // ["a","b"] gives "a,b". This replaces the tags text set above.
                        tags = sb.substring(0, sb.length() - 1);
                    }

                    List<ImageInfo> images = new ArrayList<>();
                    if (!StringUtils.isEmpty(mGoods.locImagesJson))
                        images = Json2Bean.getList(mGoods.locImagesJson, ImageInfo.class);

                    String finalTags = tags;
                    List<ImageInfo> finalImages = images;
                    // View updates are posted back to the main thread, because adapters and views
                    // must not be touched from the parsing thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvTag.setText(finalTags);
                            if (imagesAdapter != null) imagesAdapter.setImages(finalImages);
                            if (!ListUtils.isEmpty(mGoods.colors) && mColorAdapter != null) {
                                mColorAdapter.setData(mGoods.colors);
                                mColorAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    public void setProductInfo(Product product, final boolean regenerate) {

        // The ids and tag names are kept for later saves, and the views show the product's current
        // values.
        mSupplierId = product.supplierId;
        mCategoryId = product.categoryId;
        mTagNames = product.tagNames;

        switchRecommended.setOpened(product.recommended);
        mSupplierId = product.supplierId;
        mCategoryId = product.categoryId;
        tvSupplier.setText(product.supplierName);
        tvCategory.setText(product.categoryName);
        etMemo.setText(product.memo);
        etProTitle.setText(product.title);

        Thread thread;
        // With regenerate set, the product number is rebuilt from the prefix and the background
        // thread only stores the product and joins the tags. Without it, images and colours are
        // also restored.
        if (regenerate) {
            if (mAdapter != null) mAdapter.regenerate(mProductNumberPosition, mProductPrefix);

            thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The product is written to the local database on this background thread
                    // before the tag text is built.
                    DBHelper.getInstance().saveProduct(product);
                    StringBuilder sb = new StringBuilder();
                    String tags = "";
                    if (!ListUtils.isEmpty(product.tagNames)) {
                        for (String tag : product.tagNames)
                            sb.append(tag).append(",");
                        tags = sb.substring(0, sb.length() - 1);
                    }
                    String finalTags = tags;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvTag.setText(finalTags);
                        }
                    });
                }
            });
        } else {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    DBHelper.getInstance().saveProduct(product);
                    StringBuilder sb = new StringBuilder();
                    String tags = "";
                    if (!ListUtils.isEmpty(product.tagNames)) {
                        for (String tag : product.tagNames)
                            sb.append(tag).append(",");
                        tags = sb.substring(0, sb.length() - 1);
                    }
                    // Images come from imagesJson when it is present. If the list is still empty,
                    // the single cover image is used, and if there is none, an empty list is
                    // shown.
                    if (!StringUtils.isEmpty(product.imagesJson))
                        product.images = Json2Bean.getList(product.imagesJson, ImageInfo.class);

                    List<ImageInfo> images = new ArrayList<>();
                    if (!ListUtils.isEmpty(product.images))
                        images = product.images;
                    else if (product.image != null)
                        images.add(product.image);

                    String finalTags = tags;
                    List<ImageInfo> finalImages = images;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            tvTag.setText(finalTags);
                            if (imagesAdapter != null) imagesAdapter.setImages(finalImages);
                            if (mColorAdapter != null && !ListUtils.isEmpty(product.colors)) {
                                mColorAdapter.setData(product.colors);
                                mColorAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
        thread.start();
    }

    private void updateProduct(final boolean goPurchase) {

        // Needs a supplier. Title and memo are read here on the main thread; everything else is
        // copied in the background step.
        if (mSupplierId <= 0) {
            showToast(getString(R.string.select_supplier));
            return;
        }
        mProduct.title = etProTitle.getText().toString().trim();
        mProduct.memo = etMemo.getText().toString();

        mRxManager.add(Observable.just("update").map(new Func1<String, R>() {
            @Override
            public R call(String s) {

                mProduct.recommended = switchRecommended.isOpened();
                mProduct.supplierId = mSupplierId;
                mProduct.categoryId = mCategoryId;
                mProduct.tagNames = mTagNames;

                fieldSortHelper.extractValue(mProduct, mFields, true);

                // Only images that already have a server id (id above 0) are sent, and only when
                // the adapter holds more than one item.
                if (imagesAdapter != null && imagesAdapter.getItemCount() > 1) {
                    List<Long> ids = new ArrayList<>();
                    for (int i = 0; i < imagesAdapter.getData().size(); i++) {
                        ImageInfo image = imagesAdapter.getData().get(i);
                        if (image.id > 0) ids.add(image.id);
                    }
                    mProduct.imageIds = ids;
                }

                // Colour rows left without a name are dropped before the product is sent.
                if (mColorAdapter != null && !ListUtils.isEmpty(mColorAdapter.getData())) {
                    List<ColorBean> list = new ArrayList<>();
                    for (ColorBean colorBean : mColorAdapter.getData()) {
                        if (!StringUtils.isEmpty(colorBean.name)) {
                            list.add(colorBean);
                        }
                    }
                    mProduct.colors = list;
                }

                // The save request is subscribed from inside the background step. The outer
                // subscriber's onNext, which may open purchase, fires when this map returns.
                KftBackendApi.getInstance().saveProduct(mProduct).subscribe(new DialogSubscriber(mActivity) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(Object data, int code) {
                    }
                });

                return null;
            }
        }).compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<R>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(R r, int code) {
                        // Only the submit path (goPurchase true) goes on to purchase with the
                        // product's sid, number and box count, and then closes the screen.
                        if (goPurchase) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("sid", mProduct.sid);
                            bundle.putString("productNumber", mProduct.productNumber);
                            bundle.putDouble("packingBox", mProduct.packingBox);
                            bundle.putSerializable("product", mProduct);
                            UIHelper.jumpActivityWithBundle(mActivity, PurchaseActivity.class, bundle);
                            terminate(null);
                        }
                    }
                }));
    }

    public void clearData(boolean keepSameFields) {

        // The category id and tag names are always cleared, and the image list is emptied in both
        // branches.
        mCategoryId = 0;
        mTagNames = null;

        if (imagesAdapter != null) {
            imagesAdapter.setImages(new ArrayList<ImageInfo>());
        }

        // A full clear empties the text, the switches and the field values by rerunning getFields.
        // Keeping the shared fields only regenerates the product number.
        if (!keepSameFields) {
            etMemo.setText("");
            tvTag.setText("");
            tvCategory.setText("");
            switchRecommended.setOpened(false);
            switchOpenExtras.setOpened(false);
            getFields();
        } else {
            if (mAdapter != null) mAdapter.regenerate(mProductNumberPosition, mProductPrefix);
        }
    }

    public void showCamera(Activity activity, File tempFile, int requestImageCapture) {
        Uri uri;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 将拍取的照片保存到指定URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", tempFile);
        } else {
            uri = Uri.fromFile(tempFile);
        }
        Log.i("kft", "【uri】" + uri);

        // EXTRA_OUTPUT makes the camera write the full-size photo to this URI instead of returning
        // a thumbnail.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, requestImageCapture);
    }

    /**
     * The map step re-reads the stored goods, uploads any local images, turns the record into a
     * product and posts it. It returns the saved result stored in resDataSaveGoods. The subscriber
     * then handles success or an error code on the main thread.
     */
    public void uploadGoods(Goods goods) {

        mRxManager.add(Observable.just(goods).
                map(new Func1<Goods, ResData<Product>>() {
                    @Override
                    public ResData<Product> call(Goods goods) {

                        // The record is read back from the DAO by id, so only stored goods can be
                        // uploaded. The goods argument is used later only for its id and audio
                        // path.
                        final Goods g = DaoHelper.getInstance().getGoods(goods.id);

                        mUploadResult = true;
                        // Scanned goods already carry a supplier and images as JSON. Manual goods
                        // with local images have each image zipped and uploaded first.
                        if (g.scan) {
                            if (!StringUtils.isEmpty(g.supplierJson))
                                g.supplier = Json2Bean.getT(g.supplierJson, CompanyInfo.class);
                            if (!StringUtils.isEmpty(g.imageJson))
                                g.image = Json2Bean.getT(g.imageJson, ImageInfo.class);
                            if (!StringUtils.isEmpty(g.imagesJson))
                                g.images = Json2Bean.getList(g.imagesJson, ImageInfo.class);
                        } else {

                            if (!StringUtils.isEmpty(g.locImagesJson)) {

                                g.images = Json2Bean.getList(g.locImagesJson, ImageInfo.class);

                                mUploadResult = false;
                                FileUploader fileUploader = new FileUploader(prefs.getString("host", ""));

                                List<File> files = new ArrayList<>();
                                ZipUtil zipUtil = new ZipUtil();

                                // The zip directory is created if missing. A zip with the same
                                // name as the image is reused, and images whose file is gone are
                                // skipped.
                                File dirZip = PathUtil.getZipPath(mActivity);
                                if (!dirZip.isDirectory()) dirZip.mkdirs();
                                for (int i = 0; i < g.images.size(); i++) {

                                    File image = new File(g.images.get(i).path);
                                    if (image.exists()) {
                                        String filePath = image.getAbsolutePath();
                                        String fileName = image.getName();
                                        File zipFile = new File(dirZip, fileName);
                                        if (zipFile.exists()) files.add(zipFile);
                                        else {
                                            try {
                                                File f = zipUtil.zip(zipFile, filePath);
                                                if (f != null && f.exists()) files.add(zipFile);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                // A successful upload with code 0 replaces the local image list
                                // with the server's and records the returned ids for the product.
                                fileUploader.upload(files).subscribe(new DialogSubscriber(mActivity) {
                                    @Override
                                    protected void _onError(String message) {
                                        mUploadResult = false;
                                    }

                                    @Override
                                    protected void _onNext(Object data, int code) {

                                        ResData<List<ImageInfo>> resData = (ResData<List<ImageInfo>>) data;
                                        if (resData.error.code == 0) {

                                            if (!ListUtils.isEmpty(resData.data)) {
                                                g.images = resData.data;
                                                List<Long> ids = new ArrayList<>();
                                                for (int i = 0; i < resData.data.size(); i++) {
                                                    ids.add(resData.data.get(i).id);
                                                }
                                                g.imageIds = ids;
                                            }
                                            mUploadResult = true;
                                        } else
                                            mUploadResult = false;
                                    }
                                });
                            }

                            // When the flag is false at this point, an empty ResData is returned
                            // in place of a save result.
                            if (!mUploadResult) {//上传出错
                                resDataSaveGoods = new ResData<>();
                                return resDataSaveGoods;
                            }
                        }

                        // Extras, tag names and named colours are parsed from JSON so that
                        // toProduct sees them as objects.
                        if (!StringUtils.isEmpty(g.extrasJson)) {
                            g.extras = Json2Bean.getMap(g.extrasJson, String.class);
                        }
                        if (!StringUtils.isEmpty(g.tagNamesJson)) {
                            g.tagNames = (List<String>) Json2Bean.getList(g.tagNamesJson, String.class);
                        }
                        if (!StringUtils.isEmpty(g.colorsJson)) {
                            List<ColorBean> colors = Json2Bean.getList(g.colorsJson, ColorBean.class);
                            List<ColorBean> list = new ArrayList<>();

                            for (ColorBean colorBean : colors) {
                                if (!StringUtils.isEmpty(colorBean.name)) {
                                    list.add(colorBean);
                                }
                            }
                            g.colors = list;
                        }

                        Product product = g.toProduct();
                        // The save response is stored in resDataSaveGoods, which is the value this
                        // map step returns.
                        KftBackendApi.getInstance().saveProduct(product).subscribe(new DialogSubscriber(mActivity) {
                            @Override
                            protected void _onError(String message) {
                            }

                            @Override
                            protected void _onNext(Object data, int code) {
                                resDataSaveGoods = (ResData<Product>) data;
                            }
                        });

                        return resDataSaveGoods;
                    }
                }).
                compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<Product>>(mActivity,
                        getString(R.string.uploading)) {
                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }

                    @Override
                    protected void _onNext(ResData<Product> data, int code) {

                        // On code 0 the local goods and its audio file are deleted, the returned
                        // product is cached, and the purchase screen opens. Code 101 shows the
                        // product-number-exists message, and any other code goes to the error
                        // dialog.
                        if (data.error.code == 0) {

                            DaoHelper.getInstance().deleteGoods(goods.id);
                            if (!StringUtils.isEmpty(goods.audioPath))
                                KFTApplication.getInstance().deleteVoiceFile(goods.audioPath);

                            Product product = data.data;
                            DBHelper.getInstance().saveProduct(product);
                            KFTApplication.getInstance().refreshGoods();
                            Bundle bundle = new Bundle();
                            bundle.putLong("sid", product.sid);
                            bundle.putString("productNumber", product.productNumber);
                            bundle.putDouble("packingBox", product.packingBox);
                            bundle.putSerializable("product", product);
                            UIHelper.jumpActivityWithBundle(mActivity, PurchaseActivity.class, bundle);
                            terminate(null);
                        } else if (data.error.code == 101) {
                            showToast(getString(R.string.product_number_exist));
                        } else {
                            _onError(data.error.message);
                        }
                    }
                }));
    }

    /**
     * Shared between the inner save subscriber and the return of uploadGoods's map step.
     */
    private ResData<Product> resDataSaveGoods;

    /**
     * Upload state for uploadGoods: set to true before checking and changed by the image-upload
     * callback.
     */
    private boolean mUploadResult;

    private static String TAG = "IatDemo";
    // 语音听写UI
    private RecognizerDialog mIatDialog;
    // 语音听写对象
    private SpeechRecognizer mIat;
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * Edit box that receives dictation text. The voice button sets it to the title box before
     * recording starts.
     */
    private EditText mResultText;
    private Toast mToast;
    private SharedPreferences mSharedPreferences;
    // 引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    /**
     * Path of the wav file for the current or next recording, set by setParam and resetAudioPath
     * and read by save and the result listener.
     */
    private String mAudioPath;
    private String mProductPrefix;//产品前缀
    /**
     * -1 means the field list has no productNumber entry.
     */
    private int mProductNumberPosition = -1;
    private Handler mHandler;
    int ret = 0;

    /**
     * 初始化语音识别监听器。
     */
    private InitListener mInitListener = new InitListener() {

        // Logs the init code and shows the number in a toast when init fails, but opens the
        // dictation dialog with fresh parameters in either case.
        @Override
        public void onInit(int code) {
            Log.e(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showToast("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
            startRecord(true);
        }
    };

    /**
     * The recognizer and the dialog share one init listener, so the first recording goes
     * startAudio, initMsc, onInit, startRecord(true).
     */
    private void initMsc() {
        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(mActivity, mInitListener);
        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(mActivity, mInitListener);
    }

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, "recognizer result：" + results.getResultString());
            // The JSON result is parsed to plain text, appended to the target box with the caret
            // moved to the end, and the voice panel is refreshed for the clip path.
            String text = RecognizerResultParser.parseIatResult(results.getResultString());

            mResultText.append(text);
            mResultText.setSelection(mResultText.length());
            setVoice(mAudioPath, false);
        }

        /**
         * 识别回调错误.
         */
        @Override
        public void onError(SpeechError error) {
            // Shows the recognizer's error text in a toast.
            showTip(error.getPlainDescription(true));
        }

    };

    private void startRecord(boolean init) {

        // Parameters are applied only on the first run. Later recordings reuse them, and the file
        // path is changed by resetAudioPath.
        if (init) setParam();
        // 显示听写对话框
        mIatDialog.setListener(mRecognizerDialogListener);
        mIatDialog.show();
    }

    /**
     * 开始录音
     */
    private void startAudio() {

        // The first press also opens the recognizer's settings store, which setParam reads. Later
        // presses reopen the dialog directly.
        if (null == mIat) {
            mSharedPreferences = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
            initMsc();
        } else startRecord(false);
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // Parameters are cleared first so earlier values do not carry over. The language defaults
        // to mandarin when the settings store has no value.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置听写结果格式为json
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        if (mEngineType.equals(SpeechConstant.TYPE_LOCAL)) {
            // 设置本地识别资源
            mIat.setParameter(ResourceUtil.ASR_RES_PATH, getResourcePath());
        }

        // 设置语言
        if (lag.equals("en_us")) {
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
            mIat.setParameter(SpeechConstant.ACCENT, null);
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "0"));

        // 设置音频保存格式与路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // A new timestamped wav path is set for each parameter run, and save reads it through
        // mAudioPath.
        mAudioPath = getAudioPath();
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, mAudioPath);
    }

    private void resetAudioPath() {
        // Gives the recorder a new file name after a save so the clip just attached is not
        // overwritten.
        mAudioPath = getAudioPath();
        if (mIat != null) mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, mAudioPath);
    }

    //获取语音文件路径
    public String getAudioPath() {
        // Clips go under external storage in /msc/ plus the date as yyyyMMdd, and the folder is
        // created if missing.
        File file = new File(Environment.getExternalStorageDirectory() + "/msc/" + DateUtil.getCurDateStr("yyyyMMdd"));
        if (!file.exists()) file.mkdirs();
        // Files are named by time to the second, so a recording at 14:05:09 becomes
        // iat_140509.wav.
        return file.getAbsolutePath() + "/iat_" + DateUtil.getCurDateStr("HHmmss") + ".wav";
    }

    //  本地识别资源路径
    private String getResourcePath() {

        // 识别通用资源路径
        StringBuffer tempBuffer = new StringBuffer();
        // Two asset resource paths, common and 16k, joined with ";" for local recognition.
        tempBuffer.append(ResourceUtil.generateResourcePath(mActivity, ResourceUtil.RESOURCE_TYPE.assets, "iat/common.jet"));
        tempBuffer.append(";");
        // 识别16k资源
        tempBuffer.append(ResourceUtil.generateResourcePath(mActivity, ResourceUtil.RESOURCE_TYPE.assets, "iat/sms_16k.jet"));
        return tempBuffer.toString();
    }
}
