/*
 * Lets a visitor either request a trial account or go straight into a stand-alone demo. Submitting
 * the four-field form calls the account-application API, and opens ServerActivity for a result
 * whether that call succeeds or fails. An OK result from ServerActivity simulates a tap on the
 * demo link. The demo link runs initStandAlone, which switches the app's preferences into
 * stand-alone mode on an IO thread, opens a local database named standalone and seeds it with
 * sample categories, currencies, suppliers and goods. It then opens MainActivity and closes this
 * screen.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.UserApi;
import com.brivofen.api.bean.Currency;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.Category;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.dao.DaoManager;
import com.brivofen.dao.LocalDB;
import com.brivofen.dao.Supplier;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.Goods;
import com.brivofen.zhaohuo.base.TitleBaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class LinkerActivity extends TitleBaseActivity {
    /**
     * Request code that links the ServerActivity launch to its result in onActivityResult.
     */
    private final int REQ_SELECT_SERVER = 1;

    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_wechat)
    EditText etWechat;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.tv_go)
    TextView go;

    @Override
    public int getTitleId() {
        return R.string.extended_field;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_linker;
    }

    @Override
    protected void initView() {
        super.initView();

        // Header text is set in code to a trial-login caption.
        mTitle.setText("登录体验号");

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initStandAlone();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are trimmed, so entries of only whitespace count as empty. Fields are
                // checked in the order company, name, phone, WeChat; the first empty one gets a
                // toast, is marked selected and focused, and submission stops there.
                String company = etCompany.getText().toString().trim();
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String wechat = etWechat.getText().toString().trim();

                if (StringUtils.isEmpty(company)) {
                    showToast("所在公司名称不能为空");
                    etCompany.setSelected(true);
                    etCompany.requestFocus();
                    return;
                }
                if (StringUtils.isEmpty(name)) {
                    showToast("试用人姓名不能为空");
                    etName.setSelected(true);
                    etName.requestFocus();
                    return;
                }
                if (StringUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    etPhone.setSelected(true);
                    etPhone.requestFocus();
                    return;
                }
                if (StringUtils.isEmpty(wechat)) {
                    showToast("微信号不能为空");
                    etWechat.setSelected(true);
                    etWechat.requestFocus();
                    return;
                }

                // The API client is built with a fixed host name.
                UserApi api = new UserApi("guest-info.example");
                mRxManager.add(api.applyForAccount(company, name, phone, wechat)
                        .compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<Object>(mActivity, getString(R.string.submitting)) {
                                       @Override
                                       protected void _onNext(Object o, int requestCode) {
                                           // Success and failure both lead to server selection, so
                                           // the trial flow continues even when the application
                                           // could not be sent.
                                           UIHelper.jumpActivityForResult(mActivity, ServerActivity.class, REQ_SELECT_SERVER);
                                       }

                                       @Override
                                       protected void _onError(String message) {
                                           UIHelper.jumpActivityForResult(mActivity, ServerActivity.class, REQ_SELECT_SERVER);
                                       }
                                   }
                        )
                );

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only on an OK result from server selection. It reuses the demo link's click
        // handler, which starts stand-alone initialisation.
        if (resultCode == RESULT_OK && requestCode == REQ_SELECT_SERVER) {
            go.performClick();
        }
    }

    /**
     * Runs the whole setup inside a map on the IO scheduler, behind a progress dialog. The map
     * returns null, and that null is what _onNext receives.
     */
    private void initStandAlone() {
        mRxManager.add(Observable.just("init").map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        final SharePreferenceUtils pref = KFTApplication.getInstance().getGlobalPrefs();
                        // Turns on stand-alone mode and removes any stored host. It then stores
                        // fixed demo login details, a business name, a logged-in flag and business
                        // id 999999 as a long, all committed together below.
                        pref.put("UseStandAlone", true).remove("host");
                        pref.put("username", "aloneUser").put("password", "123456").put("isLogin", true)
                                .put("businessName", "百货行业").put("businessId", Long
                                        .parseLong("999999"));
                        pref.commit();
                        // Any exception while seeding is swallowed. The preferences are already
                        // committed at that point, and the demo still opens.
                        try {
                            // Business id and name are read back through the application after the
                            // commit. The id is stamped on the categories, suppliers and goods;
                            // the name is used only on the goods.
                            int bizId = KFTApplication.getInstance().getBusinessId();
                            String bizName = KFTApplication.getInstance().getBusinessName();
                            // Points both database layers at the store named standalone before any
                            // seed rows are saved.
                            DaoManager.getInstance().init(mActivity, "standalone");
                            LocalDB.useDB("standalone");
                            //基础信息
                            List<Category> categories = new ArrayList<>();
                            // Two sample categories, with sids 1 and 2.
                            Category c1 = new Category();
                            c1.businessId = bizId;
                            c1.sid = 1;
                            c1.code = "bh";
                            c1.name = "百货";
                            categories.add(c1);

                            Category c2 = new Category();
                            c2.businessId = bizId;
                            c2.sid = 2;
                            c2.code = "yl";
                            c2.name = "饮料";
                            categories.add(c2);
                            DBHelper.getInstance().saveCategories(categories);

                            List<Currency> currencies = new ArrayList<>();
                            // Eight currencies numbered 1 to 8. The last constructor argument is 0
                            // for HUF and CLP and 2 for all the others.
                            Currency rmb = new Currency(1, "¥", "CNY", 2);
                            currencies.add(rmb);
                            Currency usd = new Currency(2, "$", "USD", 2);
                            currencies.add(usd);
                            Currency eur = new Currency(3, "\u20AC", "EUR", 2);
                            currencies.add(eur);
                            Currency gbp = new Currency(4, "\u00A3", "GBP", 2);
                            currencies.add(gbp);
                            Currency huf = new Currency(5, "FT", "HUF", 0);
                            currencies.add(huf);
                            Currency pln = new Currency(6, "z\u0142", "PLN", 2);
                            currencies.add(pln);
                            Currency clp = new Currency(7, "Peso", "CLP", 0);
                            currencies.add(clp);
                            Currency ron = new Currency(8, "Ron", "RON", 2);
                            currencies.add(ron);
                            DBHelper.getInstance().saveCurrencies(currencies);

                            // The first currency, CNY, is the one that every supplier and both
                            // goods refer to.
                            Currency local = currencies.get(0);
                            List<Supplier> suppliers = new ArrayList<>();
                            // bizId is widened to long for the Supplier constructor. The suppliers
                            // are numbered 1 to 4.
                            long bizIdLong = bizId;
                            suppliers.add(new Supplier(bizIdLong, 1L, local.sid, local.name, "示例供应商一"));
                            suppliers.add(new Supplier(bizIdLong, 2L, local.sid, local.name, "示例供应商二"));
                            suppliers.add(new Supplier(bizIdLong, 3L, local.sid, local.name, "示例供应商三"));
                            suppliers.add(new Supplier(bizIdLong, 4L, local.sid, local.name, "示例供应商四"));
                            DBHelper.getInstance().saveSuppliers(suppliers);

                            // Both sample goods belong to the first supplier.
                            Supplier supplier = suppliers.get(0);
                            //商品
                            List<Goods> list = new ArrayList<>();
                            list.add(new Goods(bizId, bizName, 1L, "HH001", "纯木植护", 100.0, local.sid, local.name, supplier.sid, supplier.name));
                            list.add(new Goods(bizId, bizName, 2L, "HH002", "蒙山金苹果", 199.0, local.sid, local.name, supplier.sid, supplier.name));

                            // Goods are written through DaoHelper.insertOrReplace rather than
                            // through DBHelper.
                            DaoHelper.getInstance().insertOrReplace(list);
                        } catch (Exception ex) {
                        }
                        return null;
                    }
                }

                ).
                        compose(RxSchedulers.ioTransformer()).

                        subscribe(new DialogSubscriber<Object>(mActivity, "体验初始化...") {
                                      @Override
                                      protected void _onNext(Object o, int requestCode) {
                                          // Opens MainActivity and then calls terminate(null) to
                                          // leave this screen.
                                          UIHelper.jumpActivity(mActivity, MainActivity.class);
                                          terminate(null);
                                      }

                                      @Override
                                      protected void _onError(String message) {
                                      }
                                  }
                        )

        );
    }
}
