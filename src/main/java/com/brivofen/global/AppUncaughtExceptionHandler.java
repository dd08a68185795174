/*
 * Catches app crashes, turns each one into a single report string, appends it to a dated crash log
 * file and posts it to a remote crash endpoint. init sets up two paths. One is a runnable on the
 * main looper that keeps re-entering Looper.loop and sends anything thrown there to
 * handleException; the other installs this object as the default uncaught handler. Both paths go
 * through handleException, which builds the report, saves it, logs it and uploads it. The volatile
 * crashing flag lets only one uncaught crash be processed at a time.
 */
package com.brivofen.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brivofen.core.api.ResData;
import com.brivofen.core.api.UpdateApi;
import com.brivofen.core.global.CoreApp;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.UTCUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String TAG = "AppUncaught";

    private static AppUncaughtExceptionHandler sAppUncaughtExceptionHandler;
    private Context applicationContext;
    /**
     * Set on entry to uncaughtException and cleared only after handleException succeeds. While it
     * is set, later uncaught exceptions return unhandled, and it stays set if handling fails.
     */
    private volatile boolean crashing;
    /**
     * Holds the handler that was the default before init; it is called only when handleException
     * returns false.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private DateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public AppUncaughtExceptionHandler() {

    }

    private void byebye() {
        byebye("");
    }

    private void byebye(String crashReport) {
        uploadCrash(crashReport);
    }

    /**
     * Joins fields with @@ in this order: version and host, OS and device, stand-alone flag and
     * user name, the message, one entry per stack frame, then a closing @@@@. Returns an empty
     * string when package info is null, so nothing gets uploaded.
     */
    private String getCrashReport(Throwable e) {
        StringBuffer strInfo = new StringBuffer();
        PackageInfo packageInfo = CoreApp.getInstance().getLocalPackageInfo();
        SharePreferenceUtils globalPrefs = KFTApplication.getInstance().getGlobalPrefs();
        if (packageInfo != null) {
            if (e != null) {
                String ver = "UTC:" + new UTCUtil().getUTCTime() + "@@" + globalPrefs.getString("host", "") + "_v" + packageInfo.versionName + "_" + packageInfo.versionCode + "_" + "findgoods";
                strInfo.append("@@" + ver + "@@");
                strInfo.append("os:" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT + "_m:" + Build.MANUFACTURER + "_m1:" + Build.MODEL + "@@");
                strInfo.append("alone:" + globalPrefs.getBoolean("UseStandAlone", false) + "_user:" +
                        globalPrefs.getString("username", "") + "@@");
                // The message falls back from the localized message to the plain message to
                // toString. For example, a NullPointerException with no message is reported by its
                // class name.
                String errMsg = e.getLocalizedMessage();
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = e.getMessage();
                }
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = e.toString();
                }
                strInfo.append("Exception:" + errMsg + "@@");
                StackTraceElement[] stackTrace = e.getStackTrace();
                if (stackTrace != null) {
                    for (int i = 0; i < stackTrace.length; i++) {
                        strInfo.append(stackTrace[i].toString() + "@@");
                    }
                }
                strInfo.append("@@");
                strInfo.append("@@");
            } else {
                strInfo.append("no exception. Throwable is null".toString());
                strInfo.append("@@".toString());
            }
        }
        return strInfo.toString();
    }

    public static synchronized AppUncaughtExceptionHandler getInstance() {
        if (sAppUncaughtExceptionHandler == null) {
            synchronized (AppUncaughtExceptionHandler.class) {
                if (sAppUncaughtExceptionHandler == null) {
                    sAppUncaughtExceptionHandler = new AppUncaughtExceptionHandler();
                }
            }
        }
        return sAppUncaughtExceptionHandler;
    }

    /**
     * Returns false for a null throwable or when any step throws, and true otherwise.
     * saveExceptionToSdcard catches its own errors, so a failed file write still counts as
     * success.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            String crashReport = getCrashReport(ex);
            saveExceptionToSdcard(crashReport);
            Logger.e("AppUncaughtException", "异常时间：" + DateUtil.getCurDateStr() + "。" + crashReport);
            byebye(crashReport);
            crashing = false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void saveExceptionToSdcard(String strInfo) {
        try {
            Log.e("CrashDemo", "AppUncaughtExceptionHandler执行了一次");
            // Logger's mode is switched here and stays that way for the rest of the process.
            Logger.setLogMode(Logger.LogMode.KLogConsoleFile);
            Logger.e("crash", strInfo);
            // Writes to a per-day folder named yyyyMMdd under Logger's log root. The stream
            // appends, so all of a day's reports gather in one crash.log.
            Date today = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String folder = formatter.format(today);
            File dir = new File(Logger.getLogRoot(), folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "crash.log");
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(
                    dir.getAbsoluteFile() + "/" + "crash.log", true);
            fos.write(strInfo.getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e("CrashDemo", "an error occured while writing file..." + e.getMessage());
        }
    }

    /**
     * The result is ignored, since both subscriber callbacks are empty.
     */
    private void uploadCrash(String crashReport) {
        if (StringUtils.isEmpty(crashReport)) {
            return;
        }
        UpdateApi updateApi = new UpdateApi("crash-report.example", "");
        updateApi.crashLogBody(90002, "", "FindGoods", "自动上报FindGoods:" + crashReport)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<Object>>(KFTApplication.getInstance()) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(ResData<Object> data, int tag) {

                    }
                });
    }

    /**
     * The posted runnable takes over the main looper: each throwable escaping Looper.loop goes to
     * handleException and the loop is re-entered. Main-thread exceptions are therefore handled
     * here instead of reaching the default handler. The old default handler is read before this
     * one is installed, so it can still be called.
     */
    public void init(final Context context) {
        applicationContext = context.getApplicationContext();
        crashing = false;
        Handler handler = new Handler(Looper.getMainLooper());
        // Keeps the main looper running after an exception escapes it
        handler.post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Log.e(TAG, "主线程异常：loop");
                        Looper.loop();
                    } catch (Throwable e) {
                        Log.e(TAG, "主线程异常：" + e.getMessage());
                        e.printStackTrace();
                        AppUncaughtExceptionHandler.this.handleException(e);
                    }
                }
            }
        });
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only the first crash is processed until crashing is cleared.
        if (crashing) {
            return;
        }
        crashing = true;

        ex.printStackTrace();
        boolean handle = handleException(ex);
        if (!handle && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
        // With no argument the report is empty, and uploadCrash drops it.
        byebye();
    }
}
