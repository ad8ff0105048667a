package com.ralnoto.v380.ui.rulerview.utils;

import java.util.Calendar;

/**
 * Day bounds for the time ruler, in the phone's time zone.
 */
public class DateUtils {
    /** 00:00:00.000 of the day the timestamp (ms) falls on. */
    public static long getTodayStart(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** 23:59:59.999 of the day the timestamp (ms) falls on. */
    public static long getTodayEnd(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTodayStart(timestamp));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }
}
