package com.umeng.message.demo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push related settings kept in their own SharedPreferences: whether the user accepted the
 * privacy agreement, and the device token the push service registered.
 */
public class MyPreferences {
    private static final String PREFS_NAME = "push_prefs";
    private static final String KEY_AGREE_PRIVACY = "agree_privacy_agreement";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static MyPreferences sInstance;
    private final Context mAppContext;
    private final SharedPreferences mPrefs;

    private MyPreferences(Context appContext) {
        mAppContext = appContext;
        mPrefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application object.
     */
    public static synchronized MyPreferences getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new MyPreferences(appContext);
        }
        return sInstance;
    }

    public boolean hasAgreePrivacyAgreement() {
        return mPrefs.getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public void setAgreePrivacyAgreement(boolean agree) {
        mPrefs.edit().putBoolean(KEY_AGREE_PRIVACY, agree).commit();
    }

    /**
     * "" until the push service has registered this device.
     */
    public String getDeviceToken() {
        return mPrefs.getString(KEY_DEVICE_TOKEN, "");
    }

    public void setDeviceToken(String token) {
        mPrefs.edit().putString(KEY_DEVICE_TOKEN, token).commit();
    }
}
