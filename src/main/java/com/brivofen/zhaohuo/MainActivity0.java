package com.brivofen.zhaohuo;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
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
import android.support.v7.widget.LinearLayoutManager;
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
import com.brivofen.zhaohuo.adapter.ProAttrAdapter;
import com.brivofen.zhaohuo.adapter.TabMainAdapter;
import com.brivofen.zhaohuo.loader.GlideImageLoader;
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
import com.brivofen.zhaohuo.utils.PoiExcelExport;
import com.scan.CaptureActivity;
import com.youth.banner.Banner;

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
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class MainActivity0 extends BaseActivity {

    /**
     * Log tag used by the Log.e call in loadAllPClass.
     */
    String TAG = "MainActivity";

    /**
     * Global preferences, assigned in init(). Host, username, company details, login state and
     * update settings are all read from here.
     */
    SharePreferenceUtils prefs;

    /**
     * Taken from the "verify" intent extra in init(). When true, init() logs in again with the
     * stored host and credentials. Standalone mode forces it to false.
     */
    private boolean mVerifyLogin;
    /**
     * Registered in init() for the five kft.act.* actions and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. A second press within
     * 2000 ms of it closes the app.
     */
    private long firstTime = 0;
    /**
     * Tab bar adapter. getNoBusiness sets the flag on its first item.
     */
    private TabMainAdapter adapter;
    @BindView(R.id.rv_tab)
    RecyclerView rvTab;

    /**
     * Fragment manager, fetched again on every selectTab call.
     */
    private FragmentManager fManager;
    /**
     * Tab fragments are created lazily by selectTab, then hidden and shown rather than replaced.
     * They are nulled in onDestroy, which is why broadcast and upload callbacks null-check them.
     */
    TabGoodsFragment goodsFragment;
    TabProductsFragment productsFragment;
    TabPurchaseFragment purchaseFragment;
    TabArrivedFragment arrivedFragment;
    TabPackingFragment packingFragment;

    /**
     * Upgrade dialog built by downloadApk. onPostExecute dismisses it and sets it to null.
     */
    private Dialog dialog;
    private TextView tvProgress;
    private ProgressBar progressBar;
    private TextView tvMessage;
    private ScrollView scrollView;
    private TextView mIgnore;
    private TextView mBtnUpgrade;
    /**
     * Download task for the current upgrade. The second press on the upgrade button cancels it.
     */
    private DownFileAsyncTask downFileAsyncTask;
    /**
     * Absolute path of the downloaded APK. It is kept so that a RESULT_OK from the
     * install-permission screen can retry installApk.
     */
    private String apkPath;
    /**
     * Reset on each upgrade click. It becomes true when no app market is used, or when the market
     * launcher reports back through call(). The download only starts while it is true.
     */
    private boolean directDown;

    /**
     * Request code for the all-files-access settings screen (Android 11 and above). It is handled
     * in onActivityResult.
     */
    private int REQ_STORAGE_11 = 10001;
    /**
     * Request code for the second runtime permission request. Only a full grant under this code
     * runs init().
     */
    private int REQ_STORAGE = 10002;
    /**
     * Request code for the first runtime permission request on Android 6 to 10.
     */
    private int REQ_STORAGE_2 = 10003;

    /**
     * Standalone flag from the application. It selects the "standalone" database, blocks tab types
     * 4, 2 and 3, and skips the server loads in init().
     */
    private boolean isUseStand;
    /**
     * Last sub-tab index received through the "kft.act.sub.tab" broadcast. It defaults to 0.
     */
    private int subTabIndex;
    /**
     * Server image ids collected for the goods item being uploaded in uploadGoodsList. It is reset
     * for each item.
     */
    private List<Long> mImageIds;
    /**
     * Per-item upload outcome. It is reset before each item and may be set by the file upload
     * callbacks.
     */
    private boolean mUploadResult;
    /**
     * Text describing why image preparation failed, such as missing or unzippable files. It
     * becomes errMsg when no server error is available.
     */
    private String mUploadMsg;
    /**
     * Scan code types: a sale-product code (/ccp/), a factory-product code (/cgp/), or an order
     * page code.
     */
    private int TYPE_SALE = 0;
    private int TYPE_FACTORY = 1;
    private int TYPE_SALE_ORDER = 2; //订单二维码
    /**
     * Type of the last product QR code. getCaiProduct branches on this field rather than on its
     * own type argument.
     */
    private int mCodeType;
    /**
     * Error returned by the image upload in the upload methods. When set, it takes precedence over
     * mUploadMsg as the failure reason.
     */
    private ErrData mErrData;
    /**
     * Result code of the latest getCaiProduct request. It starts at -1 for each request and is set
     * to 1001 when the product number already exists locally.
     */
    private ErrData errData;
    /**
     * Product fetched from a scanned site. It is cleared before each request and read after the
     * request's subscribe call.
     */
    private CaiProduct caiProduct;
    /**
     * Written to "Product" in init() and to "Base" and "Stat" in the getExtraFields thread, where
     * it becomes the type of each ExtraField.
     */
    private String type;
    /**
     * Result of the latest saveProduct call, shared by uploadGoods and uploadGoodsList. The upload
     * loop decides success or failure for each item from this field.
     */
    private ResData<Product> resDataSaveGoods;
    /**
     * Supplier state used when a scanned product's supplier is resolved. mSupplierLoc ends up
     * holding the local or newly created supplier whose sid and name are copied into the goods.
     */
    private long mSupplierId;
    private String mSupplierName;
    private Supplier mSupplierLoc;
    /**
     * Own server host, read from prefs in init(). It is sent as the Cai-Customer-Site header and
     * as the site when registering on another server.
     */
    private String mHost;

    /**
     * Attribute rows and banner image URLs that getProduct builds on a background thread and binds
     * on the main thread.
     */
    List<ProAttr> mAttrs;
    List<String> imageUrls;
    /**
     * Product set by the getProduct callback and read right after the subscribe call.
     */
    private Product mProduct;

    /**
     * Progress dialog whose text uploadGoodsList updates for each item. It is dismissed when the
     * batch result arrives.
     */
    MyStepDialog mLoadingDialog;
    /**
     * Subscription of the latest uploadGoodsList run.
     */
    Subscription mSubscri;
    /**
     * When set, the upload loop stops before the next item and skips saveProduct for the current
     * one.
     */
    boolean mStopUpload;
    /**
     * Request codes for scanning, the company-info screen, offline scans and the unknown-sources
     * settings screen.
     */
    private final int REQ_CODE_SCAN = 3;
    private final int REQ_COMPANY = 4;
    private final int REQ_OFFLINE_SCAN_PRO = 5;
    private final int REQ_AUTH_INSTALL = 6;

    @Override
    protected void initView() {
        // On Android 11 and above, opens the all-files-access settings screen unless access is
        // already granted. On Android 6 to 10, it requests read and write storage at runtime.
        // Below 6, nothing is asked.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                    startActivityForResult(intent, REQ_STORAGE_11);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE_2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This branch re-checks both storage permissions directly rather than reading
        // grantResults. If either is missing, it shows a toast and asks again under REQ_STORAGE.
        if (requestCode ==  REQ_STORAGE_11) {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //已拒绝权限
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
                ActivityCompat.requestPermissions(mActivity, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE);
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (requestCode ==  REQ_STORAGE) {
            boolean allow = true;
            for (int grant : grantResults) {
                if (grant == PackageManager.PERMISSION_DENIED) {
                    allow = false;
                    break;
                }
            }
            if (!allow) {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
                JumpPermissionManagement.GoToSetting(mActivity);
                return;
            }
            // This is the only place init() is called, so the tabs, database and receiver are set
            // up only after every storage permission in this request is granted.
            init();
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }else if(requestCode == REQ_STORAGE_2 ){
            boolean allow = true;
            for (int grant : grantResults) {
                if (grant == PackageManager.PERMISSION_DENIED) {
                    allow = false;
                    break;
                }
            }
            if(!allow){
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
                JumpPermissionManagement.GoToSetting(mActivity);
                return;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the RESULT_OK test, so the outcome of the settings screen is judged only
        // by isExternalStorageManager, whatever resultCode is.
        if (requestCode == REQ_STORAGE_11 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
            }
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // Returning from the unknown-sources screen with RESULT_OK retries the install of the APK
        // that was already downloaded.
        if (requestCode == REQ_AUTH_INSTALL) {
            if (!StringUtils.isEmpty(apkPath)) {
                installApk(apkPath);
            }
        } else if (requestCode == REQ_CODE_SCAN) {
            if (data == null) {
                return;
            }
            String barCode = data.getStringExtra("barCode");
            if (StringUtils.isEmpty(barCode)) {
                return;
            }
            try {
                int codeType = TYPE_SALE;
                String path = "";
                if (barCode.contains("/ccp/")) {
                    path = barCode.split("ccp")[1];
                } else if (barCode.contains("/cgp/")) {
                    codeType = TYPE_FACTORY;
                    path = barCode.split("cgp")[1];
                } else if (barCode.contains("orders.example/ord.html")) {
                    codeType = TYPE_SALE_ORDER;
                    String query = barCode.substring(barCode.indexOf("?") + 1, barCode.length());
                    if (query.contains("sid=") && query.contains("soid=")) {
                        // Example: "sid=7&soid=42" becomes "storeId=7&hId=42" and then
                        // ["storeId=7", "hId=42"], which puts storeId "7" and hId "42" into the
                        // bundle. Keys are compared case-insensitively.
                        String[] params = query.replace("sid=", "storeId=").replace("soid=", "hId=").split("&");
                        Bundle bundle = new Bundle();
                        for (int i = 0; i < params.length; i++) {
                            String[] keyValue = params[i].split("=");
                            if (keyValue[0].equalsIgnoreCase("storeId")) {
                                bundle.putString("storeId", keyValue[1]);
                            } else if (keyValue[0].equalsIgnoreCase("hId")) {
                                bundle.putString("hId", keyValue[1]);
                            }
                        }
                        UIHelper.jumpActivityWithBundle(mActivity, MallSaleOrderActivity.class, bundle);
                    } else {
                        showToast("未知的订单二维码");
                    }
                    return;
                }
                mCodeType = codeType;
                // The path starts with "/", so splitting it gives an empty first element. parts[1]
                // is the Base64 site and parts[2] is the product id. A path with fewer segments
                // throws and lands in the "非标准地址" toast below.
                String[] parts = path.split("/");
                String encodedSite = parts[1];
                String productId = parts[2];
                // Decodes the site segment from Base64 with the platform default charset.
                String scanSite = new String(Base64.decode(encodedSite.getBytes(), Base64.DEFAULT));
                // A code from this user's own host opens the local product card directly. A
                // non-numeric id throws NumberFormatException and shows the "非标准地址" toast.
                if (prefs.getString("host", "").equalsIgnoreCase(scanSite)) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", Long.parseLong(productId));
                        UIHelper.jumpActivityWithBundle(mActivity, ProductCardActivity.class, bundle);
                    } catch (Exception e) {
                        showToast("非标准地址");
                    }
                    return;
                }
                // The scanned site is remembered as a CustomerSite before the network check, so it
                // is stored even when the scan is saved offline.
                CustomerSite site = new CustomerSite();
                site.site = scanSite;
                DaoHelper.getInstance().saveCustomerSite(site);
                // Without network, the scan is stored as a ScanPro holding the product id, site
                // and path, and the goods tab is told to show its offline-scan indicator.
                if (!NetUtil.isNetworkAvailable(mActivity)) {
                    showToast("扫货已保存到本地");
                    ScanPro pro = new ScanPro();
                    pro.productId = productId;
                    pro.site = scanSite;
                    pro.path = path;
                    DaoHelper.getInstance().addScanPro(pro);
                    if (goodsFragment != null) {
                        goodsFragment.showOfflineScan(true);
                    }
                    return;
                }
                // The product is fetched right away only when company name, contact and phone are
                // all set. Otherwise CompanyActivity collects them and returns scanSite and id
                // under REQ_COMPANY.
                if (!StringUtils.isEmpty(prefs.getString("companyname", ""))
                        && !StringUtils.isEmpty(prefs.getString("companycontact", ""))
                        && !StringUtils.isEmpty(prefs.getString("companyphone", ""))) {
                    getCaiProduct(codeType, scanSite, productId);
                    return;
                }
                //公司信息未填写，先补充公司信息
                Bundle bundle = new Bundle();
                bundle.putString("scanSite", scanSite);
                bundle.putString("id", productId);
                bundle.putBoolean("register", true);
                UIHelper.jumpActivityWithBundleForResult(mActivity, CompanyActivity.class, bundle, REQ_COMPANY);
            } catch (Exception e) {
                showToast("非标准地址");
            }
        } else if (requestCode == REQ_COMPANY) {
            if (data == null) {
                return;
            }
            String scanSite = data.getStringExtra("scanSite");
            String id = data.getStringExtra("id");
            if (!StringUtils.isEmpty(scanSite) && !StringUtils.isEmpty(id)) {
                ScanParam param = new ScanParam();
                param.type = 0;
                param.scanSite = scanSite;
                param.pwd = "";
                param.id = id;
                showInputPwd(param);
            }
        }
    }

    private void init() {
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        // One-time reset for each app version. For version code 57 the key is "ONCE57", so the
        // first start of that version calls resetData and then stores true.
        String key = "ONCE" + Conf.getVersionCode(mActivity);
        boolean once = prefs.getBoolean(key, false);
        if (!once)   {
            DBHelper.getInstance().resetData();
            prefs.put(key, true).commit();
        }
        Intent intent = getIntent();
        if (intent != null) {
            mVerifyLogin = intent.getBooleanExtra("verify", false);
        }

        // The database must be initialised before the DAO calls in getNoBusiness and the
        // extra-field save. initDB reads isUseStand and prefs, so both are set first.
        isUseStand = KFTApplication.getInstance().isUseStandAlone();
        initDB();
        // The third TabBean argument is the type that selectTab switches on. The bar shows the
        // types in the order 0, 4, 1, 2, 3, so bar position and type differ.
        List<TabBean> tabs = new ArrayList<>();
        tabs.add(new TabBean(getString(R.string.find_goods), R.drawable.selector_tab_find, 0));
        tabs.add(new TabBean(getString(R.string.product_store), R.drawable.selector_tab_goods, 4));
        tabs.add(new TabBean(getString(R.string.purchase), R.drawable.selector_tab_cart, 1));
        tabs.add(new TabBean(getString(R.string.receipt), R.drawable.selector_tab_receipt, 2));
        tabs.add(new TabBean(getString(R.string.packing), R.drawable.selector_tab_packing, 3));
        adapter = new TabMainAdapter(mActivity, tabs);
        adapter.setOnItemClickListener(new TabMainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TabBean tab) {
                // In standalone mode, tab types 4, 2 and 3 only show a contact-service toast and
                // are never selected.
                if (isUseStand) {
                    if (tab.type == 4 ||  tab.type == 2 ||  tab.type == 3) {
                        showToast(getString(R.string.contact_wx_service));
                        return;
                    }
                }
                selectTab(tab.type);
            }

            @Override
            public void onPlaceOrder() {
                // Placing an order opens ProductActivity0 with fromType 3.
                Bundle bundle = new Bundle();
                bundle.putInt("fromType", 3);
                UIHelper.jumpActivityWithBundle(mActivity, ProductActivity0.class, bundle);
            }
        });
        rvTab.setAdapter(adapter);
        // Five columns for five tabs keeps the whole bar in a single row.
        GridLayoutManager glManager = new GridLayoutManager(mActivity, 5);
        rvTab.setLayoutManager(glManager);
        // Starts on the first bar entry, which is type 0 (find goods).
        selectTab(tabs.get(0).type);

        // Receiver that refreshes the goods or products tab, records the sub-tab index, runs a
        // visible version check, or refreshes both lists after a business switch. Any exception,
        // such as a null action, is swallowed.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if (action.equalsIgnoreCase("kft.act.refresh.goods")) {
                        if (goodsFragment != null) {
                            goodsFragment.onRefresh();
                        }
                    } else if (action.equalsIgnoreCase("kft.act.refresh.products")) {
                        if (productsFragment == null) {
                            return;
                        }
                        productsFragment.onRefresh();
                    } else if (action.equalsIgnoreCase("kft.act.sub.tab")) {
                        subTabIndex = intent.getIntExtra("subTabIndex", 0);
                    } else if (action.equalsIgnoreCase("kft.act.main.chechVersion")) {
                        checkVersion(true, true);
                    } else if (action.equalsIgnoreCase("kft.act.switch.business")) {
                        if (goodsFragment != null) {
                            goodsFragment.onRefresh();
                        }
                        if (productsFragment == null) {
                            return;
                        }
                        productsFragment.onRefresh();
                    }
                } catch (Exception e) {}
            }
        };

        IntentFilter intentFilter = new IntentFilter("kft.act.refresh.goods");
        intentFilter.addAction("kft.act.refresh.products");
        intentFilter.addAction("kft.act.sub.tab");
        intentFilter.addAction("kft.act.main.chechVersion");
        intentFilter.addAction("kft.act.switch.business");
        registerReceiver(mReceiver, intentFilter);

        // Own host is captured once here. getCaiProduct and showInputPwd use this copy, not a
        // fresh prefs read.
        mHost = prefs.getString("host", "");
        if (!isUseStand) {
            type = "Product";
            getExtraFields();
            getNoBusiness();
            loadAllPClass();
        } else {
            mVerifyLogin = false;
        }
        // Clears any container selection left in prefs from an earlier session.
        prefs.remove("ContainerId").remove("ContainerNo").remove("ContainerOrderNo").remove("ContainerJSON").commit();

        if (mVerifyLogin) {
            String host = prefs.getString("host", "");
            String username = prefs.getString("username", "");
            String password = prefs.getString("password", "");
            // With no stored host, the re-login cannot run. Login state is cleared, the login
            // screen is opened, and this activity ends.
            if (StringUtils.isEmpty(host)) {
                prefs.remove("isLogin").commit();
                showToast("登录已过期，请重新登录");
                AppUtil.getAppManager().finishALLExceptLastActivity();
                UIHelper.jumpActivity(mActivity, LoginActivity.class);
                terminate(null);
            } else {
                login(host, username, password);
            }
        }
        //检查升级
        checkVersion(false, false);
        AppUtil.getAppManager().finishALLExceptLastActivity();
    }

    /**
     * Fetches update info from the update service and may open the upgrade dialog. showDialog
     * controls the loading dialog, and showLoading controls the toast shown when the app is
     * already current.
     */
    private void checkVersion(final boolean showDialog, final boolean showLoading) {
        final int versionCode = Conf.getVersionCode(mActivity);
        mRxManager.add(
                new UserApi("updates.example").checkVersion()
                        .compose(RxSchedulers.<ResData<UpdateEntity>>ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<UpdateEntity>>(mActivity, getString(R.string.version_checking), showDialog, 1) {
                        @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(ResData<UpdateEntity> res, int xflag) {
                                UpdateEntity updte = res.data;
                                saveServiceQRCodes(updte.services);
                                String updateLog = updte.updateLog;
                                // Literal backslash-n sequences in the server text are turned into
                                // real line breaks for the dialog. An empty log falls back to a
                                // fixed text.
                                if (StringUtils.isEmpty(updateLog)) {
                                    updateLog = "兔子找货app";
                                } else {
                                     updateLog = updateLog.replace("\\n", "\n");
                                }
                                //检测是否忽略此版本
                                if (!StringUtils.isEmpty(updte.ignoreVersionCodes)) {
                                    if (updte.ignoreVersionCodes.contains(versionCode + ";")) {
                                        return;
                                    }
                                }
                                // Latest version code and APK URL are stored before the
                                // comparison, so they are kept even when no upgrade is offered.
                                prefs.put("LatestVersionCode", updte.versionCode)
                                        .put("LatestApkUrl", updte.apkUrl)
                                        .commit();
                                // A newer server version is offered unless the user ignored
                                // exactly that code with the dialog's ignore button. The upgrade
                                // is forced when the current version is below minVersionCode.
                                if (versionCode < updte.versionCode) {
                                    int ignoreVersionCode = prefs.getInt("IgnoreVersionCode", 0);
                                    if (updte.versionCode == ignoreVersionCode) {
                                        return;
                                    }
                                    downloadApk(updte, updte.versionCode, updte.apkUrl, "findgoods.apk", getString(R.string.version_update), updateLog, versionCode < updte.minVersionCode);
                                } else {
                                    if (showLoading) {
                                        showToast(getString(R.string.latest_version));
                                    }
                                }
                            }
                        }));
    }

    private void saveServiceQRCodes(List<String> services) {
        ListUtils.isEmpty(services);
    }

    /**
     * On Android 6 and above, asks for camera and storage under request code 200 if either is
     * denied; that code reaches the final branch of onRequestPermissionsResult. Otherwise it opens
     * the scanner straight away.
     */
    final void getRuntimePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_DENIED
                    || checkSelfPermission(permissions[1]) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(permissions, 200);
                return;
            }
        }
        jumpScanPage();
    }

    /**
     * The scanner returns the barcode under REQ_CODE_SCAN, and onActivityResult parses it.
     */
    private void jumpScanPage() {
        UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, REQ_CODE_SCAN);
    }

    /**
     * 加载产品分类
     */
    private void loadAllPClass() {
        // Product classes are fetched only when none are stored locally yet.
        boolean exist = DBHelper.getInstance().existPclass();
        if (exist) {
            int totalCount = 0;
            Log.e(TAG, "已初始化，无需获取。" + totalCount + "条");
        } else {
            mRxManager.add(
                    Observable.just("pclass")
                            .map(new Func1<String, Object>() {
                                @Override
                                public Object call(String product) {
                                    // parentId -1 with a limit of 20000 asks for the class list in
                                    // one page. A successful reply is saved with the true flag,
                                    // and the total is stored under KEY_P_CLASS_COUNT.
                                    ReqComment body = new ReqComment();
                                    body.parentId = -1;
                                    body.limit = 20000;
                                    KftBackendApi api = KftBackendApi.getInstance();
                                    api.listPclasses(body).subscribe(new DialogSubscriber(mActivity){
                                        @Override
                                        protected void _onError(String message) { }
                                        @Override
                                        protected void _onNext(Object o, int xflag) {
                                            ResData<PclassesData> retData = (ResData<PclassesData>)o;
                                            if (retData.error != null && retData.error.code == 0) {
                                                DBHelper.getInstance().savePclasses(retData.data.list, true);
                                                prefs.put(KFTConst.KEY_P_CLASS_COUNT, retData.data.total).commit();
                                            }
                                        }
                                    });
                                    return null;
                                }
                            })
                            .compose(RxSchedulers.<Object>newThreadTransformer())
                            .subscribe(new DialogSubscriber<Object>(mActivity) {
                                @Override
                                protected void _onError(String message) {}

                                @Override
                                protected void _onNext(Object res, int xflag) {}
                            })
            );
        }
    }

    private void getNoBusiness() {
        mRxManager.add(
                Observable.just("notBusiness")
                        .map(new Func1<String, Integer>() {
                            @Override
                            public Integer call(String type) {
                                // Only the size of the returned list is used. Any non-empty result
                                // sets showFlag on the first tab item, which is the find-goods
                                // tab.
                                return DaoHelper.getInstance().getGoodsNoBusiness(0, 10).size();
                            }
                        })
                        .compose(RxSchedulers.<Integer>ioTransformer())
                        .subscribe(new DialogSubscriber<Integer>(mActivity) {
                            @Override
                            protected void _onError(String message) {
                            }

                            @Override
                            protected void _onNext(Integer size, int xflag) {
                                if (size > 0) {
                                    adapter.getSelecte(0).showFlag = true;
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        })
        );
    }
    /**
     * Builds the extra-field list on a plain thread and saves it in one call. It starts with four
     * fixed "Base" fields, then adds server "Base" fields, then eight fixed "Stat" fields. Any
     * exception is swallowed, and then nothing is saved.
     */
    private void getExtraFields() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The current business id is stamped on every locally built field.
                    int businessID = KFTApplication.getInstance().getBusinessId();
                    List<ExtraField> fields = new ArrayList<>();
                    type = "Base";
                    List<ExtraField> fields0 = new ArrayList<>();
                    fields0.add(new ExtraField("装箱数", "packingBox", type, businessID, true));
                    fields0.add(new ExtraField("中包数", "packingBag", type, businessID, true));
                    fields0.add(new ExtraField("体积", "boxVolume", type, businessID, true));
                    fields0.add(new ExtraField("重量", "boxWeight", type, businessID, true));
                    fields.addAll(fields0);

                    if (NetUtil.isNetworkAvailable(mActivity)) {
                        KftBackendApi api = KftBackendApi.getInstance();
                        // Server fields are added to the same list from this callback, each with
                        // code "extra-" plus its name. For example, a field named "Material" gets
                        // the code "extra-Material".
                        api.listExtraFields("", type, 0, 999).subscribe(new DialogSubscriber(mActivity) {
                            @Override
                            protected void _onError(String message) { }
                            @Override
                            protected void _onNext(Object o, int xflag) {
                                ResData<ExtraFieldsData> retData = (ResData<ExtraFieldsData>)o;
                                if (retData.error.code == 0 && retData.data != null && !ListUtils.isEmpty(retData.data.list)) {
                                    List<ExtraField> serverFields = retData.data.list;
                                    for (int i = 0; i < serverFields.size(); i++) {
                                        serverFields.get(i).code = "extra-" + serverFields.get(i).name;
                                    }
                                    fields.addAll(serverFields);
                                }
                            }
                        });
                    }

                    type = "Stat";
                    List<ExtraField> fields1 = new ArrayList<>();
                    fields1.add(new ExtraField("采购箱数", "purchaseTotalBoxNumber", type, businessID, false));
                    fields1.add(new ExtraField("采购金额", "purchaseTotalPrice", type, businessID, false));
                    fields1.add(new ExtraField("订单中总数", "purchaseOrderNumber", type, businessID, false));
                    fields1.add(new ExtraField("已点货总数", "arrivedOrderNumber", type, businessID, false));
                    fields1.add(new ExtraField("已装箱总数", "containerOrderNumber", type, businessID, false));
                    fields1.add(new ExtraField("已报关总数", "customsOrderNumber", type, businessID, false));
                    fields1.add(new ExtraField("订单中总价", "purchaseOrderPrice", type, businessID, false));
                    fields1.add(new ExtraField("订单中含税总价", "purchaseOrderTaxPrice", type, businessID, false));
                    fields.addAll(fields1);

                    // The list is saved with whatever server fields have been added to it by the
                    // time this line runs.
                    DBHelper.getInstance().saveExtraFields(fields);
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }


    /**
     * Hides every created tab fragment, then adds the chosen one the first time or shows it again.
     * An unknown type only hides the others.
     */
    private void selectTab(int type) {
        fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        hideFragments(transaction);
        switch (type) {
            case 0:
                if (goodsFragment == null) {
                    goodsFragment = TabGoodsFragment.newInstance();
                    // The goods tab's upload callback ignores its goods argument and uploads the
                    // checked list. goMain uploads every stored goods item, and goPurchase opens
                    // purchasing with purType 0.
                    goodsFragment.setCallback(new MainActivity0GoodsCallback(this) {
                        public void uploadGoods(Goods goods) {
                            uploadGoodsList(false);
                        }

                        public void goMain() {
                            uploadGoodsList(true);
                        }

                        public void goPurchase(Goods goods) {
                            MainActivity0.this.goPurchase(goods, 0);
                        }
                    });
                    transaction.add(R.id.container, goodsFragment);
                } else{
                    transaction.show(goodsFragment);
                }
                break;
            case 1:
                if (purchaseFragment == null) {
                    purchaseFragment = TabPurchaseFragment.newInstance();
                    transaction.add(R.id.container, purchaseFragment);
                } else{
                    transaction.show(purchaseFragment);
                }
                break;
            case 2:
                if (arrivedFragment == null) {
                    arrivedFragment = TabArrivedFragment.newInstance();
                    transaction.add(R.id.container, arrivedFragment);
                } else{
                    transaction.show(arrivedFragment);
                }
                break;
            case 3:
                if (packingFragment == null) {
                    packingFragment = TabPackingFragment.newInstance();
                    transaction.add(R.id.container, packingFragment);
                } else{
                    transaction.show(packingFragment);
                }
                break;

            case 4:
                if (productsFragment == null) {
                    productsFragment = TabProductsFragment.newInstance();
                    transaction.add(R.id.container, productsFragment);
                } else{
                    transaction.show(productsFragment);
                }
                break;
        }
        // Allows the commit after state has been saved, so a tab switch at that point does not
        // throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each fragment is hidden only if it has been created.
     */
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Chooses the local database name. In standalone mode it is "standalone". Otherwise it is the
     * first 10 characters of the MD5 of host, user id and username, which gives each account on
     * each server its own file. "uroot" and "uname" are used when those prefs are missing.
     */
    private void initDB() {
        try {
            String name;
            if (isUseStand) {
                name = "standalone";
            } else {
                String host = prefs.getString("host", "uroot");
                String username = prefs.getString("username", "uname");
                name = StringUtils.toMD5(host + KFTApplication.getInstance().getLoginUserID() + username);
                if (name.length() > 10) {
                    name = name.substring(0, 10);
                }
            }
            DaoManager.getInstance().init(mActivity, name);
            // LocalDB is switched to the same name that DaoManager opened. Failures are swallowed
            // and leave the previous database in use.
            LocalDB.useDB(name);
        } catch (Exception e) {}
    }

    /**
     * Re-login with stored credentials. On success it refreshes the stored profile, token and
     * business list. Error codes 100, 101 and 30, and any other non-zero code, show a message and
     * sign the user out through exitApp.
     */
    private void login(final String host, final String username, final String password) {
        String appid = "";
        mRxManager.add(
                new UserApi(host, appid).login(username, password)
                        .compose(RxSchedulers.<ResData<UserProfile>>ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<UserProfile>>(mActivity) {
                            @Override
                            protected void _onError(String message) {
                                showToast(message);
                            }

                            @Override
                            protected void _onNext(ResData<UserProfile> res, int xflag) {
                                if (res.error.code == 0) {
                                    UserProfile profile = res.data;
                                    // A toTime above 0 marks an account with an end date. If
                                    // extend is above 0, a dialog shows the date and the remaining
                                    // login count. Otherwise the app shows a toast and terminates.
                                    if (profile.toTime > 0) {
                                        if (profile.extend > 0) {
                                            try {
                                                // toTime is in seconds. Appending "000" gives
                                                // milliseconds for stampToDate, and only the first
                                                // 10 characters of the formatted date are shown.
                                                String toTime = new TimestampUtil().stampToDate(profile.toTime + "000");
                                                toTime = "系统到期时间" + toTime.substring(0, 10);
                                                String extendStr = profile.extend + "";
                                                toTime += "\n还可以登录" + extendStr + "次";
                                                MyConfirmDialog.showAlertDialog(mActivity, "", toTime, null);
                                            } catch (Exception e) {}
                                        } else {
                                            showToast("系统到期，请联系客服");
                                            terminate(null);
                                        }
                                    }
                                    String avatar = "";
                                    if (profile != null && profile.avatar != null) {
                                        avatar = profile.avatar.url;
                                    }
                                    String businessName = "";
                                    if (profile.business != null) {
                                        businessName = profile.business.name;
                                    }
                                    // Credentials, role, token and the serialised profile are
                                    // stored together, standalone use is turned off, and "shiYong"
                                    // is removed.
                                    prefs.put("host", host)
                                            .put("UseStandAlone", false)
                                            .put("userid", profile.id)
                                            .put("businessId", profile.businessId)
                                            .put("businessName", businessName)
                                            .put("username", username)
                                            .put("password", password)
                                            .put("role", profile.role)
                                            .put("isLogin", true)
                                            .put(KFTConst.PREFS_AUTH_TOKEN, profile.accessToken)
                                            .put("avatar", avatar)
                                            .put("userProfile", Json2Bean.toJsonFromBean(profile))
                                            .remove("shiYong")
                                            .commit();
                                    // The business list is stored as JSON, or as an empty string
                                    // when the profile has none.
                                    String businesses = "";
                                    if (!ListUtils.isEmpty(profile.businesses)) {
                                        businesses = Json2Bean.toJsonFromBean(profile.businesses);
                                    }
                                    prefs.put("businessBelong", businesses)
                                            .commit();
                                } else if (res.error.code == 100) {
                                    showToast("用户不存在");
                                    exitApp();
                                } else if (res.error.code == 101) {
                                    showToast("密码错误");
                                    exitApp();
                                } else if (res.error.code == 30) {//系统到期
                                    String date = "";
                                    try {
                                        String message = res.error.message;
                                        if (!StringUtils.isEmpty(message)) {
                                            date = new TimestampUtil().stampToDate(message + "000");
                                            date = date.substring(0, 10);
                                        }
                                    } catch (Exception e) {
                                    }
                                    showToast(date + getString(R.string.sys_close_please_pay));
                                    exitApp();
                                } else {
                                    showToast(res.error.message);
                                    exitApp();
                                }
                            }
                        }));
    }

    /**
     * Removes the stored profile and credentials and opens the login screen. After 500 ms, it
     * finishes every other activity and terminates this one.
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
     * Installs a downloaded APK only if its signatures match the running app. A mismatching file
     * is deleted.
     */
    private void installApk(String filePath) {
        if (filePath == null) return;
        //安装
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(filePath);
            if (!hasSameSignatures(file)) {
                file.delete();
                return;
            }
            Uri uri;
            // On Android 7 and above, the file is shared through the FileProvider authority
            // packageName + ".fileProvider" with read permission granted. Older versions use a
            // plain file URI in a new task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // On Android 8 and above, if the app may not yet request installs, the
                // unknown-sources screen opens under REQ_AUTH_INSTALL. The install is then retried
                // from onActivityResult using apkPath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean notAllowed = !getPackageManager().canRequestPackageInstalls();
                    if (notAllowed) {
                        startInstallPermissionSettingActivity();
                        return;
                    }
                }
            } else {
                uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The install intent is started only if some activity can handle it.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, 0);
            if (resInfoList.size() > 0) {
                startActivity(intent);
            }
        } catch (Throwable e)   {
            e.printStackTrace();
        }
    }

    /**
     * Compares the APK's signer set with the installed app's. The archive must parse, carry
     * signatures and use this package name, and the installed app must have at least one
     * signature. Sets are used, so order does not matter: {A,B} against {B,A} passes, while {A,B}
     * against {A} fails. Any exception returns false.
     */
    private boolean hasSameSignatures(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed == null || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            HashSet<Signature> expected = new HashSet<>(Arrays.asList(installed.signatures));
            HashSet<Signature> actual = new HashSet<>(Arrays.asList(archive.signatures));
            return expected.equals(actual);
        } catch (Exception e) {
            return false;
        }
    }

    //启动安装应用权限设置界面
    private void startInstallPermissionSettingActivity() {
        // Opens the unknown-sources setting for this package only. The result comes back as
        // REQ_AUTH_INSTALL.
        Uri packageUri = Uri.parse("package:" + mActivity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, REQ_AUTH_INSTALL);
    }

    /**
     * 下载更新AsyncTask
     */
    private class DownFileAsyncTask extends AsyncTask<String, Integer, File> {

        /**
         * Downloads params[1] into the file at params[0], creating the parent folders and the file
         * first. It reports percent progress, returns the file, or returns null on an IOException.
         */
        @Override
        protected File doInBackground(String... params) {
            // params[0]是apk存放路径
            // params[1]是apk下载地址
            try {
                File file = new File(params[0]);
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                // Reads 2 KB per chunk with a 10 s connect timeout.
                byte[] bs = new byte[1024 * 2];
                int len = -1;
                long total = 0;
                URL url = new URL(params[1]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.connect();
                BufferedInputStream bis = new BufferedInputStream(
                        conn.getInputStream());
                FileOutputStream fos = new FileOutputStream(
                        file.getAbsoluteFile());
                int progress = 0;
                long contentLength = conn.getContentLength();
                while ((len = bis.read(bs)) != -1) {
                    total += len;
                    fos.write(bs, 0, len);
                    // Progress is computed in long arithmetic before the cast. For example, 512000
                    // of 2048000 bytes gives 25.
                    progress = (int) (100L * total / contentLength);
                    publishProgress(progress);
                }
                fos.close();
                bis.close();
                conn.disconnect();
                return file;
            } catch (IOException e) {
                Log.e("ME", e.getMessage());
                return null;
            }
        }

        /**
         * After 1.5 s, closes the upgrade dialog and installs the file if it exists. Its path is
         * saved in apkPath so the install can be retried after the permission screen.
         */
        @Override
        protected void onPostExecute(final File result) {
            super.onPostExecute(result);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (result == null || !result.exists()) {
                        return;
                    }
                    // 安装Apk
                    apkPath = result.getAbsolutePath();
                    installApk(apkPath);
                }
            }, 1500);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Shows the progress area if it still exists and updates the bar and the percentage label.
         * progressLayout is null after a cancel, so those updates are skipped.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];
            if (progressLayout != null) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
            if (tvProgress != null) {
                tvProgress.setText(progress + "%");
            }
        }
    }
    /**
     * Progress area inside the upgrade dialog. It is set to null when the download is cancelled.
     */
    private View progressLayout;
    /**
     * Shows the upgrade dialog with the changelog. A forced upgrade cannot be dismissed and hides
     * the ignore button. The upgrade button either hands off to an app market or downloads the APK
     * directly, and a second press cancels the download.
     */
    public void downloadApk(final UpdateEntity updte, final int versionCode, final String downloadUrl, final String fileName, String title,
                            String message, boolean isForceUpgrade) {
        dialog = new Dialog(mActivity, R.style.StandardDialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_upgrade, null);
        dialog.setContentView(view);
        if (isForceUpgrade) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();

        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setText(message);

        scrollView = (ScrollView) view.findViewById(R.id.sv);
        progressLayout = view.findViewById(R.id.rl_progress);
        scrollView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        mIgnore = (TextView) view.findViewById(R.id.tv_ignore);
        mIgnore.setVisibility(isForceUpgrade ? View.GONE : View.VISIBLE);
        mIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.ignore_this_version), true);
                // Stores this version code as ignored, so checkVersion skips it until a different
                // version is offered.
                prefs.put("IgnoreVersionCode", versionCode).commit();
                dialog.dismiss();
            }
        });

        mBtnUpgrade = (TextView) view.findViewById(R.id.btn_upgrade);
        mBtnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directDown = false;
                // When the update enables a market and names one, MarketLauncher handles the
                // upgrade. Its call() sets directDown, and its start() closes the dialog.
                if (updte.enableMarket && updte.market != null) {
                    MarketLauncher ml = new MarketLauncher();
                    ml.launch(mActivity, updte, message, new MarketLauncher.MarketCallback() {
                        @Override
                        public void call(String packageName) {
                            directDown = true;
                        }

                        @Override
                        public void start() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    directDown = true;
                }
                // The direct download only goes ahead if directDown is true by the time this line
                // runs.
                if (!directDown) return;
                // The first press has no tag and a hidden progress area, so it starts the
                // download. Any later press takes the else branch and cancels it.
                if (v.getTag() == null && (progressLayout == null || progressLayout.getVisibility() != View.VISIBLE)) {//未下载，点击“升级”
                    if (dialog != null) {
                        progressBar = (ProgressBar) progressLayout.findViewById(R.id.progressBar);
                        tvProgress = (TextView) progressLayout.findViewById(R.id.tv_progress);
                    }
                    mBtnUpgrade.setText(R.string.cancel_update);
                    mBtnUpgrade.setTextColor(getResources().getColor(R.color.textColor));
                    mBtnUpgrade.setBackgroundResource(R.drawable.shape_gray_btn);
                    scrollView.setVisibility(View.GONE);
                    if (progressLayout != null) {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                    // The dialog cannot be dismissed once a download has started.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);

                    // 外部存储Downloads目录存放升级包
                    String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // The APK is saved under Downloads on external storage, for example
                    // ".../Downloads/findgoods.apk" for the name passed by checkVersion.
                    File file = new File(sdcard + "/Downloads");
                    file.mkdirs();
                    String apkName = file.getAbsolutePath() + "/" + fileName;
                    downFileAsyncTask = new DownFileAsyncTask();
                    // 下载开始
                    downFileAsyncTask.execute(apkName, downloadUrl);
                } else {
                    // Cancelling interrupts the task. Nulling progressLayout stops later progress
                    // updates from showing it.
                    if (downFileAsyncTask != null) {
                        downFileAsyncTask.cancel(true);
                    }
                    showToast(getString(R.string.cancelled));
                    progressLayout = null;
                    dialog.dismiss();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-back exit. A press more than 2000 ms after the last hint shows the hint again.
        // For example, a press at 10000 ms followed by one at 11500 ms (1500 ms apart) finishes
        // the activity and exits the process.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - firstTime > 2000) {
                showToast(getString(R.string.click_again_exit_app));
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }else if (KeyEvent.KEYCODE_BACK == keyCode) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if init() registered it.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = null;
        goodsFragment = null;
        productsFragment = null;
        purchaseFragment = null;
        arrivedFragment = null;
        packingFragment = null;
        super.onDestroy();
    }

    /**
     * Uploads one goods item. It reloads the item from the database, prepares and uploads its
     * images unless it is a scanned item, then saves it as a product. On success the local record
     * and its voice file are deleted.
     */
    public void uploadGoods(final Goods goods) {
        mRxManager.add(
                Observable.just(goods)
                        .map(new Func1<Goods, ResData<Product>>() {
                            @Override
                            public ResData<Product> call(Goods tmp) {
                                Goods goods = DaoHelper.getInstance().getGoods(tmp.id);
                                mUploadResult = false;
                                mUploadMsg = "";
                                mErrData = null;
                                // Scanned goods already refer to server images, so only their
                                // stored JSON is parsed back into objects.
                                if (goods.scan) {//供应商导入的产品
                                    mUploadResult = true;
                                    if (!StringUtils.isEmpty(goods.supplierJson)) {
                                        goods.supplier = (CompanyInfo) Json2Bean.getT(goods.supplierJson, CompanyInfo.class);
                                    }
                                    if (!StringUtils.isEmpty(goods.imageJson)) {
                                        goods.image = (ImageInfo) Json2Bean.getT(goods.imageJson, ImageInfo.class);
                                    }
                                    if (!StringUtils.isEmpty(goods.imagesJson)) {
                                        goods.images = Json2Bean.getList(goods.imagesJson, ImageInfo.class);
                                    }
                                } else {//未上传到服务器要先上传图片,再创建产品
                                    // Goods with local images are uploaded as one zip per image.
                                    // An existing zip of the same name is deleted first, so it is
                                    // rebuilt.
                                    if (!StringUtils.isEmpty(goods.locImagesJson) || !StringUtils.isEmpty(goods.imagePath)) {
                                        goods.images = Json2Bean.getList(goods.locImagesJson, ImageInfo.class);
                                        FileUploader fileUploader = new FileUploader(prefs.getString("host", ""));
                                        List<File> files = new ArrayList<>();
                                        ZipUtil zipUtil = new ZipUtil();
                                        File zipPath = PathUtil.getZipPath(mActivity);
                                        if (!zipPath.isDirectory()) {
                                            zipPath.mkdirs();
                                        }
                                        //获取图片文件
                                        for (int i = 0; i < goods.images.size(); i++) {
                                            String path = goods.images.get(i).path;
                                            File file = new File(path);
                                            if (file.exists()) {
                                                String zipName = file.getName();
                                                File zipFile = new File(zipPath, zipName);
                                                if (zipFile.exists()) {
                                                    zipFile.delete();
                                                }
                                                File newFile;
                                                try {
                                                    newFile = zipUtil.zip(zipFile, file.getAbsolutePath());
                                                    if (newFile != null && newFile.exists()) {
                                                        files.add(zipFile);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                mUploadMsg += "-图片不存在" + path;
                                            }
                                        }

                                        // If no extra image could be zipped, the main image is
                                        // used instead. An existing zip of the main image is
                                        // reused rather than rebuilt.
                                        if (files.size() == 0) {//没有多张副图
                                            File file0 = new File(goods.imagePath);
                                            File zipFile0;
                                            if (!file0.exists()) {
                                                mUploadMsg += "-主图片不存在" + goods.imagePath;
                                            } else {
                                                String imgName0 = file0.getName();
                                                zipFile0 = new File(zipPath, imgName0);
                                                if (!zipFile0.exists()) {
                                                    File newFile;
                                                    try {
                                                        newFile = zipUtil.zip(zipFile0, file0.getAbsolutePath());
                                                        if (newFile != null && newFile.exists()) {
                                                            files.add(zipFile0);
                                                        }
                                                    } catch (Exception e) {
                                                        mUploadMsg += "-压缩" + e.getMessage();
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    files.add(zipFile0);
                                                    mUploadMsg += "-压缩存在" + zipFile0.getAbsolutePath();
                                                }
                                            }
                                        }


                                        if (files.size() > 0) {
                                            fileUploader.upload(files).subscribe(new DialogSubscriber(mActivity) {
                                                @Override
                                                protected void _onError(String message) {
                                                    mUploadResult = false;
                                                    mUploadMsg = message;
                                                }

                                                @Override
                                                protected void _onNext(Object res, int xflag) {
                                                    ResData<List<ImageInfo>> retData = (ResData<List<ImageInfo>>) res;
                                                    mErrData = retData.error;
                                                    // A successful upload replaces the goods' images
                                                    // with the server copies, and their ids become
                                                    // imageIds.
                                                    if (retData.error.code == 0) {
                                                        if (!ListUtils.isEmpty(retData.data)) {
                                                            Log.e("MAIN", "images:" + Json2Bean.toJsonFromBean(retData.data));
                                                            Log.e("MAIN", "files:" + Json2Bean.toJsonFromBean(files));
                                                            goods.images = retData.data;
                                                            List<Long> ids = new ArrayList<>();
                                                            for (int i = 0; i < retData.data.size(); i++) {
                                                                ids.add(retData.data.get(i).id);
                                                            }
                                                            goods.imageIds = ids;
                                                        }
                                                        mUploadResult = true;
                                                    } else {
                                                        mUploadResult = false;
                                                    }
                                                }
                                            });
                                        } else {//没有图片文件
                                            mUploadResult = true;
                                        }
                                    } else {
                                        mUploadResult = true;
                                    }
                                }

                                // When image upload fails, the returned result carries the server
                                // error if there is one. Otherwise the goods record gets code 1001
                                // and the collected message.
                                if (!mUploadResult) {
                                    resDataSaveGoods = new ResData<Product>();
                                    if (mErrData != null) {
                                        resDataSaveGoods.error = mErrData;
                                    } else {
                                        goods.errCode = 1001;
                                        goods.errMsg = mUploadMsg;
                                    }
                                } else {
                                    if (!StringUtils.isEmpty(goods.extrasJson)) {
                                        goods.extras = (Map<String, String>) Json2Bean.getMap(goods.extrasJson, String.class);
                                    }
                                    if (!StringUtils.isEmpty(goods.tagNamesJson)) {
                                        goods.tagNames = Json2Bean.getList(goods.tagNamesJson, String.class);
                                    }
                                    if (!StringUtils.isEmpty(goods.colorsJson)) {
                                        // Colours with empty names are dropped. For example,
                                        // [{"name":"Red"},{"name":""}] keeps only Red.
                                        List<ColorBean> colorList = Json2Bean.getList(goods.colorsJson, ColorBean.class);
                                        //剔除名称为空的颜色
                                        List<ColorBean> newColor = new ArrayList<>();
                                        for (ColorBean col : colorList) {
                                            if (!StringUtils.isEmpty(col.name)) {
                                                newColor.add(col);
                                            }
                                        }
                                        goods.colors = newColor;
                                    }

                                    Product product = goods.toProduct();
                                    KftBackendApi api = KftBackendApi.getInstance();
                                    api.saveProduct(product).subscribe(new DialogSubscriber(mActivity) {
                                        @Override
                                        protected void _onError(String message) {

                                        }

                                        @Override
                                        protected void _onNext(Object o, int xflag) {
                                            resDataSaveGoods = (ResData<Product>)o;
                                        }
                                    });
                                }
                                // Returns the save result that the saveProduct callback stored in
                                // the shared field.
                                return resDataSaveGoods;
                            }
                        })
                        .compose(RxSchedulers.<ResData<Product>>ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<Product>>(mActivity, getString(R.string.uploading))
                        {
                            @Override
                            protected void _onError(String message) {
                                showAlert(message);
                            }

                            @Override

                            protected void _onNext(ResData<Product> res, int xflag) {
                                // Code 101 means the product number already exists. Other codes
                                // are shown as "code=N|message", or as "code=N" when the message
                                // is empty.
                                if (res.error.code == 0) {
                                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.success));
                                    DaoHelper.getInstance().deleteGoods(goods.id);
                                    if (!StringUtils.isEmpty(goods.audioPath)) {
                                        KFTApplication.getInstance().deleteVoiceFile(goods.audioPath);
                                    }
                                    goodsFragment.onRefresh();

                                }  else if (res.error.code == 101) {
                                    showToast("code=101|" + getString(R.string.product_number_exist));
                                }  else {
                                    String msg = res.error.message;
                                    if (StringUtils.isEmpty(msg)) {
                                        msg = "";
                                    } else {
                                        msg = "|" + msg;
                                    }
                                    msg = "code=" + res.error.code + msg;
                                    _onError(msg);
                                }

                            }
                        })
        );
    }

    /**
     * Uploads either every stored goods item or the ones checked in the goods tab, one after
     * another on a background thread. Succeeded and failed items are collected, failures are
     * written back with their error, and a single summary is shown.
     */
    public void uploadGoodsList(final boolean all) {
        mSubscri = Observable.just("upload")
                .map(new Func1<String, UploadResult>() {
                    @Override
                    public UploadResult call(String type) {
                        UploadResult rs = new UploadResult();
                        List<Goods> goodsList1 = new ArrayList<>();
                        List<Goods> goodsList2 = new ArrayList<>();
                        List<Goods> goodsList = all ? DaoHelper.getInstance().getAllGoods() : goodsFragment.getCheckedGoodsList();
                        int size = goodsList.size();
                        Goods goods;
                        // mStopUpload is checked before each item, so a stop request ends the loop
                        // at the next item.
                        for (int i = 0; i < goodsList.size() && !mStopUpload; i++) {
                            goods = goodsList.get(i);

                            try {
                                // Progress text uses the zero-based index. For three items, it
                                // shows 0/3, 1/3 and 2/3.
                                if (size > 1)
                                {
                                    int pos = i;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mLoadingDialog.setPressText(String.format("上传中(%s/%s)", ""+pos, ""+size));
                                        }
                                    });
                                }
                                // Shared per-item state is reset here, because the upload
                                // callbacks for this item write to it.
                                mErrData = null;
                                mUploadResult = false;
                                mUploadMsg = "";
                                mImageIds = new ArrayList<>();
                                if (goods.scan) {//供应商导入的产品
                                    mUploadResult = true;
                                    if (!StringUtils.isEmpty(goods.supplierJson)) {
                                        goods.supplier = (CompanyInfo) Json2Bean.getT(goods.supplierJson, CompanyInfo.class);
                                    }
                                    if (!StringUtils.isEmpty(goods.imageJson)) {
                                        goods.image = (ImageInfo) Json2Bean.getT(goods.imageJson, ImageInfo.class);
                                    }
                                    if (!StringUtils.isEmpty(goods.imagesJson)) {
                                        goods.images = Json2Bean.getList(goods.imagesJson, ImageInfo.class);
                                    }
                                } else if (goods.scan) {
                                    mUploadResult = true;
                                    if (!StringUtils.isEmpty(goods.locIdsJson)) {
                                        mImageIds = Json2Bean.getList(goods.locIdsJson, Long.class);
                                    }
                                } else {//未上传到服务器要先上传图片,再创建产品
                                    // Unlike uploadGoods, existing zips with the same name are
                                    // reused here rather than rebuilt.
                                    if (!StringUtils.isEmpty(goods.locImagesJson) || !StringUtils.isEmpty(goods.imagePath)) {
                                        goods.images = Json2Bean.getList(goods.locImagesJson, ImageInfo.class);
                                        FileUploader fileUploader = new FileUploader(prefs.getString("host", ""));
                                        List<File> files = new ArrayList<>();
                                        try {
                                            // mUploadMsg starts with the image count, and each
                                            // missing or failed image is appended to it.
                                            mUploadMsg = "size:" + goods.images.size();
                                            ZipUtil zipUtil = new ZipUtil();
                                            File zipPath = PathUtil.getZipPath(mActivity);
                                            if (!zipPath.isDirectory()) {
                                                zipPath.mkdirs();
                                            }
                                            //获取图片文件
                                            for (int j = 0; j < goods.images.size(); j++) {
                                                String path = goods.images.get(j).path;
                                                File file = new File(path);
                                                if (file.exists()) {
                                                    String zipName = file.getName();
                                                    File zipFile = new File(zipPath, zipName);
                                                    if (!zipFile.exists()) {
                                                        File newFile;
                                                        try {
                                                            newFile = zipUtil.zip(zipFile, file.getAbsolutePath());
                                                            if (newFile != null && newFile.exists()) {
                                                                files.add(zipFile);
                                                            }
                                                        } catch (Exception e) {
                                                            mUploadMsg += "-压缩" + e.getMessage();
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        files.add(zipFile);
                                                        mUploadMsg += "-压缩存在" + zipFile.getAbsolutePath();
                                                    }
                                                } else {
                                                    mUploadMsg += "-图片不存在" + path;
                                                }
                                            }

                                            if (files.size() == 0) {//没有多张副图
                                                File file0 = new File(goods.imagePath);
                                                File zipFile0;
                                                if (!file0.exists()) {
                                                    mUploadMsg += "-主图片不存在" + goods.imagePath;
                                                } else {
                                                    String imgName0 = file0.getName();
                                                    zipFile0 = new File(zipPath, imgName0);
                                                    if (!zipFile0.exists()) {
                                                        File newFile;
                                                        try {
                                                            newFile = zipUtil.zip(zipFile0, file0.getAbsolutePath());
                                                            if (newFile != null && newFile.exists()) {
                                                                files.add(zipFile0);
                                                            }
                                                        } catch (Exception e) {
                                                            mUploadMsg += "-压缩" + e.getMessage();
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        files.add(zipFile0);
                                                        mUploadMsg += "-压缩存在" + zipFile0.getAbsolutePath();
                                                    }
                                                }
                                            }
                                        } catch (Exception e0) {
                                            mUploadMsg += "\n" + e0.getMessage();
                                        }

                                        if (files.size() > 0) {
                                            fileUploader.upload(files).subscribe(new DialogSubscriber(mActivity) {
                                                @Override
                                                protected void _onError(String message) {
                                                    mUploadResult = false;
                                                    mUploadMsg = message;
                                                }

                                                @Override
                                                protected void _onNext(Object res, int xflag) {
                                                    ResData<List<ImageInfo>> retData = (ResData<List<ImageInfo>>) res;
                                                    mErrData = retData.error;
                                                    // The image ids returned by the server are collected
                                                    // into mImageIds, which becomes product.imageIds.
                                                    if (retData.error.code == 0 && !ListUtils.isEmpty(retData.data)) {
                                                        //添加到服务器上返回的图片id
                                                        for (int j = 0; j < retData.data.size(); j++) {
                                                          mImageIds.add(retData.data.get(j).id);
                                                        }
                                                        mUploadResult = true;
                                                    } else {
                                                        mUploadResult = false;
                                                    }

                                                }
                                            });
                                        } else {//没有图片文件
                                            mUploadResult = true;
                                        }
                                    } else {
                                        mUploadResult = true;
                                    }
                                }
                                // An image failure marks the item failed with the current time,
                                // using the server error if there is one and otherwise code 1001
                                // with the message. The item is then skipped without a save.
                                if (!mUploadResult) {
                                    goods.updateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                                    if (mErrData != null) {
                                        goods.errCode = mErrData.code;
                                        goods.errMsg = mErrData.message;
                                    } else {
                                        goods.errCode = 1001;
                                        goods.errMsg = mUploadMsg;
                                    }
                                    goodsList2.add(goods);
                                    continue;
                                } else {
                                    if (!StringUtils.isEmpty(goods.extrasJson)) {
                                        goods.extras = (Map<String, String>) Json2Bean.getMap(goods.extrasJson, String.class);
                                    }
                                    if (!StringUtils.isEmpty(goods.tagNamesJson)) {
                                        goods.tagNames = Json2Bean.getList(goods.tagNamesJson, String.class);
                                    }
                                    if (!StringUtils.isEmpty(goods.colorsJson)) {
                                        List<ColorBean> colorList = Json2Bean.getList(goods.colorsJson, ColorBean.class);
                                        //剔除名称为空的颜色
                                        List<ColorBean> newColor = new ArrayList<>();
                                        for (ColorBean col : colorList) {
                                            if (!StringUtils.isEmpty(col.name)) {
                                                newColor.add(col);
                                            }
                                        }
                                        goods.colors = newColor;
                                    }

                                    Product product = goods.toProduct();
                                    // Image ids come from this run's upload, not from the goods
                                    // record.
                                    product.imageIds = mImageIds;
                                    //删除本地数据
                                    long goodsId = goods.id;
                                    String audioPath = goods.audioPath;
                                    if (!mStopUpload)
                                    KftBackendApi.getInstance().saveProduct(product).subscribe(new DialogSubscriber(mActivity) {
                                        @Override
                                        protected void _onError(String message) {
                                            // A save error is recorded as code 1000 with the error
                                            // message.
                                            resDataSaveGoods = new ResData<Product>();
                                            resDataSaveGoods.error = new ErrData();
                                            resDataSaveGoods.error.code = 1000;
                                            resDataSaveGoods.error.message = message;
                                        }
                                        @Override
                                        protected void _onNext(Object o, int xflag) {
                                            resDataSaveGoods = (ResData<Product>) o;
                                            if (resDataSaveGoods != null && resDataSaveGoods.error.code == 0) {
                                                DaoHelper.getInstance().deleteGoods(goodsId);
                                                if (!StringUtils.isEmpty(audioPath)) {
                                                    KFTApplication.getInstance().deleteVoiceFile(audioPath);
                                                }
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e2) {
                                Logger.e("updateGoods", "上传失败原因：goodsId:" + goods.id + "。 err:" + Json2Bean.toJsonFromBean(resDataSaveGoods));
                            }

                            // Each item's outcome is judged from resDataSaveGoods. A null result
                            // or a non-zero code puts the item in the failed list with that code
                            // and message.
                            if (resDataSaveGoods == null || resDataSaveGoods.error.code != 0) {
                                goods.updateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                                goods.errCode = resDataSaveGoods.error.code;
                                goods.errMsg = resDataSaveGoods.error.message;
                                goodsList2.add(goods);
                            } else {
                                goodsList1.add(goods);
                            }
                        }

                        rs.result1 = goodsList1;
                        rs.result2 = goodsList2;
                        //更新同步结果
                        if (goodsList2.size() > 0) {
                            // Failed items are written back with their error code, message and
                            // update time, so the goods tab can show why.
                            DaoHelper.getInstance().insertOrReplace(goodsList2);
                        }
                        Logger.e("updateGoods", "上传图片结果：" + Json2Bean.toJsonFromBean(rs));
                        String errMsg = "";
                        if (!ListUtils.isEmpty(rs.result2)) {
                            String temp;
                            // Builds one line per failed item. For example, product P001 with code
                            // 101 gives "P001[code=101|已存在]、" and other codes give
                            // "[code=N|message]".
                            for (Goods g : rs.result2) {
                                if (g.errCode == 101) {
                                    temp = g.productNumber + "[code=101|已存在]、\n";
                                } else {
                                    String errMsg0 = (StringUtils.isEmpty(g.errMsg) ? "" : g.errMsg);
                                    temp = g.productNumber + "[code=" + g.errCode + "|" + errMsg0 + "]、\n";
                                }
                                errMsg += temp;
                            }
                        }
                        rs.errMsg = errMsg;
                        // count is the number of goods picked for this run, before any stop.
                        rs.count = size;
                        return rs;
                    }
                })
                .compose(RxSchedulers.<UploadResult>ioTransformer())
                .subscribe(new DialogSubscriber<UploadResult>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                        showCustomDialog(message);
                    }
                    @Override
                    protected void _onNext(UploadResult rs, int xflag) {
                        //关闭ProgressDialog
                        mLoadingDialog.dismiss();

                        // An empty selection only shows a no-data toast.
                        if (rs.count <= 0) {
                            showToast(getString(R.string.no_data));
                            return;
                        }
                        //清除已选择状态
                        if (goodsFragment != null) {
                            goodsFragment.clearCheckedPositions();
                        }
                        //出错记录提示
                        if (rs.result2.size() <= 0) {
                            ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.success));
                            if (goodsFragment != null) {
                                goodsFragment.onRefresh();
                            }
                        } else {
                            if (goodsFragment != null) {
                                goodsFragment.onRefresh();
                            }
                            _onError(rs.errMsg);
                        }
                    }
                });
    }
    private void showCustomDialog(String str) {
        MyConfirmDialog.showAlertDialog(mActivity, "", str, null);
    }

    /**
     * Opens PurchaseActivity for a goods item. The product's sid is set to the local goods id, and
     * the supplier, image path, product number and packing box count are passed along with the
     * serialised product.
     */
    public void goPurchase(Goods tmp, int purType) {
        Product product = tmp.toProduct();
        product.sid = tmp.id;
        product.supplierId = tmp.supplierId;
        product.supplierName = tmp.supplierName;
        product.imagePath = tmp.imagePath;
        Bundle bundle = new Bundle();
        bundle.putInt("purType", purType);
        bundle.putLong("sid", product.sid);
        bundle.putString("productNumber", product.productNumber);
        bundle.putDouble("packingBox", product.packingBox);
        bundle.putSerializable("product", product);
        UIHelper.jumpActivityWithBundle(mActivity, PurchaseActivity.class, bundle);
    }

    final void showPreview(int position) {

    }

    /**
     * Exports the checked goods to an Excel file on a background thread and then offers it through
     * a share chooser. It returns early with a toast when nothing is checked.
     */
    final void export() {
        int size = goodsFragment.getCheckedGoodsList().size();
        if (size <= 0) {
            ToastUtil.getInstance().showToast(mActivity, "请选择导出数据");
            return;
        }
        mRxManager.add(
                Observable.just("export")
                        .map(new Func1<String, String>() {
                            @Override
                            public String call(String type) {
                                // The file name uses the current time, for example "stone_" plus
                                // 14 digits in yyyyMMddHHmmss form plus ".xlsx".
                                String excelName = "stone_" + DateUtil.getCurDateStr("yyyyMMddHHmmss") +".xlsx";
                                List<Goods> goodsList = goodsFragment.getCheckedGoodsList();
                                PoiExcelExport export = null;
                                ExcelResult result = null;
                                try {
                                    export = new PoiExcelExport();
                                    result = export.exportGoods(mActivity, goodsList, excelName, "sheet1");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return result.path;
                            }
                        })
                        .compose(RxSchedulers.<String>ioTransformer())
                        .subscribe(new DialogSubscriber<String>(mActivity, "正在导出...") {
                            @Override
                            protected void _onError(String message) {
                                ToastUtil.getInstance().showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, message));
                            }

                            @Override
                            protected void _onNext(String path, int xflag) {
                                if (StringUtils.isEmpty(path)) {
                                    ToastUtil.getInstance().showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, "导出异常"));
                                    return;
                                }
                                File file = new File(path);
                                if (file.exists()) {
                                    Uri uri;
                                    // On API 24 and above, the file is shared through the
                                    // FileProvider. Older versions use a plain file URI.
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
                                    } else {
                                        uri = Uri.fromFile(file);
                                    }
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    intent.setType("*/*");  // 分享文件
                                    startActivityForResult(Intent.createChooser(intent, "分享到"), 1001);
                                }
                            }
                        })
        );
    }

    public void refreshTab(int index) {
    }
    /**
     * Refreshes the goods tab if it has been created.
     */
    public void refreshGoods() {
        if (goodsFragment != null) {
            goodsFragment.onRefresh();
        }
    }

    /**
     * Carries the code type, site, password and product id from a scan into the password dialog
     * and back into getCaiProduct.
     */
    private class ScanParam{
        public int type;
        public String scanSite;
        public String pwd;
        public String id;
    }
    /**
     * Fetches a product from a scanned site and stores it as local goods marked scan = true. It
     * uses the name and password saved for that site and asks for a password first when none is
     * stored.
     */
    private void getCaiProduct(int type, String site, String pid) {
        final String scanSite = site;
        final String id = pid;
        String name = null;
        String pwd = null;
        CustomerSite customerSite = DaoHelper.getInstance().getCustomerSite(scanSite);
        if (customerSite != null) {
            name = customerSite.name;
            pwd = customerSite.pwd;
        }
        // No stored password means this user has not registered on that site yet, so the password
        // dialog runs first and calls back here on success.
        if (StringUtils.isEmpty(pwd)) {
            ScanParam param = new ScanParam();
            param.type = type;
            param.scanSite = scanSite;
            param.pwd = pwd;
            param.id = id;
            showInputPwd(param);
        } else {
            // This user's own host, and the URL-encoded password and name, identify the caller to
            // the scanned site.
            Map<String, String> headers = new HashMap<>();
            headers.put("Cai-Customer-Site", mHost);
            headers.put("Cai-Customer-Password", URLEncoder.encode(pwd));
            headers.put("Cai-Customer-Name", URLEncoder.encode(name));
            final String finalUsername = name;
            mRxManager.add(
                    Observable.just("getProduct")
                            .map(new Func1<String, ErrData>() {
                                @Override
                                public ErrData call(String product) {
                                    caiProduct = null;
                                    // errData starts at -1. If no reply has been recorded, the -1
                                    // reaches the final else branch of the result handler.
                                    errData = new ErrData();
                                    errData.code = -1;
                                    ReqCaiProduct requestBody = new ReqCaiProduct();
                                    requestBody.name = finalUsername;
                                    requestBody.id = id;
                                    KftBackendApi api = new KftBackendApi(scanSite, headers, false);
                                    api.getCaiProduct(id, requestBody).subscribe(new DialogSubscriber<ResData<CaiProduct>>(mActivity) {
                                        @Override
                                        protected void _onError(String message) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(message);
                                                }
                                            });
                                        }

                                        @Override
                                        protected void _onNext(ResData<CaiProduct> retData, int xflag) {
                                            errData = retData.error;
                                            if (retData.error.code == 0) {
                                                caiProduct = retData.data;
                                            }
                                        }
                                    });
                                    if (caiProduct != null) {
                                        Goods goods = new Goods();
                                        mSupplierId = 0;
                                        mSupplierName = "";
                                        Supplier sup = new Supplier();
                                        //主图
                                        if (mCodeType == TYPE_FACTORY) {
                                            goods.title = caiProduct.title;
                                            goods.images = caiProduct.images;
                                            if (ListUtils.isEmpty(goods.images)) {
                                                goods.images = new ArrayList<>();
                                            }
                                            if (caiProduct.image != null) {
                                                goods.images.add(caiProduct.image);
                                                goods.imagePath = caiProduct.image.url;
                                                goods.imageJson = Json2Bean.toJsonFromBean(caiProduct.image);
                                            }
                                            SupplierInfo supplier = caiProduct.supplier;
                                            sup.name = supplier.CompanyName;
                                            // The supplier's linker is set to the scanned site,
                                            // and its address is set to the company contact.
                                            sup.linker = scanSite;
                                            sup.telephone = supplier.CompanyPhone;
                                            sup.address = supplier.CompanyContact;
                                            sup.email = "";
                                            sup.productPrefix = "";

                                            goods.supplierName = sup.name;
                                        } else {
                                            goods.title = caiProduct.title1;
                                            if (StringUtils.isEmpty(goods.title)) {
                                                goods.title = caiProduct.title2;
                                            }

                                            if (caiProduct.company != null) {
                                                sup.name = caiProduct.company.name;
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
                                        // Both imagesJson and locImagesJson store the same list.
                                        // The main image path falls back to the first image's
                                        // path.
                                        if (!ListUtils.isEmpty(goods.images)) {
                                            goods.imagesJson = Json2Bean.toJsonFromBean(goods.images);
                                            goods.locImagesJson = Json2Bean.toJsonFromBean(goods.images);
                                            if (StringUtils.isEmpty(goods.imagePath)) {
                                                goods.imagePath = goods.images.get(0).path;
                                            }
                                        }

                                        // scan = true makes the upload methods skip image upload
                                        // for this item.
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

                                        // The supplier is resolved by name. It is looked up
                                        // locally first. If it is missing, the server list is
                                        // fetched and saved, and the name is looked up again. If
                                        // it is still missing, the supplier is created on the
                                        // server.
                                        if (!StringUtils.isEmpty(sup.name)) {
                                            mSupplierLoc = DBHelper.getInstance().getSupplier(sup.name);
                                            if (mSupplierLoc == null) {
                                                KftBackendApi api0 = KftBackendApi.getInstance();
                                                api0.listSuppliers(sup.name, 0, 9999).subscribe(new DialogSubscriber(mActivity) {
                                                    @Override
                                                    protected void _onError(String message) {

                                                    }

                                                    @Override
                                                    protected void _onNext(Object o, int xflag) {
                                                        ResData<SuppliersData> res = (ResData<SuppliersData>) o;
                                                        if (res.error.code == 0 && res.data != null && !ListUtils.isEmpty(res.data.list)) {
                                                            DBHelper.getInstance().saveSuppliers(res.data.list);
                                                        }
                                                    }
                                                });
                                                mSupplierLoc = DBHelper.getInstance().getSupplier(sup.name);
                                                if (mSupplierLoc == null) {
                                                    api0.saveSupplier(sup).subscribe(new DialogSubscriber<ResData<Supplier>>(mActivity) {
                                                        @Override
                                                        protected void _onError(String message) {

                                                        }

                                                        @Override
                                                        protected void _onNext(ResData<Supplier> supRes, int xflag) {
                                                            if (supRes != null && supRes.error.code == 0) {
                                                                mSupplierLoc = new Supplier();
                                                                mSupplierLoc.sid = supRes.data.sid;
                                                                mSupplierLoc.name = supRes.data.name;
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                            if (mSupplierLoc != null) {
                                                goods.supplierId = mSupplierLoc.sid;
                                                goods.supplierName = mSupplierLoc.name;
                                            }
                                        }

                                        if (!StringUtils.isEmpty(caiProduct.currencyName)) {
                                            // A currency of "Default" is stored as "¥". Any other
                                            // name is kept as it is.
                                            goods.currencyName = caiProduct.currencyName.equalsIgnoreCase("Default") ? "¥" : caiProduct.currencyName;
                                        }

                                        // A product number that already exists locally is not
                                        // inserted again. The result code is set to 1001 instead.
                                        if (DaoHelper.getInstance().getGoods(goods.productNumber) == null) {
                                            DaoHelper.getInstance().insertOrReplace(goods);
                                        } else {
                                            errData.code = 1001;
                                        }

                                    }
                                    return errData;
                                }
                            })
                            .compose(RxSchedulers.<ErrData>ioTransformer())
                            .subscribe(new DialogSubscriber<ErrData>(mActivity, "获取产品信息...") {
                                @Override
                                protected void _onError(String message) {
                                    ToastUtil.getInstance().showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, message));
                                }

                                @Override
                                protected void _onNext(ErrData error, int xflag) {
                                    if (error.code == 0) {
                                        ToastUtil.getInstance().showCustomToast2(mActivity, "已保存到找货记录");
                                        if (goodsFragment != null) {
                                            goodsFragment.onRefresh();
                                        }
                                    } else if (error.code == 100 || error.code == 101) {
                                        ScanParam param = new ScanParam();
                                        param.type = type;
                                        param.scanSite = scanSite;
                                        param.pwd = "";
                                        param.id = id;
                                        showInputPwd(param);
                                    } else if (error.code == 102) {//无权限访问
                                        showToast("您已被禁止访问，请联系商家");
                                    } else if (error.code == 1001){
                                        showToast("该产品已经扫过啦");
                                    } else {
                                        ToastUtil.getInstance().showToast(mActivity, error);
                                    }
                                }
                            })
            );
        }
    }

    /**
     * Asks for the scanned site's password and registers this user on that site with the user's
     * own host, username and company details. On success it saves the site, password and returned
     * name, and then fetches the product again.
     */
    private void showInputPwd(final ScanParam p) {
        final MyDialog dialog = new MyDialog(mActivity);
        View layoutView = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_input, null);
        dialog.setLayoutContent(layoutView);
        dialog.setIcon(R.mipmap.ic_launcher);
        TextView tvTitle = (TextView) layoutView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.check_password);
        final EditText etMsg = (EditText) layoutView.findViewById(R.id.et_message);
        etMsg.setHint(getString(R.string.password));
        etMsg.setSelected(true);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pwd = etMsg.getText().toString().trim();
                // An empty password keeps the dialog open and focuses the field again.
                if (StringUtils.isEmpty(pwd)) {
                    showToast(getString(R.string.input_password));
                    etMsg.requestFocus();
                    return;
                }
                String site = mHost.trim();
                ReqRegister req = new ReqRegister();
                req.site = site;
                req.password = pwd;
                req.name = prefs.getString("username", "");
                req.companyName = prefs.getString("companyname", "");
                req.companyPhone = prefs.getString("companyphone", "");
                req.companyAddress = prefs.getString("companyaddress", "");
                req.companyContact = prefs.getString("companycontact", "");

                mRxManager.add(new KftBackendApi(p.scanSite).registerCustomer(req)
                        .compose(RxSchedulers.<ResData<Map<String, Object>>>ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<Map<String, Object>>>(mActivity) {
                            @Override
                            protected void _onError(String message) {
                                showToast(message);
                            }

                            @Override
                            protected void _onNext(ResData<Map<String, Object>> res, int xflag) {
                                if (res.error.code == 0) {
                                    dialog.dialogDismiss();
                                    // Once the site and password are saved, getCaiProduct finds a
                                    // stored password and sends the product request.
                                    CustomerSite customerSite = new CustomerSite(p.scanSite, pwd);
                                    customerSite.name = (String) res.data.get("name");
                                    DaoHelper.getInstance().saveCustomerSite(customerSite);
                                    getCaiProduct(p.type, p.scanSite, p.id);
                                } else if (res.error.code == 101) {
                                    showToast(getString(R.string.wrong_password));
                                }  else {
                                    _onError(getString(R.string.register_exception));
                                }
                            }
                        }));
            }
        });
        dialog.show();
        etMsg.requestFocus();
        UIHelper.showSystemKeyBoard(etMsg);
    }

    /**
     * Loads one of the user's own products by sid and builds the banner image URLs and the
     * attribute rows on a background thread. It then binds both on the main thread.
     */
    private void getProduct(final Banner banner, final RecyclerView rvAttrs, final long sid) {
        mRxManager.add(
                Observable.just("product")
                        .map(new Func1<String, Object>() {
                            @Override
                            public Object call(String type) {
                                KftBackendApi api = KftBackendApi.getInstance();
                                api.getProduct(Long.valueOf(sid)).subscribe(new DialogSubscriber<ResData<Product>>(mActivity) {
                                    @Override
                                    protected void _onError(String message) { }
                                    @Override
                                    protected void _onNext(ResData<Product> retData, int xflag) {
                                        if (retData.error.code == 0) {
                                            mProduct = retData.data;
                                        }
                                    }
                                });
                                // Reads the product that the getProduct callback stored in
                                // mProduct.
                                Product product = mProduct;
                                if (!StringUtils.isEmpty(product.imagesJson)) {
                                    product.images = Json2Bean.getList(product.imagesJson, ImageInfo.class);
                                }
                                List<ImageInfo> goodsImgs = new ArrayList<>();
                                // Uses the product's image list if it has one. Otherwise it uses
                                // the single main image, or no images at all.
                                if (!ListUtils.isEmpty(product.images)) {
                                    goodsImgs = product.images;
                                } else {
                                    if (product.image != null) {
                                        goodsImgs.add(product.image);
                                    }
                                }

                                imageUrls = new ArrayList<>();
                                for (ImageInfo img : goodsImgs) {
                                    imageUrls.add(img.url);
                                }
                                mAttrs = new ArrayList<>();
                                ProAttr attr = null;
                                attr = new ProAttr("货号", product.productNumber);
                                mAttrs.add(attr);
                                attr = new ProAttr("条形码", product.barcode);
                                mAttrs.add(attr);
                                attr = new ProAttr("供货商", product.supplierName);
                                mAttrs.add(attr);

                                // Packing box, packing bag, volume and weight are formatted
                                // numbers with their units PCS, CTN/PCS, CBM and KG.
                                attr = new ProAttr("装箱数", NumericFormat.formatDouble(product.packingBox), "PCS");
                                mAttrs.add(attr);
                                attr = new ProAttr("中包数", NumericFormat.formatDouble(product.packingBag), "CTN/PCS");
                                mAttrs.add(attr);
                                attr = new ProAttr("每箱体积", NumericFormat.formatDouble(product.boxVolume), "CBM");
                                mAttrs.add(attr);
                                attr = new ProAttr("每箱重量", NumericFormat.formatDouble(product.boxWeight), "KG");
                                mAttrs.add(attr);

                                // Extras come from the parsed map if it is filled. Otherwise they
                                // are parsed from extrasJson, with one row for each key.
                                if (product.extras != null && product.extras.size() > 0) {
                                    for (Map.Entry<String, String> ext : product.extras.entrySet()) {
                                        attr = new ProAttr(ext.getKey(), ext.getValue());
                                        mAttrs.add(attr);
                                    }
                                } else if (!StringUtils.isEmpty(product.extrasJson)) {
                                    product.extras = Json2Bean.getMap(product.extrasJson, String.class);
                                    for (Map.Entry<String, String> ext : product.extras.entrySet()) {
                                        attr = new ProAttr(ext.getKey(), ext.getValue());
                                        mAttrs.add(attr);
                                    }
                                }
                                return null;
                            }
                        })
                        .compose(RxSchedulers.<Object>ioTransformer())
                        .subscribe(new DialogSubscriber<Object>(mActivity) {
                            @Override
                            protected void _onError(String message) { }
                            @Override
                            protected void _onNext(Object res, int xflag) {
                                banner.setImages(imageUrls);
                                banner.setImageLoader(new GlideImageLoader());
                                banner.start();

                                ProAttrAdapter attrAdapter = new ProAttrAdapter(mActivity);
                                attrAdapter.setData(mAttrs);
                                // A one-span grid set to horizontal lays the attribute rows out in
                                // a single horizontal line.
                                GridLayoutManager glManager = new GridLayoutManager(mActivity, 1);
                                glManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                rvAttrs.setLayoutManager(glManager);
                                rvAttrs.setAdapter(attrAdapter);

                            }
                        })
        );

    }

    /**
     * Result of an uploadGoodsList run. It holds the succeeded goods, the failed goods, the error
     * summary and the number of goods picked.
     */
    private class UploadResult {
        List<Goods> result1;
        List<Goods> result2;
        String errMsg;
        int count;
    }

}
