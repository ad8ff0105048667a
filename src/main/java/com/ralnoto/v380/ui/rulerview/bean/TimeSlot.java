package com.ralnoto.v380.ui.rulerview.bean;

/**
 * A span of recording on the time ruler.
 */
public class TimeSlot {
    private long startTime;
    private long endTime;
    private int type;

    private final long dayStartTime;

    /** startTime and endTime are timestamps (ms) on the day that starts at dayStartTime; type picks the colour. */
    public TimeSlot(long dayStartTime, long startTime, long endTime, int type) {
        this.dayStartTime = dayStartTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    /** Start, in ms from the day's start. */
    public long getStartOffset() {
        return Math.max(0, startTime - dayStartTime);
    }

    /** End, in ms from the day's start, at most one day. */
    public long getEndOffset() {
        return Math.min(24 * 3600 * 1000L, endTime - dayStartTime);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
