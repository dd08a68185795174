/*
 * Splash screen that shows the app version and runs a one-time preference cleanup for a single
 * version code. It then decides where to go based on the privacy agreement. If the agreement flag
 * is already stored, it enables push and after 400 ms opens the main or login screen, depending on
 * the stored login flag, then finishes. Otherwise a dialog that cannot be dismissed must be agreed
 * to first, and declining closes the activity. Any exception raised during this setup is shown as
 * a toast.
 */
package com.brivofen.zhaohuo;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.brivofen.core.BaseActivity;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.global.Conf;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.dialog.AgreementDialog;
import com.umeng.message.demo.MyPreferences;
import com.umeng.message.demo.helper.PushHelper;

public class LoadingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void afterViewInit() {
        try {
            TextView tvVersion = (TextView) findViewById(R.id.tv_version);
            // The null check lets the screen work with a layout that has no version view.
            if (tvVersion != null) {
                tvVersion.setText("v" + Conf.getVersionName(mActivity));
            }

            int versionCode = Conf.getVersionCode(mActivity);
            final SharePreferenceUtils prefs = KFTApplication.getInstance().getGlobalPrefs();
            // The key carries the version code, e.g. "ONCE130", so the cleanup below runs at most
            // once for that version.
            final String keyOnce = "ONCE" + versionCode;
            if (versionCode == 130 && !prefs.getBoolean(keyOnce, false)) {
                // When standalone mode was on, both it and the login flag are removed, so the
                // later isLogin check fails and the login screen opens.
                if (prefs.getBoolean("UseStandAlone", false)) {
                    // 单机
                    prefs.remove("UseStandAlone")
                            .remove("isLogin");
                }
                prefs
                        .put(keyOnce, true)
                        .commit();
            }

            // Bound to the current thread's looper; the 400 ms delays posted to it keep the splash
            // visible briefly before navigating.
            final Handler handler = new Handler();
            if (prefs.getBoolean("readAgreementLoading", false)) {
                MyPreferences.getInstance(this).setAgreePrivacyAgreement(true);
                PushHelper.init(this);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On this path the main screen receives verify=true; the path taken after
                        // agreeing in the dialog opens it without that extra.
                        if (prefs.getBoolean("isLogin", false)) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("verify", true);
                            UIHelper.jumpActivityWithBundle(mActivity, MainActivity.class, bundle);
                        } else {
                            UIHelper.jumpActivity(mActivity, LoginActivity.class);
                        }
                        terminate(null);
                    }
                }, 400);
            } else {
                AgreementDialog dialog = new AgreementDialog(mActivity, "readAgreementLoading");
                // Together these stop back presses and outside taps from closing the dialog, so
                // the only ways out are agree and onNotUsed.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setOnItemClickListener(new AgreementDialog.OnItemClickListener() {
                    @Override
                    public void agree() {
                        MyPreferences.getInstance(mActivity).setAgreePrivacyAgreement(true);
                        PushHelper.init(mActivity);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (prefs.getBoolean("isLogin", false)) {
                                    UIHelper.jumpActivity(mActivity, MainActivity.class);
                                } else {
                                    UIHelper.jumpActivity(mActivity, LoginActivity.class);
                                }
                                terminate(null);
                            }
                        }, 400);
                    }

                    @Override
                    public void onNotUsed() {
                        // Declining closes the splash without starting push or opening any other
                        // screen.
                        terminate(null);
                    }
                });
            }
        } catch (Exception ex) {
            showToast(ex.getMessage());
        }
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }
}
