package com.brivofen.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Unix time helpers.
 */
public class TimestampUtil {

    /**
     * Seconds since 1970.
     */
    public int getTimestamp() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Milliseconds as text to "yyyy-MM-dd HH:mm:ss" in the device's time zone, e.g.
     * "1700000000000" gives "2023-11-14 22:13:20" in UTC.
     */
    public String stampToDate(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(Long.parseLong(millis.trim())));
    }

    /**
     * Seconds to text in the given pattern.
     */
    public String timestampToStr(Integer seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
