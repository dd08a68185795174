/*
 * Builds request parameters in an envelope: a fixed set of common fields covering platform
 * constants, app build number and logged-in user and customer IDs, with optional caller parameters
 * nested under "Parameters". Gson serializes the envelope into one "req" string. packageParameters
 * starts from getCommonParameters, which reads the build number through getVersionCode.
 */
package com.brivofen.core.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.brivofen.core.global.CoreApp;
import com.brivofen.core.global.CoreConst;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务请求参数拼接工具集
 */
public class ParameterUtil {

    /**
     * 拼接公共参数
     * @return 拼接后的map
     */
    public static Map<String, Object> getCommonParameters() {

        // A new map on each call, so callers can add keys without affecting other requests.
        Map<String, Object> map = new HashMap<>();
        map.put("OsInfo", CoreConst.OS_INFO);
        map.put("Channel", CoreConst.CHANNEL);
        map.put("Version", CoreConst.VERSION_2);
        map.put("Plat", "android");
        map.put("Locale", CoreConst.LOCALE);
        // The versionCode from the package manager, or 0 when the lookup fails.
        map.put("Build", getVersionCode(CoreApp.getInstance()));
        map.put("UserID", CoreApp.getInstance().getLoginUserID());
        map.put("CustomerID", CoreApp.getInstance().getLoginCompanyNo());
        return map;
    }

    /**
     * 获取版本代码 , 即 AndroidManifest.xml 中的 android:versionCode="10"
     *
     * @return
     */
    public static int getVersionCode(Context ctx) {
        try {
            // Looks up this app's own package; only the versionCode field of the returned
            // PackageInfo is read.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package gives 0 instead of an exception, so callers always get a number.
            return 0;
        }
    }

    /**
     * 拼接公共参数及请求的API参数
     *
     * @param parameters
     * @return 拼接后的Map
     */
    public static HashMap<String, Object> packageParameters(Map<String, Object> parameters) {
        Gson mGson = new Gson();
        Map<String, Object> commonParameters = ParameterUtil.getCommonParameters();
        // A null or empty map leaves out the "Parameters" key entirely, instead of sending an
        // empty object.
        if (parameters != null && parameters.size() > 0)
            commonParameters.put("Parameters", parameters);

        HashMap<String, Object> mParamenters = new HashMap<>();
        // The envelope becomes a JSON string value, for example {"req":
        // "{\"Plat\":\"android\",...}"}, so it travels as one form or query field; HashMap key
        // order in that string is not fixed.
        mParamenters.put("req", mGson.toJson(commonParameters));

        return mParamenters;
    }
}
