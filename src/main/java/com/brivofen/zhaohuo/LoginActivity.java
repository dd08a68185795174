/*
 * Runs the login screen and, alongside it, the app's own update check and APK download. A login
 * attempt reads the site, user and password fields, resolves the host name off the main thread,
 * then calls the login API. A successful login is written into the global preferences and the user
 * goes either to the main screen or to a business picker. At start-up a version check can open an
 * update dialog whose download task shares the dialog, progress bar and apkPath fields with the
 * install code. A language bottom sheet restarts the app in the chosen locale, and keyboard
 * callbacks slide the form and shrink the logo so the fields stay visible.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.UserApi;
import com.brivofen.api.bean.Business;
import com.brivofen.api.bean.UserProfile;
import com.brivofen.core.BaseActivity;
import com.brivofen.core.api.ResData;
import com.brivofen.core.bean.UpdateEntity;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.AppUtil;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.JumpPermissionManagement;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.TimestampUtil;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.decoration.SpacesItemDecoration;
import com.brivofen.global.Conf;
import com.brivofen.global.KFTApplication;
import com.brivofen.global.KFTConst;
import com.brivofen.util.MarketLauncher;
import com.brivofen.widget.KeyboardVisibilityHelper;
import com.brivofen.zhaohuo.adapter.LanguagesAdapter;
import com.brivofen.zhaohuo.bean.LangBean;
import com.brivofen.zhaohuo.bean.SysAccount;
import com.brivofen.zhaohuo.utils.AccountsHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registered with keyboardWatcher in initView, so onSoftKeyboardOpened and onSoftKeyboardClosed
 * drive the form animations until onDestroy removes the listener.
 */
public class LoginActivity extends BaseActivity implements KeyboardVisibilityHelper.SoftKeyboardListener {

    /**
     * Global preferences from the application, assigned in initView; they hold the host, login
     * results, IgnoreVersionCode and latest-version data, so any method reading them must run
     * after initView.
     */
    SharePreferenceUtils prefs;
    /**
     * Update dialog built in downloadApk; onPostExecute dismisses it and sets it to null once a
     * download ends.
     */
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView tvProgress;
    /**
     * Progress area of the update dialog; set to null when the user cancels a download, which
     * makes onProgressUpdate stop showing it.
     */
    private View rl;
    private ScrollView sv;
    private TextView tvMessage;

