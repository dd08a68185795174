package com.brivofen.core.global;

import android.os.Build;

/**
 * Constants shared by the core layer.
 */
public class CoreConst {
    /**
     * Preference key (in "APP_GLOBAL") of the token sent as the X-Auth-Token header.
     */
    public static final String PREFS_AUTH_TOKEN = "authToken";

    public static final String OS_INFO = "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";

    public static final String CHANNEL = "official";

    public static final String VERSION_2 = "2.0";

    /**
     * The locale string in use, e.g. "en" or "zh_CN"; the application sets it from its prefs.
     */
    public static String LOCALE = "";
}
