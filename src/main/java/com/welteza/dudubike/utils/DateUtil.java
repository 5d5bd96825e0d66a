/*
 * Formats the current local time as a date-time string and turns a count of seconds into an
 * hours:minutes:seconds string.
 */
package com.welteza.dudubike.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtil {

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDate() {
        // A new formatter is made on every call because SimpleDateFormat keeps mutable state and
        // cannot be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return format.format(new Date());
    }

    /**
     * 秒数转 HH:mm:ss
     */
    public static String getTimeHHMMSS(int seconds) {
        // For example, 3725 gives 1 h, 2 min and 5 s, so "01:02:05". Hours do not wrap at 24, so
        // 90000 gives "25:00:00".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
    }
}
