/*
 * Shows the signed-in user's profile page and routes taps from it to other screens: avatar,
 * business and role, language, cache size and app version. initView asks for storage access,
 * builds the language bottom sheet and shows the current language. afterViewInit fills the header
 * from the JSON profile cached in preferences and wires the row click handlers. An avatar change
 * goes from selectAlbum (gallery or camera) through onActivityResult into uploadImage, which
 * re-encodes, zips and uploads the image and then updates the profile. The nested subscribers pass
 * their outcome to the final one through the shared fields mImageId and mErrData. Business and
 * settings results come back through onActivityResult, which rebuilds the "business/role" line
 * from the "businessName" preference.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.brivofen.api.FileUploader;
import com.brivofen.api.UserApi;
import com.brivofen.api.bean.Business;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.UserProfile;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.util.AppUtil;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.JumpPermissionManagement;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.PathUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.util.ZipUtil;
import com.brivofen.core.util.glide.GlideCircleTransform;
import com.brivofen.core.util.glide.GlideUtil;
import com.brivofen.core.widget.CircleImageView;
import com.brivofen.core.widget.decoration.SpacesItemDecoration;
import com.brivofen.global.Conf;
import com.brivofen.global.KFTApplication;
import com.brivofen.global.KFTConst;
import com.brivofen.zhaohuo.adapter.LanguagesAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.LangBean;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.dialog.PopWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * mActivity, mTitle and mRxManager are inherited from TitleBaseActivity; every Rx subscription
 * here is added to mRxManager.
 */
public class MeActivity extends TitleBaseActivity {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;

    @BindView(R.id.iv_right)
    ImageView ivMsg;

    @BindView(R.id.tv_username)
    TextView tvUsername;

    @BindView(R.id.tv_business)
    TextView tvBusiness;

    @BindView(R.id.tv_role)
    TextView tvRole;

    @BindView(R.id.iv_lang_icon)
    ImageView ivLangIcon;

