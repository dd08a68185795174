package com.brivofen.core.util;

/**
 * Detects a second tap that follows the previous one too closely.
 */
public class FastDoubleClickUtil {
    private static final long MIN_INTERVAL = 800L;
    private static long sLastClickTime;

    /**
     * True when less than 800 ms passed since the last call that returned false.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < MIN_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
