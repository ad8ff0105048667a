package com.ralnoto.sdk.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time conversions between epoch milliseconds and the texts the screens and servers use.
 * Without a zone in its name a method works in the phone's zone; server dates are UTC.
 */
public final class DatetimeUtils {

    private static final String TAG = "DatetimeUtils";
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DatetimeUtils() {
    }

    private static long parse(String format, String date, TimeZone zone) {
        if (date == null || format == null) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        if (zone != null) {
            sdf.setTimeZone(zone);
        }
        try {
            return sdf.parse(date).getTime();
        } catch (ParseException e) {
            LogUtils.e(TAG, "parse: " + date + " as " + format + ": " + e);
            return 0;
        }
    }

    private static String format(String format, long timestamp, TimeZone zone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        if (zone != null) {
            sdf.setTimeZone(zone);
        }
        return sdf.format(new Date(timestamp));
    }

    public static long date2Timestamp(String date, String format) {
        return parse(format, date, null);
    }

    public static long dateToTimestamp(String format, String date) {
        return parse(format, date, null);
    }

    /** The date read as UTC. */
    public static long dateToTimestampZone(String format, String date) {
        return parse(format, date, TimeZone.getTimeZone("UTC"));
    }

    public static long formatRecSegmentTime(String format, String time) {
        return parse(format, time, null);
    }

    /** A cloud recording time ("yyyy-MM-dd HH:mm:ss", UTC) in epoch seconds. */
    public static long formatUCloudRecTime(String recTime) {
        return parse(DEFAULT_FORMAT, recTime, TimeZone.getTimeZone("UTC")) / 1000;
    }

    /** A server date (UTC, "yyyy-MM-dd HH:mm:ss") in the phone's zone, or null if it can't be read. */
    public static String changeServerDate(String serverDate) {
        long t = parse(DEFAULT_FORMAT, serverDate, TimeZone.getTimeZone("UTC"));
        return t == 0 ? null : format(DEFAULT_FORMAT, t, null);
    }

    public static String timestampToDate(long timestamp) {
        return format(DEFAULT_FORMAT, timestamp, null);
    }

    public static String timestampToDate(String format, long timestamp) {
        return format(format, timestamp, null);
    }

    /** The time in UTC. */
    public static String timestampToDateZone(String format, long timestamp) {
        return format(format, timestamp, TimeZone.getTimeZone("UTC"));
    }

    public static String timeStampToDate(long timestamp) {
        return format(DEFAULT_FORMAT, timestamp, null);
    }

    public static String formatTimestampToDate(String format, long timestamp) {
        return format(format, timestamp, null);
    }

    /** A name-safe date text, as used in file names. */
    public static String timeToDateStr(long timestamp) {
        return format("yyyyMMddHHmmss", timestamp, null);
    }

    /** A UTC-read time shifted so that read in the phone's zone it shows the same clock time. */
    public static long timestampOfCuurentZoneFromTimestamp(long timestamp) {
        return timestamp - TimeZone.getDefault().getOffset(timestamp);
    }

    public static String getRecDateFormat(long timestamp) {
        return format("yyyy-MM-dd", timestamp, null);
    }

    public static String getDateByCurrentTiem(long timestamp) {
        return format("yyyy-MM-dd", timestamp, null);
    }

    private static Calendar calendar(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        return c;
    }

    public static int getYearByTimeStamp(long timestamp) {
        return calendar(timestamp).get(Calendar.YEAR);
    }

    public static int getMonthByTimeStamp(long timestamp) {
        return calendar(timestamp).get(Calendar.MONTH) + 1;
    }

    public static int getDayByTimeStamp(long timestamp) {
        return calendar(timestamp).get(Calendar.DAY_OF_MONTH);
    }

    public static long getTodayStartTimestamp(long timestamp) {
        Calendar c = calendar(timestamp);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getCurrentDayBeginTime() {
        return getTodayStartTimestamp(System.currentTimeMillis());
    }

    public static long getCurrentDayEndTime() {
        return getTodayStartTimestamp(System.currentTimeMillis()) + 24L * 3600 * 1000 - 1;
    }

    public static boolean isTodayDate(long timestamp) {
        return getTodayStartTimestamp(timestamp) == getCurrentDayBeginTime();
    }

    /** The end of the day that lies the given number of days after the timestamp. */
    public static long getDueDateTimestamp(long timestamp, int days) {
        return getTodayStartTimestamp(timestamp) + (days + 1) * 24L * 3600 * 1000 - 1;
    }

    /** A date (yyyyMMdd) and time of day (HHmmss) as numbers, in the phone's zone. */
    public static long dateToTimestamp(int date, int time) {
        return parse("yyyyMMddHHmmss", String.format(Locale.US, "%08d%06d", date, time), null);
    }

    /** A cloud recording time as a number (yyyyMMddHHmmss, UTC) in epoch seconds. */
    public static long formatUCloudRecTime(long recTime) {
        return parse("yyyyMMddHHmmss", String.format(Locale.US, "%014d", recTime), TimeZone.getTimeZone("UTC")) / 1000;
    }
}
