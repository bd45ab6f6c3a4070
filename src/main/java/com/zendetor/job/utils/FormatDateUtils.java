/*
 * Parses server timestamps with a fixed pattern and returns null when parsing fails. From that
 * result it derives an expiry check and a date-only string, which is empty for unreadable input.
 */
package com.zendetor.job.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates arrive as "yyyy-MM-dd HH:mm:ss".
 */
public class FormatDateUtils {

    private static Date parse(String time) {
        // A null time makes SimpleDateFormat.parse throw NullPointerException, so it gets the same
        // null result as a malformed string.
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** False when there is no (readable) expiry. */
    public static boolean isExpire(String expiredAt) {
        Date date = parse(expiredAt);
        return date != null && date.before(new Date());
    }

    public static String getYearMonthDayTime(String time) {
        Date date = parse(time);
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
