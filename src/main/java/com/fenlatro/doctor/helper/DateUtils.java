/*
 * Formats and parses dates in two fixed patterns with the China locale, and turns a timestamp
 * string into a relative label. Every call builds its own SimpleDateFormat, because that class
 * keeps mutable parsing state. toDate underlies both parse and friendly_time_before_5day.
 */
package com.fenlatro.doctor.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date) {
        return formatDate(date, DATE);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, DATE_TIME);
    }

    /**
     * Now, in the given pattern.
     */
    public static String getDataTime(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", or a plain "yyyy-MM-dd"; null when it is neither.
     */
    public static Date toDate(String s) {
        // The full pattern is tried first because parse(String) may stop before the end of the
        // text: the date-only pattern would accept a full timestamp and drop its time. A date-only
        // string fails here and is read as midnight.
        Date d = toDate(s, new SimpleDateFormat(DATE_TIME, Locale.CHINA));
        return d != null ? d : toDate(s, new SimpleDateFormat(DATE, Locale.CHINA));
    }

    public static Date toDate(String s, SimpleDateFormat format) {
        // Null in gives null out. Only ParseException is caught.
        if (s == null) {
            return null;
        }
        try {
            return format.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String s) {
        return toDate(s);
    }

    /**
     * "刚刚", "n分钟前", "n小时前" or "n天前" for the last five days; the date itself before that.
     */
    public static String friendly_time_before_5day(String s) {
        Date date = toDate(s);
        // Unparseable text is returned unchanged, and null becomes an empty string.
        if (date == null) {
            return s == null ? "" : s;
        }
        // Whole minutes, truncated. A time in the future gives a negative count, which falls under
        // the first branch.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Example: 90 minutes gives 1小时前, and 3000 minutes gives 3000 / 1440 = 2, so 2天前. From
            // 7200 minutes on, the plain date is shown instead.
            return minutes / 60 + "小时前";
        } else if (minutes < 5 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return formatDate(date);
    }
}
