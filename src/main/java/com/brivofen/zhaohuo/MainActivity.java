/*
 * Hosts the app's five main tabs and runs the flows that span them: update checks with APK
 * download and install, turning scanned QR codes from other sites into local goods records,
 * uploading local goods (compress images, upload them, then save the product) and exporting
 * checked goods to a spreadsheet. initView sets the preferences and calls init. init opens a
 * per-account local database, builds the tab bar, registers a broadcast receiver, starts
 * background loads of metadata, optionally logs in again and checks for updates. Several flows run
 * on an io thread and subscribe to an inner request that writes shared fields (errData,
 * caiProduct, mUploadResult, mImageIds, resDataSaveGoods). The outer step reads those fields right
 * after subscribing, so those fields are working state shared between calls.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.FileUploader;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.UserApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.UserProfile;
import com.brivofen.api.data.ExtraFieldsData;
import com.brivofen.api.data.PclassesData;
import com.brivofen.api.data.SuppliersData;
import com.brivofen.api.req.ReqCaiProduct;
import com.brivofen.api.req.ReqComment;
import com.brivofen.api.req.ReqRegister;
import com.brivofen.core.BaseActivity;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.bean.UpdateEntity;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.AppUtil;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.JumpPermissionManagement;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.PathUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.TimestampUtil;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.util.ZipUtil;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.dao.DaoManager;
import com.brivofen.dao.ExtraField;
import com.brivofen.dao.LocalDB;
import com.brivofen.dao.Supplier;
import com.brivofen.global.Conf;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.global.KFTConst;
import com.brivofen.tbl.CustomerSite;
import com.brivofen.tbl.Goods;
import com.brivofen.tbl.Product;
import com.brivofen.tbl.ScanPro;
import com.brivofen.util.MarketLauncher;
import com.brivofen.zhaohuo.adapter.ProductCardFlatFormAdapter;
import com.brivofen.zhaohuo.adapter.TabMainAdapter;
import com.brivofen.zhaohuo.bean.CaiProduct;
import com.brivofen.zhaohuo.bean.ColorBean;
import com.brivofen.zhaohuo.bean.CompanyInfo;
import com.brivofen.zhaohuo.bean.ExcelResult;
import com.brivofen.zhaohuo.bean.ProAttr;
import com.brivofen.zhaohuo.bean.SupplierInfo;
import com.brivofen.zhaohuo.bean.TabBean;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.dialog.MyStepDialog;
import com.brivofen.zhaohuo.fragment.TabArrivedFragment;
import com.brivofen.zhaohuo.fragment.TabGoodsFragment;
import com.brivofen.zhaohuo.fragment.TabPackingFragment;
import com.brivofen.zhaohuo.fragment.TabProductsFragment;
import com.brivofen.zhaohuo.fragment.TabPurchaseFragment;
import com.brivofen.zhaohuo.loader.GlideImageLoader;
import com.brivofen.zhaohuo.utils.PoiExcelExport;
import com.scan.CaptureActivity;
import com.umeng.message.demo.MyPreferences;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class MainActivity extends BaseActivity {
    String TAG = "MainActivity";
    /**
     * Tab bar list, bound by ButterKnife; init gives it a five-column grid and a TabMainAdapter
     * whose clicks go to selectTab.
     */
    @BindView(R.id.rv_tab)
    RecyclerView rvTab;
    private TabMainAdapter adapter;

    /**
     * Each tab fragment is created on first selection in selectTab and kept, so switching tabs
     * only hides and shows it. Until its tab is first opened it stays null, which is why the
     * receiver and the callbacks check for null before calling refresh methods; onDestroy sets all
     * five back to null.
     */
    TabGoodsFragment goodsFragment;
    TabProductsFragment productsFragment;
    TabPurchaseFragment purchaseFragment;
    TabArrivedFragment arrivedFragment;
    TabPackingFragment packingFragment;


    private FragmentManager fManager;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown exits only when the next
     * press comes within 2000 ms of it.
     */
    private long firstTime = 0;


    /**
     * Global preferences taken from the application in initView, before init runs; login data,
     * host, company info and flags are all read from and written to this one object.
     */
    SharePreferenceUtils prefs;

    /**
     * Set from the "subTabIndex" extra of the kft.act.sub.tab broadcast, defaulting to 0.
     */
    private int subTabIndex;
    /**
     * Request codes for storage permission flows; REQ_STORAGE_11 is matched in both
     * onActivityResult and onRequestPermissionsResult, while REQ_STORAGE and REQ_STORAGE_2 are
     * matched only in onRequestPermissionsResult.
     */
    private int REQ_STORAGE_11 = 10001;
    private int REQ_STORAGE = 10002;
    private int REQ_STORAGE_2 = 10003;

    /**
     * Request codes for startActivityForResult, matched in the onActivityResult switch. Codes such
     * as 1001 (export share) and 200 (runtime permissions) match no case there and fall through.
     */
    private final int REQ_CODE_SCAN = 3;
    private final int REQ_COMPANY = 4;
    private final int REQ_OFFLINE_SCAN_PRO = 5;
    private final int REQ_AUTH_INSTALL = 6;
    private final int REQ_BATCH_PURCHASE = 7;

    /**
     * Created and registered in init, unregistered in onDestroy; kept as a field so both ends use
     * the same instance.
     */
    private BroadcastReceiver mReceiver;
    /**
     * This user's own server host, read from "host" in init. getCaiProduct sends it as the
     * Cai-Customer-Site header and showInputPwd uses it as the registering site, so the remote
     * site sees which host the customer belongs to.
     */
    private String mHost;
    /**
     * Result carrier for getCaiProduct: the background step sets it to code -1, the inner product
     * request replaces it with the server's error, and the step returns it to the UI subscriber.
     */
    private ErrData errData;
    /**
     * Set to "Product" in init, then the getExtraFields thread sets it to "Base" and later "Stat"
     * while building field lists, so its value depends on how far that thread has run.
     */
    private String type;
    /**
     * Product fetched from a scanned site inside getCaiProduct; reset to null at the start of each
     * fetch so an earlier result is never reused.
     */
    private CaiProduct caiProduct;
    /**
     * Supplier matched for the scanned product, looked up by name in the local DB or filled from
     * the remote save response; its sid and name are copied onto the goods.
     */
    private Supplier mSupplierLoc;
    private long mSupplierId;
    private String mSupplierName;
    /**
     * Code type of the last scanned QR code, set in onActivityResult before getCaiProduct runs.
     * getCaiProduct reads this field, not its own codeType argument, to choose the factory or sale
     * mapping.
     */
    private int mCodeType;
    /**
     * Scan code kinds: TYPE_SALE for "/ccp/" codes, TYPE_FACTORY for "/cgp/" codes and
     * TYPE_SALE_ORDER for mall order codes.
     */
    private int TYPE_SALE = 0;
    private int TYPE_FACTORY = 1;
    private int TYPE_SALE_ORDER = 2;


    /**
     * Asks the update service for the latest version and offers the download dialog when it is
     * newer. isCheck goes to the DialogSubscriber unchanged; isToast decides whether "already
     * latest" is shown, so the silent startup check passes false and the broadcast-triggered check
     * passes true. Errors are dropped.
     */
    private void checkVersion(boolean isCheck, final boolean isToast) {
        // Installed version code, compared against the server's versionCode, minVersionCode and
        // ignore list.
        final int versionCode = Conf.getVersionCode(mActivity);

        UserApi api = new UserApi("updates.example");
        mRxManager.add(api.checkVersion()
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<UpdateEntity>>(mActivity, getString(R.string.version_checking), isCheck, 1) {
                    @Override
                    protected void _onNext(ResData<UpdateEntity> data, int ticket) {

                        UpdateEntity entity = data.data;
                        saveServiceQRCodes(entity.services);

                        // The server may send line breaks as the two characters backslash and n;
                        // they are turned into real newlines for the dialog, and an empty log
                        // falls back to a fixed app title.
                        String updateLog = entity.updateLog;
                        if (StringUtils.isEmpty(updateLog))
                            updateLog = "兔子找货app";
                        else
                            updateLog = updateLog.replace("\\n", "\n");
                        // Server-side skip list of semicolon-terminated codes. For example, with
                        // ignoreVersionCodes "12;15;" and local version 15, the text "15;" is
                        // found and the method returns before anything is stored.
                        if (!StringUtils.isEmpty(entity.ignoreVersionCodes) && entity.ignoreVersionCodes.contains(versionCode + ";")) {
                            return;
                        }

                        // Latest version and APK URL are stored before the comparison, so they are
                        // saved even when no dialog is shown.
                        prefs.put("LatestVersionCode", entity.versionCode)
                                .put("LatestApkUrl", entity.apkUrl)
                                .commit();
                        // Worked case: local 20, server 25, minimum 22. 20 < 25 offers the update,
                        // and 20 < 22 makes it forced, so the dialog cannot be cancelled and has
                        // no ignore button.
                        if (versionCode < entity.versionCode) {
                            //本地没有忽略本次版本
                            int ignoreVer = prefs.getInt("IgnoreVersionCode", 0);
                            // IgnoreVersionCode is written by the dialog's ignore button. Only
                            // that exact version is skipped, so a later server version shows the
                            // dialog again.
                            if (entity.versionCode == ignoreVer) {
                                return;
                            }
                            downloadApk(entity, entity.versionCode, entity.apkUrl, "findgoods.apk", getString(R.string.version_update), updateLog, versionCode < entity.minVersionCode);
                        } else {
                            if (isToast)
                                showToast(getString(R.string.latest_version));
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                })

        );
    }


    private Dialog dialog;
    private TextView mBtnUpgrade;
    private TextView mIgnore;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvMessage;
    private ScrollView sv;
    private String apkPath;
    private View rl;
    private boolean directDown;

    boolean mStopUpload;


    private ResData<Product> resDataSaveGoods;

    /**
     * Builds the upgrade dialog. It first shows the release notes, with the progress area hidden.
     * The upgrade button either hands off to the app market or downloads the APK itself; a second
     * press while the download runs cancels it. force makes the dialog non-cancelable and hides
     * the ignore button.
     */
    public void downloadApk(final UpdateEntity data, final int version, final String url, final String apkName, String title, final String msg, boolean force) {
        dialog = new Dialog(mActivity, R.style.StandardDialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View inflate = mActivity.getLayoutInflater().inflate(R.layout.dialog_upgrade, null);
        dialog.setContentView(inflate);
        // A forced update leaves no way to close the dialog except through the buttons.
        if (force) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();

        tvMessage = (TextView) inflate.findViewById(R.id.tv_message);
        tvMessage.setText(msg);
        sv = (ScrollView) inflate.findViewById(R.id.sv);
        rl = inflate.findViewById(R.id.rl_progress);
        // Initial state: notes visible, progress hidden. The click handler uses the progress
        // area's visibility to tell whether a download is already running.
        sv.setVisibility(View.VISIBLE);

        rl.setVisibility(View.GONE);
        mIgnore = (TextView) inflate.findViewById(R.id.tv_ignore);
        mIgnore.setVisibility(force ? View.GONE : View.VISIBLE);
        mIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.ignore_this_version), true);
                // Records this version so the next checkVersion returns early for it.
                prefs.put("IgnoreVersionCode", version)
                        .commit();
                dialog.dismiss();
            }
        });
        mBtnUpgrade = (TextView) inflate.findViewById(R.id.btn_upgrade);
        mBtnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset on each press. It turns true when no market is configured, or when
                // MarketLauncher reports back through call. If it stays false, the press ends
                // after the market launch.
                directDown = false;
                if (data.enableMarket && data.market != null) {
                    new MarketLauncher().launch(mActivity, data, msg, new MarketLauncher.MarketCallback() {
                        @Override
                        public void start() {
                            dialog.dismiss();
                        }

                        @Override
                        public void call(String shelfId) {

                            directDown = true;
                        }
                    });
                } else {
                    directDown = true;
                }
                if (!directDown)
                    return;

                // A tag on the button or a visible progress area means a download is running, so
                // this press cancels it. rl is set to null so later progress updates stop touching
                // the views of a dismissed dialog.
                if (v.getTag() != null || (rl != null && rl.getVisibility() == View.VISIBLE)) {
                    if (downFileAsyncTask != null) {
                        downFileAsyncTask.cancel(true);
                    }
                    showToast(getString(R.string.cancelled));
                    rl = null;
                    dialog.dismiss();
                } else {
                    // The progress bar and percentage text live inside the progress area;
                    // onProgressUpdate writes to these fields.
                    if (dialog != null) {
                        progressBar = (ProgressBar) rl.findViewById(R.id.progressBar);
                        tvProgress = (TextView) rl.findViewById(R.id.tv_progress);
                    }
                    mBtnUpgrade.setText(R.string.cancel_update);
                    mBtnUpgrade.setTextColor(getResources().getColor(R.color.textColor));
                    mBtnUpgrade.setBackgroundResource(R.drawable.shape_gray_btn);
                    sv.setVisibility(View.GONE);
                    if (rl != null)
                        rl.setVisibility(View.VISIBLE);
                    // Once a download starts, the dialog can no longer be dismissed by back or
                    // outside touch, only by the cancel press.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    // Target is a Downloads folder under external storage, created if missing,
                    // with apkName as the file name.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File file = new File(path + "/Downloads");
                    file.mkdirs();// 创建文件夹
                    String apk = file.getAbsolutePath() + "/" + apkName;//apk文件完整路径名称
                    downFileAsyncTask = new DownFileAsyncTask();
                    // Argument order matters: doInBackground reads params[0] as the local file
                    // path and params[1] as the URL.
                    downFileAsyncTask.execute(apk, url);
                }
            }
        });

    }


    /**
     * Download task kept in a field so the cancel press can reach it.
     */
    private DownFileAsyncTask downFileAsyncTask;

    /**
     * Streams the APK from a URL into a local file and reports whole-number percentages. After it
     * finishes, it waits 1.5 s, closes the upgrade dialog and starts installation.
     */
    private class DownFileAsyncTask extends AsyncTask<String, Integer, File> {
        @Override
        protected void onPostExecute(final File file) {
            super.onPostExecute(file);
            // The 1500 ms delay leaves the final percentage on screen briefly before the dialog
            // closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // dialog is set to null after dismissal so later code sees no open dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // The file is null when doInBackground caught an IOException; in that case the
                    // dialog just closes. apkPath is kept so REQ_AUTH_INSTALL can retry installApk
                    // after permission is granted.
                    if (file != null && file.exists()) {
                        apkPath = file.getAbsolutePath();
                        installApk(apkPath);

                    }
                }
            }, 1500);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the percentage computed in doInBackground.
            int progress = values[0];
            // Each of these three views is null-checked because a cancel press sets rl to null
            // while the task may still report progress.
            if (rl != null)
                rl.setVisibility(View.VISIBLE);
            if (progressBar != null)
                progressBar.setProgress(progress);
            if (tvProgress != null)
                tvProgress.setText(progress + "%");
        }

        @Override
        protected File doInBackground(String... params) {
            try {
                File file = new File(params[0]);
                // Creates parent folders and an empty file when absent; an existing file is
                // overwritten by the FileOutputStream below.
                if (!file.exists()) {
                    if (!file.getParentFile().exists())
                        file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                byte[] buffer = new byte[2048];
                URL url = new URL(params[1]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // Connection attempts give up after 10 seconds, which throws an IOException and
                // ends in a null result.
                con.setConnectTimeout(10000);
                con.connect();
                BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
                FileOutputStream out = new FileOutputStream(file.getAbsoluteFile());


                long total = 0;
                long count;
                // Total size reported by the server; the loop divides by it to get the percentage.
                long length = con.getContentLength();
                while ((count = bis.read(buffer)) != -1) {
                    total += count;
                    out.write(buffer, 0, (int) count);
                    // total is a long, so total * 100 does not overflow for large files. Example:
                    // length 1,000,000 and total 250,000 gives 25,000,000 / 1,000,000 = 25
                    // percent.
                    publishProgress((int) (total * 100 / length));
                }
                out.close();
                bis.close();
                con.disconnect();
                return file;
            } catch (IOException e) {
                Log.e("ME", e.getMessage());
            }
            return null;
        }
    }

    /**
     * Logs out: removes stored profile, credentials and login flag, opens LoginActivity, then
     * after 500 ms closes the other activities and terminates this one. The delay gives the login
     * screen time to start first.
     */
    private void exitApp() {
        prefs.remove("userProfile")
                .remove("avatar")
                .remove("userid")
                .remove("username")
                .remove("password")
                .remove("isLogin")
                .commit();
        UIHelper.jumpActivity(mActivity, LoginActivity.class);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.getAppManager().finishALLExceptLastActivity();
                terminate(null);
            }
        }, 500);
    }


    /**
     * Exports the goods checked in the goods tab to an .xlsx file named with a yyyyMMddHHmmss
     * timestamp, on an io thread, then offers it through a share chooser. An empty selection stops
     * with a toast before any work starts.
     */
    final void export() {
        List<Goods> checkedGoods = goodsFragment.getCheckedGoodsList();
        if (checkedGoods.size() <= 0) {
            ToastUtil.getInstance().showToast(mActivity, "请选择导出数据");
            return;
        }
        mRxManager.add(Observable
                .just("export")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        String timeStr = DateUtil.getCurDateStr("yyyyMMddHHmmss");
                        String fileName = "stone_" + timeStr + ".xlsx";
                        // The checked list is read again inside the background step, so a
                        // selection change made after the first check is what gets exported.
                        List<Goods> checkedGoodsList = goodsFragment.getCheckedGoodsList();
                        ExcelResult result = null;
                        try {
                            result = new PoiExcelExport().exportGoods(mActivity, checkedGoodsList, fileName, "sheet1");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return result.path;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<String>(mActivity, "正在导出...") {
                    @Override
                    protected void _onNext(String path, int ticket) {

                        // An empty path from the exporter is reported as an app error instead of
                        // trying to share a missing file.
                        if (StringUtils.isEmpty(path)) {
                            ToastUtil.getInstance().showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, "导出异常"));
                            return;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            Uri uri = null;
                            // Below API 24 a plain file Uri is used. From API 24 a FileProvider
                            // content Uri is needed, with the authority package name plus
                            // ".fileProvider", which must match the provider this app declares.
                            if (Build.VERSION.SDK_INT < 24) {
                                uri = Uri.fromFile(file);
                            } else {
                                uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
                            }

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setType("*/*");
                            // Request code 1001 matches no case in onActivityResult, so the share
                            // result is not acted on.
                            startActivityForResult(Intent.createChooser(shareIntent, "分享到"), 1001);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, message));
                    }
                }));
    }


    private void getProduct(final Banner banner, final RecyclerView rvAttrs, final long sid) {
        mRxManager.add(Observable
                .just("product")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        KftBackendApi.getInstance()
                                .getProduct(sid)
                                .subscribe(new DialogSubscriber<ResData<Product>>(mActivity) {
                                    @Override
                                    protected void _onNext(ResData<Product> data, int ticket) {
                                        if (data.error.code == 0) {
                                            mProduct = data.data;
                                        }
                                    }

                                    @Override
                                    protected void _onError(String message) {

                                    }
                                });

                        Product product = mProduct;
                        //轮播图
                        if (!StringUtils.isEmpty(product.imagesJson))
                            product.images = Json2Bean.getList(product.imagesJson, ImageInfo.class);
                        List<ImageInfo> showImages = new ArrayList<>();
                        if (!ListUtils.isEmpty(product.images)) {
                            showImages = product.images;
                        } else if (product.image != null) {
                            showImages.add(product.image);
                        }
                        imageUrls = new ArrayList<>();
                        for (ImageInfo info : showImages) {
                            imageUrls.add(info.url);
                        }


                        //属性
                        mAttrs = new ArrayList<>();
                        mAttrs.add(new ProAttr("货号", product.productNumber));
                        mAttrs.add(new ProAttr("条形码", product.barcode));
                        mAttrs.add(new ProAttr("供货商", product.supplierName));
                        mAttrs.add(new ProAttr("装箱数", NumericFormat.formatDouble(product.packingBox),"PCS"));
                        mAttrs.add(new ProAttr("中包数", NumericFormat.formatDouble(product.packingBag),"CTN/PCS"));
                        mAttrs.add(new ProAttr("每箱体积", NumericFormat.formatDouble(product.boxVolume),"CBM"));
                        mAttrs.add(new ProAttr("每箱重量", NumericFormat.formatDouble(product.boxWeight),"KG"));
                        if (product.extras != null && product.extras.size() > 0) {
                            for (Map.Entry<String, String> entry : product.extras.entrySet()) {
                                mAttrs.add(new ProAttr(entry.getKey(), entry.getValue()));
                            }
                        } else if (!StringUtils.isEmpty(product.extrasJson)) {
                            product.extras = Json2Bean.getMap(product.extrasJson, String.class);
                            for (Map.Entry<String, String> entry : product.extras.entrySet()) {
                                mAttrs.add(new ProAttr(entry.getKey(), entry.getValue()));
                            }
                        }


                        return null;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<Object>(mActivity) {
                    @Override
                    protected void _onNext(Object o, int ticket) {
                        //设置Banner样式
                        banner.setBannerStyle(BannerConfig.NUM_INDICATOR_TITLE);
                        //设置加载图片的路径
                        banner.setImageLoader(new GlideImageLoader());
                        //设置图片网址或地址的集合
                        banner.setImages(imageUrls);
                        //设置轮播的动画效果
                        banner.setBannerAnimation(Transformer.Default);
                        //设置轮播间隔时间
                        banner.setDelayTime(5000);
                        //设置为自动轮播
                        banner.isAutoPlay(true);
                        //设置指示器的位置
                        banner.setIndicatorGravity(BannerConfig.CENTER);
                        //添加监听
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {

                            }
                        });
                        //banner设置方法全部调用完毕时最后调用
                        banner.start();


                        GridLayoutManager manager = new GridLayoutManager(mActivity, 2);
                        rvAttrs.setLayoutManager(manager);
                        ProductCardFlatFormAdapter adapter = new ProductCardFlatFormAdapter(mActivity, mAttrs);
                        rvAttrs.setAdapter(adapter);
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }

    private Product mProduct;
    List<String> imageUrls;
    List<ProAttr> mAttrs;


    /**
     * Fetches a product from another site whose QR code was scanned and stores it as local goods.
     * Stored credentials for that site are sent as headers. The product is mapped by code type and
     * its supplier is resolved; the goods are inserted only if the product number is new. Without
     * a stored password it asks for one first, and the password dialog calls this method again
     * once registration succeeds.
     */
    private void getCaiProduct(final int codeType, final String scanSite, final String id) {
        String username = null;
        String pwd = null;
        // Credentials saved for the scanned site by showInputPwd; a site saved only from a scan
        // has no password yet.
        CustomerSite site = DaoHelper.getInstance().getCustomerSite(scanSite);
        if (site != null) {
            username = site.name;
            pwd = site.pwd;
        }
        // Missing password: the scan details go into a ScanParam so the password dialog can call
        // back with the same type, site and id.
        if (StringUtils.isEmpty(pwd)) {
            ScanParam param = new ScanParam();
            param.type = codeType;
            param.scanSite = scanSite;
            param.pwd = pwd;
            param.id = id;
            showInputPwd(param);
            return;
        }


        // Headers identify this customer to the scanned site: own host, password and name.
        // Password and name are URL-encoded so non-ASCII text fits in a header.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Cai-Customer-Site", mHost);
        headerMap.put("Cai-Customer-Password", URLEncoder.encode(pwd));
        headerMap.put("Cai-Customer-Name", URLEncoder.encode(username));

        final String finalUsername = username;
        mRxManager.add(Observable
                .just("getProduct")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        // Defaults for each call. If the inner request never sets errData, the
                        // returned code stays -1 and the UI shows it as a generic error.
                        caiProduct = null;
                        errData = new ErrData();
                        errData.code = -1;

                        ReqCaiProduct req = new ReqCaiProduct();
                        req.name = finalUsername;
                        req.id = id;
                        new KftBackendApi(scanSite, headerMap, false).getCaiProduct(id, req)
                                .subscribe(new DialogSubscriber<ResData<CaiProduct>>(mActivity) {
                                    @Override
                                    protected void _onNext(ResData<CaiProduct> data, int ticket) {
                                        // The server's error object becomes the step's result;
                                        // caiProduct is filled only when its code is 0.
                                        errData = data.error;
                                        if (data.error.code == 0) {
                                            caiProduct = data.data;
                                        }
                                    }

                                    @Override
                                    protected void _onError(final String message) {
                                        // The error callback may not run on the main thread, so
                                        // the toast is posted there.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(message);
                                            }
                                        });
                                    }
                                });


                        // Mapping runs only when a product was obtained; otherwise errData alone
                        // decides what the user sees.
                        if (caiProduct != null) {
                            Goods goods = new Goods();
                            // Supplier id and name are cleared for each scan.
                            mSupplierId = 0;
                            mSupplierName = "";
                            Supplier supplier = new Supplier();
                            // Factory codes carry title, images and a supplier block. The
                            // supplier's company name, phone and contact become a Supplier, and
                            // the scanned site is stored as its linker.
                            if (mCodeType == TYPE_FACTORY) {
                                goods.title = caiProduct.title;

                                // The remote list is reused, or replaced with an empty list, and
                                // the main image is appended to it, so the main image is also in
                                // goods.images. Its URL becomes imagePath.
                                goods.images = caiProduct.images;
                                if (ListUtils.isEmpty(goods.images)) {
                                    goods.images = new ArrayList<>();
                                }
                                if (caiProduct.image != null) {
                                    goods.images.add(caiProduct.image);
                                    goods.imagePath = caiProduct.image.url;
                                    goods.imageJson = Json2Bean.toJsonFromBean(caiProduct.image);
                                }
                                SupplierInfo supplierInfo = caiProduct.supplier;

                                supplier.name = supplierInfo.CompanyName;
                                supplier.linker = scanSite;
                                supplier.telephone = supplierInfo.CompanyPhone;
                                supplier.address = supplierInfo.CompanyContact;
                                supplier.email = "";
                                supplier.productPrefix = "";
                                goods.supplierName = supplier.name;

                            } else {
                                //供货商:有则保存，无则不添加
                                goods.title = caiProduct.title1;
                                if (StringUtils.isEmpty(goods.title)) {
                                    goods.title = caiProduct.title2;
                                }
                                if (caiProduct.company != null) {
                                    supplier.name = caiProduct.company.name;
                                    goods.supplierJson = Json2Bean.toJsonFromBean(caiProduct.company);
                                }

                                goods.images = caiProduct.kftImages;
                                if (ListUtils.isEmpty(goods.images)) {
                                    goods.images = new ArrayList<>();
                                }
                                if (caiProduct.kftImage != null) {
                                    goods.images.add(caiProduct.kftImage);
                                    goods.imagePath = caiProduct.kftImage.url;
                                    goods.imageJson = Json2Bean.toJsonFromBean(caiProduct.kftImage);
                                }
                            }


                            // Both JSON columns get the same remote image list. imagePath falls
                            // back to the first image's path when no main image set it.
                            if (!ListUtils.isEmpty(goods.images)) {
                                goods.imagesJson = Json2Bean.toJsonFromBean(goods.images);
                                goods.locImagesJson = Json2Bean.toJsonFromBean(goods.images);
                                if (StringUtils.isEmpty(goods.imagePath)) {
                                    goods.imagePath = goods.images.get(0).path;
                                }
                            }
                            // Marks the goods as scanned, so uploads rebuild supplier and images
                            // from the stored JSON instead of compressing local files.
                            goods.scan = true;

                            goods.productNumber = caiProduct.productNumber;
                            goods.factoryProductNumber = caiProduct.factoryProductNumber;
                            goods.unitPrice = caiProduct.unitPrice;

                            goods.packingBox = caiProduct.packingBox;
                            goods.packingBag = caiProduct.packingBag;
                            goods.boxWeight = caiProduct.boxWeight;
                            goods.boxVolume = caiProduct.boxVolume;
                            if (caiProduct.extras != null) {
                                goods.extrasJson = Json2Bean.toJsonFromBean(caiProduct.extras);
                            }

                            // Supplier resolution, only when a name was found: the local DB first,
                            // then one remote search (up to 9999 results) saved into the DB, then
                            // a second local lookup, and finally creation on the server. A failure
                            // at any step just leaves the goods without a supplier id.
                            if (!StringUtils.isEmpty(supplier.name)) {
                                //供货商:成功则保存，不成功则不添加
                                mSupplierLoc = DBHelper.getInstance().getSupplier(supplier.name);
                                if (mSupplierLoc == null) {
                                    //尝试远程同步一次
                                    KftBackendApi.getInstance().listSuppliers(supplier.name, 0, 9999)
                                            .subscribe(new DialogSubscriber(mActivity) {
                                                @Override
                                                protected void _onNext(Object o, int ticket) {
                                                    ResData<SuppliersData> data = (ResData<SuppliersData>) o;
                                                    if (data.error.code == 0) {
                                                        //获取供货商成功，加入本地DB
                                                        if (data.data != null && !ListUtils.isEmpty(data.data.list))
                                                            DBHelper.getInstance().saveSuppliers(data.data.list);
                                                    }
                                                }

                                                @Override
                                                protected void _onError(String message) {

                                                }
                                            });
                                    //获取供货商，没有就加
                                    mSupplierLoc = DBHelper.getInstance().getSupplier(supplier.name);
                                    if (mSupplierLoc == null) {
                                        KftBackendApi.getInstance().saveSupplier(supplier)
                                                .subscribe(new DialogSubscriber<ResData<Supplier>>(mActivity) {
                                                    @Override
                                                    protected void _onError(String message) {

                                                    }

                                                    @Override
                                                    protected void _onNext(ResData<Supplier> data, int ticket) {
                                                        if (data != null && data.error.code == 0) {
                                                            //保存供货商成功
                                                            mSupplierLoc = new Supplier();
                                                            mSupplierLoc.sid = data.data.sid;
                                                            mSupplierLoc.name = data.data.name;
                                                        }
                                                    }
                                                });
                                    }
                                }
                                // Overrides the supplier name set by the factory mapping with the
                                // stored record's name.
                                if (mSupplierLoc != null) {
                                    goods.supplierId = mSupplierLoc.sid;
                                    goods.supplierName = mSupplierLoc.name;
                                }
                            }

                            if (!StringUtils.isEmpty(caiProduct.currencyName)) {
                                // The currency name "Default", in any letter case, is shown as the
                                // yuan sign; any other name is kept.
                                goods.currencyName = caiProduct.currencyName.equalsIgnoreCase("Default") ? "¥" : caiProduct.currencyName;
                            }


                            // Deduplicates by product number. An existing record leaves the DB
                            // unchanged and sets code 1001, which the UI reports as already
                            // scanned.
                            Goods exist = DaoHelper.getInstance().getGoods(goods.productNumber);
                            if (exist == null)
                                DaoHelper.getInstance().insertOrReplace(goods);
                            else
                                errData.code = 1001;
                        }
                        return errData;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ErrData>(mActivity, "获取产品信息...") {
                    @Override
                    protected void _onNext(ErrData error, int ticket) {
                        // Result codes: 0 saved (refresh the goods list); 100 or 101 means
                        // credentials were rejected, so the password dialog opens again with an
                        // empty password; 102 means access is blocked; 1001 means duplicate;
                        // anything else shows the server error.
                        if (error.code == 0) {
                            ToastUtil.getInstance().showCustomToast2(mActivity, "已保存到找货记录");
                            if (goodsFragment != null) {
                                goodsFragment.onRefresh();
                            }
                        } else if (error.code == 100 || error.code == 101) {
                            ScanParam param = new ScanParam();
                            param.type = codeType;
                            param.scanSite = scanSite;
                            param.pwd = "";
                            param.id = id;
                            showInputPwd(param);
                        } else if (error.code == 102) {
                            showToast("您已被禁止访问，请联系商家");
                        } else if (error.code == 1001) {
                            showToast("该产品已经扫过啦");
                        } else {
                            ToastUtil.getInstance().showToast(mActivity, error);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, message));
                    }
                }));
    }

    /**
     * Push registration runs after the views are set up; any exception is swallowed so it cannot
     * stop the activity from starting.
     */
    @Override
    protected void afterViewInit() {
        try {
            umengRegister();
        } catch (Exception e) {
        }
    }

    /**
     * Standalone mode from the application. When set, the products, receipt and packing tabs are
     * blocked, remote metadata loads are skipped, and the local DB key is fixed.
     */
    private boolean isUseStand;

    @Override
    protected void initView() {
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        init();
    }

    /**
     * Progress dialog for batch uploads. It is created in the goods callback before
     * uploadGoodsList runs; uploadGoodsList updates its text and dismisses it, so it must exist by
     * then.
     */
    MyStepDialog mLoadingDialog;

    /**
     * Batch upload outcome: result1 holds uploaded goods, result2 failed goods, errMsg a
     * per-failure summary and count the number of goods attempted.
     */
    private class UploadResult {
        List<Goods> result1;
        List<Goods> result2;
        String errMsg;
        int count;
    }

    /**
     * Batch upload subscription, kept outside mRxManager so the dialog's stop callback can
     * unsubscribe it directly.
     */
    Subscription mSubscri;

    /**
     * Uploads goods one by one. isAll takes every goods record from the DB, otherwise only the
     * checked ones. Each goods gets its images prepared and uploaded, then its product saved.
     * Successes are deleted locally. Failures get errCode, errMsg and updateTime, are written back
     * to the DB and are listed in a dialog.
     */
    public void uploadGoodsList(final boolean isAll) {
        mSubscri = Observable
                .just("upload")
                .map(new Func1<String, UploadResult>() {

                    @Override
                    public UploadResult call(String s) {
                        UploadResult result = new UploadResult();
                        final List<Goods> list1 = new ArrayList<>();
                        final List<Goods> list2 = new ArrayList<>();
                        List<Goods> allGoods = isAll ? DaoHelper.getInstance().getAllGoods() : goodsFragment.getCheckedGoodsList();

                        // Fixed before the loop; it drives the progress text and result.count, so
                        // a count of 0 produces the "no data" toast.
                        final int count = allGoods.size();
                        // mStopUpload is checked before each item, so a stop takes effect between
                        // goods, not in the middle of one.
                        for (int i = 0; i < allGoods.size() && !mStopUpload; i++) {
                            Goods goods = allGoods.get(i);
                            final int finalJ = i;
                            try {
                                // Progress text only for multi-item uploads. The index is
                                // zero-based, so the first of three goods shows 0/3.
                                if (count > 1) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mLoadingDialog.setPressText("上传中(" + finalJ + "/" + count + ")");
                                        }
                                    });
                                }


                                // Per-item reset of the shared fields the inner callbacks write,
                                // so one goods cannot inherit another's image ids or error.
                                mErrData = null;
                                mUploadResult = false;
                                mUploadMsg = "";
                                mImageIds = new ArrayList<>();
                                // Scanned goods already point at remote images; their supplier,
                                // main image and image list are rebuilt from stored JSON and no
                                // files are uploaded.
                                if (goods.scan) {
                                    mUploadResult = true;
                                    if (!StringUtils.isEmpty(goods.supplierJson)) {
                                        goods.supplier = Json2Bean.getT(goods.supplierJson, CompanyInfo.class);
                                    }
                                    if (!StringUtils.isEmpty(goods.imageJson)) {
                                        goods.image = Json2Bean.getT(goods.imageJson, ImageInfo.class);
                                    }
                                    if (!StringUtils.isEmpty(goods.imagesJson)) {
                                        goods.images = Json2Bean.getList(goods.imagesJson, ImageInfo.class);
                                    }
                                } else {
                                    if (goods.scan) {
                                        mUploadResult = true;
                                        if (!StringUtils.isEmpty(goods.locIdsJson)) {
                                            mImageIds = Json2Bean.getList(goods.locIdsJson, Long.class);
                                        }
                                    } else if (!StringUtils.isEmpty(goods.locImagesJson) || !StringUtils.isEmpty(goods.imagePath)) {
                                        goods.images = Json2Bean.getList(goods.locImagesJson, ImageInfo.class);
                                        // Upload endpoint is the user's stored host.
                                        FileUploader fileUploader = new FileUploader(prefs.getString("host", ""));
                                        final List<File> files = new ArrayList<>();
                                        try {
                                            // Diagnostic trail: it starts as "size:N" and gains a
                                            // note for each missing or failed image. If image
                                            // handling fails without a server error, this becomes
                                            // the goods' errMsg.
                                            mUploadMsg = "size:" + goods.images.size();
                                            ZipUtil zipUtil = new ZipUtil();
                                            File zipPath = PathUtil.getZipPath(mActivity);
                                            if (!zipPath.isDirectory()) {
                                                zipPath.mkdirs();
                                            }
                                            // Each local image is compressed into the zip folder
                                            // under its own file name. A compressed copy that
                                            // already exists is reused, so a retry does not
                                            // compress again.
                                            for (int j = 0; j < goods.images.size(); j++) {
                                                String path = goods.images.get(j).path;

                                                File file = new File(path);

                                                if (file.exists()) {
                                                    String name = file.getName();
                                                    File zipFile = new File(zipPath, name);
                                                    if (zipFile.exists()) {
                                                        files.add(zipFile);
                                                        mUploadMsg = mUploadMsg + "-压缩存在" + zipFile.getAbsolutePath();
                                                        continue;
                                                    }
                                                    try {
                                                        // Only a compressed file that really exists is
                                                        // queued; a compression exception is noted in the
                                                        // trail and that image is skipped.
                                                        File zip = zipUtil.zip(zipFile, file.getAbsolutePath());
                                                        if (zip != null && zip.exists())
                                                            files.add(zipFile);
                                                    } catch (Exception e) {
                                                        mUploadMsg = mUploadMsg + "-压缩" + e.getMessage();
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    mUploadMsg = mUploadMsg + "-图片不存在" + goods.images.get(j).path;
                                                }
                                            }

                                            // When none of the listed images gave a file, the main
                                            // imagePath is tried the same way, so goods with only
                                            // a main photo still upload one image.
                                            if (files.size() == 0) {
                                                File file = new File(goods.imagePath);
                                                if (file.exists()) {
                                                    String name = file.getName();
                                                    File zipFile = new File(zipPath, name);
                                                    if (zipFile.exists()) {
                                                        files.add(zipFile);
                                                        mUploadMsg = mUploadMsg + "-压缩存在" + zipFile.getAbsolutePath();

                                                    } else {
                                                        try {
                                                            File zip = zipUtil.zip(zipFile, file.getAbsolutePath());
                                                            if (zip != null && zip.exists())
                                                                files.add(zipFile);
                                                        } catch (Exception e) {
                                                            mUploadMsg = mUploadMsg + "-压缩" + e.getMessage();
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                } else {
                                                    mUploadMsg = mUploadMsg + "-主图片不存在" + goods.imagePath;
                                                }
                                            }

                                        } catch (Exception e) {
                                            mUploadMsg = mUploadMsg + "\n" + e.getMessage();
                                        }


                                        // Nothing to upload counts as success: the product is
                                        // saved with an empty image id list.
                                        if (files.size() <= 0) {
                                            mUploadResult = true;
                                        } else {
                                            fileUploader.uploadFiles(files)
                                                    .subscribe(new DialogSubscriber(mActivity) {
                                                        @Override
                                                        protected void _onNext(Object o, int ticket) {
                                                            ResData<List<ImageInfo>> data = (ResData<List<ImageInfo>>) o;
                                                            mErrData = data.error;
                                                            // Success needs code 0 and a non-empty list; the
                                                            // returned ids are collected in server order into
                                                            // mImageIds for the product.
                                                            if (data.error.code == 0 && !ListUtils.isEmpty(data.data)) {
                                                                for (int j = 0; j < data.data.size(); j++) {
                                                                    mImageIds.add(data.data.get(j).id);
                                                                }
                                                                mUploadResult = true;
                                                            } else {
                                                                mUploadResult = false;
                                                            }
                                                        }

                                                        @Override
                                                        protected void _onError(String message) {
                                                            mUploadResult = false;
                                                            mUploadMsg = message;
                                                        }
                                                    });
                                        }


                                    } else {
                                        mUploadResult = true;
                                    }
                                }

                                //上传失败的原因：1.商品已存在或其他。2.图片相关
                                if (!mUploadResult) {
                                    goods.updateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                                    if (mErrData != null) {
                                        goods.errCode = mErrData.code;
                                        goods.errMsg = mErrData.message;
                                    } else {
                                        goods.errCode = 1001;
                                        goods.errMsg = mUploadMsg;
                                    }
                                    list2.add(goods);
                                    continue;
                                } else {
                                    // Extras, tag names and colors are restored from their JSON
                                    // columns before toProduct; colors without a name are dropped.
                                    if (!StringUtils.isEmpty(goods.extrasJson))
                                        goods.extras = Json2Bean.getMap(goods.extrasJson, String.class);
                                    if (!StringUtils.isEmpty(goods.tagNamesJson))
                                        goods.tagNames = Json2Bean.getList(goods.tagNamesJson, String.class);
                                    if (!StringUtils.isEmpty(goods.colorsJson)) {
                                        List<ColorBean> tmpColors = Json2Bean.getList(goods.colorsJson, ColorBean.class);
                                        List<ColorBean> colors = new ArrayList<>();
                                        for (ColorBean color : tmpColors) {
                                            if (StringUtils.isEmpty(color.name))
                                                continue;
                                            colors.add(color);
                                        }
                                        goods.colors = colors;
                                    }
                                    Product product = goods.toProduct();//封装产品信息
                                    product.imageIds = mImageIds;
                                    // Local id and audio path are copied to finals so the save
                                    // callback can delete the right record and voice file.
                                    final long sid = goods.id;
                                    final String audioPath = goods.audioPath;
                                    if (!mStopUpload) {
                                        KftBackendApi.getInstance().saveProduct(product)
                                                .subscribe(new DialogSubscriber(mActivity) {
                                                    @Override
                                                    protected void _onNext(Object o, int ticket) {
                                                        resDataSaveGoods = (ResData<Product>) o;
                                                        // A saved product's local goods and its voice
                                                        // recording are deleted, which is how successes
                                                        // leave the local list.
                                                        if (resDataSaveGoods != null && resDataSaveGoods.error.code == 0) {
                                                            //上传成功，删除本地商品
                                                            DaoHelper.getInstance().deleteGoods(sid);
                                                            if (!StringUtils.isEmpty(audioPath))
                                                                KFTApplication.getInstance().deleteVoiceFile(audioPath);
                                                        }
                                                    }

                                                    @Override
                                                    protected void _onError(String message) {
                                                        // A request error becomes a response with code 1000
                                                        // and the message, so the check below files the
                                                        // goods as failed.
                                                        resDataSaveGoods = new ResData<Product>();
                                                        resDataSaveGoods.error = new ErrData();
                                                        resDataSaveGoods.error.code = 1000;
                                                        resDataSaveGoods.error.message = message;
                                                    }
                                                });
                                    }


                                }
                            } catch (Exception e) {
                                // Exceptions during one goods are logged with its id and the last
                                // save response; the loop then goes on to the classification
                                // below.
                                Logger.e("updateGoods", "上传失败原因：goodsId:" + goods.id + "。 err:" + Json2Bean.toJsonFromBean(resDataSaveGoods));
                            }


                            // Classifies the goods by the last save response: a nonzero code puts
                            // it in the failure list with that code and message, otherwise it
                            // counts as uploaded.
                            if (resDataSaveGoods == null || resDataSaveGoods.error.code != 0) {
                                //如果上传失败，本地的商品加入失败的列表
                                goods.updateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                                goods.errCode = resDataSaveGoods.error.code;
                                goods.errMsg = resDataSaveGoods.error.message;
                                list2.add(goods);
                            } else {
                                list1.add(goods);
                            }
                        }
                        result.result1 = list1;
                        result.result2 = list2;
                        // Failed goods are written back so the list shows their error code,
                        // message and time.
                        if (list2.size() > 0) {
                            DaoHelper.getInstance().insertOrReplace(list2);
                        }
                        Logger.e("updateGoods", "上传图片结果：" + Json2Bean.toJsonFromBean(result));

                        // Builds one line per failure as "productNumber[code=N|message]". Example:
                        // goods A12 failing with code 1000 and message "timeout" gives
                        // "A12[code=1000|timeout]". Code 101 gets a fixed "already exists" text
                        // instead of the message.
                        String errMsg = "";
                        if (!ListUtils.isEmpty(result.result2)) {
                            for (Goods goods : result.result2) {
                                if (goods.errCode == 101) {
                                    errMsg = errMsg + goods.productNumber + "[code=101|已存在]、\n";
                                } else {
                                    String msg = StringUtils.isEmpty(goods.errMsg) ? "" : goods.errMsg;
                                    errMsg = errMsg + goods.productNumber + "[code=" + goods.errCode + "|" + msg + "]、\n";
                                }
                            }
                        }

                        result.errMsg = errMsg;
                        result.count = count;
                        return result;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<UploadResult>(mActivity) {
                    @Override
                    protected void _onNext(UploadResult result, int ticket) {
                        // The progress dialog is dismissed before any result is shown.
                        mLoadingDialog.dismiss();
                        if (result.count <= 0) {
                            showToast(getString(R.string.no_data));
                        } else {
                            if (goodsFragment != null)
                                goodsFragment.clearCheckedPositions();

                            // All saved: success toast and refresh. Some failed: refresh, then the
                            // error summary in a dialog through _onError.
                            if (result.result2.size() <= 0) {
                                ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.success));
                                if (goodsFragment != null) {
                                    goodsFragment.onRefresh();
                                }
                            } else {
                                if (goodsFragment != null) {
                                    goodsFragment.onRefresh();
                                }
                                _onError(result.errMsg);
                            }
                        }
                    }

                    @Override
                    protected void _onError(String result) {
                        showCustomDialog(result);
                    }
                });
    }

    /**
     * Shared results of the image upload stage; uploadGoods and uploadGoodsList both reset and
     * read them.
     */
    private ErrData mErrData;

    private String mUploadMsg;
    private boolean mUploadResult;
    private List<Long> mImageIds;

    /**
     * Uploads one goods through the same image-then-product pipeline as the batch upload. The
     * record is re-read from the DB by id so the upload uses stored data rather than the caller's
     * copy. The local record is deleted only in the UI step, after code 0 comes back.
     */
    public void uploadGoods(final Goods goods) {
        mRxManager.add(Observable
                .just(goods)
                .map(new Func1<Goods, ResData<Product>>() {
                    @Override
                    public ResData<Product> call(Goods goods) {

                        Goods local =  DaoHelper.getInstance().getGoods(goods.id);


                        mUploadResult = false;
                        mUploadMsg = "";
                        mErrData = null;

                        // Scanned goods skip file upload; their remote images, main image and
                        // supplier are rebuilt from JSON.
                        if (local.scan) {
                            mUploadResult = true;
                            if (!StringUtils.isEmpty(local.supplierJson)) {
                                local.supplier = Json2Bean.getT(local.supplierJson, CompanyInfo.class);
                            }
                            if (!StringUtils.isEmpty(local.imageJson)) {
                                local.image = Json2Bean.getT(local.imageJson, ImageInfo.class);
                            }
                            if (!StringUtils.isEmpty(local.imagesJson)) {
                                local.images = Json2Bean.getList(local.imagesJson, ImageInfo.class);
                            }
                        } else if (!StringUtils.isEmpty(local.locImagesJson) || !StringUtils.isEmpty(local.imagePath)) {
                            local.images = Json2Bean.getList(local.locImagesJson, ImageInfo.class);
                            FileUploader fileUploader = new FileUploader(prefs.getString("host", ""));
                            final List<File> files = new ArrayList<>();
                            ZipUtil zipUtil = new ZipUtil();
                            File zipPath = PathUtil.getZipPath(mActivity);
                            if (!zipPath.isDirectory()) {
                                zipPath.mkdirs();
                            }
                            // Unlike the batch path, an existing compressed copy is deleted and
                            // the image compressed again, so edits to the original photo are
                            // picked up.
                            for (int i = 0; i < local.images.size(); i++) {
                                String path = local.images.get(i).path;

                                File file = new File(path);

                                if (file.exists()) {
                                    String name = file.getName();
                                    File zipFile = new File(zipPath, name);
                                    if (zipFile.exists()) {
                                        zipFile.delete();
                                    }
                                    try {
                                        File zip = zipUtil.zip(zipFile, file.getAbsolutePath());
                                        if (zip != null && zip.exists())
                                            files.add(zipFile);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    mUploadMsg = mUploadMsg + "-图片不存在" + path;
                                }
                            }

                            // Fallback to the main image, as in the batch path; here an existing
                            // compressed copy is reused.
                            if (files.size() == 0) {
                                File file = new File(local.imagePath);
                                if (file.exists()) {
                                    String name = file.getName();
                                    File zipFile = new File(zipPath, name);
                                    if (zipFile.exists()) {
                                        files.add(zipFile);
                                        mUploadMsg = mUploadMsg + "-压缩存在" + zipFile.getAbsolutePath();

                                    } else {
                                        try {
                                            File zip = zipUtil.zip(zipFile, file.getAbsolutePath());
                                            if (zip != null && zip.exists())
                                                files.add(zipFile);
                                        } catch (Exception e) {
                                            mUploadMsg = mUploadMsg + "-压缩" + e.getMessage();
                                            e.printStackTrace();
                                        }
                                    }

                                } else {
                                    mUploadMsg = mUploadMsg + "-主图片不存在" + local.imagePath;
                                }
                            }


                            if (files.size() <= 0) {
                                mUploadResult = true;
                            } else {

                                fileUploader.uploadFiles(files)
                                        .subscribe(new DialogSubscriber(mActivity) {
                                            @Override
                                            protected void _onNext(Object o, int ticket) {
                                                ResData<List<ImageInfo>> data = (ResData<List<ImageInfo>>) o;
                                                mErrData = data.error;
                                                // On success the server's image list replaces
                                                // local.images and its ids go to local.imageIds,
                                                // which toProduct carries into the saved product.
                                                if (data.error.code == 0) {

                                                    if (!ListUtils.isEmpty(data.data)) {
                                                        Log.e("MAIN", "images:" + Json2Bean.toJsonFromBean(data.data));
                                                        Log.e("MAIN", "files:" + Json2Bean.toJsonFromBean(files));
                                                        local.images = data.data;
                                                        List<Long> imageIds = new ArrayList<>();
                                                        for (int i = 0; i < data.data.size(); i++) {
                                                            imageIds.add(data.data.get(i).id);
                                                        }
                                                        local.imageIds = imageIds;
                                                    }

                                                    mUploadResult = true;
                                                } else {
                                                    mUploadResult = false;
                                                }
                                            }

                                            @Override
                                            protected void _onError(String message) {
                                                mUploadResult = false;
                                                mUploadMsg = message;
                                            }
                                        });
                            }


                        } else {
                            mUploadResult = true;
                        }

                        // Image stage failed: the server error is wrapped in a fresh response;
                        // without one, code 1001 and the diagnostic trail are set on the local
                        // goods.
                        if (!mUploadResult) {
                            resDataSaveGoods = new ResData<>();
                            if (mErrData != null) {
                                resDataSaveGoods.error = mErrData;
                            } else {
                                local.errCode = 1001;
                                local.errMsg = mUploadMsg;
                            }
                        } else {
                            // Extras, tags and named colors are restored from JSON before building
                            // the product, as in the batch path.
                            if (!StringUtils.isEmpty(local.extrasJson))
                                local.extras = Json2Bean.getMap(local.extrasJson, String.class);
                            if (!StringUtils.isEmpty(local.tagNamesJson))
                                local.tagNames = Json2Bean.getList(local.tagNamesJson, String.class);
                            if (!StringUtils.isEmpty(local.colorsJson)) {
                                List<ColorBean> tmpColors = Json2Bean.getList(local.colorsJson, ColorBean.class);
                                List<ColorBean> colors = new ArrayList<>();
                                for (ColorBean color : tmpColors) {
                                    if (StringUtils.isEmpty(color.name))
                                        continue;
                                    colors.add(color);
                                }
                                local.colors = colors;
                            }
                            Product product = local.toProduct();
                            KftBackendApi.getInstance().saveProduct(product)
                                    .subscribe(new DialogSubscriber(mActivity) {
                                        @Override
                                        protected void _onNext(Object o, int ticket) {
                                            resDataSaveGoods = (ResData<Product>) o;
                                        }

                                        @Override
                                        protected void _onError(String message) {

                                        }
                                    });


                        }

                        // Returns whatever response the shared field holds at this point.
                        return resDataSaveGoods;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<Product>>(mActivity, getString(R.string.uploading)) {
                    @Override
                    protected void _onNext(ResData<Product> data, int ticket) {
                        // Code 0 deletes the goods and its voice file and refreshes the list; 101
                        // means the product number already exists; any other code goes to an alert
                        // as "code=N|message".
                        if (data.error.code == 0) {
                            ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.success));
                            //成功的就删除
                            DaoHelper.getInstance().deleteGoods(goods.id);
                            if (!StringUtils.isEmpty(goods.audioPath))
                                KFTApplication.getInstance().deleteVoiceFile(goods.audioPath);
                            goodsFragment.onRefresh();
                        } else if (data.error.code == 101) {
                            showToast("code=101|" + getString(R.string.product_number_exist));
                        } else {
                            String msg = data.error.message;
                            msg = StringUtils.isEmpty(msg) ? "" : "|" + msg;
                            _onError("code=" + data.error.code + msg);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }
                }));
    }


    final void showPreview(final int index) {
    }

    /**
     * Stops broadcasts and drops fragment references before the base class tears down.
     */
    @Override
    protected void onDestroy() {


        if (mReceiver != null)
            unregisterReceiver(mReceiver);

        mReceiver = null;

        goodsFragment = null;
        productsFragment = null;
        purchaseFragment = null;
        arrivedFragment = null;
        packingFragment = null;


        super.onDestroy();
    }

    /**
     * Startup sequence: read the verify flag, open the local DB, build the tabs and show the first
     * one, register the receiver, start remote metadata loads unless standalone, clear container
     * keys, optionally log in again, check for updates silently, then close other activities.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // verify asks for a fresh login with the stored credentials once setup is done.
            mVerifyLogin = intent.getBooleanExtra("verify", false);
        }

        isUseStand = KFTApplication.getInstance().isUseStandAlone();
        // The DB must be opened before the tabs and loads below read from it.
        initDB();
        String ONCE = "ONCE";
        int versionCode = Conf.getVersionCode(mActivity);
        if (!prefs.getBoolean(ONCE + versionCode, false)) {
            DBHelper.getInstance().resetData();
            prefs.put(ONCE, true);
        }

        // Tab order on screen differs from type values: goods is type 0, products 4, purchase 1,
        // receipt 2, packing 3; selectTab switches on the type, not the position.
        List<TabBean> datas = new ArrayList<>();
        datas.add(new TabBean(getString(R.string.find_goods), R.drawable.selector_tab_find, 0));
        datas.add(new TabBean(getString(R.string.product_store), R.drawable.selector_tab_goods, 4));
        datas.add(new TabBean(getString(R.string.purchase), R.drawable.selector_tab_cart, 1));
        datas.add(new TabBean(getString(R.string.receipt), R.drawable.selector_tab_receipt, 2));
        datas.add(new TabBean(getString(R.string.packing), R.drawable.selector_tab_packing, 3));
        adapter = new TabMainAdapter(mActivity, datas);

        adapter.setOnItemClickListener(new TabMainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TabBean item) {

                // Standalone mode blocks products, receipt and packing and shows a contact-service
                // message instead.
                if (isUseStand && (item.type == 4 || item.type == 2 || item.type == 3)) {
                    showToast(getString(R.string.contact_wx_service));
                    return;
                }
                selectTab(item.type);
            }

            // The adapter's order action opens ProductActivity0 with fromType 3.
            @Override
            public void onPlaceOrder() {
                Bundle bundle = new Bundle();
                bundle.putInt("fromType", 3);
                UIHelper.jumpActivityWithBundle(mActivity, ProductActivity0.class, bundle);
            }
        });
        rvTab.setAdapter(adapter);

        // Five columns put all five tabs in a single row.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 5);
        rvTab.setLayoutManager(manager);

        selectTab(datas.get(0).type);


        // Lets other screens ask this activity to refresh the goods or products lists, set the
        // sub-tab index, run a version check with a toast, or refresh both lists after a business
        // switch. Exceptions are swallowed so a bad broadcast cannot crash the activity.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                try {
                    final String action = intent.getAction();//获取广播信息
                    if (action.equalsIgnoreCase("kft.act.refresh.goods")) {
                        if (goodsFragment != null) {
                            goodsFragment.onRefresh();
                        }
                    } else if (action.equalsIgnoreCase("kft.act.refresh.products")) {
                        if (productsFragment == null) return;
                        productsFragment.onRefresh();

                    } else if (action.equalsIgnoreCase("kft.act.sub.tab")) {

                        subTabIndex = intent.getIntExtra("subTabIndex", 0);

                    } else if (action.equalsIgnoreCase("kft.act.main.chechVersion")) {

                        // A broadcast-triggered check shows the checking dialog flag and the
                        // "already latest" toast.
                        checkVersion(true, true);
                    } else if (action.equalsIgnoreCase("kft.act.switch.business")) {
                        if (goodsFragment != null) {
                            goodsFragment.onRefresh();
                        }
                        if (productsFragment == null) return;
                        productsFragment.onRefresh();
                    }

                } catch (Exception e) {
                }
            }
        };
        // One filter covers all five actions handled in onReceive.
        IntentFilter filter = new IntentFilter("kft.act.refresh.goods");//设置广播信息
        filter.addAction("kft.act.refresh.products");//设置广播信息
        filter.addAction("kft.act.sub.tab");//设置广播信息
        filter.addAction("kft.act.main.chechVersion");//设置广播信息
        filter.addAction("kft.act.switch.business");//设置广播信息
        registerReceiver(mReceiver, filter);//注册一个广播

        mHost = prefs.getString("host", "");
        // Remote metadata loads only for server accounts; standalone mode also cancels the verify
        // login.
        if (!isUseStand) {
            type = "Product";
            getExtraFields();
            getNoBusiness();
            loadAllPClass();
        } else
            mVerifyLogin = false;
        // Container selection keys are cleared on each start, so no container chosen in an earlier
        // session carries over.
        prefs.remove("ContainerId")
                .remove("ContainerNo")
                .remove("ContainerOrderNo")
                .remove("ContainerJSON")
                .remove("PreContainerId")
                .remove("PreContainerNo")
                .remove("PreContainerOrderNo")
                .remove("PreContainerJSON")
                .commit();
        // No stored host means the session cannot be renewed: clear the login flag, go to
        // LoginActivity and terminate. Otherwise log in again with the stored username and
        // password.
        if (mVerifyLogin) {
            String host = prefs.getString("host", "");
            String username = prefs.getString("username", "");
            String password = prefs.getString("password", "");
            if (StringUtils.isEmpty(host)) {
                prefs.remove("isLogin")
                        .commit();
                showToast("登录已过期，请重新登录");
                AppUtil.getAppManager().finishALLExceptLastActivity();
                UIHelper.jumpActivity(mActivity, LoginActivity.class);
                terminate(null);
            } else {
                login(host, username, password);
            }

        }
        checkVersion(false, false);

        // Closes other open activities, leaving this one as the app's entry screen.
        AppUtil.getAppManager().finishALLExceptLastActivity();
    }

    /**
     * Fetches the whole product class tree once. It returns at once when the local DB already has
     * classes; otherwise it requests up to 20000 classes from parentId -1, saves them and stores
     * the reported total under KEY_P_CLASS_COUNT.
     */
    private void loadAllPClass() {
        if (DBHelper.getInstance().existPclass()) {
            Log.e(TAG, "已初始化，无需获取。" + 0 + "条");
            return;
        }

        mRxManager.add(Observable
                .just("pclass")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        ReqComment req = new ReqComment();
                        req.parentId = -1;
                        req.limit = 20000;
                        KftBackendApi.getInstance()
                                .listPclasses(req)
                                .subscribe(new DialogSubscriber(mActivity) {
                                    @Override
                                    protected void _onNext(Object o, int ticket) {
                                        ResData<PclassesData> data = (ResData<PclassesData>) o;

                                        // A missing error object or a nonzero code leaves the DB
                                        // and the stored count unchanged.
                                        if (data.error == null || data.error.code != 0)
                                            return;
                                        DBHelper.getInstance().savePclasses(data.data.list, true);
                                        prefs.put(KFTConst.KEY_P_CLASS_COUNT, data.data.total).commit();
                                    }

                                    @Override
                                    protected void _onError(String message) {

                                    }
                                });

                        return null;
                    }
                })
                .compose(RxSchedulers.newThreadTransformer())
                .subscribe(new DialogSubscriber<Object>(mActivity) {
                    @Override
                    protected void _onNext(Object o, int ticket) {

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }

    private boolean mVerifyLogin;

    /**
     * Opens a local database per account. Standalone mode uses the key "standalone". Otherwise the
     * key is the first 10 characters of the MD5 of host + login user id + username, with "uroot"
     * and "uname" as defaults, so each account and server pair gets its own database. Failures are
     * swallowed.
     */
    private void initDB() {
        try {
            String key;
            if (isUseStand) {
                key = "standalone";
            } else {
                String host = prefs.getString("host", "uroot");
                String username = prefs.getString("username", "uname");
                key = StringUtils.toMD5(host + KFTApplication.getInstance().getLoginUserID() + username);
                // An MD5 hex string is 32 characters, so this keeps the first 10 as the database
                // key.
                if (key.length() > 10)
                    key = key.substring(0, 10);
            }
            DaoManager.getInstance().init(mActivity, key);
            LocalDB.useDB(key);
        } catch (Exception e) {
        }
    }

    /**
     * Hides every created fragment, then adds the chosen one to R.id.container on first use or
     * shows it again later, all in one transaction. An index outside 0 to 4 leaves everything
     * hidden.
     */
    private void selectTab(int index) {
        fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (goodsFragment == null) {

                    goodsFragment = TabGoodsFragment.newInstance();
                    // The goods tab's callback routes its actions here: single upload, upload of
                    // all goods, export of checked goods, purchase state forwarding and back
                    // handling.
                    goodsFragment.setCallback(new MainGoodsCallback(this) {
                        public void updateGoods(final Goods goods) {
                            uploadGoods(goods);
                        }

                        public void updateGoodsList(final List<Goods> goodsList) {
                            final String dots = "";

                            // The dialog is created and shown before uploadGoodsList starts,
                            // because the upload reads mLoadingDialog for progress and dismissal.
                            mLoadingDialog = new MyStepDialog(mActivity, "上传中");

                            mLoadingDialog.updateDotStr(dots);

                            mLoadingDialog.setCallback(new MyStepDialog.OptionCallback() {
                                @Override
                                public void stop() {
                                    // Stop sets the flag checked between goods and unsubscribes,
                                    // so no result is delivered to the UI subscriber.
                                    mStopUpload = true;
                                    mSubscri.unsubscribe();
                                }
                            });

                            mLoadingDialog.setCanceledOnTouchOutside(false);
                            mLoadingDialog.setCancelable(false);
                            mLoadingDialog.show();

                            // Passes true, so the upload reads every goods record from the DB.
                            uploadGoodsList(true);
                        }

                        public void updateCheckedGoodsList() {
                            export();
                        }

                        public void updateStatus(String statusTxt) {

                        }

                        // A state switch in the goods tab is passed on to the purchase tab if that
                        // tab exists.
                        public void updateStateSwitch(boolean isOpen) {
                            if (purchaseFragment != null) {
                                purchaseFragment.updateGoodsState(isOpen);
                            }
                        }

                        // A back request from the fragment is turned into a back key event so the
                        // double-press exit rule in onKeyDown applies.
                        public void backPressed(boolean pressed) {
                            if (pressed)
                                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        }

                        public void onSwitchSub(int index) {
                        }
                    });
                    transaction.add(R.id.container, goodsFragment);
                } else {
                    transaction.show(goodsFragment);
                }
                break;
            case 1:
                if (purchaseFragment == null) {
                    purchaseFragment = TabPurchaseFragment.newInstance();
                    transaction.add(R.id.container, purchaseFragment);
                } else {
                    transaction.show(purchaseFragment);
                }
                break;
            case 2:
                if (arrivedFragment == null) {
                    arrivedFragment = TabArrivedFragment.newInstance();
                    transaction.add(R.id.container, arrivedFragment);
                } else {
                    transaction.show(arrivedFragment);
                }
                break;
            case 3:
                if (packingFragment == null) {
                    packingFragment = TabPackingFragment.newInstance();
                    transaction.add(R.id.container, packingFragment);
                } else {
                    transaction.show(packingFragment);
                }
                break;
            case 4:
                if (productsFragment == null) {
                    productsFragment = TabProductsFragment.newInstance();
                    transaction.add(R.id.container, productsFragment);
                } else {
                    transaction.show(productsFragment);
                }

                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (goodsFragment != null) {
            transaction.hide(goodsFragment);
        }
        if (productsFragment != null) {
            transaction.hide(productsFragment);
        }
        if (purchaseFragment != null) {
            transaction.hide(purchaseFragment);
        }
        if (arrivedFragment != null) {
            transaction.hide(arrivedFragment);
        }
        if (packingFragment != null) {
            transaction.hide(packingFragment);
        }
    }

    /**
     * Counts goods with no business (the first page of 10 is enough to know whether any exist)
     * and, in standalone mode, shows or hides a flag on the first tab.
     */
    private void getNoBusiness() {
        mRxManager.add(Observable
                .just("notBusiness")
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        return DaoHelper.getInstance().getGoodsNoBusiness(0, 10).size();
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new MainUnassignedSubscriber(this, mActivity) {
                    @Override
                    protected void _onNext(Integer size, int ticket) {
                        super._onNext(size, ticket);
                        if (isUseStand) {
                            TabBean item0 = adapter.getSelecte(0);
                            item0.showFlag = size > 0;
                            adapter.notifyItemChanged(0);
                        }

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }

    /**
     * Builds the field definitions on a plain thread: four fixed base fields, the server's extra
     * fields when online, and eight fixed statistic fields. All of them are saved to the DB
     * together; any exception is swallowed.
     */
    private void getExtraFields() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ExtraField> allFields = new ArrayList<>();
                    int businessId = KFTApplication.getInstance().getBusinessId();
                    //基础字段
                    type = "Base";
                    List<ExtraField> list1 = new ArrayList<>();
                    list1.add(new ExtraField("装箱数", "packingBox", type, businessId, true));
                    list1.add(new ExtraField("中包数", "packingBag", type, businessId, true));
                    list1.add(new ExtraField("体积", "boxVolume", type, businessId, true));
                    list1.add(new ExtraField("重量", "boxWeight", type, businessId, true));
                    allFields.addAll(list1);
                    // Extra fields are requested only with a network connection; offline, only the
                    // fixed base and statistic fields are saved.
                    if (NetUtil.isNetworkAvailable(mActivity)) {
                        //扩展字段
                        KftBackendApi.getInstance().listExtraFields("", type, 0, 999)
                                .subscribe(new DialogSubscriber(mActivity) {
                                    @Override
                                    protected void _onNext(Object o, int ticket) {
                                        ResData<ExtraFieldsData> data = (ResData<ExtraFieldsData>) o;

                                        if (data.error.code == 0) {
                                            if (data.data != null && !ListUtils.isEmpty(data.data.list)) {
                                                List<ExtraField> list = data.data.list;
                                                for (int i = 0; i < list.size(); i++) {
                                                    //+extra,用来区分 基础字段
                                                    list.get(i).code = "extra-" + list.get(i).name;
                                                }
                                                allFields.addAll(list);
                                            }

                                        }
                                    }

                                    @Override
                                    protected void _onError(String message) {

                                    }
                                });

                    }


                    //统计字段
                    type = "Stat";
                    List<ExtraField> list2 = new ArrayList<>();
                    list2.add(new ExtraField("采购箱数", "purchaseTotalBoxNumber", type, businessId, false));
                    list2.add(new ExtraField("采购金额", "purchaseTotalPrice", type, businessId, false));
                    list2.add(new ExtraField("订单中总数", "purchaseOrderNumber", type, businessId, false));
                    list2.add(new ExtraField("已点货总数", "arrivedOrderNumber", type, businessId, false));
                    list2.add(new ExtraField("已装箱总数", "containerOrderNumber", type, businessId, false));
                    list2.add(new ExtraField("已报关总数", "customsOrderNumber", type, businessId, false));
                    list2.add(new ExtraField("订单中总价", "purchaseOrderPrice", type, businessId, false));
                    list2.add(new ExtraField("订单中含税总价", "purchaseOrderTaxPrice", type, businessId, false));
                    allFields.addAll(list2);
                    DBHelper.getInstance().saveExtraFields(allFields);
                } catch (Exception e) {
                }

            }
        }).start();
    }


    /**
     * Needs camera and storage write permission before scanning on API 23 and above. If either is
     * denied, it requests both with code 200 and does not open the scanner; otherwise it opens the
     * scanner at once.
     */
    final void getRuntimePermission() {
        //运行时权限检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            if (checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_DENIED
                    || checkSelfPermission(permissions[1]) == PackageManager.PERMISSION_DENIED) {

                //缺少权限，进行权限申请
                requestPermissions(permissions, 200);
            } else {
                jumpScanPage();
            }

        } else {
            jumpScanPage();
        }

    }

    /**
     * Scanner results come back to onActivityResult as REQ_CODE_SCAN.
     */
    private void jumpScanPage() {
        UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, REQ_CODE_SCAN);
    }

    public void refreshTab(int tab) {
    }

    public void refreshGoods() {
        if (goodsFragment != null) {
            goodsFragment.onRefresh();
        }
    }

    /**
     * Opens the purchase screen for a local goods record. The product's sid is set to the local
     * goods id, and the supplier and image path are copied; purType, sid, product number, packing
     * box count and the whole product go in the bundle.
     */
    public void goPurchase(Goods goods, int action) {
        Product product = goods.toProduct();

        product.sid = goods.id;
        product.supplierId = goods.supplierId;
        product.supplierName = goods.supplierName;
        product.imagePath = goods.imagePath;

        Bundle bundle = new Bundle();
        bundle.putInt("purType", action);
        bundle.putLong("sid", product.sid);
        bundle.putString("productNumber", product.productNumber);
        bundle.putDouble("packingBox", product.packingBox);
        bundle.putSerializable("product", product);
        UIHelper.jumpActivityWithBundle(mActivity, PurchaseActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Routes returned results. The storage request is handled regardless of result code; every
     * other request is acted on only when the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_STORAGE_11) {
            // On API 30 and above, all-files access is checked and a toast shown when it is still
            // missing.
            if (Build.VERSION.SDK_INT >= 30) {
                if (!Environment.isExternalStorageManager()) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
                }
            }

            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_SCAN:
                    //处理扫描结果
                    if (data != null) {
                        // QR formats: URLs with "/ccp/" (sale) or "/cgp/" (factory) carry a Base64
                        // site and a product id after the marker; mall order URLs carry store and
                        // order ids in the query.
                        String barCode = data.getStringExtra("barCode");
                        if (!StringUtils.isEmpty(barCode)) {
                            try {
                                int codeType = TYPE_SALE;
                                String codeFlag = "";
                                if (barCode.contains("/ccp/")) {
                                    // Splitting on "ccp" keeps the part after the marker. For
                                    // ".../ccp/S/42" the codeFlag is "/S/42", which splits below
                                    // into ["", "S", "42"].
                                    codeFlag = barCode.split("ccp")[1];
                                } else if (barCode.contains("/cgp/")) {
                                    codeType = TYPE_FACTORY;
                                    codeFlag = barCode.split("cgp")[1];
                                } else if (barCode.contains("mall.example/ord.html")) {
                                    codeType = TYPE_SALE_ORDER;
                                    // The query is rewritten so sid becomes storeId and soid
                                    // becomes hId. For "sid=5&soid=9" the bundle gets storeId "5"
                                    // and hId "9". Both keys must be present, otherwise the code
                                    // is reported as unknown.
                                    String code = barCode.substring(barCode.indexOf("?") + 1, barCode.length());
                                    if (code.contains("sid=") && code.contains("soid=")) {
                                        code = code.replace("sid=", "storeId=").replace("soid=", "hId=");
                                        String[] foos = code.split("&");
                                        Bundle bundle = new Bundle();
                                        for (int i = 0; i < foos.length; i++) {
                                            String[] foo = foos[i].split("=");
                                            if (foo[0].equalsIgnoreCase("storeId")) {
                                                bundle.putString("storeId", foo[1]);
                                            } else if (foo[0].equalsIgnoreCase("hId")) {
                                                bundle.putString("hId", foo[1]);
                                            }
                                        }
                                        UIHelper.jumpActivityWithBundle(mActivity, MallSaleOrderActivity.class, bundle);
                                    } else {
                                        showToast("未知的订单二维码");
                                    }
                                    return;
                                }
                                // Stored for getCaiProduct, which reads this field to choose the
                                // factory or sale mapping.
                                mCodeType = codeType;
                                String[] foos = codeFlag.split("/");
                                String site = foos[1];
                                String id = foos[2];
                                // The site segment is Base64 text and is decoded to the site's
                                // host.
                                site = new String(Base64.decode(site.getBytes(), Base64.DEFAULT));
                                // A code from this user's own host opens the product card
                                // directly. The id must parse as a long, otherwise the address is
                                // reported as non-standard.
                                if (prefs.getString("host", "").equalsIgnoreCase(site)) {
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("id", Long.parseLong(id));
                                        UIHelper.jumpActivityWithBundle(mActivity, ProductCardActivity.class, bundle);
                                    } catch (Exception e) {
                                        showToast("非标准地址");
                                    }
                                    return;
                                }
                                //顺便保存该网关
                                CustomerSite customerSite = new CustomerSite();
                                customerSite.site = site;
                                DaoHelper.getInstance().saveCustomerSite(customerSite);

                                // Offline: the scan is stored as a ScanPro record (id, site and
                                // raw codeFlag) for later processing, and the goods tab shows its
                                // offline marker.
                                if (!NetUtil.isNetworkAvailable(mActivity)) {
                                    showToast("扫货已保存到本地");
                                    ScanPro scanPro = new ScanPro();
                                    scanPro.productId = id;
                                    scanPro.site = site;
                                    scanPro.path = codeFlag;
                                    DaoHelper.getInstance().addScanPro(scanPro);
                                    //显示有离线扫货记录
                                    if (goodsFragment != null)
                                        goodsFragment.showOfflineScan(true);
                                    return;
                                }
                                String cName = prefs.getString("companyname", "");
                                String cContact = prefs.getString("companycontact", "");
                                String cPhone = prefs.getString("companyphone", "");
                                // Registering with another site needs this user's company name,
                                // contact and phone. Missing any of them opens CompanyActivity
                                // first, and its result comes back as REQ_COMPANY with the site
                                // and id.
                                if (StringUtils.isEmpty(cName)
                                        || StringUtils.isEmpty(cContact)
                                        || StringUtils.isEmpty(cPhone)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("scanSite", site);
                                    bundle.putString("id", id);
                                    bundle.putBoolean("register", true);

                                    UIHelper.jumpActivityWithBundleForResult(mActivity, CompanyActivity.class, bundle, REQ_COMPANY);
                                } else {
                                    getCaiProduct(codeType, site, id);
                                }


                            } catch (Exception e) {
                                // Any parse failure, such as a missing segment or bad Base64, ends
                                // in the same non-standard address toast.
                                showToast("非标准地址");
                            }
                        }


                    }
                    break;
                case REQ_BATCH_PURCHASE:
                    productsFragment.resetBatch();
                    break;
                case REQ_COMPANY:
                    // After company info is filled in, the password dialog opens with type 0 for
                    // the stored site and id.
                    if (data != null) {
                        String scanSite = data.getStringExtra("scanSite");
                        String id = data.getStringExtra("id");
                        if (!StringUtils.isEmpty(scanSite) && !StringUtils.isEmpty(id)) {
                            ScanParam scanParam = new ScanParam();
                            scanParam.type = 0;
                            scanParam.scanSite = scanSite;
                            scanParam.pwd = "";
                            scanParam.id = id;
                            showInputPwd(scanParam);
                        }
                    }
                    break;
                case REQ_AUTH_INSTALL:
                    // Returning from the unknown-sources settings screen retries installing the
                    // downloaded APK.
                    if (!StringUtils.isEmpty(apkPath)) {
                        installApk(apkPath);
                    }
                    break;
            }


        }
    }

    /**
     * Double-press exit. Presses at 0 ms and 1500 ms exit, because 1500 ≤ 2000; presses at 0 ms
     * and 2500 ms show the toast again. A back event that is not ACTION_DOWN moves the task to the
     * background instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                showToast(getString(R.string.click_again_exit_app));
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                // finish is followed by System.exit, which ends the whole process, not just this
                // screen.
                System.exit(0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {

            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Carries one scan's site, product id, code type and password through the password dialog, so
     * a successful registration can repeat the fetch.
     */
    private class ScanParam {
        public String id;
        public String pwd;
        public String scanSite;
        public int type;
    }

    /**
     * Asks for the scanned site's password and registers this user as a customer there with the
     * stored company details. On success it saves the site with that password and the name the
     * server returns, then fetches the product again; code 101 means the password is wrong.
     */
    private void showInputPwd(ScanParam scanParam) {

        MyDialog dialog = new MyDialog(mActivity);
        View inflate = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_input, null);
        dialog.setLayoutContent(inflate);
        dialog.setIcon(R.mipmap.ic_launcher);
        TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.check_password);
        final EditText etMsg = (EditText) inflate.findViewById(R.id.et_message);
        etMsg.setHint(getString(R.string.password));
        etMsg.setSelected(true);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String str = etMsg.getText().toString().trim();
                if (StringUtils.isEmpty(str)) {
                    showToast(getString(R.string.input_password));
                    etMsg.requestFocus();
                    return;
                }

                ReqRegister reqRegister = new ReqRegister();
                // The customer is identified by this user's own host, not by the scanned site.
                reqRegister.site = mHost.trim();
                reqRegister.password = str;
                reqRegister.name = prefs.getString("username", "");
                reqRegister.companyName = prefs.getString("companyname", "");
                reqRegister.companyPhone = prefs.getString("companyphone", "");
                reqRegister.companyAddress = prefs.getString("companyaddress", "");
                reqRegister.companyContact = prefs.getString("companycontact", "");
                mRxManager.add(new KftBackendApi(scanParam.scanSite).registerCustomer(reqRegister)
                        .compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<Map<String, Object>>>(mActivity) {
                            @Override
                            protected void _onNext(ResData<Map<String, Object>> data, int ticket) {
                                if (data.error.code == 0) {
                                    dialog.dialogDismiss();
                                    // Saving the password here lets the next getCaiProduct call
                                    // skip the prompt for this site.
                                    CustomerSite site = new CustomerSite(scanParam.scanSite, str);
                                    Map<String, Object> map = data.data;
                                    site.name = (String) map.get("name");
                                    DaoHelper.getInstance().saveCustomerSite(site);
                                    //input success
                                    getCaiProduct(scanParam.type, scanParam.scanSite, scanParam.id);
                                } else if (data.error.code == 101) {
                                    showToast(getString(R.string.wrong_password));
                                } else {
                                    _onError(getString(R.string.register_exception));
                                }
                            }

                            @Override
                            protected void _onError(String message) {
                                showToast(message);
                            }
                        }));
            }
        });
        dialog.show();
        etMsg.requestFocus();
        UIHelper.showSystemKeyBoard(etMsg);
    }


    private void showCustomDialog(String msg) {
        MyConfirmDialog.showAlertDialog(mActivity, "", msg, null);
    }

    /**
     * Sends the push device token and device model to the user's host. It runs only when the
     * PUSH_DEVICE_TOKEN flag is already true and a token exists; success writes the flag as true
     * again.
     */
    private void umengRegister() {
        String deviceName = "";
        try {
            deviceName = Build.MODEL;
        } catch (Exception e) {
        }
        String mPushToken = MyPreferences.getInstance(mActivity).getDeviceToken();

        if (!prefs.getBoolean("PUSH_DEVICE_TOKEN", false) || StringUtils.isEmpty(mPushToken))
            return;

        UserApi userApi = new UserApi(prefs.getString("host", ""));
        mRxManager.add(userApi.registerPushDevice(mPushToken, deviceName)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<Object>>(mActivity) {
                    @Override
                    protected void _onNext(ResData<Object> data, int ticket) {
                        if (data.error.code == 0) {
                            //上传成功

                            prefs.put("PUSH_DEVICE_TOKEN", true)
                                    .commit();
                        }

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }

    /**
     * Installs a downloaded APK only if it is signed as this app, deleting it otherwise. On API 24
     * and above it uses a FileProvider Uri with read permission granted. On API 26 and above
     * without install permission it opens the settings screen, and the install is retried through
     * REQ_AUTH_INSTALL. The install screen starts only if some activity can handle the intent.
     */
    private void installApk(String uri) {
        if (uri != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File apkfile = new File(uri);
                if (!isSignedAsThisApp(apkfile)) {
                    apkfile.delete();
                    return;
                }
                if (Build.VERSION.SDK_INT >= 24) {//适配安卓7.0
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", apkfile);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                    if (Build.VERSION.SDK_INT >= 26) {
                        if (!getPackageManager().canRequestPackageInstalls()) {
                            startInstallPermissionSettingActivity();
                            return;
                        }
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the archive's package info with signatures. The package name must equal this app's and
     * the signature arrays must be equal element by element; a parse failure, missing signatures
     * or a different name returns false.
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 8.0以上的手机需要更高的权限
    private void startInstallPermissionSettingActivity() {
        // Opens this app's unknown-sources settings page; its result arrives as REQ_AUTH_INSTALL.
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, REQ_AUTH_INSTALL);
    }

    private void saveServiceQRCodes(List<String> qrCodes) {
        if (ListUtils.isEmpty(qrCodes))
            return;


    }

    /**
     * Storage permission results. A REQ_STORAGE_11 result with read or write still missing asks
     * again under REQ_STORAGE. A REQ_STORAGE result with every permission granted runs init again.
     * Any denial under REQ_STORAGE or REQ_STORAGE_2 shows a toast and opens the app's permission
     * settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQ_STORAGE_11) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE);
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        } else if (requestCode == REQ_STORAGE) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
                    JumpPermissionManagement.GoToSetting(mActivity);
                    return;
                }
            }
            init();
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        } else if (requestCode == REQ_STORAGE_2) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
                    JumpPermissionManagement.GoToSetting(mActivity);
                    return;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Renews the session with the stored credentials. Code 0 checks the expiry and stores the
     * profile, token, business data and credentials. Codes 100, 101, 30 and any other nonzero code
     * show a message and then log out through exitApp; a request error only shows a toast.
     */
    private void login(String host, String username, String password) {

        UserApi userApi = new UserApi(host, "");
        mRxManager.add(userApi.login(username, password)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<UserProfile>>(mActivity) {
                    @Override
                    protected void _onNext(ResData<UserProfile> data, int sticket) {

                        if (data.error.code == 0) {
                            UserProfile userProfile = data.data;
                            long toTime = userProfile.toTime;
                            // toTime above 0 means the account has an expiry. A positive extend
                            // shows the expiry and the remaining login count; zero or less shows
                            // an expired message and terminates.
                            if (toTime > 0) {
                                int extend = userProfile.extend;
                                if (extend > 0) {
                                    try {
                                        TimestampUtil util = new TimestampUtil();
                                        // toTime is in seconds, so "000" is appended to make
                                        // milliseconds for stampToDate, and the first ten
                                        // characters of its result are shown.
                                        String d = util.stampToDate(toTime + "000").substring(0, 10);
                                        String s = "系统到期时间" + d;
                                        s += "\n还可以登录" + extend + "次";
                                        MyConfirmDialog.showAlertDialog(mActivity, "", s, null);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    showToast("系统到期，请联系客服");
                                    terminate(null);
                                }
                            }

                            String avatar = "";
                            if (userProfile != null && userProfile.avatar != null) {
                                avatar = userProfile.avatar.url;
                            }
                            String businessName = "";
                            if (userProfile.business != null) {
                                businessName = userProfile.business.name;
                            }
                            // The whole session is rewritten: host, user and business ids,
                            // credentials, role, login flag, access token, avatar and profile
                            // JSON. UseStandAlone is turned off and the "shiYong" key removed.
                            prefs.put("host", host)
                                    .put("UseStandAlone",false)
                                    .put("userid", userProfile.id)
                                    .put("businessId", userProfile.businessId)
                                    .put("businessName", businessName)
                                    .put("username", username)
                                    .put("password", password)
                                    .put("role", userProfile.role)
                                    .put("isLogin", true)
                                    .put(KFTConst.PREFS_AUTH_TOKEN, userProfile.accessToken)
                                    .put("avatar", avatar)
                                    .put("userProfile", Json2Bean.toJsonFromBean(userProfile))
                                    .remove("shiYong")
                                    .commit();
                            // The list of businesses the user belongs to is stored as JSON, or as
                            // an empty string when there are none.
                            String belong = "";
                            if(!ListUtils.isEmpty(userProfile.businesses)){
                                belong = Json2Bean.toJsonFromBean(userProfile.businesses);
                            }
                            prefs.put("businessBelong", belong).commit();
                            return;
                        } else if (data.error.code == 100) {
                            showToast("用户不存在");
                        } else if (data.error.code == 101) {
                            showToast("密码错误");
                        } else if (data.error.code == 30) {
                            String error = "";
                            try {
                                String time = data.error.message;
                                if (!StringUtils.isEmpty(time)) {
                                    TimestampUtil util = new TimestampUtil();
                                    error = util.stampToDate(time + "000").substring(0, 10);
                                }
                            } catch (Exception e) {
                            }
                            error += getString(R.string.sys_close_please_pay);
                            showToast(error);
                        } else {
                            showToast(data.error.message);
                        }
                        // Reached by every nonzero code, since the success branch returns early.
                        exitApp();
                    }

                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }
                }));
    }
}
