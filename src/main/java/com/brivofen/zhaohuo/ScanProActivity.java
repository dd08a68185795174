/*
 * Shows the offline scan list and turns a chosen scan, or every scan of the same supplier, into
 * saved goods records. Before any request it checks that the company profile in the global prefs
 * is complete; if not, it opens CompanyActivity. It then looks up the stored customer-site
 * credentials for the scan's site. If a password exists, getCaiProduct fetches each product on the
 * io scheduler, builds a Goods row, inserts it and deletes the handled scans. The returned error
 * code then picks a success refresh, a password prompt or a blocked message. The password prompt
 * registers the customer, stores the site credentials and calls getCaiProduct again.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.req.ReqCaiProduct;
import com.brivofen.api.req.ReqRegister;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.CustomerSite;
import com.brivofen.tbl.Goods;
import com.brivofen.tbl.ScanPro;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.CaiProduct;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.fragment.ScanProsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ScanProActivity extends TitleBaseActivity {
    private SharePreferenceUtils prefs;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private ScanProsFragment fragment;
    private final int REQ_COMPANY = 1;
    private MyDialog dialog;
    /**
     * Host string from the global prefs. It is sent as the Cai-Customer-Site header and as the
     * site in the registration request.
     */
    private String mHost;
    /**
     * Shared between the map function and the nested response subscriber. Both fields are reset at
     * the start of each fetch, so values from an earlier run are never reused.
     */
    private CaiProduct caiProduct;
    private ErrData errData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list2;
    }

    @Override
    public int getTitleId() {
        return R.string.extended_field;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitle.setText("离线扫货");
        ivRight.setVisibility(View.INVISIBLE);
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        mHost = prefs.getString("host", "");

        findViewById(R.id.fl_search).setVisibility(View.GONE);
        fragment = ScanProsFragment.newInstance();
        fragment.setOfflineSupport(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();

        // The item callbacks differ only in the mul flag passed on: false handles the one tapped
        // scan, true handles every scan from that scan's supplier after a confirmation dialog.
        fragment.setListener(new ScanProsFragment.OnItemClickListener() {
            @Override
            public void hasData(boolean hasData) {
                terminate(null);
            }

            @Override
            public void loadScanPro(final int position, final ScanPro scanPro) {
                if (checkCompany()) {
                    getCaiProduct(position, scanPro, false);
                }
            }

            @Override
            public void loadScanProsBySupplier(final int position, final ScanPro scanPro) {
                MyConfirmDialog.showDialog(mActivity, "", "确定获取产品？", () -> {
                    try {
                        if (checkCompany()) {
                            getCaiProduct(position, scanPro, true);
                        }
                    } catch (Exception e) {
                    }
                });
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * All three company prefs must be non-empty. Otherwise the company screen is opened in
     * register mode and false stops the fetch. onActivityResult does not resume the fetch, so the
     * user has to pick the item again after filling the profile.
     */
    final boolean checkCompany() {
        if (StringUtils.isEmpty(prefs.getString("companyname", ""))
                || StringUtils.isEmpty(prefs.getString("companycontact", ""))
                || StringUtils.isEmpty(prefs.getString("companyphone", ""))) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("register", true);
            UIHelper.jumpActivityWithBundleForResult(mActivity, CompanyActivity.class, bundle, REQ_COMPANY);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The password stored for the scan's site decides the path. If it is present, products are
     * fetched with the site, password and name as request headers. If it is absent, the password
     * dialog opens first.
     */
    final void getCaiProduct(final int position, final ScanPro scanPro, final boolean mul) {
        final String siteKey = scanPro.site;
        CustomerSite customerSite = DaoHelper.getInstance().getCustomerSite(siteKey);

        String password = null;
        String name = null;
        if (customerSite != null) {
            name = customerSite.name;
            password = customerSite.pwd;

        }

        if (!StringUtils.isEmpty(password)) {
            final Map<String, String> headers = new HashMap<>();
            headers.put("Cai-Customer-Site", mHost);
            headers.put("Cai-Customer-Password", password);
            headers.put("Cai-Customer-Name", name);
            final String finalName = name;
            mRxManager.add(
                    rx.Observable.just("getProduct")
                            .map(new Func1<String, ErrData>() {
                                @Override
                                public ErrData call(String s) {
                                    // errData starts at code -1. If the supplier query returns no
                                    // scans, the loop never runs and -1 reaches _onNext, where no
                                    // branch matches and nothing is shown.
                                    caiProduct = null;
                                    errData = new ErrData();
                                    errData.code = -1;

                                    List<ScanPro> scanPros = new ArrayList<ScanPro>();
                                    if (mul) {
                                        scanPros = DaoHelper.getInstance().getScanProsBySupplier(scanPro);
                                    } else {
                                        scanPros.add(scanPro);
                                    }

                                    for (int j = 0; j < scanPros.size(); j++) {
                                        ScanPro pro = scanPros.get(j);
                                        ReqCaiProduct reqCaiProduct = new ReqCaiProduct();
                                        reqCaiProduct.name = finalName;
                                        reqCaiProduct.id = pro.productId;
                                        // Each product is requested from the scan's own site,
                                        // using the same credential headers for every product. A
                                        // successful response (error code 0) stores its data in
                                        // caiProduct, and any response replaces errData.
                                        new KftBackendApi(pro.site, headers, false)
                                                .getCaiProduct(pro.productId, reqCaiProduct)
                                                .subscribe(new DialogSubscriber<ResData<CaiProduct>>(mActivity) {
                                                    @Override
                                                    protected void _onNext(ResData<CaiProduct> t, int id) {
                                                        errData = t.error;
                                                        if (t.error.code == 0) {
                                                            caiProduct = t.data;
                                                        }
                                                    }

                                                    @Override
                                                    protected void _onError(String message) {

                                                    }
                                                });

                                        // A non-zero code from the latest response stops the loop,
                                        // so the remaining scans are not processed. That code is
                                        // returned, and 100 or 101 then leads to the password
                                        // prompt.
                                        if (errData != null && errData.code != 0) {
                                            break;
                                        }
                                        if (caiProduct != null) {
                                            final Goods obj = new Goods();
                                            obj.scan = true;
                                            // The scanned product number wins over the server's
                                            // number. The title falls back to title2 when title1
                                            // is empty.
                                            obj.productNumber = !StringUtils.isEmpty(pro.productNumber) ? pro.productNumber : caiProduct.productNumber;
                                            obj.title = caiProduct.title1;

                                            if (StringUtils.isEmpty(obj.title)) {
                                                obj.title = caiProduct.title2;
                                            }
                                            obj.unitPrice = caiProduct.unitPrice;
                                            obj.packingBox = caiProduct.packingBox;
                                            obj.packingBag = caiProduct.packingBag;
                                            obj.boxWeight = caiProduct.boxWeight;
                                            obj.boxVolume = caiProduct.boxVolume;
                                            if (caiProduct.company != null)
                                            obj.supplierName = caiProduct.company.name;
                                            if (!StringUtils.isEmpty(caiProduct.categoryName)) {
                                                obj.categoryName = caiProduct.categoryName;
                                            }
                                            if (!StringUtils.isEmpty(caiProduct.currencyName)) {
                                                // The currency name "Default" is shown as "¥". Any
                                                // other name, such as "USD", is kept as is.
                                                obj.currencyName = caiProduct.currencyName.equalsIgnoreCase("Default") ? "¥" : caiProduct.currencyName;
                                            }

                                            obj.images = caiProduct.kftImages;
                                            // An empty image list is replaced with a new list, so
                                            // the add calls below have a list to write into.
                                            if (ListUtils.isEmpty(obj.images)) {
                                                obj.images = new ArrayList<>();
                                            }

                                            if (caiProduct.kftImage != null) {
                                                obj.imageJson = Json2Bean.toJsonFromBean(caiProduct.kftImage);
                                                obj.images.add(caiProduct.kftImage);
                                                obj.imagePath = caiProduct.kftImage.url;
                                            }

                                            if (!ListUtils.isEmpty(caiProduct.kftImages)) {
                                                obj.imagesJson = Json2Bean.toJsonFromBean(caiProduct.kftImages);
                                                obj.images.addAll(caiProduct.kftImages);
                                            }

                                            // The main image path comes from kftImage's url when
                                            // that is present. Otherwise it comes from the path of
                                            // the first collected image, and it stays unset if
                                            // there are no images.
                                            if (StringUtils.isEmpty(obj.imagePath) && obj.images.size() > 0) {
                                                obj.imagePath = obj.images.get(0).path;
                                            }

                                            obj.locImagesJson = Json2Bean.toJsonFromBean(obj.images);
                                            if (caiProduct.company != null) {
                                                obj.supplierJson = Json2Bean.toJsonFromBean(caiProduct.company);
                                            }
                                            DaoHelper.getInstance().insertOrReplace(obj);

                                            // After the goods row is saved, the source scan
                                            // records are removed. With mul, every scan of the
                                            // supplier is removed; otherwise the scan is removed
                                            // by its site and product.
                                            if (mul) {
                                                DaoHelper.getInstance().deleteScanProsBySupplier(scanPro);
                                            } else {
                                                DaoHelper.getInstance().deleteBySitePros(scanPro);
                                            }
                                        }
                                    }

                                    return errData;
                                }
                            })
                            .compose(RxSchedulers.ioTransformer())
                            .subscribe(new DialogSubscriber<ErrData>(mActivity, "获取产品信息...") {
                                @Override
                                protected void _onNext(ErrData t, int id) {
                                    // Code 0 saves successfully, then refreshes the app's goods
                                    // and reloads the list. Codes 100 and 101 ask for the password
                                    // again. Code 102 means access is forbidden. Other codes show
                                    // nothing.
                                    if (t.code == 0) {
                                        showToast("已保存到找货记录");
                                        KFTApplication.getInstance().refreshGoods();
                                        if (fragment != null) {
                                            fragment.onRefresh();
                                        }
                                    } else if (t.code == 100 || t.code == 101) {
                                        showInputPwd(position, scanPro, mul);
                                    } else if (t.code == 102) {
                                        showToast("您已被禁止访问，请联系商家");
                                    }
                                }

                                @Override
                                protected void _onError(String message) {

                                }
                            })
            );
        } else {
            showInputPwd(position, scanPro, mul);
        }
    }

    /**
     * Asks for the site password and registers this customer on the scan's site, sending the
     * company details from prefs. Auto-dismiss is off, so the dialog stays open on empty input, a
     * wrong password or an error.
     */
    private void showInputPwd(final int position, final ScanPro scanPro, final boolean mul) {
        final String siteKey = scanPro.site;
        final String productId = scanPro.productId;
        dialog = new MyDialog(mActivity);
        dialog.setAutoDismiss(false);
        final View layoutInput = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_input, null);
        dialog.setLayoutContent(layoutInput);
        dialog.setIcon(R.mipmap.ic_launcher);
        ((TextView) layoutInput.findViewById(R.id.tv_title)).setText("验证密码");
        final EditText etMsg = (EditText) layoutInput.findViewById(R.id.et_message);
        etMsg.setHint("密码");
        etMsg.setSelected(true);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = etMsg.getText().toString().trim();
                if (StringUtils.isEmpty(pwd)) {
                    showToast("输入密码");
                    etMsg.requestFocus();
                    return;
                }

                ReqRegister register = new ReqRegister();
                register.site = mHost.trim();
                register.password = pwd;
                register.companyName = prefs.getString("companyname", "");
                register.companyPhone = prefs.getString("companyphone", "");
                register.companyAddress = prefs.getString("companyaddress", "");
                register.companyContact = prefs.getString("companycontact", "");
                mRxManager.add(
                        new KftBackendApi(siteKey)
                                .registerCustomer(register)
                                .compose(RxSchedulers.ioTransformer())
                                .subscribe(new DialogSubscriber<ResData<Map<String, Object>>>(mActivity, "验证中...") {
                                    @Override
                                    protected void _onNext(ResData<Map<String, Object>> t, int id) {
                                        // On success, the password and the returned name are saved
                                        // as the site's CustomerSite. The fetch is then retried,
                                        // and this time it finds a password and goes straight to
                                        // the product request.
                                        if (t.error.code == 0) {
                                            ScanProActivity.this.dialog.dialogDismiss();
                                            CustomerSite site = new CustomerSite(siteKey, pwd);
                                            site.name = (String) t.data.get("name");

                                            DaoHelper.getInstance().saveCustomerSite(site);

                                            getCaiProduct(position, scanPro, mul);
                                        } else if (t.error.code == 101) {
                                            showToast("密码错误");
                                        } else {
                                            // Any code other than 0 or 101 is passed to _onError,
                                            // which shows the message as a toast.
                                            _onError("注册异常");
                                        }
                                    }

                                    @Override
                                    protected void _onError(String message) {
                                        showToast(message);
                                    }
                                })
                );
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The fragment's data is cleared and its reference dropped before the activity itself is
        // torn down.
        if (fragment != null) {
            fragment.clearData();
            fragment = null;
        }
        super.onDestroy();
    }
}
