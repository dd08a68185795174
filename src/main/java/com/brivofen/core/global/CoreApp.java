package com.brivofen.core.global;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.SharePreferenceUtils;

import java.util.Locale;

/**
 * Base application of the core layer. Holds the running instance and the login data that the
 * request helpers read from the "APP_GLOBAL" preferences.
 */
public class CoreApp extends Application {
    private static CoreApp sInstance;

    /**
     * Null until onCreate has run.
     */
    public static CoreApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * The id saved as "userid" at login; 0 when nobody is logged in.
     */
    public long getLoginUserID() {
        return new SharePreferenceUtils(this, "APP_GLOBAL").getLong("userid", 0L);
    }

    /**
     * The company (business) the user works in, saved as "businessId" at login; 0 when none.
     */
    public long getLoginCompanyNo() {
        return new SharePreferenceUtils(this, "APP_GLOBAL").getLong("businessId", 0L);
    }

    /**
     * Package info of this app, or null when it cannot be read.
     */
    public PackageInfo getLocalPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasNetwork() {
        return NetUtil.isNetworkAvailable(this);
    }

    /**
     * The locale the screens are shown in; subclasses read the user's choice.
     */
    public Locale getLocale() {
        return Locale.getDefault();
    }
}
