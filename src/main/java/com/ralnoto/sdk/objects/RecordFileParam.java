package com.ralnoto.sdk.objects;

/**
 * A search for recordings on a device's card: channel, search mode, file type (0 all, 15 alarm)
 * and the time span, with the month counted from 0.
 */
public class RecordFileParam {
    public final int channel;
    public final int searchMode;
    public final int fileType;
    public final int year;
    public final int month0;
    public final int day;
    public final int startHour;
    public final int startMin;
    public final int startSec;
    public final int endHour;
    public final int endMin;
    public final int endSec;

    public RecordFileParam(int channel, int searchMode, int fileType, int year, int month0, int day, int startHour, int startMin,
            int startSec, int endHour, int endMin, int endSec) {
        this.channel = channel;
        this.searchMode = searchMode;
        this.fileType = fileType;
        this.year = year;
        this.month0 = month0;
        this.day = day;
        this.startHour = startHour;
        this.startMin = startMin;
        this.startSec = startSec;
        this.endHour = endHour;
        this.endMin = endMin;
        this.endSec = endSec;
    }
}
