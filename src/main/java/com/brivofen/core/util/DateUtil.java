package com.brivofen.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DateUtil {

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurDateStr() {
        return getCurDateStr("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurDateStr(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * The day the given number of days before the given one, both in pattern: ("2024-03-01", 1)
     * gives "2024-02-29"; a negative number counts forward. An unparsable day is returned as is.
     */
    public static String getSpecifiedDayBefore(String day, int days, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(day));
            calendar.add(Calendar.DAY_OF_MONTH, -days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return day;
        }
    }
}
