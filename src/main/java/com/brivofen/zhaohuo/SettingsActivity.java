/*
 * Settings screen that shows the current business, opens the password, business-list and accounts
 * screens, toggles automatic product-number generation, and logs out. prefs is set in initView and
 * read by afterViewInit and every handler, so initView must run first. In stand-alone mode the
 * three navigation rows only show a not-supported toast. A business picked in ListActivity returns
 * through onActivityResult, which saves it locally and reports it to the server with
 * updateMyBusiness. Logout asks for confirmation, removes the stored account through the io
 * transformer, then exitApp clears the session and returns to LoginActivity.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.UserApi;
import com.brivofen.api.bean.Business;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.AppUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.SwitchView;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.SysAccount;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.utils.AccountsHelper;

import rx.Observable;
import rx.functions.Func1;

public class SettingsActivity extends TitleBaseActivity {

    /**
     * Request code passed to ListActivity and matched in onActivityResult to recognise the
     * business choice.
     */
    private final int REQ_BUSINESS = 0x2;
    @BindView(R.id.tv_business)
    TextView tvBusiness;
    @BindView(R.id.switch_autoGen)
    SwitchView switchAutoGen;
    SharePreferenceUtils prefs;

    /**
     * Read once in afterViewInit; the click handlers use this cached value rather than querying
     * the application again.
     */
    private boolean isUseStand;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public int getTitleId() {
        return R.string.settings;
    }

    @Override
    protected void initView() {
        super.initView();

        prefs = KFTApplication.getInstance().getGlobalPrefs();

    }

    @Override
    protected void afterViewInit() {

        isUseStand = KFTApplication.getInstance().isUseStandAlone();

        tvBusiness.setText(prefs.getString("businessName", ""));
        findViewById(R.id.rl_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUseStand) {
                    showToast(getString(R.string.experience_not_supported));
                } else {
                    UIHelper.jumpActivity(mActivity, PwdActivity.class);
                }
            }
        });
        findViewById(R.id.rl_business).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUseStand) {
                    showToast(getString(R.string.experience_not_supported));
                } else {
                    Bundle bundle = new Bundle();
                    // list type for choosing a business
                    bundle.putInt("type", 8);
                    UIHelper.jumpActivityWithBundleForResult(mActivity, ListActivity.class, bundle, REQ_BUSINESS);

                }
            }
        });
        findViewById(R.id.rl_accounts).setOnClickListener(v -> {
            if (isUseStand) {
                showToast(getString(R.string.experience_not_supported));
            } else {
                UIHelper.jumpActivity(mActivity, AccountsActivity.class);
            }
        });

        // Defaults to true, so generation is on until the user turns it off; the key must keep
        // this exact spelling in both the read and the writes below.
        switchAutoGen.setOpened(prefs.getBoolean("AUTo_GENERATE_PRODUCT_NUMBER", true));
        switchAutoGen.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                // The listener moves the switch itself before persisting, so the visible state and
                // the stored flag change together.
                view.setOpened(false);
                prefs.put("AUTo_GENERATE_PRODUCT_NUMBER", false).commit();
            }

            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
                prefs.put("AUTo_GENERATE_PRODUCT_NUMBER", true).commit();
            }
        });
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyConfirmDialog.showDialog(mActivity, R.mipmap.dl_logout,
                        "", getString(R.string.sure_to_exit), () -> {
                            // The account removal runs inside map so it goes through
                            // RxSchedulers.ioTransformer; map returns null, and _onNext then calls
                            // exitApp.
                            mRxManager.add(Observable.just("logout").map(new Func1<String, Object>() {
                                @Override
                                public Object call(String s) {
                                    //删除账号
                                    String host = prefs.getString("host", "");
                                    String username = prefs.getString("username", "");
                                    String password = prefs.getString("password", "");

                                    SysAccount account = new SysAccount();
                                    account.host = host;
                                    account.username = username;
                                    account.pwd = password;

                                    // Only the stand-alone flag is cleared here; the login keys
                                    // are cleared later in exitApp.
                                    prefs.remove("UseStandAlone").commit();
                                    new AccountsHelper().removeAccount(mActivity, account);

                                    return null;
                                }
                            })
                                    .compose(RxSchedulers.ioTransformer())
                                    .subscribe(new DialogSubscriber<Object>(mActivity) {
                                        @Override
                                        protected void _onError(String message) {

                                        }

                                        @Override
                                        protected void _onNext(Object o, int id) {
                                            exitApp();
                                        }
                                    }));

                        });
            }
        });
    }


    /**
     * Removes the profile, avatar, id, credentials and login flag in one commit; other keys such
     * as host and the business entries stay. After opening LoginActivity, a Handler on this thread
     * waits 500 ms, then asks the app manager to finish all but the last activity and closes this
     * one.
     */
    final void exitApp() {

        prefs.remove("userProfile")
                .remove("avatar")
                .remove("userid")
                .remove("username")
                .remove("password")
                .remove("isLogin")
                .commit();

        UIHelper.jumpActivity(mActivity,LoginActivity.class);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.getAppManager().finishALLExceptLastActivity();
                terminate(null);
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_BUSINESS) {
                // Example: with current business id 5, picking id 5 returns early and changes
                // nothing; picking 7 updates the label, stores name and id 7 and calls
                // updateMyBusiness(7).
                Business b = (Business) data.getSerializableExtra("business");
                int oldBId = KFTApplication.getInstance().getBusinessId();
                // The long id is narrowed to int to compare with the int from getBusinessId.
                int newBId = (int) b.id;
                if ((newBId) == oldBId) {
                    return;
                }
                if (b != null) {
                    tvBusiness.setText(b.name);
                    prefs.put("businessName", b.name)
                            .put("businessId", b.id)
                            .commit();

                    updateMyBusiness(b.id);
                }
            }
        }
    }

    /**
     * Sends the new business id to the host stored in prefs. On success it broadcasts
     * "kft.act.switch.business", shows a toast and sets RESULT_OK without closing the screen.
     * Errors go to an empty _onError, while the local prefs already hold the new business.
     */
    private void updateMyBusiness(long businessId) {
        mRxManager.add(new UserApi(prefs.getString("host", "")).updateBusiness(businessId)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mActivity) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(Object o, int id) {
                        Intent intent = new Intent("kft.act.switch.business");
                        sendBroadcast(intent);

                        ToastUtil.getInstance().showCustomToast2(mActivity, "切换成功");

                        setResult(RESULT_OK);
                    }
                }));
    }
}
