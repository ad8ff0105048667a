package com.ralnoto.sdk.setting;

/**
 * A time of day span ("HH:mm:ss" to "HH:mm:ss") and the week days it applies to (Sunday first).
 */
public class timePeriod {
    private final String startTime;
    private final String endTime;
    private final boolean[] week;

    public timePeriod(String startTime, String endTime, boolean[] week) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.week = week;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean[] getWeek() {
        return week;
    }
}
