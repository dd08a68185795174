package com.brivofen.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Current time in UTC.
 */
public class UTCUtil {

    /**
     * Now as "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    public String getUTCTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