    @BindView(R.id.btn_login)
    TextView btnLogin;


    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_site)
    EditText etSite;
    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    private TextView mIgnore;
    private RecyclerView recyclerView;
    private TextView bottomTitle;
    /**
     * One bottom sheet, built once in initView and refilled by selectLanguages each time it opens.
     */
    private BottomSheetDialog bsd;
    @BindView(R.id.iv_right)
    ImageView ivLangIcon;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * Path of the last downloaded APK, kept so the install can be retried after the user returns
     * from the install-permission settings with REQ_AUTH_INSTALL.
     */
    private String apkPath;
    private TextView mBtnUpgrade;
    /**
     * Running download; a second press on the upgrade button cancels it.
     */
    private DownFileAsyncTask downFileAsyncTask;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @BindView(R.id.iv_change)
    ImageView ivChange;
    /**
     * From the "mode" extra: 1 fills in the passed host and credentials and logs in at once, 2
     * starts with an empty site and a close button, and any other value, 0 by default, behaves as
     * a normal login.
     */
    private int mode;
    private String mHost;

    /**
     * Extras are read first because mode decides the button visibility at the end of this method
     * and the flow in afterViewInit.
     */
    @Override
    protected void initView() {

        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra("mode", 0);
            mHost = intent.getStringExtra("host");
            mUsername = intent.getStringExtra("username");
            mPwd = intent.getStringExtra("pwd");
        }

        // The close button ends the screen through terminate.
        ivClose.setOnClickListener((l) -> {
            terminate(null);
        });

        // The sheet layout is inflated once; its title and list are filled later by
        // selectLanguages.
        View bottomSheetLayout = View.inflate(this, R.layout.bottom_sheet_listview, null);
        bottomTitle = bottomSheetLayout.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) bottomSheetLayout.findViewById(R.id.recycleView);
        bsd = new BottomSheetDialog(this);
        bsd.setContentView(bottomSheetLayout);
        bottomSheetLayout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bsd.dismiss();
            }
        });

        languages = KFTConst.Languages;

        // Reapplies the application's stored locale to this activity before the flag icon is
        // chosen below.
        KFTApplication.getInstance().setLanguage(KFTApplication.getInstance().getLocale(), mActivity);

        // The flag icon is looked up in KFTConst.Languages by the current locale index, so that
        // index must lie within the list.
        ivLangIcon.setImageResource(KFTConst.Languages.get(KFTApplication.getInstance().getLocaleIndex()).IconId);

        ivLangIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLanguages();
            }
        });

        TextView tvVersionCode = findViewById(R.id.tv_version);
        tvVersionCode.setText("v" + Conf.getVersionName(mActivity));
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        // Screen height in pixels, used in onSoftKeyboardOpened to measure the free space below
        // the form.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        keyboardWatcher = new KeyboardVisibilityHelper(findViewById((android.R.id.content)));
        keyboardWatcher.addListener(this);

        body = findViewById(R.id.body);

        logo = (LinearLayout) findViewById(R.id.logo);

        // The tag records whether the password is masked; each click flips both the input type and
        // the tag, so with the starting value false the first click applies the masked password
        // variation.
        ivEye.setTag(false);
        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean hide = (boolean) view.getTag();
                if (hide) {
                    //显示密码
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivEye.setTag(false);
                } else {
                    //隐藏密码
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivEye.setTag(true);
                }
                ivEye.setImageResource(hide ? R.mipmap.icon_eye0 : R.mipmap.icon_eye1);
                etPwd.requestFocus();
                // After the input type changes, focus returns to the field and its whole text is
                // selected.
                etPwd.setSelection(0, etPwd.length());
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from handleLogin is shown as an alert instead of ending the
                // activity.
                try {
                    UIHelper.hideSystemKeyBoard(etUser);
                    LoginActivity.this.handleLogin();
                } catch (Exception e) {
                    LoginActivity.this.showAlert(e.getMessage());
                }
            }
        });

        findViewById(R.id.tv_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the server picker; a RESULT_OK reply for REQ_SELECT_SERVER ends this
                // screen in onActivityResult.
                UIHelper.jumpActivityForResult(mActivity, LinkerActivity.class, REQ_SELECT_SERVER);
            }
        });

        // This later write replaces the lowercase-v text set above, so tv_version ends up showing
        // "V" followed by the version name.
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("V" + Conf.getVersionName(mActivity));

        // The joined text has a four-character label at indexes 0 to 3, a joining character at
        // index 4 and a second four-character label at 5 to 8, nine characters in all.
        String full = "服务协议" + "和" + "隐私政策";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(full);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.kBlueColor));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.kBlueColor));
        // Colour spans cover 0 to 4 and 5 to full.length(), which is 9, so the joining character
        // keeps the default colour.
        spannableString.setSpan(colorSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan2, 5, full.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://portal.example/xieyi.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Both links drop the default underline and keep only the blue colour span.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://portal.example/yinsi.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Click spans use the same ranges as the colour spans: the first label opens one page in a
        // viewer, the second another.
        spannableString.setSpan(clickableSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPrivacy.setText(spannableString);
        // ClickableSpan clicks only fire when the TextView uses LinkMovementMethod.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        // The site field starts with the host saved by the last successful login, or empty.
        etSite.setText(prefs.getString("host", ""));

        findViewById(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://portal.example");
                intent.setData(content_url);
                // The chooser opens only when some app can handle the VIEW intent; otherwise a
                // toast asks for a browser.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, getString(R.string.please_select_browser)));
                } else {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.please_download_browser));
                }

            }
        });

        // The account-switch button stays hidden unless the separate accounts preferences file has
        // a non-empty APP_ACCOUNTS value.
        ivChange.setVisibility(View.GONE);

        SharePreferenceUtils sp = new SharePreferenceUtils(mActivity, "APP_GLOBAL_ACCOUNTS");
        String old = sp.getString("APP_ACCOUNTS", "");
        if (!StringUtils.isEmpty(old)) {
            ivChange.setVisibility(View.VISIBLE);
            ivChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In standalone mode, switching accounts only shows a toast.
                    if (KFTApplication.getInstance().isUseStandAlone()) {
                        showToast(getString(R.string.experience_not_supported));
                    } else {
                        UIHelper.jumpActivity(mActivity, AccountsActivity.class);
                    }
                }
            });
        }

        // Mode 2 hides the switch button even when saved accounts exist and shows the close
        // button.
        if (mode == 2) {
            ivChange.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts a silent version check (force and flag false, so no "latest version" toast). Mode 2
     * clears the site and returns before other activities are finished. Mode 1 fills the fields
     * and presses the login button, so it follows the same validation and DNS path as a manual
     * login.
     */
    @Override
    protected void afterViewInit() {
        checkVersion(false, false);
        if (mode == 2) {
            etSite.getText().clear();
            return;
        } else if (mode == 1) {
            etSite.setText(mHost);
            etPwd.setText(mPwd);
            etUser.setText(mUsername);
            btnLogin.performClick();
        }
        // Finishes every other activity except the last one; mode 2 returns before reaching this.
        AppUtil.getAppManager().finishALLExceptLastActivity();
    }

    /**
     * The host name is resolved with InetAddress.getByName on a new thread, and the result comes
     * back on the main thread. UnknownHostException gives false and shows the unknown-host alert;
     * true goes on to login with the same three values. Any other error reaches _onError, which
     * shows nothing.
     */
    private void checkHostBeforeLogin(String host, String username, String pwd) {
        mRxManager.add(Observable.just(host)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String name) {
                        boolean resolved = false;
                        try {
                            InetAddress address = InetAddress.getByName(name);
                            String ipAddr = address.getHostAddress();
                            resolved = true;
                        } catch (UnknownHostException e) {
                            resolved = false;
                        }
                        return resolved;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<Boolean>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                        //do nothing
                    }

                    @Override
                    protected void _onNext(Boolean exist, int index) {
                        if (exist) {
                            login(host, username, pwd);
                        } else {
                            showAlert(getString(R.string.unknown_host));
                        }
                    }
                })
        );

    }

    /**
     * A fresh adapter is built on each open, with the current locale index preselected. Picking a
     * row saves the SelectLanguage flag and the new index, applies the language, finishes the
     * other activities, starts LoadingActivity and then ends this screen, so the whole UI is
     * rebuilt in the new locale.
     */
    private void selectLanguages() {
        bottomTitle.setText(R.string.select_languages);
        mLangAdapter = new LanguagesAdapter(mActivity, languages);
        mLangAdapter.setSelectedPos(KFTApplication.getInstance().getLocaleIndex());
        LoginActivity activity = this;
        mLangAdapter.setOnItemClickListener((pos, bean) -> {
            prefs.put("SelectLanguage", true).commit();
            KFTApplication.getInstance().setLocaleIndex(pos);
            KFTApplication.getInstance().setLanguage(KFTApplication.getInstance().getLocale());
            AppUtil.getAppManager().finishALLExceptLastActivity();
            activity.startActivity(new Intent(activity.mActivity, LoadingActivity.class));
            activity.bsd.dismiss();
            activity.terminate(null);

        });


        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1, 1));
        recyclerView.setAdapter(mLangAdapter);

        // Closing the sheet without a pick also sets SelectLanguage to true.
        bsd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                prefs.put("SelectLanguage", true).commit();
            }
        });
        bsd.show();
    }

    private View body;
    private LinearLayout logo;

    private int screenHeight = 0;
    private KeyboardVisibilityHelper keyboardWatcher;
    private LanguagesAdapter mLangAdapter;

    private List<LangBean> languages;


    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    /**
     * Shrink factor for the logo: zoomIn scales from 1 to 0.8 and zoomOut scales back from 0.8 to
     * 1.
     */
    private float scale = 0.8f;


    /**
     * The free space is the gap between the form's bottom and the screen bottom plus 50dp, so the
     * keyboard may cover up to 50dp of the form before anything moves. Example: screen 1920px,
     * form top 600 and height 900 give bottom 1500; with 50dp = 150px, space2 = 570; an 800px
     * keyboard gives animHeight 230, so the form and logo move up 230px.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardSize) {
        int[] location = new int[2];
        body.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];
        int bottom = y + body.getHeight();
        int space2 = screenHeight - bottom + DensityUtil.dip2px(mActivity, 50);//底部空出来的高度
        if (keyboardSize > space2) {
            int animHeight = keyboardSize - space2;

            ObjectAnimator animator = ObjectAnimator.ofFloat(body, "translationY", 0, 0 - animHeight);
            animator.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            zoomIn(logo, animHeight);
        }
    }

    /**
     * Animating from the current translation, not from a fixed value, also brings the form back
     * cleanly if the opening animation has not finished.
     */
    @Override
    public void onSoftKeyboardClosed() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(body, "translationY", body.getTranslationY(), 0);
        animator.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        zoomOut(logo);
    }

    /**
     * The pivot is set to the bottom centre so the logo shrinks toward its bottom edge while it
     * moves up by dist; all three animations run together for 300ms.
     */
    public void zoomIn(final View view, float dist) {
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet mAnimatorSet = new AnimatorSet();

        ObjectAnimator mObjectAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, scale);
        ObjectAnimator mObjectAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, scale);
        ObjectAnimator mobjectAnimatorTransY = ObjectAnimator.ofFloat(view, "translationY", 0, -dist);

        mAnimatorSet.play(mobjectAnimatorTransY).with(mObjectAnimatorScaleX).with(mObjectAnimatorScaleY);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
    }

    public void zoomOut(final View view) {

        // If the logo was never moved, because the keyboard fitted without shifting, this returns
        // instead of scaling from 0.8 to 1 from an unshrunk state.
        if (view.getTranslationY() == 0) return;
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet mAnimatorSet = new AnimatorSet();

        ObjectAnimator mObjectAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", scale, 1);
        ObjectAnimator mObjectAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", scale, 1);

        ObjectAnimator mobjectAnimatorTransY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);

        mAnimatorSet.play(mobjectAnimatorTransY).with(mObjectAnimatorScaleX).with(mObjectAnimatorScaleY);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
    }

    /**
     * Request codes: the storage ones belong to the permission and all-files access flows,
     * REQ_SELECT_SERVER to the server picker, REQ_BUSINESS to the business picker and REQ_SETTINGS
     * to the write-settings screen.
     */
    private int REQ_STORAGE_11 = 10001;
    private int REQ_STORAGE = 10002;
    private int REQ_STORAGE_2 = 10003;
    private int REQ_SELECT_SERVER = 1;
    private int REQ_BUSINESS = 2;

    private int REQ_SETTINGS = 7;

    /**
     * The first branch runs for any result code: missing all-files access on Android 11 and later
     * shows a toast, and missing write-settings access ends the screen. The second part acts only
     * on RESULT_OK: server selection ends the screen, install permission retries the kept APK, and
     * a business choice is saved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_STORAGE_11) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
                }
            }
        } else if (requestCode == REQ_SETTINGS) {
            boolean canWrite = Settings.System.canWrite(mActivity);
            if (!canWrite) {
                terminate(null);
            }
        }

        if (resultCode == RESULT_OK) {
            if (REQ_SELECT_SERVER == requestCode) {
                terminate(null);
            } else if (REQ_AUTH_INSTALL == requestCode) {
                if (!StringUtils.isEmpty(apkPath)) {
                    installApk(apkPath);
                }
            } else if (requestCode == REQ_BUSINESS) {
                // A null business leaves the preferences untouched and stays on this screen.
                Business business = (Business) data.getSerializableExtra("business");
                if (business != null) {
                    prefs.put("businessName", business.name)
                            .put("businessId", business.id)
                            .commit();
                    updateMyBusiness(business.id);
                }

            }
        }
    }

    /**
     * Sends the chosen business id to the server at the stored host; success opens the main
     * screen, and an error is ignored, so the user stays here.
     */
    private void updateMyBusiness(long businessId) {
        mRxManager.add(new UserApi(prefs.getString("host", "")).updateBusiness(businessId)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mActivity) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(Object data, int index) {
                        goMain();
                    }
                })
        );
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy so the watcher no longer calls into this
        // activity.
        keyboardWatcher.removeListener(this);
        super.onDestroy();
    }

    private final int REQ_AUTH_INSTALL = 6;

    /**
     * On API 24 and later the file is exposed through the package's ".fileProvider" authority with
     * a read grant. On API 26 and later, if the app may not install packages, the settings screen
     * opens and a RESULT_OK reply retries through apkPath. Older versions use a file URI in a new
     * task. The installer starts only if some activity resolves the intent, and any Throwable is
     * only printed.
     */
    private void installApk(String savePath) {
        if (savePath == null) {
            return;
        }
        try {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            File file3 = new File(savePath);
            if (Build.VERSION.SDK_INT >= 24) {
                //兼容 android 7.0 以上，读取权限，隐式启动安装
                intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri2 = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file3);
                intent2.setDataAndType(apkUri2, "application/vnd.android.package-archive");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                    if (!haveInstallPermission) {
                        //没有权限
                        startInstallPermissionSettingActivity();
                        return;
                    }
                }
            } else {
                intent2.setDataAndType(Uri.fromFile(file3), "application/vnd.android.package-archive");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (getPackageManager().queryIntentActivities(intent2, 0).size() > 0) {
                startActivity(intent2);
            }
        } catch (Throwable t) {
            t.printStackTrace();

        }
    }

    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;

    /**
     * REQ_STORAGE_11 requests read and write storage again under REQ_STORAGE if either is still
     * missing. Under REQ_STORAGE, any denied result (-1) shows a toast, opens the app's permission
     * settings and returns early; otherwise login is retried. An empty grantResults passes the
     * loop, so login runs then too. REQ_STORAGE_2 only handles the denied case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_STORAGE_11) {
            if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED
            ) {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQ_STORAGE);

            }
        } else if (requestCode == REQ_STORAGE) {
            for (int result : grantResults) {
                if (result == -1) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
                    JumpPermissionManagement.GoToSetting(mActivity);
                    return;
                }
            }
            handleLogin();
        } else if (requestCode == REQ_STORAGE_2) {
            for (int result : grantResults) {
                if (result == -1) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
                    JumpPermissionManagement.GoToSetting(mActivity);
                    return;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 跳转到安装位置的设置
     */
    private void startInstallPermissionSettingActivity() {
        // The package URI opens the unknown-sources switch for this app only; the reply arrives in
        // onActivityResult as REQ_AUTH_INSTALL.
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, REQ_AUTH_INSTALL);
    }

    private void handleLogin() {
        // Every space is removed from the host, while the username and password are only trimmed
        // at both ends; any empty value stops here with a toast.
        String host = etSite.getText().toString().trim().replace(" ", "");
        String username = etUser.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        if (StringUtils.isEmpty(host) || StringUtils.isEmpty(username) || StringUtils.isEmpty(pwd)) {
            showToast("网址、用户名和密码不能为空");
            return;
        }

        checkHostBeforeLogin(host, username, pwd);
    }

    /**
     * Response of the latest login request, written by the inner subscriber and returned from the
     * map step to the outer subscriber.
     */
    private ResData<UserProfile> loginData;

    /**
     * The map step starts the login request with its own subscriber. On code 0 it records the
     * session, points the backend at the host and saves the account. It then returns whatever
     * loginData holds at that point, and the outer subscriber, run with a "logging in" dialog,
     * decides where to go next from that value.
     */
    private void login(String host, String username, String pwd) {
        mRxManager.add(Observable.just("login")
                .map(new Func1() {
                    @Override
                    public ResData<UserProfile> call(Object o) {
                        new UserApi(host, "").login(username, pwd)
                                .subscribe(new DialogSubscriber<ResData<UserProfile>>(mActivity) {
                                    @Override
                                    protected void _onError(String message) {

                                    }

                                    @Override
                                    protected void _onNext(ResData<UserProfile> data, int index) {
                                        // Stored before the code check, so error responses also
                                        // reach the outer subscriber.
                                        loginData = data;
                                        if (loginData.error.code == 0) {
                                            UserProfile profile = data.data;

                                            String avatarUrl = "";
                                            if (profile != null && profile.avatar != null) {
                                                avatarUrl = profile.avatar.url;
                                            }

                                            String businessName = "";
                                            if (profile.business != null) {
                                                businessName = profile.business.name;
                                            }

                                            //        基本信息
                                            prefs.put("host", host)
                                                    .put("UseStandAlone", false)
                                                    .put("userid", profile.id)
                                                    .put("businessId", profile.businessId)
                                                    .put("businessName", businessName)
                                                    .put("username", username)
                                                    .put("password", pwd)
                                                    .put("role", profile.role)
                                                    .put("isLogin", true)
                                                    .put(KFTConst.PREFS_AUTH_TOKEN, profile.accessToken)
                                                    .put("avatar", avatarUrl)
                                                    .put("userProfile", Json2Bean.toJsonFromBean(profile))
                                                    .remove("shiYong")
                                                    .commit();
                                            // businessBelong becomes an empty string when the
                                            // profile lists no businesses, which replaces any
                                            // earlier value.
                                            String businessesStr = "";
                                            if (!ListUtils.isEmpty(profile.businesses)) {
                                                businessesStr = Json2Bean.toJsonFromBean(profile.businesses);
                                            }
                                            prefs.put("businessBelong", businessesStr).commit();

                                            KftBackendApi.getInstance().setHost(host);
                                            SysAccount account = new SysAccount(host, username, pwd);
                                            new AccountsHelper().insertAccount(mActivity, account);
                                        }
                                    }
                                });
                        return loginData;
                    }
                })
                .compose(RxSchedulers.<ResData<UserProfile>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<UserProfile>>(mActivity, getString(R.string.logining)) {
                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }

                    @Override
                    protected void _onNext(ResData<UserProfile> data, int index) {
                        // Role "Employee", in any letter case, goes straight to the main screen.
                        // Any other role must first pick a business in ListActivity (type 8),
                        // whose reply comes back as REQ_BUSINESS.
                        if (data.error.code == 0) {
                            if (data.data.role.equalsIgnoreCase("Employee")) {
                                goMain();
                            } else {
                                Bundle b = new Bundle();
                                b.putInt("type", 8);
                                UIHelper.jumpActivityWithBundleForResult(mActivity, ListActivity.class, b, REQ_BUSINESS);
                            }
                        } else {
                            if (data.error.code == 100) {
                                showToast("用户不存在");
                            } else if (data.error.code == 101) {
                                showToast("密码错误");
                            } else if (data.error.code == 30) {
                                String tip = "";
                                try {
                                    String msg = data.error.message;
                                    if (!StringUtils.isEmpty(msg)) {
                                        TimestampUtil t = new TimestampUtil();
                                        tip = t.stampToDate(msg + "000").substring(0, 10);
                                    }
                                } catch (Exception e) {

                                }
                                ToastUtil.getInstance().showCustomToast2(mActivity, tip + "\n" + getString(R.string.sys_close_please_pay));
                            } else {
                                showToast(data.error.message);
                            }
                        }
                    }
                }));
    }

    /**
     * Opens the main screen and then ends this one.
     */
    private void goMain() {
        UIHelper.jumpActivity(mActivity, MainActivity.class);
        terminate(null);
    }

    /**
     * Credentials passed in the intent, used only when mode is 1.
     */
    private String mUsername;
    private String mPwd;

    /**
     * A required update (isMustUp) makes the dialog non-cancelable and hides the ignore button.
     * Ignoring stores apkVersion as IgnoreVersionCode, which checkVersion compares on later checks
     * so the same version is not offered again.
     */
    public void downloadApk(UpdateEntity data, int apkVersion, String apkUrl, String fileName, String title, String message, boolean isMustUp) {
        //显示下载进度
        dialog = new Dialog(mActivity, R.style.StandardDialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_upgrade, null);
        dialog.setContentView(view);
        if (isMustUp == true) {
            dialog.setCancelable(false); /*不能点击其它位置*/
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();

        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        sv = (ScrollView) view.findViewById(R.id.sv);
        rl = view.findViewById(R.id.rl_progress);
        sv.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);

        mIgnore = (TextView) view.findViewById(R.id.tv_ignore);
        mIgnore.setVisibility(isMustUp == true ? View.GONE : View.VISIBLE);
        mIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.ignore_this_version), true);
                prefs.put("IgnoreVersionCode", apkVersion).commit();
                dialog.dismiss();
            }
        });


        mBtnUpgrade = (TextView) view.findViewById(R.id.btn_upgrade);
        mBtnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A direct download goes ahead only if directDown is true after this block. That
                // happens when no market is configured, or when the market launcher's call
                // callback has already set it by the time launch returns.
                directDown = false;/*默认自行下载*/

                if (data.enableMarket == true && data.market != null) {
                    MarketLauncher launcher = new MarketLauncher();
                    launcher.launch(mActivity, data, message, new MarketLauncher.MarketCallback() {
                        @Override
                        public void call(String uri) {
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


                if (directDown == false)/*一定是有市场使用*/ {
                    return;
                }

                // Once the progress area is visible, the same button cancels: it stops the task,
                // clears rl and closes the dialog, so the button toggles between starting and
                // cancelling.
                if (view.getTag() != null || (rl != null && rl.getVisibility() == View.VISIBLE)) {
                    if (downFileAsyncTask != null) {
                        downFileAsyncTask.cancel(true);
                    }
                    showToast(getString(R.string.cancelled));
                    rl = null;
                    dialog.dismiss();
                    return;
                }
                if (dialog != null) {
                    // The progress bar and percent text live inside rl, so they are looked up
                    // before rl can be cleared.
                    progressBar = rl.findViewById(R.id.progressBar);
                    tvProgress = rl.findViewById(R.id.tv_progress);
                }
                mBtnUpgrade.setText(R.string.cancel_update);
                mBtnUpgrade.setTextColor(getResources().getColor(R.color.textColor));
                mBtnUpgrade.setBackgroundResource(R.drawable.shape_gray_btn);
                sv.setVisibility(View.GONE);

                if (rl != null) {
                    rl.setVisibility(View.VISIBLE);
                }

                // After the download starts, back and outside taps can no longer close the dialog,
                // even for an optional update.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                // The APK is saved as fileName in a Downloads folder under external storage; the
                // task takes the path first and the URL second.
                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File f = new File(rootPath + "/Downloads");
                f.mkdirs();


                String apkFilePath = f.getAbsolutePath() + "/" + fileName;
                downFileAsyncTask = new DownFileAsyncTask();
                downFileAsyncTask.execute(apkFilePath, apkUrl);
            }
        });
    }

    /**
     * Queries the update server and shows its "checking" dialog through DialogSubscriber; flag
     * only controls the "latest version" toast. An empty update log gets a default text, and
     * literal backslash-n sequences become real line breaks.
     */
    private void checkVersion(boolean force, boolean flag) {
        int versionCode = Conf.getVersionCode(mActivity);
        UserApi api = new UserApi("update.example");
        mRxManager.add(api.checkVersion()
                .compose(RxSchedulers.<ResData<UpdateEntity>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<UpdateEntity>>(mActivity, getString(R.string.version_checking), force, 1) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(ResData<UpdateEntity> data, int id) {
                        UpdateEntity entity = data.data;

                        String updateLog = entity.updateLog;

                        if (StringUtils.isEmpty(updateLog)) {
                            updateLog = "兔子找货app";
                        }
                        updateLog = updateLog.replace("\\n", "\n");

                        // ignoreVersionCodes is a list of codes ending in ";"; for example, with a
                        // current code of 12, the list "11;12;" contains "12;", so the check stops
                        // silently.
                        if (!StringUtils.isEmpty(entity.ignoreVersionCodes)) {
                            String code = versionCode + ";";
                            if (entity.ignoreVersionCodes.contains(code)) {
                                return;
                            }
                        }

                        // The latest code and URL are stored before the skip checks below, so they
                        // are saved even for an ignored version.
                        prefs.put("LatestVersionCode", entity.versionCode).put("LatestApkUrl", entity.apkUrl).commit();

                        // The update is required when the current code is below minVersionCode;
                        // for example, current 10, latest 12 and minimum 11 give a dialog that
                        // cannot be dismissed.
                        if (versionCode < entity.versionCode) {
                            int oldIgnore = prefs.getInt("IgnoreVersionCode", 0);
                            if (entity.versionCode == oldIgnore) {
                                return;
                            }
                            downloadApk(entity, entity.versionCode, entity.apkUrl, "findgoods.apk", getString(R.string.version_update), updateLog, versionCode < entity.minVersionCode);
                        } else if (flag) {
                            showToast(getString(R.string.latest_version));
                        }
                    }
                }));
    }

    private boolean directDown;

    /**
     * params[0] is the target path and params[1] the URL; the result is the file, or null after an
     * IOException.
     */
    private class DownFileAsyncTask extends AsyncTask<String, Integer, File> {
        @Override
        protected File doInBackground(String... params) {
            try {
                File file = new File(params[0]);
                // An existing file is reused, but FileOutputStream overwrites it from the start,
                // so a partial earlier download is replaced.
                if (!file.exists()) {//这里不用判断文件的大小，因为如果存在但是没下载完，还是得重新下载
                    if (!file.getParentFile().exists()) {
                        //创建文件夹
                        file.getParentFile().mkdirs();
                    }
                    //createNewFile()函数当且仅当这样一个文件不存在的时候，使用filename来命名，创建一个新的空文件。
                    // 如果这样的文件存在的时候，将不创建文件.
                    file.createNewFile();
                }
                byte[] data = new byte[2048];
                int len;
                URL url = new URL(params[1]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10 * 1000);
                connection.connect();
                BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
                FileOutputStream output = new FileOutputStream(file.getAbsoluteFile());
                long downloadedSize = 0;
                // getContentLength gives -1 when the server sends no length, so progress is
                // published only when it is positive. The long multiply before the cast avoids
                // overflow: 250,000 of 1,000,000 bytes gives 25.
                long totalSize = connection.getContentLength();
                while ((len = input.read(data)) != -1) {
                    downloadedSize += len;
                    output.write(data, 0, len);
                    // the server may not report a content length
                    if (totalSize > 0) {
                        publishProgress((int) (downloadedSize * 100 / totalSize));//更新进度
                    }
                }
                output.close();
                input.close();
                connection.disconnect();
                return file;
            } catch (IOException e) {
                Log.e("ME", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(final File file) { /*下载结束*/
            super.onPostExecute(file);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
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
            int progress = values[0];
            if (rl != null) {
                rl.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
            if (tvProgress != null) {
                tvProgress.setText(progress + "%");
            }
        }
    }
}
