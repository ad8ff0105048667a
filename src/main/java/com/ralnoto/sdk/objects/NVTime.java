/*
 * Holds a time both as epoch milliseconds and as calendar fields. Only the two-argument
 * constructor derives the fields from lTime; each setter changes its own value alone, so lTime and
 * the fields can disagree after setting.
 */
package com.ralnoto.sdk.objects;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date and time as the device counts it: fields and the epoch milliseconds.
 */
public class NVTime {
    private long lTime;
    private int uDay;
    private int uHour;
    private int uMin;
    private int uMonth;
    private int uSec;
    private int uYear;

    public NVTime() {
    }

    /** Fills the fields from epoch milliseconds, read in UTC when utc is true, else in local time. */
    public NVTime(long lTime, boolean utc) {
        this.lTime = lTime;
        Calendar c = utc ? Calendar.getInstance(TimeZone.getTimeZone("UTC")) : Calendar.getInstance();
        c.setTimeInMillis(lTime);
        uYear = c.get(Calendar.YEAR);
        // Calendar counts months from 0, so adding 1 gives 1 for January through 12 for December.
        uMonth = c.get(Calendar.MONTH) + 1;
        uDay = c.get(Calendar.DAY_OF_MONTH);
        uHour = c.get(Calendar.HOUR_OF_DAY);
        uMin = c.get(Calendar.MINUTE);
        uSec = c.get(Calendar.SECOND);
    }

    public long getlTime() {
        return lTime;
    }

    public void setlTime(long lTime) {
        this.lTime = lTime;
    }

    public int getuDay() {
        return uDay;
    }

    public void setuDay(int uDay) {
        this.uDay = uDay;
    }

    public int getuHour() {
        return uHour;
    }

    public void setuHour(int uHour) {
        this.uHour = uHour;
    }

    public int getuMin() {
        return uMin;
    }

    public void setuMin(int uMin) {
        this.uMin = uMin;
    }

    public int getuMonth() {
        return uMonth;
    }

    public void setuMonth(int uMonth) {
        this.uMonth = uMonth;
    }

    public int getuSec() {
        return uSec;
    }

    public void setuSec(int uSec) {
        this.uSec = uSec;
    }

    public int getuYear() {
        return uYear;
    }

    public void setuYear(int uYear) {
        this.uYear = uYear;
    }

    /** The time as "yyyy-MM-dd HH:mm:ss.SSS". */
    public String formatToString2() {
        // The date and time come from the fields, but the milliseconds come from lTime alone:
        // lTime 1500 gives ".500". Fields are zero-padded but not range-checked.
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d.%03d", uYear, uMonth, uDay, uHour, uMin, uSec, (int) (lTime % 1000));
    }

}
