/*
 * Opens the device vendor's app store on this app's page for an update, or hands the apk path back
 * when no store applies. launch picks a store only on Xiaomi or Huawei devices whose flag is set
 * in the UpdateEntity. It reports through MarketCallback: start after the store opens, call with
 * apkPath otherwise.
 */
package com.brivofen.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.brivofen.core.bean.UpdateEntity;
import com.brivofen.core.util.StringUtils;

/**
 * 版本升级启动应用市场
 */
public class MarketLauncher {
    /**
     * 启动应用市场
     *
     * @param activity 上下文
     * @param entity   更新信息
     * @param apkPath  未启动应用市场时，下载并安装apk的地址
     * @param callback 应用市场启动回调
     */
    public void launch(Activity activity, UpdateEntity entity, String apkPath, MarketCallback callback) {
        try {
            String packageName = activity.getPackageName();
            String market = "";
            // The manufacturer is compared without regard to case; for example, a Huawei device
            // with market.huawei false leaves market empty and goes to callback.call.
            String manufacturer = Build.MANUFACTURER;
            if (entity.market.xiaomi && manufacturer.equalsIgnoreCase("Xiaomi")) {
                market = "com.xiaomi.market";
            } else if (entity.market.huawei && manufacturer.equalsIgnoreCase("Huawei")) {
                market = "com.huawei.appmarket";
            }

            if (!StringUtils.isEmpty(market)) {
                // The market URI names this app's package, and the intent is pinned to the chosen
                // store so no other app handles it.
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);

                if (!TextUtils.isEmpty(market)) {
                    intent.setPackage(market);
                }
                activity.startActivity(intent);
                callback.start();
            } else {
                callback.call(apkPath);
            }
        } catch (ActivityNotFoundException e) {
            callback.call(apkPath);
        }
    }

    /**
     * 应用市场启动回调
     */
    public interface MarketCallback {
        /**
         * 应用市场启动成功
         */
        void start();

        /**
         * 应用市场未启动时回调
         *
         * @param apkPath apk安装地址
         */
        void call(String apkPath);
    }
}