    @BindView(R.id.tv_cacheSize)
    TextView tvCacheSize;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.tv_lang)
    TextView tvLang;

    /**
     * The views and dialog for the language bottom sheet; they are created once in initView, and
     * selectLanguages gives them a new adapter each time the sheet opens.
     */
    private RecyclerView recyclerView;
    private TextView bottomTitle;
    private BottomSheetDialog bsd;
    private LanguagesAdapter mLangAdapter;
    private List<LangBean> languages;

    private SharePreferenceUtils prefs;
    /**
     * Kept in fields so that onActivityResult and updateMyBusiness can rebuild the "business/role"
     * text without reparsing the stored profile.
     */
    private String mBusinessName;
    private String strRole;

    private PopWindow mPopWindow;

    /**
     * Set when the camera option is chosen and read back on the REQ_IMAGE_CAPTURE result, because
     * the camera writes the photo into this file instead of returning it.
     */
    private File tempFile;

    /**
     * Written from inside uploadImage's nested subscribers and read by its final subscriber;
     * uploadImage resets both before each run.
     */
    private long mImageId;
    private ErrData mErrData;

    /**
     * Request codes for the storage prompts raised in initView; no branch here matches them, so
     * those results go straight to the superclass handlers.
     */
    private int REQ_STORAGE_11 = 10001;
    private int REQ_STORAGE = 10002;
    private int REQ_STORAGE_2 = 10003;

    /**
     * onActivityResult switches on REQ_BUSINESS, REQ_IMAGE_GET, REQ_IMAGE_CAPTURE and
     * REQ_SETTINGS. PER_CAMERA shares the value 1 with REQ_AUTH_INSTALL, but permission results
     * arrive through onRequestPermissionsResult, so the two codes never meet.
     */
    private final int REQ_AUTH_INSTALL = 1;
    private final int REQ_BUSINESS = 2;
    private final int REQ_IMAGE_GET = 3;
    private final int REQ_IMAGE_CAPTURE = 4;
    private final int PER_CAMERA = 1;
    private final int REQ_IMAGES = 5;
    private final int REQ_SETTINGS = 6;

    @Override
    public int getTitleId() {
        return R.string.memo;
    }

    @Override
    protected void initView() {
        super.initView();
        // Hides the inherited title text and the line1 divider.
        mTitle.setVisibility(View.GONE);
        findViewById(R.id.line1).setVisibility(View.GONE);
        // Every later handler reads or writes this preferences object, so it has to be assigned
        // before they run.
        prefs = KFTApplication.getInstance().getGlobalPrefs();

        // On Android 11 and later, opens the system all-files-access screen for this package
        // unless that access is already granted. On 6.0 to 10 it requests runtime read and write
        // storage permission instead, and below 6.0 it asks for nothing. The catch stops a missing
        // settings activity from ending the screen.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    Intent intentPermissions = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    // The "package:" URI points the settings screen at this app's own entry.
                    intentPermissions.setData(Uri.parse("package:" + mActivity.getPackageName()));
                    startActivityForResult(intentPermissions, REQ_STORAGE_11);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE_2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //选择语言弹框
        final View view = View.inflate(this, R.layout.bottom_sheet_listview, null);
        // The bottom sheet layout supplies a title, a RecyclerView for the choices and a close
        // icon.
        bottomTitle = (TextView) view.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);

        // The dialog is created once here and reused. The close icon only dismisses it, so the
        // language stays as it was.
        bsd = new BottomSheetDialog(this);
        bsd.setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsd.dismiss();
            }
        });
        // languages is the shared KFTConst.Languages list; the adapter and the current-language
        // lookup both index into it.
        languages = KFTConst.Languages;

        /** 当前语言判断 */
        KFTApplication.getInstance().setLanguage(KFTApplication.getInstance().getLocale(), mActivity);
        // The stored locale is applied to this activity first; then the flag icon and label are
        // taken from the entry at getLocaleIndex, which must be a valid index into Languages.
        LangBean langBean = KFTConst.Languages.get(KFTApplication.getInstance().getLocaleIndex());
        ivLangIcon.setImageResource(langBean.IconId);
        tvLang.setText(langBean.Text);
        findViewById(R.id.rl_lang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLanguages();
            }
        });

        // ivMsg is bound to the iv_right icon; a tap opens MsgActivity.
        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpActivity(mActivity, MsgActivity.class);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me;
    }

    @Override
    protected void afterViewInit() {
        // Shows the version name with a "v" prefix, for example "v2.3.1".
        tvVersion.setText("v" + Conf.getVersionName(mActivity));
        // 用户信息显示
        try {
            // The profile is cached as JSON under "userProfile". A parse failure, or a null field
            // such as role inside setUserInfo, is caught and ignored, so the header keeps its
            // layout defaults.
            String profile = prefs.getString("userProfile", "");
            setUserInfo(Json2Bean.getT(profile, UserProfile.class));
        } catch (Exception e) {
        }
        TextView tvShi = (TextView) findViewById(R.id.tv_shi);
        // The tv_shi badge shows when the "shiYong" flag is set. Stand-alone mode also shows it
        // and, because it runs second, replaces its text with stand_alone.
        if (prefs.getBoolean("shiYong", false)) {
            tvShi.setVisibility(View.VISIBLE);
        }
        if (KFTApplication.getInstance().isUseStandAlone()) {
            tvShi.setVisibility(View.VISIBLE);
            tvShi.setText(R.string.stand_alone);
        }
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On 6.0 and later, if the camera permission is missing, it is requested and
                // nothing else happens. onRequestPermissionsResult does not open the picker after
                // a grant, so the user has to tap again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.CAMERA}, PER_CAMERA);
                } else {
                    selectAlbum();
                }
            }
        });
        findViewById(R.id.rl_business).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Business switching does nothing in stand-alone mode. Otherwise ListActivity
                // opens with type 8 for a result, and the chosen Business is handled under
                // REQ_BUSINESS.
                if (!KFTApplication.getInstance().isUseStandAlone()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 8);
                    UIHelper.jumpActivityWithBundleForResult(mActivity, ListActivity.class, bundle, REQ_BUSINESS);
                }
            }
        });
        // 供应商
        findViewById(R.id.rl_supplier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the supplier list (type 1) in edit mode with detail navigation enabled. No
                // result is expected back.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putBoolean("edit", true);
                bundle.putBoolean("goDetail", true);
                UIHelper.jumpActivityWithBundle(mActivity, ListActivity.class, bundle);
            }
        });
        //扩展字段页面
        findViewById(R.id.rl_ext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stand-alone mode shows a toast instead of opening FieldActivity.
                if (KFTApplication.getInstance().isUseStandAlone()) {
                    showToast(getString(R.string.experience_not_supported));
                } else {
                    UIHelper.jumpActivity(mActivity, FieldActivity.class);
                }
            }
        });

        //公司信息
        findViewById(R.id.rl_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpActivity(mActivity, CompanyActivity.class);
            }
        });
        findViewById(R.id.rl_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpActivity(mActivity, AboutActivity.class);
            }
        });//关于
        // Started for a result, so that returning with RESULT_OK re-reads the business name into
        // the role line.
        findViewById(R.id.rl_settings).setOnClickListener(v -> {
            UIHelper.jumpActivityForResult(mActivity, SettingsActivity.class, REQ_SETTINGS);
        });//设置
        // 清理缓存
        final GlideUtil glideUtil = new GlideUtil(mActivity);
        // Measuring and clearing share this glideUtil and directory, so the size shown refers to
        // the same files the clear action deletes.
        final String dir = PathUtil.getPath(mActivity, "").getAbsolutePath();
        RelativeLayout rl_clear = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        // The row is made visible just above, so the size lookup at the end of this method always
        // runs.
        rl_clear.setVisibility(View.VISIBLE);
        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyConfirmDialog.showDialog(mActivity, R.mipmap.dl_clear_cache, getString(R.string.clear_cache), getString(R.string.sure_to_empty),
                        new MyConfirmDialog.Callback() {
                            @Override
                            public void callBack() {
                                // After confirmation, clears Glide's disk cache and the app
                                // directory on the io scheduler while a "deleting" progress dialog
                                // shows. Success sets the label to "0M" without measuring the size
                                // again.
                                mRxManager.add(Observable.just("clear")
                                        .map(new Func1<String, Integer>() {
                                            @Override
                                            public Integer call(String s) {
                                                glideUtil.clearImageDiskCache();
                                                glideUtil.deleteFolderFile(dir, false);
                                                // RxJava 1 allows a null value, which here only
                                                // signals that the deletion finished so _onNext runs
                                                // once.
                                                return null;
                                            }
                                        })
                                        .compose(RxSchedulers.<Integer>ioTransformer())
                                        .subscribe(new DialogSubscriber<Integer>(mActivity, getString(R.string.deleting)) {
                                            @Override
                                            protected void _onError(String message) {
                                                showToast2(message);
                                            }

                                            @Override
                                            protected void _onNext(Integer integer, int count) {
                                                ToastUtil.getInstance().showToast(mActivity, "已清空");
                                                tvCacheSize.setText("0M");
                                            }
                                        }));
                            }
                        });
            }
        });
        if (rl_clear.getVisibility() == View.VISIBLE) {
            getCacheSize(glideUtil, dir);
        }
    }

    /**
     * Measures the cache directory off the main thread and shows the formatted string GlideUtil
     * returns. On an error the label keeps its previous text.
     */
    private void getCacheSize(final GlideUtil glideUtil, final String dir) {
        mRxManager.add(Observable.just("cacheSize")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return glideUtil.getCacheSize(dir);
                    }
                })
                .compose(RxSchedulers.<String>ioTransformer())
                .subscribe(new DialogSubscriber<String>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(String s, int count) {
                        tvCacheSize.setText(s);
                    }
                }));
    }

    /**
     * 选择相册
     */
    private void selectAlbum() {
        // The first listener passed to PopWindow picks from the gallery and the second takes a
        // photo. Both dismiss the popup before they start the other activity.
        mPopWindow = new PopWindow(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The resolveActivity check prevents an ActivityNotFoundException when no app
                // handles image picking; a no_data toast is shown instead.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    startActivityForResult(intent, REQ_IMAGE_GET);
                } else {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_data));
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                String sdPath;
                // Uses the external storage root when it is mounted, otherwise the app's internal
                // files directory, and creates a "small" folder there if needed. Each capture
                // overwrites the same avatar.jpg.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    sdPath = Environment.getExternalStorageDirectory().getPath();
                } else {
                    sdPath = mActivity.getFilesDir().getAbsolutePath();
                }
                File temp = new File(sdPath + "/small");
                if (!temp.exists()) {
                    temp.mkdirs();
                }
                tempFile = new File(temp, "avatar.jpg");
                showCamera(mActivity, tempFile, REQ_IMAGE_CAPTURE);
            }
        });
        View root = findViewById(R.id.root);
        // The popup is anchored to the bottom centre of the root view.
        mPopWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 选择语言
     */
    private void selectLanguages() {
        // Each opening builds a new adapter, with the current locale index preselected.
        bottomTitle.setText(R.string.select_languages);
        mLangAdapter = new LanguagesAdapter(mActivity, languages);
        // 获取当前语言
        int localeIndex = KFTApplication.getInstance().getLocaleIndex();
        mLangAdapter.setSelectedPos(localeIndex);
        // Choosing a language sets "SelectLanguage", stores the new index and applies its locale
        // app-wide. It then calls finishALLExceptLastActivity, starts LoadingActivity, dismisses
        // the sheet and calls terminate, so the app restarts from LoadingActivity with the new
        // language.
        mLangAdapter.setOnItemClickListener((pos, bean) -> {
            prefs.put("SelectLanguage", true).commit();
            KFTApplication.getInstance().setLocaleIndex(pos);
            KFTApplication.getInstance().setLanguage(KFTApplication.getInstance().getLocale());
            AppUtil.getAppManager().finishALLExceptLastActivity();
            startActivity(new Intent(mActivity, LoadingActivity.class));
            bsd.dismiss();
            terminate(null);
        });

        GridLayoutManager mGridlayoutManager = new GridLayoutManager(mActivity, 1);
        recyclerView.setLayoutManager(mGridlayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1, 1));
        recyclerView.setAdapter(mLangAdapter);
        // Any dismissal, including the close icon, also writes "SelectLanguage" as true. The flag
        // is therefore set even when no language was picked.
        bsd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                prefs.put("SelectLanguage", true).commit();
            }
        });
        bsd.show();
    }

    /**
     * 用户信息展示
     */
    private void setUserInfo(UserProfile profile) {
        // Without an avatar the view keeps its layout image. Otherwise Glide loads the URL
        // centre-cropped, with the placeholder shown while loading and on error.
        if (profile.avatar != null) {
            Glide.with((Activity) mActivity).load(profile.avatar.url)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .centerCrop()
                    .into(ivAvatar);
        }
        // Any role other than "Employee" (case ignored) is shown as administrator: "employee"
        // becomes 员工 and "Admin" becomes 管理员. A null role throws here.
        strRole = profile.role.equalsIgnoreCase("Employee") ? "员工" : "管理员";
        tvUsername.setText(profile.username);
        // The business name is read from its own preference, not from the profile, so it reflects
        // the most recent switch.
        mBusinessName = prefs.getString("businessName", "");
        tvBusiness.setText(mBusinessName);
        tvRole.setText(mBusinessName + "/" + strRole);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker, camera or list does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_BUSINESS) {
                // The chosen Business arrives as the serializable "business" extra. Choosing the
                // business that is already active returns early.
                Business bs = (Business) data.getSerializableExtra("business");
                int interId = KFTApplication.getInstance().getBusinessId();
                if (bs.id == interId) return;
                if (bs != null) {
                    mBusinessName = bs.name;
                    tvBusiness.setText(mBusinessName);
                    // Name and id are saved locally before the server call; updateMyBusiness only
                    // refreshes the role line and broadcasts once the server accepts the switch.
                    prefs.put("businessName", bs.name)
                            .put("businessId", bs.id)
                            .commit();
                    updateMyBusiness(bs.id);
                }
            } else if (requestCode == REQ_IMAGE_GET) {
                File file = null;
                try {
                    Uri uri = data.getData();
                    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                        Cursor cursor = mActivity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (cursor != null) {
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
                        uploadImage(file);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQ_IMAGE_CAPTURE) {
                // The capture result carries no data, so the photo is read from tempFile, which
                // was set before the camera was launched.
                if (tempFile != null && tempFile.exists()) {
                    uploadImage(tempFile);
                }
            } else if (requestCode == REQ_SETTINGS) {
                // Settings may have changed the business name, so it is re-read and the role line
                // is rebuilt with the cached role.
                mBusinessName = prefs.getString("businessName", "");
                tvRole.setText(mBusinessName + "/" + strRole);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int i;
        // If any camera permission is denied, a toast appears, the app's permission settings open
        // through JumpPermissionManagement, and the method returns without calling super. All
        // other cases go to the superclass.
        if (requestCode == PER_CAMERA) {
            for (i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_camera));
                    JumpPermissionManagement.GoToSetting(mActivity);
                    return;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 启动摄像头
     *
     * @param imageUri 拍照的图片要存放的路径
     */
    public void showCamera(Activity activity, File imageUri, int REQ_CODE) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数：FileProvider.getUriForFile(context, authority, File)
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", imageUri);
        } else {
            uri = Uri.fromFile(imageUri);
        }
        Log.i("kft", "【uri】" + uri);
        // EXTRA_OUTPUT makes the camera app write the full-size photo to this URI instead of
        // returning a thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQ_CODE);
    }

    /**
     * 更换系统默认业务
     */
    private void updateMyBusiness(long bsId) {
        // The server host comes from the "host" preference. On success, the
        // "kft.act.switch.business" broadcast lets other components react to the switch. Errors
        // are ignored, and the business saved locally stays in place.
        final String host = prefs.getString("host", "");
        UserApi userApi = new UserApi(host);
        mRxManager.add(userApi.updateBusiness(bsId)
                .compose(RxSchedulers.<ResData>ioTransformer())
                .subscribe(new DialogSubscriber<ResData>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(ResData resData, int count) {
                        Intent filter = new Intent("kft.act.switch.business");
                        sendBroadcast(filter);
                        tvRole.setText(mBusinessName + "/" + strRole);
                        ToastUtil.getInstance().showCustomToast2(mActivity, "切换成功");//切换成功
                    }
                }));
    }

    /**
     * 更新头像
     */
    private void uploadImage(final File file) {
        // The whole pipeline runs inside one map on the io scheduler: decode, re-encode to JPEG,
        // zip, upload, then update the profile. Only the final subscriber touches the views.
        if (file == null) return;
        // Cleared so the final subscriber can tell whether any nested call reported a result; if
        // it stays null, the fail toast is shown.
        mErrData = null;
        mRxManager.add(Observable.just("updateProfile")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        //先压缩一下图片
                        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // A file that cannot be decoded as an image ends the pipeline, leaving
                        // mErrData null, so the user sees "fail".
                        if (bm == null) return null;
                        String sdPath;
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            sdPath = Environment.getExternalStorageDirectory().getPath();
                        } else {
                            sdPath = mActivity.getFilesDir().getAbsolutePath();
                        }
                        File temp = new File(sdPath + "/small");
                        if (!temp.exists()) {
                            temp.mkdirs();
                        }
                        // The name contains a yyyyMMddHHmmss timestamp, so uploads in different
                        // seconds get separate files. The bitmap is re-encoded as JPEG at quality
                        // 100.
                        File tempZip = new File(temp, "avatar" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".jpg");
                        FileOutputStream fos = null;
                        try {
                            if (!tempZip.exists()) {
                                tempZip.createNewFile();
                            }
                            fos = new FileOutputStream(tempZip);
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 上传头像
                        mImageId = 0;
                        ZipUtil zipUtil = new ZipUtil();
                        File path = PathUtil.getZipPath(mActivity);
                        if (!path.isDirectory()) {
                            path.mkdirs();
                        }
                        //压缩
                        File fileZip = null;
                        // The zip goes into PathUtil's zip directory under the JPEG's name. If a
                        // zip with that name already exists it is reused without zipping again. A
                        // failed or empty zip returns null before anything is uploaded.
                        if (tempZip.exists()) {
                            fileZip = new File(path, tempZip.getName());
                            if (!fileZip.exists()) {
                                try {
                                    File zipped = zipUtil.zip(fileZip, tempZip.getAbsolutePath());
                                    if (zipped == null || !zipped.exists()) {
                                        fileZip = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    fileZip = null;
                                }
                            }
                        }
                        if (fileZip == null) {
                            return null;
                        }

                        final String host = prefs.getString("host", "");
                        FileUploader fileUploader = new FileUploader(host);
                        List<File> fileList = new ArrayList<>();
                        fileList.add(fileZip);
                        // The first ImageInfo returned supplies the image id and thumbnail URL;
                        // the upload's error object becomes mErrData.
                        fileUploader.uploadFiles(fileList).subscribe(new DialogSubscriber<ResData<List<ImageInfo>>>(mActivity, getString(R.string.uploading), true, 0) {
                            @Override
                            protected void _onError(String message) {
                            }

                            @Override
                            protected void _onNext(ResData<List<ImageInfo>> resData, int count) {
                                if (resData != null && !ListUtils.isEmpty(resData.data)) {
                                    mImageId = resData.data.get(0).id;
                                    // The thumbnail URL is cached under "avatar" as soon as the
                                    // upload reports it.
                                    prefs.put("avatar", resData.data.get(0).thumbnailUrl).commit();
                                }
                                mErrData = resData.error;
                            }
                        });
                        UserProfile userProfile = new UserProfile();
                        // The profile update sends only the user id, from the "userid" preference
                        // with a default of 0, and the new avatar id.
                        userProfile.id = KFTApplication.getInstance().getGlobalPrefs().getLong("userid", 0);
                        userProfile.avatarId = mImageId;
                        // The profile is updated only when the upload set a positive image id;
                        // otherwise the upload's mErrData decides which toast appears.
                        if (mImageId > 0) {
                            UserApi userApi = new UserApi(host);
                            userApi.updateProfile(userProfile)
                                    .subscribe(new DialogSubscriber<ResData<UserProfile>>(mActivity) {
                                        @Override
                                        protected void _onError(String message) {

                                        }

                                        @Override
                                        protected void _onNext(ResData<UserProfile> resData, int count) {
                                            // On error code 0 the returned profile is cached as
                                            // JSON together with its avatar thumbnail, or an empty
                                            // string if there is none, so afterViewInit shows it
                                            // next time.
                                            if (resData.error.code == 0) {
                                                String avatar = resData.data.avatar != null ? resData.data.avatar.thumbnailUrl : "";
                                                KFTApplication.getInstance().getGlobalPrefs()
                                                        .put("userProfile", Json2Bean.toJsonFromBean(resData.data))
                                                        .put("avatar", avatar)
                                                        .commit();
                                            }
                                            mErrData = resData.error;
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
                    protected void _onNext(Object o, int count) {
                        // Code 0 shows success and loads the local file into the avatar as a
                        // circle, and code 1 shows the size-limit message. Any other non-null code
                        // shows no toast, and a null mErrData shows "fail".
                        if (mErrData != null) {
                            if (mErrData.code == 0) {
                                ToastUtil.getInstance().showToast(mActivity, getString(R.string.success));//成功
                                // 头像修改完成，更新显示
                                Glide.with((Activity) mActivity).load("file://" + file.getAbsolutePath())
                                        .transform(new GlideCircleTransform(mActivity))
                                        .into(ivAvatar);
                            } else if (mErrData.code == 1) {
                                ToastUtil.getInstance().showToast(mActivity, "Its size cannot exceed 5.00 MiB");//大小不能超过5MB
                            }
                        } else {
                            ToastUtil.getInstance().showToast(mActivity, getString(R.string.fail));//失败
                        }
                    }
                }));
    }

}
