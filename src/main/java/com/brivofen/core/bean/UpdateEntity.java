package com.brivofen.core.bean;

import java.util.List;

/**
 * Version information returned by the update check.
 */
public class UpdateEntity {
    /**
     * Latest version code available.
     */
    public int versionCode;
    /**
     * Version code of the newest apk that must be installed.
     */
    public int apkLastVersionCode;
    /**
     * Versions below this one must update.
     */
    public int minVersionCode;
    public String apkUrl;
    public String updateLog;
    /**
     * Version codes that skip the update hint, each followed by ";", e.g. "120;121;".
     */
    public String ignoreVersionCodes;
    /**
     * When true, the update is taken from an app store named in market.
     */
    public boolean enableMarket;
    public Market market;
    /**
     * Customer service QR code addresses.
     */
    public List<String> services;

    /**
     * App stores that carry the update.
     */
    public static class Market {
        public boolean xiaomi;
        public boolean huawei;
    }
}
