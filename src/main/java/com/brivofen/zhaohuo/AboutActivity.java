/*
 * Shows the app's version screen with agreement and privacy links, and runs the self-update flow.
 * A tap on the check row calls checkVersion. It asks the server for version data, stores the
 * latest version code and APK URL in the global preferences and, when the installed build is
 * older, opens the upgrade dialog from downloadApk. Starting the download in that dialog runs
 * DownFileAsyncTask: its progress updates drive the dialog's bar, and its result goes to
 * installApk after a short delay. installApk accepts only an APK with this app's package name and
 * signatures; on Android O and later without install permission it opens the settings screen, and
 * onActivityResult retries with the saved apkPath.
 */
package com.brivofen.zhaohuo;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.UserApi;
import com.brivofen.core.BaseActivity;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.api.ResData;
import com.brivofen.core.bean.UpdateEntity;
import com.brivofen.core.util.FastDoubleClickUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.global.Conf;
import com.brivofen.global.KFTApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {
    /**
     * Path of the last finished download. It is set in onPostExecute and read again by
     * onActivityResult, so the install can be retried after the permission screen.
     */
    private String apkPath;
    /**
     * The upgrade dialog. downloadApk creates it, and the delayed runnable after a download
     * dismisses it and sets it back to null.
     */
    private Dialog dialog;
    private TextView mIgnore, mBtnUpgrade;
    private ScrollView sv;
    /**
     * Progress area of the dialog. Its visibility tells the upgrade button whether a download is
     * running, and it is set to null once the user cancels.
     */
    private View rl;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvMessage;
    /**
     * The running download, kept so the upgrade button can cancel it.
     */
    private DownFileAsyncTask downFileAsyncTask;
    private SharePreferenceUtils prefs;
    /**
     * Request code for the unknown-sources settings screen, matched in onActivityResult.
     */
    private final int REQ_AUTH_INSTALL = 1;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override

    protected void initView() {
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        // For version name 2.1.0 and code 25 this reads "For Android V2.1.0 build25".
        tvVersion.setText("For Android V" + Conf.getVersionName(mActivity) + " build" + Conf.getVersionCode(mActivity));
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terminate(null);
            }
        });
        // Characters 0 to 3 and 5 to 8 of this nine-character text become two blue links; the
        // character at index 4 stays plain.
        SpannableStringBuilder sb = new SpannableStringBuilder("服务协议和隐私政策");
        // 设置颜色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.kBlueColor));
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.kBlueColor));
        sb.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(span2, 5, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan click = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View view) {
                Uri uri = Uri.parse("https://shop.example/xieyi.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link colored but not underlined.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan click2 = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View view) {
                Uri uri = Uri.parse("https://shop.example/yinsi.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        //设置部分文字点击事件
        sb.setSpan(click, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(click2, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacy.setText(sb);
        //设置事件后加上这个才有效果
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        rlCheck.setOnClickListener(view -> {
            // The double-click guard drops rapid repeat taps, so only one request and dialog
            // start. The two true flags show the waiting dialog and a toast when the build is
            // already current.
            if (FastDoubleClickUtil.isFastDoubleClick()) return;
            checkVersion(true, true);
        });
        // LatestVersionCode is saved by the last checkVersion run; with the default 0, no prompt
        // shows until a check has found a newer build.
        if (Conf.getVersionCode(mActivity) < prefs.getInt("LatestVersionCode", 0)) {
            tvUpdate.setText("立即更新");
            findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        }
        // 找货网下载信息
        findViewById(R.id.tv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://shop.example"));
                //开启新的选择器
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    // A chooser opens only when some app can view the link; otherwise a toast asks
                    // the user to install a browser.
                    startActivity(Intent.createChooser(intent, getString(R.string.please_select_browser)));
                } else {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.please_download_browser));
                }
            }
        });
    }

    /**
     * showDialog controls the waiting dialog during the request, and showFail controls the toast
     * shown when no update is needed. _onError does nothing.
     */
    private void checkVersion(boolean showDialog, boolean showFail) {
        final int CUR_VERSION_CODE = Conf.getVersionCode(mActivity);
        final UserApi userApi = new UserApi("api.example");
        mRxManager.add(userApi.checkVersion()
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<UpdateEntity>>(mActivity, getString(R.string.version_checking), showDialog, 1) {
                    @Override
                    protected void _onError(String error) {

                    }

                    @Override
                    protected void _onNext(ResData<UpdateEntity> resData, int what) {
                        UpdateEntity data = resData.data;
                        int MIN_VERSION_CODE = data.minVersionCode;
                        int LATEST_VERSION_CODE = data.versionCode;
                        int FORCE_VERSION_CODE = data.apkLastVersionCode;
                        String APK_URL = data.apkUrl;
                        String desc = data.updateLog;
                        // Literal backslash-n pairs in the log become real line breaks; an empty
                        // log falls back to a fixed app name.
                        String releaseNotes = StringUtils.isEmpty(desc) ? "兔子找货app" : desc.replace("\\n", "\n");
                        if (!StringUtils.isEmpty(data.ignoreVersionCodes)) {
                            // The check looks for the current code followed by a semicolon. For
                            // example, "12;15;" with current code 15 returns at once, so nothing
                            // is saved and no dialog shows.
                            if (data.ignoreVersionCodes.contains(CUR_VERSION_CODE + ";")) {
                                return;
                            }
                        }
                        //检查更新的时候，保存下检查到最新版本的VersionCode 和apkurl
                        prefs.put("LatestVersionCode", LATEST_VERSION_CODE)
                                .put("LatestApkUrl", APK_URL)
                                .commit();
                        // No dialog appears once the installed code has reached both the latest
                        // and the forced code. Installed 12, latest 12, forced 11 returns here;
                        // installed 12, latest 13 goes on to the dialog.
                        if (CUR_VERSION_CODE >= LATEST_VERSION_CODE && CUR_VERSION_CODE >= FORCE_VERSION_CODE) {
                            if (showFail)
                                showToast(getString(R.string.latest_version));
                            return;
                        }
                        // Only builds below the minimum code get a dialog that can't be dismissed;
                        // installed 10 with minimum 11 is forced, installed 11 is not.
                        boolean isForce = (CUR_VERSION_CODE < MIN_VERSION_CODE);
                        // The latest code is passed as the first argument, which downloadApk
                        // stores if the user ignores this version.
                        downloadApk(LATEST_VERSION_CODE, APK_URL, "findgoods.apk", getString(R.string.version_update), releaseNotes, isForce);
                    }
                }));
    }

    /**
     * Does nothing for a null path or for a file that fails the package and signature check. Any
     * exception is caught and printed, so a failed attempt leaves the activity as it was.
     */
    private void installApk(String apkPath) {
        if (apkPath != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File apkFile = new File(apkPath);
                if (!hasOwnPackageAndSignature(apkFile)) {
                    return;
                }
                // From Android N on, the file is shared through the FileProvider with authority
                // package name plus ".fileProvider" and a read grant, since plain file URIs can't
                // be passed to another app there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", apkFile);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    //判断是否是AndroidO以及更高的版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Without permission to install packages, the settings screen opens and
                        // this attempt stops; onActivityResult resumes it with apkPath.
                        boolean b = getPackageManager().canRequestPackageInstalls();
                        if (!b) {
                            startInstallPermissionSettingActivity();
                            return;
                        }
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Starts the installer only if some activity can handle the intent, which avoids
                // ActivityNotFoundException.
                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the APK can be parsed, has at least one signature and declares this
     * app's package name, and its signature array equals the installed app's element by element,
     * in order. A failed lookup of the own package also gives false.
     */
    private boolean hasOwnPackageAndSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 开启设置安装未知来源应用权限界面
     */
    private void startInstallPermissionSettingActivity() {
        // Opens the per-app unknown-sources setting for this package; the result comes back to
        // onActivityResult with REQ_AUTH_INSTALL.
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, REQ_AUTH_INSTALL);
    }

    /**
     * Builds and shows the upgrade dialog with the release notes; the download starts only when
     * the upgrade button is tapped. A forced update makes the dialog non-cancelable from the
     * start.
     */
    public void downloadApk(final int CUR_VERSION_CODE, final String apkRealUrl, final String apkName, final String title, final String releaseNotes, final boolean isForce) {
        dialog = new Dialog(mActivity, R.style.StandardDialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_upgrade, null);
        dialog.setContentView(view);
        if (isForce) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(releaseNotes);
        sv = view.findViewById(R.id.sv);
        rl = view.findViewById(R.id.rl_progress);
        sv.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        mIgnore = view.findViewById(R.id.tv_ignore);
        // The ignore option is hidden here. Its listener stores the passed version code as
        // IgnoreVersionCode and closes the dialog.
        mIgnore.setVisibility(View.GONE);
        mIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.ignore_this_version), true);
                prefs.put("IgnoreVersionCode", CUR_VERSION_CODE).commit();
                dialog.dismiss();
            }
        });
        mBtnUpgrade = view.findViewById(R.id.btn_upgrade);
        mBtnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the progress area shows, or on a tagged button, cancels the task,
                // nulls rl and closes the dialog instead of starting another download.
                if (v.getTag() != null || (rl != null && rl.getVisibility() == View.VISIBLE)) {
                    if (downFileAsyncTask != null) {
                        downFileAsyncTask.cancel(true);
                    }
                    showToast(getString(R.string.cancelled));
                    rl = null;
                    dialog.dismiss();
                    return;
                }
                if (dialog != null) {
                    // The progress widgets come from rl, so they are looked up before the first
                    // download starts.
                    progressBar = (ProgressBar) rl.findViewById(R.id.progressBar);
                    tvProgress = (TextView) rl.findViewById(R.id.tv_progress);
                }
                mBtnUpgrade.setText(R.string.cancel_update);
                mBtnUpgrade.setTextColor(getResources().getColor(R.color.textColor));
                mBtnUpgrade.setBackgroundResource(R.drawable.shape_gray_btn);
                sv.setVisibility(View.GONE);
                if (rl != null) rl.setVisibility(View.VISIBLE);
                // During the download, back presses and outside taps no longer close the dialog,
                // so cancelling goes through the button.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // The APK is written to a Downloads folder at the root of external storage, for
                // example …/Downloads/findgoods.apk.
                String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File targetFile = new File(targetPath + "/Downloads");
                targetFile.mkdirs();
                String destFilePath = targetFile.getAbsolutePath() + "/" + apkName;
                downFileAsyncTask = new DownFileAsyncTask();
                // Arguments are the destination path and then the URL, matching params[0] and
                // params[1] in doInBackground.
                downFileAsyncTask.execute(destFilePath, apkRealUrl);
            }
        });
    }

    /**
     * Downloads the APK off the main thread, reports whole-number percentages, and yields the
     * file, or null on an I/O error.
     */
    private class DownFileAsyncTask extends AsyncTask<String, Integer, File> {
        @Override
        protected File doInBackground(String... params) {
            long currentSize = 0l;
            byte[] bytes = new byte[2048];
            int len = 0;
            try {
                // Creates the file and any missing parent folders before writing; an existing file
                // is overwritten from the start by the output stream.
                File temFile = new File(params[0]);
                if (!temFile.exists()) {
                    if (!temFile.getParentFile().exists()) {
                        temFile.getParentFile().mkdirs();
                    }
                    temFile.createNewFile();
                }
                URL url = new URL(params[1]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(10000);
                urlConnection.connect();
                BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream());
                FileOutputStream fous = new FileOutputStream(temFile.getAbsoluteFile());
                long totalSize = urlConnection.getContentLength();
                while ((len = bis.read(bytes)) != -1) {
                    currentSize += len;
                    fous.write(bytes, 0, len);
                    // Percent of Content-Length received so far; 1,000,000 of 4,000,000 bytes
                    // gives 25.
                    publishProgress((int) (currentSize * 100 / totalSize));
                }
                fous.close();
                bis.close();
                urlConnection.disconnect();
                return temFile;
            } catch (IOException e) {
                Log.e("ME", e.getMessage());
                // A null result makes onPostExecute skip the install.
                return null;
            }
        }

        @Override
        protected void onPostExecute(final File file) {
            super.onPostExecute(file);
            // The handler is created in onPostExecute, which runs on the main thread, so the
            // delayed runnable runs there too.
            final Handler handler = new Handler();
            Runnable r = new Runnable() {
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
            };
            // Waits 1.5 seconds, then closes the dialog and installs the file if it exists.
            handler.postDelayed(r, 1500);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];
            // Shows the progress area on each update in case it was hidden, then sets the bar and
            // the label, for example 42 and "42%".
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the unknown-sources screen retries the install.
        if (resultCode == RESULT_OK && requestCode == REQ_AUTH_INSTALL) {
            //授权成功之后，安装已下载的apk
            if (!StringUtils.isEmpty(apkPath)) {
                installApk(apkPath);
            }
        }
    }
}
